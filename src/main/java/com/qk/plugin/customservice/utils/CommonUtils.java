/*
 * Joins two Build fields into one display name.
 */
package com.qk.plugin.customservice.utils;

import android.os.Build;

public class CommonUtils {
    /**
     * The device's maker and model, e.g. "Google Pixel 8".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
