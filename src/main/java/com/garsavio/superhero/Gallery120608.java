package com.garsavio.superhero;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import android.widget.AdapterView;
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

/**
 * SDK-specific calls in this class are guarded by Build.VERSION checks at run time.
 */
@SuppressLint("NewApi")
public class Gallery120608 extends AndromoActivity {
  public final class ThumbnailAdapter extends RecyclerView.Adapter {
    /**
     * Local reference to the context this adapter uses.
     */
    private Context context;

    private ImageCache imageLoader = null;

    /**
     * Local reference to a LayoutInflater instance for the current context.
     */
    private final LayoutInflater inflater;

    /**
     * These initializers run when the adapter is constructed and use the activity's resources.
     * Positions in this index array are also used to look up R.array.Gallery120608_photo_files in
     * getAssetPath, so both arrays must list the same photos in the same order.
     */
    int photoArrayId = R.array.Gallery120608_photo_index_files;
    Resources resources = getResources();
    String[] photoFiles = resources.getStringArray(photoArrayId);


    /**
     * Public constructor for the image adapter.
     */
    public ThumbnailAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageCache.getInstance(context);
    }

    @Override
public final int getItemCount() {
      // return the number of thumbnails to display
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
        if (thumbHolder != null)
        {
          if (thumbHolder.thumbnail != null)
          {
              // request the thumbnail image for this position
              String photoFileName = "Gallery120608/gallery_725691_633959_120608/" + photoFiles[position];
              ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(thumbHolder.thumbnail,
                      photoFileName);
              // The view is tagged with the path it is waiting for before the load is requested.
              // The tag is cleared only when the cache returns a drawable immediately.
              thumbHolder.thumbnail.setTag(photoFileName);
              BitmapDrawable image = imageLoader.loadDrawable(photoFileName,
                      thumbnailLoadTask);

              if (image != null) {
                thumbHolder.thumbnail.setImageDrawable(image);
                thumbHolder.thumbnail.setTag(null);
              }
          }
        }
    }

    /**
     * Create a new ImageView for each item referenced by the adapter.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(view);
    }

    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

      /**
       * Reference to the thumbnail view in this holder.
       */
      ImageView thumbnail = null;

