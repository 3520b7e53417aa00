package com.github.gzuliyujiang.oaid;

/**
 * Stand-in for the Android_CN_OAID library's DeviceID (the device's OAID service). No OAID service
 * is present here, so the OAID is empty, as on a device without that service.
 */
public class DeviceID {

    public static String getOAID() {
        return "";
    }
}
