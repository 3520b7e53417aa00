/*
 * Obtains a Play Integrity token and sends it, with its request hash, to the server login call.
 * prepareIntegrityToken2 creates the standard integrity manager and prepares a token provider for
 * the configured cloud project. On success it stores the provider and calls requestIntegrityToken
 * right away. That method builds the hash from a timestamp and a device id, requests the token and
 * passes it to AccountRequest, with IntegrityFailureListener showing any server failure on the
 * stored activity.
 */
package com.pridevio;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleIntegrityService {
    private static GoogleIntegrityService instance = new GoogleIntegrityService();
    private Activity activity;
    private StandardIntegrityManager.StandardIntegrityTokenProvider tokenProvider;
    private StandardIntegrityManager integrityManager;

    /**
     * Static accessor that IntegrityFailureListener uses to reach the activity from the last
     * prepare call.
     */
    public static Activity getActivity(GoogleIntegrityService service) {
        return service.activity;
    }

    public static GoogleIntegrityService getInstance() {
        return instance;
    }

    /**
     * 准备完整性检测
     *
     * @param activity 当前Activity
     */
    public void prepareIntegrityToken2(Activity activity) {
        this.activity = activity;
        // 创建 Standard Integrity Manager 实例
        integrityManager = IntegrityManagerFactory.createStandard(activity);
        // 准备
        integrityManager.prepareIntegrityToken(StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                .setCloudProjectNumber(389094446648L)
                .build()
        ).addOnSuccessListener(new OnSuccessListener<StandardIntegrityManager.StandardIntegrityTokenProvider>() {
            @Override
            public void onSuccess(StandardIntegrityManager.StandardIntegrityTokenProvider standardIntegrityTokenProvider) {
                GoogleIntegrityService.this.tokenProvider = standardIntegrityTokenProvider;
                requestIntegrityToken();
            }
        }).addOnFailureListener(e -> Logger.error("GoogleIntegrityService exception:" + e.getMessage()));
    }

    /**
     * 请求完整性检测
     */
    public void requestIntegrityToken() {
        // The device id is chosen once and then persisted. A stored id wins; otherwise the Android
        // id is used if present, else the Google advertising id, else AppContext.getDeviceId(),
        // and the choice is saved for later calls.
        String devid;
        if (!UserDataStore.getDevId().isEmpty()) {
            devid = UserDataStore.getDevId();
        } else {
            devid = AppContext.getDeviceId();
            if (!TextUtils.isEmpty(AppContext.getAndroidId())) {
                devid = AppContext.getAndroidId();
            } else if (!UserDataStore.getGoogleAdid().isEmpty()) {
                devid = UserDataStore.getGoogleAdid();
            }
            UserDataStore.setDevId(devid);
        }
        long timestamp = System.currentTimeMillis();
        // The hash covers the decimal millisecond timestamp followed by the device id; e.g. 12345
        // and "d1" give sha256Hex("12345d1").
        String requestHash = sha256Hex(timestamp + devid);
        // tokenProvider is set only when preparation succeeds, so this must not run before then.
        tokenProvider.request(
                        StandardIntegrityManager.StandardIntegrityTokenRequest.builder()
                                .setRequestHash(requestHash)
                                .build())
                .addOnSuccessListener(response -> new AccountRequest().requestAccountLogin(response.token(), requestHash, new IntegrityFailureListener(GoogleIntegrityService.this))).addOnFailureListener(e -> Logger.error("GoogleIntegrityService addOnFailureListener:" + e.getMessage()));
    }

    /**
     * 哈希加密
     *
     * @param input 需要加密的字符
     * @return 加密后的字符
     */
    public static String sha256Hex(String input) {
        byte[] hashBytes = new byte[0];
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            hashBytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : hashBytes) {
            // Masking with 0xFF turns a signed byte into 0..255, e.g. -1 becomes 255 and "ff". A
            // one-digit result such as "a" for 10 is padded to "0a", so each byte gives two
            // characters and a SHA-256 digest gives 64.
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
}
