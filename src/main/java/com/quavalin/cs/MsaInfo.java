/*
 * Wraps a device ID library to read the OAID; init does nothing.
 */
package com.quavalin.cs;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;

public class MsaInfo {

    public void init(Context context) {
    }

    public String getOAID() {
        return DeviceID.getOAID();
    }

}
