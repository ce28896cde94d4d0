package com.garsavio.superhero;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads the app's settings from the default shared preferences. */
public final class PreferenceReader {

    static final String PHOTO_SIZE_MODE = "photo_size_mode";

    private PreferenceReader() {
    }

    public static int getPhotoSizeMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PHOTO_SIZE_MODE, 0);
    }
}
