package com.garsavio.superhero;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and hides the empty ad
 * slot, so that the screen runs as it would without a network.
 */
public final class AdBanner {

    private AdBanner() {
    }

    public static void attach(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
