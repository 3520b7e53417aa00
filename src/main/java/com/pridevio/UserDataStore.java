/*
 * Static key-value store over one SpUtils preference file. It keeps device ids, remembered
 * credentials, first-run flags, agreement state and pending pay orders. Simple values sit under
 * fixed keys. Collections are serialized with SerializationUtils into a single string and
 * rewritten whole on every change, so each add or remove reads, edits and writes the entire map.
 * The map getters return a new empty LinkedHashMap when nothing is stored, so callers never get
 * null from them.
 */
package com.pridevio;

import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.UserBean;

import java.util.LinkedHashMap;

public class UserDataStore {

    public static SpUtils prefs;

    static {
        // The store is opened when the class is first used, and every static method shares it.
        prefs = SpUtils.getInstance("PrideVioData");
    }

    public static void clearLoginToken() {
        prefs.remove("loginToken");
    }

    public static String getDevId() {
        return prefs.getString("devid");
    }

    public static String getFirebasePromotionId() {
        return prefs.getString("firebasePromotionId");
    }

    public static void setDevId(String devid) {
        prefs.putString("devid", devid);
    }

    public static String getGoogleAdid() {
        return prefs.getString("googleADID");
    }

    public static void setGoogleAdid(String googleADID) {
        prefs.putString("googleADID", googleADID);
    }

    public static void saveLoginToken(String username, String password) {
        AccountCredentials credentials = new AccountCredentials();
        credentials.setUsername(username);
        credentials.setPassword(password);
        prefs.putString("loginToken", SerializationUtils.serialize(credentials));
    }

    public static AccountCredentials getLoginToken() {
        // Returns null when no credentials were saved or the stored string deserializes to null.
        AccountCredentials loginTokenCredentials = (AccountCredentials) SerializationUtils.deserialize(prefs.getString("loginToken", null));
        if (loginTokenCredentials != null) {
            return loginTokenCredentials;
        }
        return null;
    }

    public static void saveOptionalAccount(String username, String password) {
        LinkedHashMap<String, String> accountLinkedHashMap = getOptionalAccountLoginData();
        // A null or empty username leaves the map unchanged, though it is still written back.
        if (username != null && !username.isEmpty()) {
            // Removing before putting moves an existing name to the end of the insertion-ordered
            // map: with A then B stored, saving A again gives B, A.
            accountLinkedHashMap.remove(username);
            accountLinkedHashMap.put(username, password);
        }
        prefs.putString("optionalAccountLoginData", SerializationUtils.serialize(accountLinkedHashMap));
    }

    public static void removeOptionalAccount(String username) {
        LinkedHashMap<String, String> linkedHashMap = getOptionalAccountLoginData();
        linkedHashMap.remove(username);
        prefs.putString("optionalAccountLoginData", SerializationUtils.serialize(linkedHashMap));
    }

    public static LinkedHashMap<String, String> getOptionalAccountLoginData() {
        LinkedHashMap<String, String> accounts = (LinkedHashMap<String, String>) SerializationUtils.deserialize(prefs.getString("optionalAccountLoginData", null));
        if (accounts == null) {
            accounts = new LinkedHashMap<>();
        }
        return accounts;
    }

    public static void saveLoginPhone(String phone, String pw) {
        prefs.putString("loginPhone", phone);
        prefs.putString("loginPhonePassword", pw);
    }

    public static String[] getLoginPhoneAndPassword() {
        String[] phoneAndPassword = new String[2];
        // Missing values come back as empty strings, never null, in a two-element array of phone
        // then password.
        phoneAndPassword[0] = prefs.getString("loginPhone", "");
        phoneAndPassword[1] = prefs.getString("loginPhonePassword", "");
        return phoneAndPassword;
    }

    public static void savePhoneLogin(String phone, String pw) {
        LinkedHashMap<String, String> map = getPhoneLoginData();
        // Same move-to-end rule as saveOptionalAccount, keyed by phone number.
        if (phone != null && phone.length() > 0) {
            map.remove(phone);
            map.put(phone, pw);
        }
        prefs.putString("phoneLoginData", SerializationUtils.serialize(map));
    }

    public static void removePhoneLogin(String phone) {
        LinkedHashMap<String, String> linkedHashMap = getPhoneLoginData();
        linkedHashMap.remove(phone);
        prefs.putString("phoneLoginData", SerializationUtils.serialize(linkedHashMap));
    }


    public static LinkedHashMap<String, String> getPhoneLoginData() {
        LinkedHashMap<String, String> phoneLogins = (LinkedHashMap<String, String>) SerializationUtils.deserialize(prefs.getString("phoneLoginData", null));
        if (phoneLogins == null) {
            phoneLogins = new LinkedHashMap<>();
        }
        return phoneLogins;
    }


