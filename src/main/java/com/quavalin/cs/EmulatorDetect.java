package com.quavalin.cs;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Detects whether the app runs in an emulator or a virtual machine. The detection runs once and
 * its result is kept: getVM is "1" or "0" ("" until detected), getVMName the emulator found and
 * getVMTag the sign that matched.
 */
public class EmulatorDetect {

    private static EmulatorDetect instance;

    // Each sign is {emulator name, lower-case text found in a Build property}.
    private static final String[][] BUILD_SIGNS = {
            {"Android Emulator", "goldfish"},
            {"Android Emulator", "ranchu"},
            {"Android Emulator", "sdk_gphone"},
            {"Android Emulator", "google_sdk"},
            {"Android Emulator", "android sdk built for"},
            {"Android Emulator", "emulator"},
            {"Genymotion", "genymotion"},
            {"Genymotion", "vbox86"},
            {"BlueStacks", "bluestacks"},
            {"Nox", "nox"},
            {"MuMu", "mumu"},
            {"LDPlayer", "ldplayer"},
    };

    // Each sign is {emulator name, file that only this emulator has}.
    private static final String[][] FILE_SIGNS = {
            {"Android Emulator", "/dev/qemu_pipe"},
            {"Android Emulator", "/dev/socket/qemud"},
            {"Android Emulator", "/system/lib/libc_malloc_debug_qemu.so"},
            {"Genymotion", "/dev/socket/genyd"},
            {"Genymotion", "/dev/socket/baseband_genyd"},
            {"Nox", "/system/bin/nox-prop"},
            {"MuMu", "/system/bin/nemuVM-prop"},
            {"LDPlayer", "/system/bin/ldinit"},
            {"MEmu", "/system/bin/microvirtd"},
            {"BlueStacks", "/data/.bluestacks.prop"},
    };

    private String vm = "";
    private String vmName = "";
    private String vmTag = "";

    /**
     * A lazily created singleton, so every caller shares one detection result.
     */
    public static synchronized EmulatorDetect getInstance() {
        if (instance == null) {
            instance = new EmulatorDetect();
        }
        return instance;
    }

    public synchronized void detectVM(Context context) {
        // Only the first call runs the checks, and later calls keep the stored result. "0" as well
        // as "1" marks detection as done.
        if (!vm.isEmpty()) return;
        String[][] props = {
                {"HARDWARE", Build.HARDWARE},
                {"FINGERPRINT", Build.FINGERPRINT},
                {"MODEL", Build.MODEL},
                {"MANUFACTURER", Build.MANUFACTURER},
                {"BRAND", Build.BRAND},
                {"PRODUCT", Build.PRODUCT},
                {"DEVICE", Build.DEVICE},
        };
        // Signs are tried in table order and the first match wins, and all property signs come
        // before any file sign. For example, a FINGERPRINT containing "ranchu" gives the name
        // "Android Emulator" and the tag "FINGERPRINT=" followed by the full fingerprint.
        for (String[] sign : BUILD_SIGNS) {
            for (String[] prop : props) {
                // Values are lower-cased before matching, so signs must be written in lower case.
                // Null properties are skipped.
                if (prop[1] != null && prop[1].toLowerCase().contains(sign[1])) {
                    setResult(sign[0], prop[0] + "=" + prop[1]);
                    return;
                }
            }
        }
        for (String[] sign : FILE_SIGNS) {
            if (new File(sign[1]).exists()) {
                setResult(sign[0], sign[1]);
                return;
            }
        }
        // No sign matched.
        vm = "0";
    }

    private void setResult(String name, String tag) {
        vm = "1";
        vmName = name;
        vmTag = tag;
    }

    public String getVM() {
        return vm;
    }

    public String getVMName() {
        return vmName;
    }

    public String getVMTag() {
        return vmTag;
    }
}
