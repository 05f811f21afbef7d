/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.iap.entity;

/**
 * Empty here; HMS Core's result carries the consumed purchase data.
 */
public class ConsumeOwnedPurchaseResult {
}
