// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing Library), not served here.
// A paid purchase of one product, carrying the obfuscated account/profile ids its billing flow was given;
// the code reads none of its members.
package com.android.billingclient.api;

public class Purchase {
    final String productId;
    final String obfuscatedAccountId;
    final String obfuscatedProfileId;

    Purchase(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }
}
