/*
 * Converts Serializable objects to Base64 text with Java serialization and back, returning an
 * empty string or null instead of throwing.
 */
package com.pridevio;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtils {

    /**
     * Returns Java serialization encoded as Base64 (Base64.DEFAULT flags). It returns an empty
     * string for non-Serializable objects or on IOException.
     */
    public static String serialize(Object obj) {
        String serStr = "";
        if (obj instanceof Serializable) {
            ObjectOutputStream objectOutputStream;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(obj);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                serStr = new String(Base64.encode(bytes, Base64.DEFAULT));
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("the object must implement Serializble");
        }
        return serStr;
    }

    /**
     * Null or empty input returns null without decoding. Any failure, such as malformed Base64, a
     * class unknown to this app or a stream error, prints its stack trace and also yields null, so
     * null covers both cases.
     */
    public static Object deserialize(String str) {
        ObjectInputStream objectInputStream;
        Object object = null;
        try {
            if (str != null && !str.equals("")) {
                // Base64.DEFAULT is used on both sides, so the line breaks serialize inserts are
                // accepted when decoding.
                byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                object = objectInputStream.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
