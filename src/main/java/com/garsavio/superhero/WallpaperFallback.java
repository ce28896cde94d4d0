package com.garsavio.superhero;

import android.app.Activity;
import android.content.Intent;

/**
 * The wallpaper screen used where the "set as" chooser can't be. This app ships none, so the
 * galleries take their own paths: the chooser, or the wallpaper set straight from the asset.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /** Whether the chooser is to be used even below API 9. */
    public static boolean useChooser() {
        return false;
    }

    /** Whether a fallback screen is there to take over when no app takes the chooser. */
    public static boolean isAvailable() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
