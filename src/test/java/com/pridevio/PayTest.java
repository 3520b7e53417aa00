/*
 * Runs the game's sdkPay against the game server and the account server, with every login type
 * hidden so that sdkLogin logs in as guest without a dialog. BillingClient, FirebaseAnalytics and
 * AppEventsLogger keep static records here: launched flows, logged events and logged purchases.
 * @Before resets those records, and setPurchasePaid decides whether the billing flow ends paid.
 * loggedIn wraps the session's SDKCallback so that pay result codes are collected while the game
 * still gets every call.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.callback.SDKCallback;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's sdkPay through order creation, Play Billing, order polling and purchase reports. */
public class PayTest extends SdkTestBase {
    /**
     * Hides the google, facebook, account and guest rows in the server's detail reply.
     */
    static final String HIDE_ALL = "hide_reg_type.google=google&hide_reg_type.facebook=facebook&hide_reg_type.account=account&hide_reg_type.guest=guest";
    static final String PAY = "{\"productId\":\"gems_499\",\"roleId\":\"r7\",\"roleName\":\"Ann\",\"gameLevel\":\"12\","
            + "\"extraData\":\"x1\",\"zoneId\":\"3\",\"zoneName\":\"S3\",\"cpOrderId\":\"cp-1\",\"vipLevel\":\"2\",\"amount\":\"4.99\","
            + "\"developerUrl\":\"https://127.0.0.1/cb\",\"productName\":\"499 gems\",\"productNameNoCount\":\"gems\"}";
    /**
     * Filled only by the wrapped onPayResult installed in loggedIn.
     */
    final List<Integer> payResults = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        startServer("GameServer", 18080);
        startServer("AccountServer", 18443);
        // every login type hidden, so that login is a guest login without a dialog
        serverRequest("/test/detail?" + HIDE_ALL);
    }

    @Before
    public void storeState() {
        // Each test starts with an unpaid purchase and empty flow, event and purchase records.
        BillingClient.setPurchasePaid(false);
        BillingClient.launchedFlows.clear();
        FirebaseAnalytics.loggedEvents.clear();
        AppEventsLogger.loggedPurchases.clear();
    }

    void loggedIn() {
        launchUntilSdkReady();
        EgretNativeAndroid.current.call("sdkLogin", "{}");
        assertTrue(until(() -> gameGot("onSdkLoginBack", "\"isOk\":true"), 15000));
        // The wrapper replaces the callback only after login, so the login result has already gone
        // to the game. Each method forwards to the game's callback, and onPayResult also records
        // the code.
        SDKCallback game = SdkSession.getInstance().sdkCallback;
        SdkSession.getInstance().sdkCallback = new SDKCallback() {
            public void onInitResult(int code) { game.onInitResult(code); }
            public void onLoginResult(XJToken token) { game.onLoginResult(token); }
            public void onLogoutResult(int code) { game.onLogoutResult(code); }
            public void onPayResult(int code) { payResults.add(code); game.onPayResult(code); }
            public void onExit() { game.onExit(); }
        };
    }

    /** The game's sdkPay; returns the billing flow it reached: "productId uid out_trade_no". */
    String pay() {
        EgretNativeAndroid.current.call("sdkPay", PAY);
        // Each flow is recorded as "productId uid out_trade_no", so callers split on spaces: index
        // 0 is gems_499, index 1 the uid and index 2 the server's order number.
        assertTrue(until(() -> !BillingClient.launchedFlows.isEmpty(), 15000));
        return BillingClient.launchedFlows.get(0);
    }

    String uid() {
        return SdkSession.getInstance().getUser().getUid();
    }

    @Test
    public void payBeforeLoginOnlyToasts() {
        launchUntilSdkReady();
        EgretNativeAndroid.current.call("sdkPay", PAY);
        until(() -> false, 1000);
        // Before login, sdkPay only shows a toast. It creates no order and launches no billing
        // flow.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, countLog("/orders/create"));
        assertTrue(BillingClient.launchedFlows.isEmpty());
    }

    @Test
    public void unpaidPurchaseEndsAtBilling() throws Exception {
        loggedIn();
        String[] flow = pay().split(" ");
        assertEquals("gems_499", flow[0]);
        assertEquals(uid(), flow[1]);
        // The server's /test/order reply names the order, so the number billing received is one
        // the server created.
        assertTrue(serverRequest("/test/order?out_trade_no=" + flow[2] + "&status=0").contains(flow[2]));
        assertEquals(1, countLog("POST /orders/create"));
        // add_to_cart is logged once the order exists, even though it is never paid.
        assertTrue(FirebaseAnalytics.loggedEvents.toString(), FirebaseAnalytics.loggedEvents.stream().anyMatch(e -> e.startsWith("add_to_cart")));
        until(() -> false, 1000);
        // An unpaid purchase is never polled, saved for a later check or reported as a purchase.
        assertEquals(0, countLog("/orders/getOrder"));
        assertTrue(UserDataStore.getPayOrders(uid()).isEmpty());
        assertTrue(AppEventsLogger.loggedPurchases.isEmpty());
    }

    @Test
    public void paidPurchaseIsPolledAndReported() throws Exception {
        BillingClient.setPurchasePaid(true);
        loggedIn();
        String no = pay().split(" ")[2];
        assertTrue(serverSaw("GET /orders/getOrder", 10000));
        // While polling, the order is saved under the user's uid.
        assertTrue(UserDataStore.getPayOrders(uid()).containsKey(no));
        // Once the order is status 1, polling leads to the Firebase purchase event with the order
        // number and value 4.99, pay result -153, and an AppEventsLogger purchase of 4.99 USD.
        serverRequest("/test/order?out_trade_no=" + no + "&status=1");
        // the analytics report is the last step after a paid order
        assertTrue(FirebaseAnalytics.loggedEvents.toString(), until(() -> FirebaseAnalytics.loggedEvents.stream()
                .anyMatch(e -> e.startsWith("purchase {") && e.contains("transaction_id=" + no) && e.contains("value=4.99")), 20000));
        assertTrue(payResults.contains(-153));
        assertEquals("[4.99 USD {fb_content_type=google, fb_currency=USD}]", AppEventsLogger.loggedPurchases.toString());
    }

    @Test
    public void failedOrderIsNotReportedAsPaid() throws Exception {
        BillingClient.setPurchasePaid(true);
        loggedIn();
        String no = pay().split(" ")[2];
        assertTrue(serverSaw("GET /orders/getOrder", 10000));
        // With status 2 the polling never sees the order as paid.
        serverRequest("/test/order?out_trade_no=" + no + "&status=2");
        // polled within the retry budget, then given up: pay failed and the saved order dropped
        assertTrue(until(() -> payResults.contains(-150), 45000));
        // There are exactly six getOrder polls. payResults then holds only -150, with no earlier
        // code.
        assertEquals(6, countLog("GET /orders/getOrder"));
        assertTrue(UserDataStore.getPayOrders(uid()).isEmpty());
        assertTrue(AppEventsLogger.loggedPurchases.isEmpty());
        assertEquals(List.of(-150), payResults);
    }

    @Test
    public void savedOrderIsCheckedAtNextLogin() throws Exception {
        loggedIn();
        String no = pay().split(" ")[2];   // unpaid here: the order is on the server only
        // an earlier session's paid purchase whose status it did not learn
        UserDataStore.savePayOrder(uid(), GsonUtils.fromJson("{\"out_trade_no\":\"" + no + "\",\"money\":\"499\"}", PayBean.class));
        // With the order at status 1, the check at the next sdkLogin finds the saved order and
        // reports the purchase as 4.99 USD.
        serverRequest("/test/order?out_trade_no=" + no + "&status=1");

        // A second sdkLogin in the same process acts as the next login and polls getOrder for the
        // saved order.
        EgretNativeAndroid.current.call("sdkLogin", "{}");
        assertTrue(serverSaw("GET /orders/getOrder", 15000));
        assertTrue(until(() -> !AppEventsLogger.loggedPurchases.isEmpty(), 20000));
        assertEquals("[4.99 USD {fb_content_type=google, fb_currency=USD}]", AppEventsLogger.loggedPurchases.toString());
    }
}
