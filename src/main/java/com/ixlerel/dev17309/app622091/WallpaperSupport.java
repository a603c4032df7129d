/*
 * Tells which wallpaper route the running API level offers and opens the system one. Both checks
 * compare Build.VERSION.SDK_INT, so on SDK 18 the first gives true and the second false.
 */
package com.ixlerel.dev17309.app622091;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The system's ways of setting a wallpaper, read from android.os.Build.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * The "set as" (ACTION_ATTACH_DATA) chooser exists from API 9.
     */
    public static boolean useSetAsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * The system's own wallpaper screen opens with ACTION_SET_WALLPAPER from API 19.
     */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Checks no API level itself; the intent is wrapped in a chooser titled from
     * set_as_chooser_title.
     */
    public static void runFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
