// Part of the billing stand-in (the store's billing service can't be had here): a product and its
// price.
package com.dalmebex.appietijdenv2.util.iab;

public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
