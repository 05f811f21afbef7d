/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {
    /**
     * Never read here; HMS Core filters products by it.
     */
    private int priceType;
    private List<String> productIds;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
