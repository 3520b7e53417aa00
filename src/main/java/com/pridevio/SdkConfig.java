/*
 * Process-wide settings behind a singleton that getInstance creates lazily while holding the lock
 * on XJAPI.class. loadConfig fills gameId, packageId and adId from the pridevio_config.json asset;
 * the other fields keep their defaults.
 */
package com.pridevio;

import android.app.Application;
import android.content.Context;

import com.pridevio.sdk.XJAPI;

import org.json.JSONObject;

/**
 * Process-wide SDK settings; the IDs come from the pridevio_config.json asset.
 */
public class SdkConfig {
    public static SdkConfig instance;
    public String sdkVersion = "1.0.4";
    public int osType = 0;

    public String publicKeyFile = "oversea_public_key.pem";

    public String protocolVersion = "1.2";
    public String gameId = "";

    public String adId = "";
    public String packageId = "";

    public static SdkConfig getInstance() {
        synchronized (XJAPI.class) {
            if (instance == null) {
                instance = new SdkConfig();
            }
        }
        return instance;
    }

    public void init(Application application) {
        loadConfig(application);
    }

    public final void loadConfig(Context context) {
        String jsonString = AssetReader.readAsset(context, "pridevio_config.json");
        try {
            // Keys are read in order and an exception only prints a stack trace. If gameid and
            // pkgId are present but adId is missing, the first two are set and adId stays "".
            JSONObject data = new JSONObject(jsonString);
            gameId = data.getString("gameid");
            packageId = data.getString("pkgId");
            adId = data.getString("adId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
