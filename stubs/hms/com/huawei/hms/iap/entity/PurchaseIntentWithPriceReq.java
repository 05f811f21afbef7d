/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.iap.entity;

/** A purchase request priced by the developer rather than by a product configured in AppGallery. */
public class PurchaseIntentWithPriceReq {
    private String currency;
    private String developerPayload;
    private int priceType;
    private String sdkChannel;
    private String productName;
    private String amount;
    private String productId;
    private String serviceCatalog;
    private String country;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
