/*
 * Checks, under Robolectric, that choosing the action bar's home item on a gallery screen starts
 * the launcher activity Activity000 with the clear-top flag and finishes the gallery.
 */
package com.garsavio.superhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void upFromAGalleryReturnsToTheLauncher() {
        Gallery120607 gallery = Robolectric.buildActivity(Gallery120607.class).setup().get();
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Activity000.class.getName(), up.getComponent().getClassName());
        // Clear-top brings the existing launcher forward and drops the screens above it, instead
        // of stacking a new launcher on the gallery.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }
}