      public ThumbnailHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);
        // The long-press menu is attached only when at least one of its two entries would appear.
        if (wallpaperEnabled || shareEnabled)
        {
          itemView.setOnCreateContextMenuListener(this);
        }

        this.thumbnail = itemView.findViewById(R.id.thumbnail);

        if (null != this.thumbnail) {
          // Every thumbnail is a square of the size computed in onCreate. The adapter is created
          // after that size is set.
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      public final void onClick( View view )
      {
        final int position = getAdapterPosition();
        try {
          // The detail activity is looked up by name. If the class cannot be found, a tap does
          // nothing.
          Class<?> cls = Class.forName("com.garsavio.superhero.Gallery120608_Content");
          final Intent i = new Intent(Gallery120608.this, cls);
          i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The detail screen receives the tapped position under "index_position". CLEAR_TOP
          // reuses an instance that is already on the stack.
          i.putExtra("index_position", position);
          ActivityLauncher.start(Gallery120608.this, i);
        } catch (ClassNotFoundException e) {
        }
      }

          @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
      final int pos = getAdapterPosition();
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      if ( wallpaperEnabled )
      {
        // Group ids 1 and 3 select the wallpaper and share branches in onContextItemSelected. The
        // item id carries the adapter position, so the handler can find the photo without
        // remembering the selection.
        menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
      }
      if ( shareEnabled )
      {
        menu.add(3, pos, 0, R.string.photo_context_menu_share );
      }
    }
      }
    }

  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

  /**
   * Local reference to a recycler view instance to display thumbnail images.
   */
  protected RecyclerView recyclerView;

  protected RecyclerView.LayoutManager layoutManager;

  /**
   * Override value for sizeMode (see {@link PreferenceReader#getPhotoSizeMode}).
   *
   * If set to a value != -1, this value is used instead of reading the
   * value of the shared preference.
   */
  int sizeMode = -1;

  private int selectedIndex = -1;

  int permissionRequestCode;

  private int pendingItemPosition;

  ThumbnailAdapter adapter;

  /**
   * This is read once, when the activity instance is created. wallpaperEnabled and shareEnabled
   * also decide whether each holder gets a context menu.
   */
  private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();

  private boolean shareEnabled = true;
  
  private boolean wallpaperPending = false;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  private int thumbnailSize = 0;

  private int columnCount = 0;

  // 0 = list, 1 = grid
  private int layoutStyle = 1;

  /**
   * Internal helper method for exporting a file from the application bundle to
   * a world readable location.
   *
   * @param index
   * The item position to use.
   */
  private Uri prepareImageUri(int index, boolean wallpaper) {
    Uri result = null;
    String photoFile = getAssetPath(index);
    if (photoFile != "") {
      Uri uri = Uri.parse(photoFile);
      if (uri != null) {
        String filename = uri.getLastPathSegment();
        String extension = filename != null && filename.contains(".")
                ? filename.substring(filename.lastIndexOf(".")) : "";

        // For wallpapers the base name is replaced by "wallpaper" but the asset's extension is
        // kept. For shares the asset's own name is kept, with image.jpg used only when the name is
        // empty.
        if (wallpaper) {
          if (filename != null && !"".equals(filename)) {
            extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
            filename = "wallpaper";
          } else {
            filename = "wallpaper";
            extension = ".jpg";
          }
        } else {
          if (filename == null || "".equals(filename)) {
            filename = "image";
            extension = ".jpg";
          }
        }

        File file = null;

        // first create the target location and ensure the folder is available
        File folder;
        // From Froyo on, the shared public Pictures directory is used. Older versions build the
        // equivalent path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          folder = new File(
                  Environment
                          .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                  File.separator + "Wallpaper Super Hero HD");
        } else {
          folder = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "Pictures" + File.separator
                  + "Wallpaper Super Hero HD");
        }

        if (!folder.exists()) {
          folder.mkdirs();
        }

        String targetPath = folder.getAbsolutePath();
        if (targetPath != null) {
          targetPath = uniqueFileUri(targetPath, filename, extension);
        }

        Uri targetUri = null;
        if (targetPath != null) {
          targetUri = Uri.parse(targetPath);
          if (targetUri != null) {
            file = new File(targetUri.getPath());
          }
        }
        // The target URI is returned even if the copy below fails; a failed copy is deleted, and
        // callers have to check that the file exists themselves.
        result = targetUri;

        if (file != null) {
          // now copy the photo to the new location
          try {
            copyAssetToFile(getResources().getAssets()
                    .openFd(photoFile), file);
            // notify the media scanner
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
          } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                    Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return result;
  }

  /**
   * Constructs the absolute path to the photo that is contained in an index
   * entry.
   *
   * @param index
   * The position of an entity in the media index.
   * @return The absolute path to the photo contained in the entity at the
   * given position. The empty string if the photo contained in the
   * media index is empty.
   */
  private String getAssetPath(int index) {
    // If the entry at this position is empty, the result is "" and callers skip the photo. The
    // folder prefix must match the one used for thumbnails in onBindViewHolder.
    String result = "";
    String[] photoFiles = getResources().getStringArray(R.array.Gallery120608_photo_files);
    if (!"".equals(photoFiles[index])) {
      StringBuilder builder = new StringBuilder(
              "Gallery120608/gallery_725691_633959_120608/");
      builder.append(photoFiles[index]);
      result = builder.toString();
    }
    return result;
  }

  /**
   * Creates a unique filename with the specified folder path.
   *
   * @param folderPath
   * Path to the folder where the file is to be saved.
   * @param filename
   * Filename to use; this is used as a basis for the constructed
   * filename to which a sequence number is appended if the
   * specified filename already exists in the target folder.
   * @param extension
   * File extension
   * @return The absolute URI for the unique filename
   */
  private static String uniqueFileUri(String folderPath, String filename,
                                      String extension) {
    // The name is tried without a number first, then with 1, 2, and so on. For example:
    // wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg. The loop stops at the first name
    // that is free.
    String sequenced = filename + extension;
    File file = new File(folderPath, sequenced);
    int fileCounter = 0;
    while (file.exists()) {
      fileCounter++;
      sequenced = filename + fileCounter + extension;
      file = new File(folderPath, sequenced);
    }
    return "file://" + folderPath + File.separator + sequenced;
  }

  /**
   * Copies a photo from the asset bundle to a desired target location.
   *
   * @param src
   * Asset file descriptor for the photo in the application asset
   * bundle.
   * @param dst
   * The target location to save the copy to.
   * @throws IOException
   */
  private static void copyAssetToFile(AssetFileDescriptor src, File dst)
          throws IOException {
    InputStream inputFile = null;
    OutputStream outputFile = null;
    try {
      inputFile = new BufferedInputStream(src.createInputStream());
      outputFile = new BufferedOutputStream(new FileOutputStream(dst));
      // The asset is copied in 8 KB chunks. Only the number of bytes actually read is written on
      // each pass.
      byte[] buffer = new byte[8192];
      int read;
      while ((read = inputFile.read(buffer)) != -1) {
        outputFile.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (inputFile != null) {
          inputFile.close();
        }
        if (outputFile != null) {
          outputFile.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Helper method for setting an image from the photo index as the user
   * wallpaper. Depending on the Android version level, this uses different
   * system calls to actually perform the task.
   *
   * @param index
   * Index position of the image to set as wallpaper.
   */
  private void setAsWallpaper(int index) {
    if (this.wallpaperEnabled) {
      // Direct setStream is used only below Gingerbread, and only when the chooser fallback is not
      // requested. Every other case copies the image out and hands it to a system "set as"
      // chooser.
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
              && !WallpaperFallback.useChooser()) {
        // Using the wallpaper set call provided by the SDK.
        String photoFile = getAssetPath(index);
        if (photoFile != "") {
          InputStream inputStream = null;
          try {
            // wallpaperPending is set before the wallpaper is written, so that the
            // ACTION_WALLPAPER_CHANGED broadcast shows the success toast. It is reset if the asset
            // cannot be opened.
            this.wallpaperPending = true;
            inputStream = getResources().getAssets().open(photoFile);
            try {
              WallpaperManager.getInstance(this).setStream(inputStream);
            } finally {
              inputStream.close();
            }

            getActivityTitleForAnalytics();
          } catch (IOException e) {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                    Toast.LENGTH_LONG).show();
          }
        }
      } else {

        if (this.wallpaperEnabled) {
          // Launch the device specific wallpaper setup UI to let the user set
          // the image as wallpaper.
          String photoFile = getAssetPath(index);

          if (photoFile != "") {
            // wallpaperEnabled is always true at this point, so the copy is saved under the base
            // name "wallpaper".
            Uri uri = prepareImageUri(index, this.wallpaperEnabled);
            // need to get a new Uri using the gallery media store
            File file = new File(uri.getPath());
            String path = file.getAbsolutePath();

            String[] projection = {MediaStore.Images.Media._ID};
            Uri mediaUri = null;

            // ACTION_ATTACH_DATA is given a MediaStore content URI. An existing row for the copied
            // file's path is reused, and a new row is inserted only if the copy actually exists on
            // disk.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{path}, null);

            if (cursor != null && cursor.moveToFirst()) {
              int idStore = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
              String mediaPath = String.valueOf(idStore);
              mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaPath);
            } else { // no entry found, so register with gallery
              if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              }
            }
            if (cursor != null) {
              cursor.close();
            }

            // If no MediaStore URI could be obtained, nothing is launched; the user gets feedback
            // only when the copy failed, from prepareImageUri.
            if (mediaUri != null) {
              Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              setWallpaperIntent.setDataAndType(mediaUri, "image/*");
              setWallpaperIntent.putExtra("mimeType", "image/*");
              Intent localIntent = Intent.createChooser(setWallpaperIntent,
                      getString(R.string.set_as_chooser_title));
              // NEW_TASK lets the chooser start as its own task.
              localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              getActivityTitleForAnalytics();
              try {
                // If no app can handle the chooser, the wallpaper is set either by the fallback
                // helper or straight from the asset stream.
                startActivity(localIntent);
              } catch (ActivityNotFoundException e) {
                // If no activity was found to display the wallpaper chooser, the
                // fall back option is to set the wallpaper image directly without
                // allowing the user to crop it.
                if (WallpaperFallback.isAvailable()) {
                  WallpaperFallback.launch(this);
                } else {
                  try {
                    // Using the wallpaper set call provided by the SDK.
                    if (photoFile != "") {
                      this.wallpaperPending = true;
                      InputStream inputStream = getResources().getAssets().open(photoFile);
                      try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                      } finally {
                        inputStream.close();
                      }

                      getActivityTitleForAnalytics();
                    }
                  } catch (IOException io) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                  } catch (NullPointerException npe) {
                    // Ignore NPEs raised while setting the wallpaper.
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery120608_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources()
            .getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Handles the selection of an entry in the context menu of an index item.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean isHandled = true;
    int position = item.getItemId();
    // RecyclerView.NO_POSITION and AdapterView.INVALID_POSITION are both -1. A menu built while
    // the holder had no adapter position therefore falls through to the superclass.
    if (position != AdapterView.INVALID_POSITION) {
      switch (item.getGroupId()) {
        case 1:
          // Wallpaper
          if (this.wallpaperEnabled) {

              // This code must stay equal to the literal 2 used in the else branch below and to
              // case 2 in onRequestPermissionsResult. Otherwise a granted permission never leads
              // to setAsWallpaper.
              this.permissionRequestCode = 2;
              // The position is kept in a field because the permission result arrives later in a
              // separate callback.
              this.pendingItemPosition = position;

              if (ContextCompat.checkSelfPermission( this,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE )
                      != PackageManager.PERMISSION_GRANTED)
              {

                  // Should we show an explanation?
                  if (ActivityCompat.shouldShowRequestPermissionRationale( this,
                          Manifest.permission.WRITE_EXTERNAL_STORAGE))
                  {

                      // Show an explanation to the user *asynchronously* -- don't block
                      // this thread waiting for the user's response! After the user
                      // sees the explanation, try again to request the permission.

                      String explanationMessage = this.getString(R.string.file_save_permission_request);

                      DialogInterface.OnClickListener onAlertClickListener = new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              switch (which){
                                  case DialogInterface.BUTTON_POSITIVE:
                                      ActivityCompat.requestPermissions(Gallery120608.this,
                                              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                              permissionRequestCode);
                              }
                          }
                      };

                      AlertDialog dlg = new AlertDialog.Builder(this)
                              .setMessage(explanationMessage)
                              .setPositiveButton(android.R.string.ok, onAlertClickListener)
                              .setNegativeButton(android.R.string.cancel, onAlertClickListener)
                              .create();

                      dlg.show();
                  }
                  else
                  {
                      // No explanation needed, we can request the permission.
                      ActivityCompat.requestPermissions(this,
                              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                              2 );
                  }
              }
              else
              {
                  setAsWallpaper(this.pendingItemPosition);
              }
          }
          break;

        // Group 2 is reported as handled but does nothing.
        case 2:
          break;

        case 3:
          // share
          if (this.shareEnabled) {
            Intent intent = null;
            if (this.shareEnabled) {
              Intent sharingIntent = new Intent(Intent.ACTION_SEND);
              sharingIntent.setType("image/jpeg");

              String photoFile = getAssetPath(position);
              if (photoFile != "") {
                // Sharing points a content URI at the asset path instead of copying the file, so
                // it needs no storage permission. The type is always declared as image/jpeg,
                // whatever the file's extension.
                sharingIntent
                        .putExtra(
                                Intent.EXTRA_STREAM,
                                Uri.parse("content://com.garsavio.superhero.provider.FileAssetProvider/"
                                        + photoFile));
                intent = Intent.createChooser(sharingIntent,
                        getString(R.string.share_using));
              }
            }
            if (intent != null) {
              startActivity(intent);
            }
          }
          break;

        default:
          isHandled = super.onContextItemSelected(item);
          break;
      }
    } else {
      isHandled = super.onContextItemSelected(item);
    }
    return isHandled;
  }

  /**
   * Handles the initial setup process of this activity.
   *
   * @param savedInstanceState
   * If the activity is being re-initialized after previously being
   * shut down then this Bundle contains the data it most recently
   * supplied in onSaveInstanceState(Bundle). Otherwise it is null.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final IntentFilter wallpaperFilter = new IntentFilter(
              Intent.ACTION_WALLPAPER_CHANGED);
      // Registered here and unregistered in onDestroy. The two calls must stay paired to avoid
      // leaking the receiver.
      registerReceiver(this.wallpaperReceiver, wallpaperFilter);

    // Read the stored size mode unless an override was set.
    if (this.sizeMode == -1) {
      this.sizeMode = PreferenceReader.getPhotoSizeMode(this);
    }

    this.setToolbarTitle(R.string.Gallery120608_activity_title);

    this.recyclerView = this.findViewById(R.id.recycler);
    if (this.recyclerView != null) {
      // first determine the display metrics to calculate the optimal thumbnail
      // size.
      final Display display = ((WindowManager) this
              .getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      // start with 1/3rd of the smaller screen dimension, then fit the
      // thumbnails evenly into the screen width.
      this.thumbnailSize = Math.min(
              display.getWidth() / 3,
              display.getHeight() / 3);

      // Thumbnails start at a third of the shorter screen side, and the column count is rounded up
      // so a whole number of columns fills the width. On a 1000x1600 display: min(333, 533) = 333,
      // 1000 / 333 = 3, and 3 < 3.003, so there are 4 columns.
      this.columnCount = display.getWidth() / this.thumbnailSize;
      if (this.columnCount < ((double) display.getWidth())
              / this.thumbnailSize) {
        this.columnCount++;
      }

      // The size is then shrunk to fit the rounded-up columns exactly. In the example above that
      // is 1000 / 4 = 250. On 1080x1920 the size stays 360 with 3 columns, and on 1920x1080 it
      // becomes 320 with 6 columns.
      this.thumbnailSize = display.getWidth() / this.columnCount;

      this.recyclerView.setHasFixedSize(true);
      switch (this.layoutStyle) {
          // Any layoutStyle other than 1 falls through to a single-column list.
          default:
        case 0:
          this.layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
            this.layoutManager = new GridLayoutManager(this, this.columnCount);
            break;
      }

      this.recyclerView.setLayoutManager(this.layoutManager);

      this.adapter = new ThumbnailAdapter(this);

      // add spacing between items in grid views
      if (this.layoutStyle == 1) {
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
      }

      this.recyclerView.setAdapter(adapter);
    }

    // wire up the banner ad functionality
    AdBanner.attach(this,
            findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
    return super.onOptionsItemSelected(paramMenuItem);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2:{
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          // A denied or cancelled request does nothing, and the pending position is simply left as
          // it was.
          setAsWallpaper(this.pendingItemPosition);

        }
        return;
      }

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

 @Override
  protected void onStop() {
    super.onStop();
 }

  @Override
  protected void setContentView() {
    this.setContentView(R.layout.photo_index_main);
  }

  private final class WallpaperReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      // The toast only appears for changes started by the direct setStream path. The chooser path
      // never sets wallpaperPending.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully,
                Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }

  }
}
