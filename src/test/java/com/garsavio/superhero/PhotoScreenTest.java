/*
 * Goes through every gallery in Activity000.GALLERIES, taps its second thumbnail, builds the photo
 * screen from the intent that tap started, and checks that the photo screen keeps the gallery's
 * title. One sampled pixel then shows whether the full second photo is displayed rather than the
 * first photo or the second thumbnail. The photo screen's home item must lead back to the same
 * gallery. Before each test, thumbnail loading tasks are queued on a paused executor.
 */
package com.garsavio.superhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest {

    @Before
    public void holdThumbnailLoads() {
        // Left unrun, so that GalleryTest finds these galleries' thumbnails still uncached.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
    }

    @Test
    public void tappingTheSecondThumbnailOpensTheSecondPhotoAndUpReturnsToTheGallery() throws Exception {
        for (int i = 0; i < Activity000.GALLERIES.length; i++) {
            Class<? extends Activity> galleryClass = Activity000.GALLERIES[i].asSubclass(Activity.class);
            Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            // Position 1 is the second item. findViewHolderForAdapterPosition returns null for an
            // item that isn't laid out, so this needs setup() to have laid out at least two cells.
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();

            Intent tap = shadowOf(gallery).getNextStartedActivity();
            // The photo screen must be a class named after the gallery with the _Content suffix,
            // e.g. Gallery120607 opens Gallery120607_Content, which is why Class.forName below
            // finds it.
            assertEquals(galleryClass.getName() + "_Content", tap.getComponent().getClassName());
            // The extra is the zero-based position tapped; the default of -1 makes a missing extra
            // fail.
            assertEquals(1, tap.getIntExtra("index_position", -1));
            AndromoActivity photoScreen = (AndromoActivity) Robolectric
                    .buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap)
                    .setup().get();
            assertEquals(gallery.getTitle(), photoScreen.getTitle());

            // For Gallery120607 this gives Gallery120607/gallery_725691_633959_120607/: the class
            // name, then the digits after the Gallery prefix repeated at the end.
            String folder = galleryClass.getSimpleName() + "/gallery_725691_633959_"
                    + galleryClass.getSimpleName().substring("Gallery".length()) + "/";
            // Pixel (5, 5) acts as a fingerprint, compared with the same pixel decoded from each
            // asset, so the three files must differ at that point.
            int shown = ((BitmapDrawable) ((ImageView) photoScreen.findViewById(R.id.photo)).getDrawable())
                    .getBitmap().getPixel(5, 5);
            assertEquals(pixel(gallery, folder + "photo2.jpg"), shown);
            assertNotEquals(pixel(gallery, folder + "photo1.jpg"), shown);
            assertNotEquals(pixel(gallery, folder + "thumb2.jpg"), shown);

            assertTrue(shadowOf(photoScreen).clickMenuItem(android.R.id.home));
            assertEquals(galleryClass.getName(),
                    shadowOf(photoScreen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Decodes a whole asset and reads the pixel the test samples; try-with-resources closes the
     * stream even if reading throws.
     */
    private static int pixel(Activity activity, String path) throws IOException {
        try (InputStream in = activity.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(5, 5);
        }
    }
}
