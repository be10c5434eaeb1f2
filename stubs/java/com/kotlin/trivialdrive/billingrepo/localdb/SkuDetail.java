/* Stand-in for the billing service (not rebuilt here): it lists a small inventory and never grants a purchase. */
package com.kotlin.trivialdrive.billingrepo.localdb;

public class SkuDetail {
    private final String sku;
    private final String title;
    private final String price;
    private final boolean canPurchase;

    public SkuDetail(String sku, String title, String price, boolean canPurchase) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.canPurchase = canPurchase;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public boolean getCanPurchase() {
        return canPurchase;
    }

    @Override
    public String toString() {
        return sku + " " + title + " " + price;
    }
}
