/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
