// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library 7.x), not served here.
// It answers as the Play Store of a device whose purchases are not paid: the connection and the product
// details query succeed, the billing flow ends with USER_CANCELED, unless a test's own call of
// setPurchasePaid(true) says the purchase was paid: then onPurchasesUpdated gets OK with a Purchase that
// carries the obfuscated account/profile ids the flow was given. Answers are posted on the main looper;
// each launched flow is recorded in launchedFlows and printed on standard output.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    /** Each launched flow as "productId obfuscatedAccountId obfuscatedProfileId", for tests to read. */
    public static final List<String> launchedFlows = Collections.synchronizedList(new ArrayList<>());

    private static volatile boolean purchasePaid = false;

    /** For tests: whether the next billing flows are paid (default false). */
    public static void setPurchasePaid(boolean paid) {
        purchasePaid = paid;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        // Every requested product gets details here, unlike the real query, which returns only
        // products set up in the Play Console.
        handler.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only the first product is read and the activity is ignored; no purchase screen is shown.
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        launchedFlows.add(details.productId + " " + params.obfuscatedAccountId + " " + params.obfuscatedProfileId);
        System.out.println("Play Billing stand-in: billing flow for " + details.productId + ", obfuscatedAccountId="
                + params.obfuscatedAccountId + ", obfuscatedProfileId=" + params.obfuscatedProfileId + (purchasePaid ? ", paid" : ", not paid"));
        if (purchasePaid) {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(details.productId, params.obfuscatedAccountId, params.obfuscatedProfileId));
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        } else {
            handler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was not paid"), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
