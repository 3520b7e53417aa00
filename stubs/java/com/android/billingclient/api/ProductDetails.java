// Stand-in for com.android.billingclient.api.ProductDetails (Google Play Billing Library), not served here.
// It holds the product the query asked for; the code reads none of its members.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
