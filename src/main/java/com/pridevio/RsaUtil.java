/*
 * Encrypts byte data with an RSA public key under PKCS#1 v1.5 padding, splitting input that is too
 * long for one RSA operation into blocks.
 */
package com.pridevio;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static final String ALGORITHM = "RSA";

    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static int KEY_SIZE = 1024;

    public static int PADDING_SIZE = 11;

    public static int KEY_BYTES = KEY_SIZE / 8;

    /**
     * 1024 / 8 = 128 bytes per key, minus 11 for padding, leaves 117 input bytes per block; this
     * is computed once at class load, so a later change to KEY_SIZE does not update it.
     */
    public static int ENCRYPT_BLOCK_SIZE = KEY_BYTES - PADDING_SIZE;

    public static PublicKey toPublicKey(byte[] buffer) throws Exception {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }

    public static byte[] encrypt(byte[] dataBuffer, String content) throws Exception {
        // Ceiling division: 300 bytes gives 2 full blocks plus a 66-byte rest, so 3 blocks of 117,
        // 117 and 66; empty input gives 0 blocks and an empty result.
        int blocks = dataBuffer.length / ENCRYPT_BLOCK_SIZE;
        if(dataBuffer.length % ENCRYPT_BLOCK_SIZE != 0){
            blocks += 1;
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream(ENCRYPT_BLOCK_SIZE * blocks);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE,KeyManager.getInstance().loadPublicKey(content));
        int offset = 0;
        for(;offset < dataBuffer.length; offset += ENCRYPT_BLOCK_SIZE){
            int inputLen = (dataBuffer.length - offset);
            if(inputLen > ENCRYPT_BLOCK_SIZE) {
                inputLen = ENCRYPT_BLOCK_SIZE;
            }
            byte[] cache = cipher.doFinal(dataBuffer,offset,inputLen);
            bout.write(cache);
        }
        bout.close();
        return bout.toByteArray();
    }
}
