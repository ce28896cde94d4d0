package com.garsavio.superhero;

import android.os.Build;

/** Whether this device can take a wallpaper at all. */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** True only below API 5, where WallpaperManager is missing. */
    public static boolean isDisabled() {
        return Build.VERSION.SDK_INT < 5;
    }
}
