/*
 * Runs the SDK's start against the GameServer and AccountServer processes, which are started once
 * for the class: init, guest login, role reports, auto-login with a saved token, and logout. Each
 * test launches the app until isSDKInit is set, then drives the SDK through calls on the engine
 * object or through XJAPI. It checks the server log and the engine's recorded calls. The account
 * server's login options are changed through /test/detail and reset in a finally block, since the
 * server process outlives each test.
 */
package com.pridevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pridevio.SdkTestBase;
import com.pridevio.UserDataStore;
import com.quavalin.cs.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.BeforeClass;
import org.junit.Test;

/** The SDK's start-up work against the stand-in servers, through the game's calls (and the auto-login). */
public class SdkStartTest extends SdkTestBase {
    @BeforeClass
    public static void servers() throws Exception {
        startServer("GameServer", 18080);
        startServer("AccountServer", 18443);
    }

    @Test
    public void initMakesSdkReady() {
        MainActivity activity = launchUntilSdkReady();
        assertTrue(isSdkReady(activity));
        // The failure message is the whole server log; exactly one package detail request shows
        // that a launch's init asks only once.
        assertEquals(String.join("\n", serverLog), 1, countLog("POST /packages/detail"));
    }

    @Test
    public void roleReportReachesServer() throws Exception {
        // With every login type hidden, login is a guest login without a dialog.
        String hideAll = "hide_reg_type.google=google&hide_reg_type.facebook=facebook&hide_reg_type.account=account&hide_reg_type.guest=guest";
        // This has to be set before the launch, because init fetches the package detail that
        // carries these options.
        serverRequest("/test/detail?" + hideAll);
        try {
            launchUntilSdkReady();
            EgretNativeAndroid.current.call("sdkLogin", "{}");
            assertTrue(until(() -> gameGot("onSdkLoginBack", "\"isOk\":true"), 15000));
        } finally {
            // replaceAll empties each value, for example hide_reg_type.google=google becomes
            // hide_reg_type.google=, so later tests see every login type again.
            serverRequest("/test/detail?" + hideAll.replaceAll("=[a-z]+", "="));
        }
        String role = "{\"action\":0,\"power\":120,\"roleName\":\"Ann\",\"roleId\":\"r7\",\"gameLv\":12,\"zoneId\":\"3\","
                + "\"zoneName\":\"S3\",\"balance\":\"50\",\"roleCTime\":1700000000,\"vipLv\":2,\"nowTime\":1700000100,"
                + "\"guildName\":\"G\",\"guildId\":\"9\",\"professionId\":1,\"profession\":\"mage\",\"gender\":\"f\"}";

        EgretNativeAndroid.current.call("sunUserInfo", role);
        assertTrue(serverSaw("GET /comapi", 10000));
        String line = serverLog.stream().filter(l -> l.startsWith("GET /comapi")).findFirst().get();
        // These fields must appear in the reported query; rolelevel 12 and vip 2 are sent as
        // numbers but expected as quoted strings.
        for (String field : new String[]{"\"act\":\"enterGame\"", "\"roleid\":\"r7\"", "\"rolename\":\"Ann\"",
                "\"rolelevel\":\"12\"", "\"sid\":\"3\"", "\"servername\":\"S3\"", "\"vip\":\"2\""}) {
            assertTrue(line, line.contains(field));
        }

        // Two more reports follow, one without gender and one with action 3. After two seconds of
        // looper time the count is still one, so neither reached the server.
        EgretNativeAndroid.current.call("sunUserInfo", role.replace(",\"gender\":\"f\"", ""));
        EgretNativeAndroid.current.call("sunUserInfo", role.replace("\"action\":0", "\"action\":3"));
        until(() -> false, 2000);
        assertEquals(1, countLog("GET /comapi"));
    }

    /** Auto-login: a saved token logs in again; a refused one is cleared and login goes on (here: as guest). */
    @Test
    public void savedTokenLogsInAndRefusedTokenIsCleared() throws Exception {
        String hideAll = "hide_reg_type.google=google&hide_reg_type.facebook=facebook&hide_reg_type.account=account&hide_reg_type.guest=guest";
        serverRequest("/test/detail?" + hideAll);
        try {
            launchUntilSdkReady();
        } finally {
            serverRequest("/test/detail?" + hideAll.replaceAll("=[a-z]+", "="));
        }
        EgretNativeAndroid engine = EgretNativeAndroid.current;
        engine.call("sdkLogin", "{}");
        // The options were reset after init, but the package detail fetched with every type hidden
        // still makes this a guest login; it saves the token read next.
        assertTrue(until(() -> engine.calls.size() == 1, 15000));
        String uid = UserDataStore.getLoginToken().getUsername();
        String token = UserDataStore.getLoginToken().getPassword();

        engine.call("sdkLogin", "{}");
        assertTrue(until(() -> engine.calls.size() == 2, 15000));
        // The second login sends the saved token exactly once, and the game's reply carries the
        // same uid.
        assertEquals(1, countLog("POST /users/login token=" + token));
        assertTrue(engine.calls.get(1), engine.calls.get(1).contains("\"uid\":\"" + uid + "\""));

        UserDataStore.saveLoginToken(uid, "refused-token");
        engine.call("sdkLogin", "{}");
        assertTrue(until(() -> engine.calls.size() == 3, 15000));
        // The refused token is tried exactly once, login still ends with isOk true, and the saved
        // password is the first login's token again.
        assertEquals(1, countLog("POST /users/login token=refused-token"));
        assertTrue(engine.calls.get(2), engine.calls.get(2).startsWith("onSdkLoginBack {\"isOk\":true"));
        assertEquals(token, UserDataStore.getLoginToken().getPassword());
    }

    @Test
    public void logoutReachesGame() {
        MainActivity activity = launchUntilSdkReady();
        UserDataStore.saveLoginToken("10001", "saved-token");

        // logout clears the saved token before it returns; the game's onSdkLogout and onSdkShare
        // calls arrive later through the looper.
        XJAPI.getInstance().logout(activity);

        assertNull(UserDataStore.getLoginToken());
        assertTrue(until(() -> gameGot("onSdkLogout", "") && gameGot("onSdkShare", ""), 5000));
    }
}
