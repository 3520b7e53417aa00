/*
 * Encrypts a params map with ParamsEncryptor.buildEncryptedParams and opens the result the way the
 * server would. It Base64-decodes the text and decrypts each 128-byte block with
 * RSA/ECB/PKCS1Padding, using the private key from a PKCS12 file. It then joins the plain bytes
 * and parses them as JSON.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.quavalin.cs.AppTestBase;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class ParamsEncryptorTest extends AppTestBase {

    /** envkeydata opens with the stand-in server's private key, block by block, to the same params. */
    @Test
    public void serverKeyOpensEnvkeydata() throws Exception {
        // The values mix characters that are special in URLs, escaped quotes and a non-ASCII
        // character inside a JSON string, a number, and 300 characters of filler.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", "ann@example.com");
        params.put("password", "s3cret=&+");
        params.put("thparam", "{\"id\":\"g1\",\"name\":\"Ann \\\"A\\\" 安\"}");
        params.put("versioncode", 27);
        params.put("filler", "x".repeat(300));

        String envkeydata = ParamsEncryptor.buildEncryptedParams(params);

        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream("stubs/server/account-envkey.p12"), "pridevio".toCharArray());
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey("envkey", "pridevio".toCharArray()));
        byte[] data = Base64.getDecoder().decode(envkeydata);
        // 128-byte cipher blocks mean a 1024-bit key. PKCS1 padding leaves at most 117 plain bytes
        // per block, so the JSON, over 300 bytes, needs at least three blocks.
        assertEquals(0, data.length % 128);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 128) out.write(cipher.doFinal(data, off, 128));
        Map<?, ?> back = new Gson().fromJson(out.toString(StandardCharsets.UTF_8.name()), Map.class);

        assertEquals("s3cret=&+", back.get("password"));
        assertEquals(params.get("thparam"), back.get("thparam"));
        // Gson reads untyped JSON numbers as Double, so the int 27 comes back as 27.0.
        assertEquals(27.0, back.get("versioncode"));
        assertEquals(params.get("filler"), back.get("filler"));
    }
}