    public static boolean isFirstLaunch() {
        // Returns true only on the first call ever: the flag is cleared as it is read, so the
        // second call returns false.
        boolean firstLaunch = prefs.getBoolean("isFirstLauncher", true);
        if (firstLaunch) {
            prefs.putBoolean("isFirstLauncher", false);
        }
        return firstLaunch;
    }

    public static boolean isFirstUseApp() {
        boolean firstUse = prefs.getBoolean("isFirstUseApp", true);
        if (firstUse) {
            prefs.putBoolean("isFirstUseApp", false);
        }
        return firstUse;
    }

    public static void clearFirstLoginStatus() {
        // Writes only while the flag is still set; it reads as true until cleared.
        if (isFirstLoginStatus()) {
            prefs.putBoolean("firstLoginStatus", false);
        }
    }

    public static boolean isFirstLoginStatus() {
        return prefs.getBoolean("firstLoginStatus", true);
    }

    public static void setRememberPasswordEnabled(boolean remember) {
        prefs.putBoolean("loginDialogRememberPasswordStatus", remember);
    }

    public static boolean isRememberPasswordEnabled() {
        return prefs.getBoolean("loginDialogRememberPasswordStatus", false);
    }

    public static void saveUserBean(String key, UserBean bean) {
        // Nothing is written when the bean or its uid is null.
        if (bean == null || bean.getUid() == null) {
            return;
        }
        // Each call writes a fresh one-entry map under the key, replacing what was stored before,
        // so getUserBeans(key) yields at most one bean.
        LinkedHashMap<String, UserBean> userMap = new LinkedHashMap<>();
        userMap.put(key, bean);

        prefs.putString(key, SerializationUtils.serialize(userMap));
    }

    public static LinkedHashMap<String, UserBean> getUserBeans(String key) {
        LinkedHashMap<String, UserBean> map = (LinkedHashMap<String, UserBean>) SerializationUtils.deserialize(prefs.getString(key, ""));
        // An empty map is returned when deserialization gives null.
        if (map == null) {
            return new LinkedHashMap<>();
        }
        return map;
    }


    //存储订单
    public static void savePayOrder(String uid, PayBean payBean) {
        // Orders without out_trade_no are ignored because it is the map key; an order with an
        // existing number replaces the stored one.
        if (payBean == null || payBean.getOut_trade_no() == null) {
            return;
        }
        LinkedHashMap<String, PayBean> payOrders = getPayOrders(uid);
        payOrders.put(payBean.getOut_trade_no(), payBean);
        String json = SerializationUtils.serialize(payOrders);
        //存储订单时带上uid 用于区分账号 不同账号存储的订单不一致
        prefs.putString("xj_" + uid + "_payOrder", json);
    }

    //移除订单
    public static void removePayOrder(String uid, String out_trade_no) {
        LinkedHashMap<String, PayBean> map = getPayOrders(uid);
        map.remove(out_trade_no);
        String json = SerializationUtils.serialize(map);
        prefs.putString("xj_" + uid + "_payOrder", json);
    }

    //获取订单
    public static LinkedHashMap<String, PayBean> getPayOrders(String uid) {
        // Orders are kept per account under "xj_" + uid + "_payOrder": uid 42 reads the key
        // xj_42_payOrder.
        LinkedHashMap<String, PayBean> map = (LinkedHashMap<String, PayBean>) SerializationUtils.deserialize(prefs.getString("xj_" + uid + "_payOrder", ""));
        if (map == null) {
            //返回null 时也需要初始化一个map
            return new LinkedHashMap<>();
        }
        return map;
    }


    public static boolean isAgreed() {
        // Reads as true when never set, so the agreement counts as accepted until setAgreed(false)
        // is stored.
        return prefs.getBoolean("agreement", true);
    }

    public static void setAgreed(boolean agree) {
        prefs.putBoolean("agreement", agree);
    }

    public static String getAgreementUrl() {
        return prefs.getString("agreementUrl");
    }

    public static void saveAgreementUrl(String url) {
        prefs.putString("agreementUrl", url);
    }

    public static String getAfPromotionId() {
        return prefs.getString("afPromotionId");
    }

    public static void saveAfPromotionId(String afPromotionId) {
        prefs.putString("afPromotionId", afPromotionId);
    }

    public static void saveFirebasePromotionId(String firebasePromotionId) {
        prefs.putString("firebasePromotionId", firebasePromotionId);
    }

}
