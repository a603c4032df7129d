/*
 * Holds static device checks; the manufacturer comparison is exact and case-sensitive, and a null
 * MANUFACTURER gives false.
 */
package com.ixlerel.dev17309.app622091;

import android.os.Build;

/**
 * Features that depend on the device, read from android.os.Build.
 */
public final class DeviceFlags {

    private DeviceFlags() {
    }

    /**
     * Amazon's Fire devices take no custom wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return "Amazon".equals(Build.MANUFACTURER);
    }
}
