/*
 * Drives the long-press menu of every gallery's grid cells. Each test long-presses a cell and
 * clicks a menu entry by its title. It then inspects what the gallery did: the activity it
 * started, the permission it asked for, the dialog it showed, the copy it wrote under Pictures or
 * the system wallpaper. Grid position p stands for photo number p + 1, whose asset path photo
 * rebuilds from the gallery class name. Thumbnail tasks stay paused throughout, and
 * LegacyMediaStore answers the MediaStore authority.
 */
package com.garsavio.superhero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongPressMenuTest {

    /**
     * One array serves for granting and denying the permission and for comparing with what the
     * gallery requested.
     */
    private static final String[] WRITE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Left unrun, so that GalleryTest finds the thumbnails still uncached.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        // Makes MediaStore inserts and queries from the galleries reach LegacyMediaStore, which
        // accepts a _data file path.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
    }

    @Test
    public void shareHandsOtherAppsTheAssetThroughTheProvider() throws IOException {
        // The gallery needs no storage permission for this, since the asset is shared through
        // FileAssetProvider and not copied.
        for (Class<?> galleryClass : Activity000.GALLERIES) {
            Activity gallery = open(galleryClass);
            choose(gallery, 1, "Share");

            // The started activity is a chooser, and the send intent is its EXTRA_INTENT.
            Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // Position 1 gives photo2.jpg, and the URI path is exactly the asset path that
            // FileAssetProvider strips its slash from.
            assertEquals("content://com.garsavio.superhero.provider.FileAssetProvider/" + photo(galleryClass, 2),
                    shared.toString());
            // Goes through FileAssetProvider.getType, which guesses from the ".jpg" extension.
            assertEquals("image/jpeg", app.getContentResolver().getType(shared));
            // Reads through openAssetFile, so the bytes must match the asset itself.
            assertArrayEquals(asset(photo(galleryClass, 2)), bytes(app.getContentResolver().openInputStream(shared)));
        }
    }

    @Test
    public void setAsCopiesThePhotoUnderPicturesAndOffersItToTheSetAsChooser() throws IOException {
        // Granted up front, so the gallery copies at once without a permission request.
        shadowOf(app).grantPermissions(WRITE);
        for (int i = 0; i < Activity000.GALLERIES.length; i++) {
            Activity gallery = open(Activity000.GALLERIES[i]);
            // Position 2 gives photo3.jpg.
            choose(gallery, 2, "Set as wallpaper");

            // Each copy takes the next free name: wallpaper.jpg, wallpaper1.jpg, ...
            assertSetAsOffered(gallery, photo(Activity000.GALLERIES[i], 3), "wallpaper" + (i == 0 ? "" : i) + ".jpg");
        }
    }

    @Test
    public void setAsAsksForStoragePermissionAndGoesOnWithTheSamePhotoOnlyOnAGrant() throws IOException {
        for (int i = 0; i < Activity000.GALLERIES.length; i++) {
            Activity gallery = open(Activity000.GALLERIES[i]);
            // Permission is not granted, so the gallery must ask first.
            choose(gallery, 1, "Set as wallpaper");
            assertRequested(gallery);
            // Robolectric records a permission request as a started activity with this action,
            // which is taken off the queue here.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

            // Request code 2 with a denial must start nothing.
            gallery.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_DENIED });
            assertNull(shadowOf(gallery).getNextStartedActivity());

            shadowOf(app).grantPermissions(WRITE);
            // The grant arrives with the same request code, and the gallery must carry on with the
            // photo that was long-pressed, photo2 at position 1, not another one.
            gallery.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_GRANTED });
            assertSetAsOffered(gallery, photo(Activity000.GALLERIES[i], 2), "wallpaper" + (i == 0 ? "" : i) + ".jpg");
            // Denied again so that the next gallery starts from the same state and has to ask
            // again.
            shadowOf(app).denyPermissions(WRITE);
        }
    }

    @Test
    public void setAsExplainsWhyBeforeAskingWhereAndroidSaysSo() {
        // With the rationale flag set, the gallery must show its explanation before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        for (Class<?> galleryClass : Activity000.GALLERIES) {
            Activity gallery = open(galleryClass);
            choose(gallery, 0, "Set as wallpaper");
            // No request has been made yet; only the dialog is up.
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request),
                    ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
            // Accepting the dialog, then idling the looper, lets the gallery go on and request
            // code 2.
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertRequested(gallery);
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherSetAsWallpaperNorShared() {
        // Granted so that the absence of a started activity can't come from a permission request.
        shadowOf(app).grantPermissions(WRITE);
        for (Class<?> galleryClass : Activity000.GALLERIES) {
            Activity gallery = open(galleryClass);
            // The second photo entry is empty: a String of its own, as Resources gives an empty <item/>.
            final Resources real = gallery.getResources();
            // Replaces the activity's Resources field, so the gallery's own getStringArray calls
            // see the changed list.
            ReflectionHelpers.setField(gallery, "mResources",
                    new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                        @Override
                        public String[] getStringArray(int id) {
                            String[] entries = real.getStringArray(id);
                            // Entry 1 matches cell position 1, which both choices below
                            // long-press.
                            entries[1] = new String();
                            return entries;
                        }
                    });
            choose(gallery, 1, "Set as wallpaper");
            choose(gallery, 1, "Share");
            // Neither action may start anything for that entry.
            assertNull(shadowOf(gallery).getNextStartedActivity());
        }
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetStraightFromTheAsset() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        // Starting an activity that nothing resolves now fails, so the chooser cannot open and the
        // gallery has to set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        for (Class<?> galleryClass : Activity000.GALLERIES) {
            Activity gallery = open(galleryClass);
            // A wallpaper change that this screen did not start shows no toast.
            ShadowToast.reset();
            // Sent before any choice, so this broadcast tests the "not started by this screen"
            // case.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getLatestToast());

            // Position 2 gives photo3.jpg; the pixel at (5, 5) of the system wallpaper must match
            // a direct decode of that asset.
            choose(gallery, 2, "Set as wallpaper");
            byte[] photo = asset(photo(galleryClass, 3));
            int expected = BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(5, 5);
            assertEquals(expected, shadowOf(WallpaperManager.getInstance(app))
                    .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));

            // The broadcast after the gallery's own change must bring the success toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The MediaStore of Android before 10, which takes a row's file path (_data) as the galleries give
     * it; Robolectric's SDK 35 MediaStore refuses that path, as Android 10 and later do.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Row ids are list index plus one, so the first insert gets id 1.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
            if (paths.contains(selectionArgs[0])) {
                rows.addRow(new Object[] { paths.indexOf(selectionArgs[0]) + 1 });
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Paths are appended without a duplicate check; query finds the first match with
            // indexOf.
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the new list size, for example 3 after the third insert.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Creates, starts and resumes the gallery so that its grid is laid out.
     */
    private static Activity open(Class<?> galleryClass) {
        return Robolectric.buildActivity(galleryClass.asSubclass(Activity.class)).setup().get();
    }

    /** Long-presses the cell at position and picks the menu entry with that title. */
    private static void choose(Activity gallery, int position, String title) {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        // Runs the work the click posted to the main thread before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSetAsOffered(Activity gallery, String photo, String copyName) throws IOException {
        // Takes the next started activity off the queue, so each call consumes one start.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertNotNull(attach.getData());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wallpaper Super Hero HD/" + copyName);
        assertArrayEquals(asset(photo), bytes(new FileInputStream(copy)));
    }

    private static void assertRequested(Activity gallery) {
        // The gallery must use request code 2 and ask for exactly the write permission.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(WRITE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
    }

    private static String photo(Class<?> galleryClass, int number) {
        String name = galleryClass.getSimpleName();
        // Builds the asset path from the class name. For example, Gallery120605 and 3 give
        // "Gallery120605/gallery_725691_633959_120605/photo3.jpg", the same folder as in
        // Gallery120605_Content.
        return name + "/gallery_725691_633959_" + name.substring("Gallery".length()) + "/photo" + number + ".jpg";
    }

    private byte[] asset(String path) throws IOException {
        return bytes(app.getAssets().open(path));
    }

    /**
     * Reads the whole stream in 8 KB chunks and closes it even if a read fails.
     */
    private static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
