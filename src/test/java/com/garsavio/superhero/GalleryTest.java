/*
 * Checks the gallery grid screens under Robolectric with native graphics, so that bitmaps are
 * really decoded and their pixels can be compared. Every AsyncTask runs on a paused executor. A
 * test can therefore see a cell before its thumbnail loads, then release the work with runAll and
 * idle the main looper so that onPostExecute is delivered. Because ImageCache is a process-wide
 * singleton, a thumbnail decoded in one test stays cached for later ones.
 */
package com.garsavio.superhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
public class GalleryTest {

    /**
     * Holds submitted tasks until runAll, so that nothing loads behind a test's back.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdBackgroundWork() {
        // Runs before each test, so every ThumbnailLoadTask the screens start lands in this paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @Test
    public void everyGalleryShowsOneCellPerPhotoUnderItsTitle() {
        Class<?>[] galleries = Activity000.GALLERIES;
        for (int i = 0; i < galleries.length; i++) {
            AndromoActivity gallery = (AndromoActivity) Robolectric
                    .buildActivity(galleries[i].asSubclass(Activity.class)).setup().get();
            String name = galleries[i].getSimpleName();
            // Looks the array up by name, "<SimpleName>_photo_index_files", so a renamed gallery
            // class must keep its resources in step.
            int photos = gallery.getResources().getStringArray(gallery.getResources()
                    .getIdentifier(name + "_photo_index_files", "array", gallery.getPackageName())).length;
            assertEquals(3, photos);
            // Adapter count and laid-out child count must both be 3, so every cell is bound, which
            // findViewHolderForAdapterPosition in the other tests relies on.
            assertEquals(photos, recycler(gallery).getAdapter().getItemCount());
            assertEquals(photos, recycler(gallery).getChildCount());
            assertEquals(gallery.getString(Activity000.GALLERY_TITLES[i]), gallery.getTitle().toString());
            ActionBar toolbar = gallery.getSupportActionBar();
            // The gallery's Up arrow must be shown, so its parent has to be reachable.
            assertTrue(name, (toolbar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
        }
    }

    @Test
    public void aCellGetsItsThumbnailDecodedFromTheAssetThroughTheCache() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery120605.class).setup().get();
        String path = "Gallery120605/gallery_725691_633959_120605/thumb2.jpg";
        ImageView cell = thumbnail(gallery, 1);
        // An empty drawable plus a tag equal to the path means the load is pending. This holds
        // only while ImageCache has not cached that path yet.
        assertNull(cell.getDrawable());
        assertEquals(path, cell.getTag());

        // Runs the decode, then idles the main looper, where onPostExecute sets the drawable and
        // clears the tag.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // Compares one pixel of the shown bitmap with a direct decode of the same asset.
        assertEquals(decode(gallery, path).getPixel(10, 10), shown.getPixel(10, 10));
        assertNull(cell.getTag());

        // A second visit takes it from the cache at once: no new task, no pending tag.
        Activity again = Robolectric.buildActivity(Gallery120605.class).setup().get();
        // The very same drawable instance comes back because loadDrawable hits the singleton cache
        // and starts no task.
        assertSame(cell.getDrawable(), thumbnail(again, 1).getDrawable());
        assertNull(thumbnail(again, 1).getTag());
    }

    @Test
    public void aRecycledViewKeepsTheNewerPhoto() {
        Activity gallery = Robolectric.buildActivity(Gallery120606.class).setup().get();
        ImageView view = new ImageView(gallery);
        String older = "Gallery120606/gallery_725691_633959_120606/thumb3.jpg";
        view.setTag(older);
        // The tag changes to another path after the task starts, as happens when the grid recycles
        // the view.
        new ThumbnailLoadTask(view, older).execute();
        view.setTag("Gallery120606/gallery_725691_633959_120606/thumb1.jpg");

        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // onPostExecute sees a tag that no longer equals its path, so it leaves both the image and
        // the newer tag in place.
        assertNull(view.getDrawable());
        assertEquals("Gallery120606/gallery_725691_633959_120606/thumb1.jpg", view.getTag());
        // The decode still reached the cache. Passing a null task works only because the path is
        // cached; a cache miss would call execute on null.
        assertTrue(ImageCache.getInstance(gallery).loadDrawable(older, null) != null);
    }

    @Test
    public void parentCheckerSkipsParentsThatCannotBeLoaded() {
        AndromoActivity.ParentChecker checker = new AndromoActivity.ParentChecker();
        // The first name fails Class.forName and is skipped, and the second loads, so the check is
        // true. With only the missing name, parentClass returns null and the check is false.
        assertTrue(checker.isReachable(withParents("com.garsavio.superhero.Missing",
                Activity000.class.getName()), "material"));
        assertFalse(checker.isReachable(withParents("com.garsavio.superhero.Missing"), "material"));
    }

    /**
     * The anonymous Activity000 is never run through its lifecycle; only getParentClassNamesArray
     * is called on it.
     */
    private static AndromoActivity withParents(final String... classNames) {
        return new Activity000() {
            @Override
            public String[] getParentClassNamesArray() {
                return classNames;
            }
        };
    }

    private static RecyclerView recycler(Activity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    private static ImageView thumbnail(Activity gallery, int position) {
        // Returns the thumbnail view inside the laid-out cell; this needs that position to be laid
        // out.
        return (ImageView) recycler(gallery).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thumbnail);
    }

    /**
     * Decodes the asset directly, as a reference for the pixel comparison.
     */
    private static Bitmap decode(Activity activity, String path) throws IOException {
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
