/*
 * Runs Google Play in-app purchases and confirms them with the server. connectBilling must run
 * first to build and connect the BillingClient. launchPurchase then stores the server order as
 * pendingPay, looks up the product and opens the purchase screen. A successful purchase update
 * saves the pending order for the current user and submits it through AccountRequest.payOrder,
 * whose reply returns in onPayResult; SdkSession replays saved orders after the next login, and
 * the fail handler in onPayResult removes them.
 */
package com.pridevio;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pridevio.sdk.XJPayParams;
import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.PayResultBean;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayBilling implements PurchasesUpdatedListener, BillingClientStateListener, PayCallback2 {
    private BillingClient billingClient;
    /**
     * Eagerly created single instance, so pendingPay is shared: a new launchPurchase replaces the
     * order a previous one stored.
     */
    private static GooglePlayBilling instance = new GooglePlayBilling();
    private Activity activity;
    /**
     * The order being paid for, kept from launchPurchase until Google Play reports the purchase in
     * onPurchasesUpdated.
     */
    private PayBean pendingPay;

    public static GooglePlayBilling getInstance() {
        return instance;
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.error("onBillingServiceDisconnected");
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.error("onBillingSetupFinished");
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.debug("onPurchasesUpdated:\nresponseCode --> %s\ndebugMessage --> %s",
                responseCode, debugMessage
        );
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // The order sent to the server is the stored pendingPay, not anything read from
                // the purchase list.
                if (purchases == null) {
                    Logger.error("onPurchasesUpdated: null purchase list");
                } else {
                    // Saving before submitting keeps the order on disk, so if the server call does
                    // not complete it can be submitted again after the next login.
                    UserDataStore.savePayOrder(SdkSession.getInstance().user.getUid(), pendingPay);
                    submitPurchase(pendingPay);
                }
                break;
            // Cancellation, already-owned and developer errors are only logged; no result reaches
            // sdkCallback for them, nor for codes not listed.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.error("onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Logger.error("onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Logger.error("onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
        }
    }

    private void submitPurchase(PayBean payBean) {
        new AccountRequest().payOrder(payBean, GooglePlayBilling.this);
    }

    public void connectBilling(Activity activity) {
        this.activity = activity;
        // The listener is this object, so purchase updates arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(this);
    }

    public void launchPurchase(Activity activity, XJPayParams xjPayParams, PayBean payBean) {
        // Stored before the async product query so onPurchasesUpdated can find it.
        pendingPay = payBean;
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(xjPayParams.getProductid())
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        );
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(
                            BillingResult billingResult,
                            List<ProductDetails> productDetailsList) {
                        // Only the first product details entry is used. An error or an empty list
                        // reports -150 to sdkCallback without opening the purchase screen.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetailsList.get(0))
                                    .build()
                            );
                            // The user's uid and the server order number are attached as the
                            // account and profile identifiers of the purchase.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(SdkSession.getInstance().getUser().getUid())
                                    .setObfuscatedProfileId(payBean.getOut_trade_no())
                                    .setIsOfferPersonalized(true)
                                    .build();
                            billingClient.launchBillingFlow(activity, billingFlowParams);
                        } else {
                            Logger.error("get sku detail fail.");
                            SdkSession.getInstance().sdkCallback.onPayResult(-150);
                        }
                    }
                }
        );
    }

    @Override
    public void onPayResult(PayBean payBean, PayResultBean result) {
        // The status check runs through TaskScheduler.retryWithLimit keyed by the order number.
        // Status 1 reports -153, reports the purchase to Facebook and analytics, and resets that
        // order's retry count; any other status submits the order again. The onFail handler
        // reports -150 and removes the saved order.
        TaskScheduler.retryWithLimit(payBean.getOut_trade_no(), () -> {
            if (result.getStatus() == 1) {
                SdkSession.getInstance().sdkCallback.onPayResult(-153);
                FacebookLogin.getSharedInstance().reportPurchase(payBean);
                AnalyticsManager.getInstance().trackPurchase(activity, payBean);
                TaskScheduler.resetRetryCount(payBean.getOut_trade_no());
            } else {
                submitPurchase(payBean);
            }
        }, new PassCallback() {
            @Override
            public void onFail() {
                SdkSession.getInstance().sdkCallback.onPayResult(-150);
                UserDataStore.removePayOrder(SdkSession.getInstance().getUser().getUid(), payBean.getOut_trade_no());
            }
        });
    }
}
