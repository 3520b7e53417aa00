package com.pridevio;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Builds the envkeydata form field: the params as JSON, RSA-encrypted with the public key asset
 * named by SdkConfig.publicKeyFile, then Base64.
 */
public class ParamsEncryptor {

    public static String buildEncryptedParams(HashMap<String, Object> params) {
        try {
            String keyText = AssetReader.readAsset(AppContext.getContext(), SdkConfig.getInstance().publicKeyFile);
            byte[] data = GsonUtils.toJson(params).getBytes(StandardCharsets.UTF_8);
            return Base64Utils.encodeBase64(RsaUtil.encrypt(data, keyText));
        } catch (Exception e) {
            Logger.error("encrypt params failed", e);
            // Any failure here yields "" instead of an exception, whether the key asset is
            // missing, the key is bad or encryption fails. The caller gets an empty field.
            return "";
        }
    }
}
