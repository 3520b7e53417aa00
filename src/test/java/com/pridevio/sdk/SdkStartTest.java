package com.pridevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pridevio.SdkTestBase;
import com.pridevio.UserDataStore;
import com.quavalin.cs.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 5: the SDK's start-up jobs against the stand-in servers, through the game's calls. */
public class SdkStartTest extends SdkTestBase {
    private static Process gameServer, accountServer;

    @BeforeClass
    public static void servers() throws Exception {
        gameServer = startServer("GameServer", 18080);
        accountServer = startServer("AccountServer", 18443);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        stopServer(accountServer);
        stopServer(gameServer);
    }

    @Test
    public void initMakesSdkReady() {
        MainActivity activity = launchUntilSdkReady();
        assertTrue(isSdkReady(activity));
        assertEquals(String.join("\n", serverLog), 1, countLog("POST /packages/detail"));
    }

    @Test
    public void roleReportReachesServer() throws Exception {
        // With every login type hidden, login is a guest login without a dialog.
        String hideAll = "hide_reg_type.google=google&hide_reg_type.facebook=facebook&hide_reg_type.account=account&hide_reg_type.guest=guest";
        serverRequest("/test/detail?" + hideAll);
        try {
            launchUntilSdkReady();
            EgretNativeAndroid.current.call("sdkLogin", "{}");
            assertTrue(until(() -> gameGot("onSdkLoginBack", "\"isOk\":true"), 15000));
        } finally {
            serverRequest("/test/detail?" + hideAll.replaceAll("=[a-z]+", "="));
        }
        String role = "{\"action\":0,\"power\":120,\"roleName\":\"Ann\",\"roleId\":\"r7\",\"gameLv\":12,\"zoneId\":\"3\","
                + "\"zoneName\":\"S3\",\"balance\":\"50\",\"roleCTime\":1700000000,\"vipLv\":2,\"nowTime\":1700000100,"
                + "\"guildName\":\"G\",\"guildId\":\"9\",\"professionId\":1,\"profession\":\"mage\",\"gender\":\"f\"}";

        EgretNativeAndroid.current.call("sunUserInfo", role);
        assertTrue(serverSaw("GET /comapi", 10000));
        String line = serverLog.stream().filter(l -> l.startsWith("GET /comapi")).findFirst().get();
        for (String field : new String[]{"\"act\":\"enterGame\"", "\"roleid\":\"r7\"", "\"rolename\":\"Ann\"",
                "\"rolelevel\":\"12\"", "\"sid\":\"3\"", "\"servername\":\"S3\"", "\"vip\":\"2\""}) {
            assertTrue(line, line.contains(field));
        }

        EgretNativeAndroid.current.call("sunUserInfo", role.replace(",\"gender\":\"f\"", ""));
        EgretNativeAndroid.current.call("sunUserInfo", role.replace("\"action\":0", "\"action\":3"));
        until(() -> false, 2000);
        assertEquals(1, countLog("GET /comapi"));
    }

    @Test
    public void logoutReachesGame() {
        MainActivity activity = launchUntilSdkReady();
        UserDataStore.saveLoginToken("10001", "saved-token");

        XJAPI.getInstance().logout(activity);

        assertNull(UserDataStore.getLoginToken());
        assertTrue(until(() -> gameGot("onSdkLogout", "") && gameGot("onSdkShare", ""), 5000));
    }
}
