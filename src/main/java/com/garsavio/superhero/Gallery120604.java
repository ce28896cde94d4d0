/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set the photo as wallpaper or share it. onCreate sizes
 * the grid from the display and attaches PhotoIndexAdapter, whose view holders build the context
 * menu; onContextItemSelected then sends the chosen group id either to the storage-permission flow
 * ending in setAsWallpaper or to a share chooser. setAsWallpaper copies the asset into the public
 * Pictures folder through exportPhotoUri, finds or inserts a MediaStore row for it and hands that
 * content URI to a "set as" chooser, falling back to WallpaperManager when nothing handles it. The
 * wallpaperInProgress flag links the direct WallpaperManager path to WallpaperReceiver, which
 * shows a success toast once the system reports the change.
 */
package com.garsavio.superhero;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery120604 extends AndromoActivity
{
    /**
     * Created in onCreate, and only when the layout contains the recycler view.
     */
    PhotoIndexAdapter adapter;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on an
     * IOException or by WallpaperReceiver, so the success toast appears only for wallpaper changes
     * this screen made through that path.
     */
    private boolean wallpaperInProgress = false;

    /**
     * Read once per instance from WallpaperSupport; it gates the "set as" menu entry, the
     * context-menu listener and setAsWallpaper itself.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    private final static int PERMISSION_REQUEST_SET_WALLPAPER = 2;
    /**
     * Remembers the long-pressed position while the permission request is pending;
     * onRequestPermissionsResult reads it back.
     */
    private int selectedPosition;
    int permissionRequestCode;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * -1 means the photo size mode has not been read yet; onCreate fills it from preferences.
     */
    int screenMode = -1;
    private int spareIndex = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Computed in onCreate from the display and read by every PhotoViewHolder to make square
     * cells.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at grid; onCreate uses it to pick the layout manager and to decide whether spacing
     * decoration is added.
     */
    private int layoutType = LAYOUT_TYPE_GRID;
    private static final int LAYOUT_TYPE_LIST = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    private Uri exportPhotoUri(int zeroBasedIndex, boolean forWallpaper) {
        Uri uri = null;
        String sourceAssetPath = getPhotoAssetPath(zeroBasedIndex);
        String extension = "";
        String baseFileName = "";
        if (sourceAssetPath != "") {
            Uri sourceUri = Uri.parse(sourceAssetPath);
            if ( sourceUri != null ) {
                baseFileName = sourceUri.getLastPathSegment();
                // The extension keeps its leading dot: "cape.png" gives ".png", and a name without
                // a dot gives an empty extension.
                if (baseFileName != null && baseFileName.contains("."))
                    extension = baseFileName.substring(baseFileName.lastIndexOf("."));
                // For wallpaper the base name becomes "wallpaper" while the original extension is
                // kept, so "cape.png" is saved as wallpaper.png, or wallpaper1.png if that exists;
                // a missing name falls back to wallpaper.jpg.
                if (forWallpaper) {
                    if (baseFileName != null && !"".equals(baseFileName)) {
                        extension = baseFileName.contains(".") ? baseFileName.substring(baseFileName.lastIndexOf(".")) : "";
                        baseFileName = "wallpaper";
                    }
                    else {
                        baseFileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (baseFileName == null || "".equals(baseFileName)) {
                    baseFileName = "image";
                    extension = ".jpg";
                }
                File dir;
                // getExternalStoragePublicDirectory exists from API 8 on; older devices get the
                // same Pictures path built by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Super Hero HD");
                }
                else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Super Hero HD");
                }
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output file throws an IOException that the catch below handles.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String desiredDirName = dir.getAbsolutePath();
                String desiredFileName = null;
                if (desiredDirName != null) {
                    desiredFileName = makeUniqueFileUri(desiredDirName, baseFileName, extension);
                }

                if (desiredFileName != null)
                    uri = Uri.parse(desiredFileName);
                File outputFile = null;
                if ( uri != null) {
                    outputFile = new File(uri.getPath());
                }
                if (outputFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; a compressed asset throws an IOException and takes the failure
                        // branch.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(sourceAssetPath);
                        copyAssetToFile(afd, outputFile);
                        // The scan broadcast lets MediaStore index the new file, which
                        // setAsWallpaper's later query relies on.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Looks up the file name at zeroBasedIndex in the gallery's photo string-array and prefixes
     * the gallery's asset folder; a blank entry yields "". An index past the end of the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int zeroBasedIndex) {
        int photosArrayId = R.array.Gallery120604_photo_files;
        Resources resources = getResources();
        String[] photoFileNames = resources.getStringArray(photosArrayId);
        String sourceAssetPath = "";
        if (!"".equals(photoFileNames[zeroBasedIndex])) {
            sourceAssetPath = "Gallery120604/gallery_725691_633959_120604/" + photoFileNames[zeroBasedIndex];
        }
        return sourceAssetPath;
    }

    private static String makeUniqueFileUri(String desiredDirName, String baseFileName, String extension) {
        // see if a file like this already exists, and then find a unique nice name
        File outputFile = null;
        String desiredFileNameNice = baseFileName + extension;
        outputFile = new File(desiredDirName, desiredFileNameNice);
        int used = 0;
        while (outputFile.exists()) {
            used += 1;
            desiredFileNameNice = baseFileName + used + extension;
            outputFile = new File(desiredDirName, desiredFileNameNice);
        }
        return "file://" + desiredDirName + File.separator + desiredFileNameNice;
    }

    /**
     * Streams the asset into outputFile in 8 KiB chunks, creating or truncating the file. Both
     * streams are closed in the finally block, and closing the buffered output stream flushes its
     * last chunk. An IOException from reading, writing or closing is logged and rethrown, so
     * exportPhotoUri can delete the file and show its toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
        InputStream assetFileIs = null;
        OutputStream fileOs = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            assetFileIs = new BufferedInputStream(afd.createInputStream());
            fileOs = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((len = assetFileIs.read(buf)) != -1) {
                fileOs.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetFileIs != null)
                    assetFileIs.close();
                if (fileOs != null)
                    fileOs.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED from onCreate to onDestroy. It toasts success only
     * while wallpaperInProgress is set and then clears the flag, so one direct set gives one toast
     * and changes made by other apps give none.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperInProgress = false;
            }
        }
    }

    /**
     * Does nothing unless canSetWallpaper is true. On Gingerbread and later, or when
     * WallpaperFallback.useChooser() returns true, it exports the photo, resolves its MediaStore
     * content URI and opens an ACTION_ATTACH_DATA chooser; if no activity takes it,
     * WallpaperFallback is tried, then WallpaperManager with the raw asset. On older devices
     * without the chooser it goes straight to WallpaperManager. Both callers reach it only once
     * external storage write permission is granted.
     */
    private void setAsWallpaper(int zeroBasedIndex)
    {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useChooser()) {
                if (canSetWallpaper) {
                    String sourceAssetPath = getPhotoAssetPath(zeroBasedIndex);
                    if (sourceAssetPath != "") {
                        // The second argument is canSetWallpaper, which is true here, so the copy
                        // uses the wallpaper naming scheme.
                        Uri exportedPhotoUri = exportPhotoUri(zeroBasedIndex, canSetWallpaper);
                        File file = new File(exportedPhotoUri.getPath());
                        String filePath = file.getAbsolutePath();
                        Uri uri = null;
                        // Looks for a MediaStore row whose DATA column equals the exported file's
                        // absolute path; the scan started by exportPhotoUri may not have finished
                        // yet, which is why the next branch can insert the row itself.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int id = cursor.getInt(dataColumnIndex);
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null)
                            cursor.close();
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            // The type is also passed as a "mimeType" extra for handlers that read
                            // it from there instead of from the intent's type.
                            intent.putExtra("mimeType", "image/*");
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.launch(this);
                                } else {
                                    try {
                                        if (sourceAssetPath != "") {
                                            try {
                                                // The flag is raised before setStream so the
                                                // WALLPAPER_CHANGED broadcast that setStream causes
                                                // finds it set; the IOException handler lowers it
                                                // again.
                                                wallpaperInProgress = true;
                                                InputStream is = getResources().getAssets().open(sourceAssetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                } finally {
                                                    // Closed in finally so the asset stream is released
                                                    // even when setStream throws.
                                                    is.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperInProgress = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException e3) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // This path writes the asset straight to WallpaperManager without exporting a
                // file, so it needs no MediaStore entry.
                String sourceAssetPath = getPhotoAssetPath(zeroBasedIndex);
                if (sourceAssetPath != "") {
                    try {
                        wallpaperInProgress = true;
                        InputStream is = getResources().getAssets().open(sourceAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Items carry the adapter position as their item id and the action as their group id, as added
     * in onCreateContextMenu. For "set as", the position is saved and storage permission is
     * requested, with a rationale dialog when the system asks for one; the wallpaper is set at
     * once only if permission is already held. Share builds an ACTION_SEND chooser pointing at the
     * asset. Group ids not handled here go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        final int i = item.getItemId();
        // NO_POSITION (-1) occurs when the holder had no adapter position when its menu was built;
        // such items are passed to the superclass.
        if (i != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case MENU_SET_AS: {
                    if (canSetWallpaper) {
                        permissionRequestCode = PERMISSION_REQUEST_SET_WALLPAPER;
                        selectedPosition = i;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                // Only the positive button requests permission; cancel just
                                // dismisses the dialog and the wallpaper is not set.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery120604.this, new
                                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).
                                        setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new
                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_SET_WALLPAPER);
                            }
                        } else {
                            setAsWallpaper(i);
                        }
                    }
                    break;
                }

                // Group id 2 is consumed here with no action, and the method still returns true.
                case 2: {
                    break;
                }

                case MENU_SHARE: {
                    if (canShare) {
                        Intent shareIntent = null;
                        if (canShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String sourceAssetPath = getPhotoAssetPath(i);
                            if ( sourceAssetPath != "" ) {
                                // The asset is exposed through a content URI on the app's
                                // FileAssetProvider authority, so the receiving app reads it from
                                // the package without any exported file or storage permission.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.garsavio.superhero.provider.FileAssetProvider/" + sourceAssetPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                }
                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The receiver is registered here and unregistered in onDestroy, so wallpaper broadcasts
        // are heard for the whole life of the activity.
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (screenMode == -1) {
            screenMode = PreferenceReader.getPhotoSizeMode(this);
        }

        setToolbarTitle(R.string.Gallery120604_activity_title);

        // Get the recyclerView
        this.recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Set up the desired number of columns
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // Aims for a third of the shorter side: on a 1080x1920 portrait screen, min(360, 640)
            // gives 360.
            thumbnailSize = Math.min(width / 3, height / 3);

            // Rounds width / size up: portrait 1080 / 360 is exactly 3 columns; landscape
            // 1920x1080 gives size 360 and 1920 / 360 = 5.33, so 6 columns.
            columnCount = width / thumbnailSize;
            if (columnCount < (double)width / thumbnailSize) {
                ++columnCount;
            }
            // Shrinks cells so the columns span the width: in the landscape example 1920 / 6 gives
            // 320-pixel cells. Integer division can leave a few pixels unused.
            thumbnailSize = width / columnCount;

            // Item count comes from a fixed resource array and cells have a fixed size, so the
            // recycler can skip relayout on content changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoIndexAdapter(this);
            if (layoutType == LAYOUT_TYPE_GRID) {
                // Spacing decoration is added only in grid mode; a list layout would get none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // The banner is attached into the contentAdLayout container of the layout set in
        // setContentView.
        AdBanner.attach(this, layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Must stay paired with the registerReceiver call in onCreate; without it the activity's
        // receiver would stay registered after it is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Only the set-wallpaper code is handled here: a grant retries setAsWallpaper with the
     * position saved in onContextItemSelected, while a denial or an empty result array, as from a
     * cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_SET_WALLPAPER:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Returns the class names listed in the activity_000_classes array resource.
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView()
    {
        // This layout provides the recycler and contentAdLayout views that onCreate looks up by
        // id.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery120604_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    /**
     * The checker is static, so every instance of this activity shares one.
     */
    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }


    /**
     * Binds one square thumbnail cell per name in the photo index string-array. That array is
     * separate from the full-size photo array used for wallpaper and sharing, and the same
     * position indexes both, so their entries must stay in matching order. Thumbnails come from
     * the shared ImageCache, and a miss hands the load to a ThumbnailLoadTask for the cell's image
     * view.
     */
    public final class PhotoIndexAdapter
        extends RecyclerView.Adapter

    {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache thumbnailCache = null;
        int photoArrayId = R.array.Gallery120604_photo_index_files;
        String[] photoNames;
        Resources resources;

        public PhotoIndexAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.thumbnailCache = ImageCache.getInstance(this.context);
            resources = getResources();
            photoNames = resources.getStringArray(photoArrayId);
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // Builds the asset path from the thumbnail name in the same gallery folder that
                // getPhotoAssetPath uses.
                String photoName = "Gallery120604" + "/gallery_725691_633959_120604/" + photoNames[position];

                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(holder.thumbnail, photoName);
                // The view is tagged with the asset name while a load may be pending; the tag is
                // cleared when the cache returns a drawable at once.
                holder.thumbnail.setTag(photoName);
                BitmapDrawable drawable = thumbnailCache.loadDrawable(photoName, loadTask);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        /**
         * Wires each cell for taps, which open the detail screen, and for long presses, which
         * build the wallpaper and share menu.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);
                // The context-menu listener is set only when at least one action is available, so
                // long presses do nothing otherwise.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each image view square, using the thumbnailSize computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                final int position = getAdapterPosition();
                try {
                    // The detail activity is found by name as this gallery's key plus "_Content"
                    // in the same package; if that class is absent, the ClassNotFoundException is
                    // swallowed and the tap does nothing.
                    String photoKey = "Gallery120604";
                    String activityClassName = "com.garsavio.superhero." + photoKey + "_Content";
                    Class activityClass = Class.forName(activityClassName);
                    Intent intent = new Intent(Gallery120604.this, activityClass);
                    // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
                    // another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen receives the tapped adapter position under
                    // "index_position".
                    intent.putExtra("index_position", position);
                    ActivityLauncher.start(Gallery120604.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each menu item's item id, which onContextItemSelected reads
                // back through getItemId.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery120604.this.canSetWallpaper) {
                    contextMenu.add(MENU_SET_AS, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery120604.this.canShare) {
                    contextMenu.add(MENU_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    /**
     * Group ids of the long-press menu's actions, read back in onContextItemSelected.
     */
    private static final int MENU_SET_AS = 1;
    private static final int MENU_SHARE = 3;

}
