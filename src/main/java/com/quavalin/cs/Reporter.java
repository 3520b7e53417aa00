/*
 * Sends tracking events over HTTP with OkHttp without waiting for a reply. track joins the event,
 * a message, a seconds timestamp and uuid with other fixed fields into one pipe-separated record.
 * It then posts that record to BuildConfig.TRACK_URL asynchronously, so callers never block. uuid
 * is read on every call, so it should be set before tracking starts.
 */
package com.quavalin.cs;

import android.util.Log;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Reporter {
    /**
     * Appended as the last field of every record; it is empty until assigned.
     */
    public static String uuid = "";
    public static String oaid = "0";

    public static final String TRACK_LAUNCH = "LAUNCH";
    public static final String TRACK_CHECK_UPDATE = "CHECK_UPDATE";
    public static final String TRACK_START_UPDATE = "START_UPDATE";
    public static final String TRACK_UPDATE_FINISH = "UPDATE_FINISH";
    public static final String TRACK_UPDATE_FAIL = "UPDATE_FAIL";
    public static final String TRACK_SDKINIT = "SDKINIT";
    public static final String TRACK_SDK_LOGINUI = "UPDATE_SDK_LOGINUI";
    public static final String TRACK_SDK_LOGIN_CALL = "SDK_LOGIN_CALL";
    public static final String TRACK_SDK_LOGIN_END = "SDK_LOGIN_END";
    public static final String TRACK_GAME_LOADING = "SDK_GAME_LOADING";

    /**
     * Short form that sends the fixed message exts.
     */
    public static void track(String event) {
        track(event, "exts");
    }

    public static void track(String event, String msg) {
        Log.i("Report", "track:" + event);
        // Converts milliseconds to whole seconds, rounded: 12,345,678 ms gives 12346.
        String ts = "" + Math.round(new Date().getTime() * 0.001);
        String data = "YOUR_APP_ID" + "|0" + "||" + "load" + "|" + event + "|" + "true" + "|"
                + msg + "|" + "127.0.0.1" + "|" + ts + "|" + "1" +
                "|" + uuid;
        String param = "counter=load&data=" + data;
        // A new client is built for each call; the request runs in the background, and the
        // callbacks come later on OkHttp's own threads.
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, param);
        Request request = new Request.Builder()
                .url(BuildConfig.TRACK_URL)
                .post(body)
                .build();
        // Results are only logged; a failed send is not retried.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Report", "onFailure--");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.i("Report", "onResponse--" + response.body().string());
                } else {
                    Log.e("Report", "Unexpected response: " + response);
                    response.close();
                }
            }
        });
    }
}
