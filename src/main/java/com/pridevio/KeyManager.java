/*
 * A lazily created singleton that keeps the last parsed key together with its PEM text. Text that
 * differs is stripped of the BEGIN and END markers and Base64-decoded, then RsaUtil builds the
 * key.
 */
package com.pridevio;

import java.security.PublicKey;

/**
 * Turns the PEM text of the shipped public key into a PublicKey, once.
 */
public class KeyManager {
    private static KeyManager instance;
    private String keyText;
    private PublicKey publicKey;

    public static synchronized KeyManager getInstance() {
        if (instance == null) {
            instance = new KeyManager();
        }
        return instance;
    }

    public synchronized PublicKey loadPublicKey(String content) throws Exception {
        if (publicKey == null || !content.equals(keyText)) {
            String base64 = content.replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "");
            publicKey = RsaUtil.toPublicKey(Base64Utils.decodeBase64(base64));
            // keyText is updated only after parsing succeeds, so a call that throws leaves the
            // previous key cached.
            keyText = content;
        }
        return publicKey;
    }
}
