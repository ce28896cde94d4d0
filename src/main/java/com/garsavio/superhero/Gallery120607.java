/*
 * Shows the gallery's photos as a grid of square thumbnails read from app assets, and lets the
 * user long-press a photo to set it as wallpaper or share it. onCreate sizes the thumbnails from
 * the display and installs PhotoAdapter, which loads each thumbnail through ImageCache; a tap
 * opens the detail activity for that position. The wallpaper action goes through a
 * storage-permission check, remembers the position in selectedPosition, and then calls
 * applyWallpaper. That method either streams the asset straight into WallpaperManager, or exports
 * it to the public Pictures folder, registers it with MediaStore and offers an attach-data
 * chooser. The wallpaperPending flag is shared with WallpaperSetReceiver so that only a direct set
 * produces the success toast.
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

public class Gallery120607 extends AndromoActivity {

/**
 * Assigned by the PhotoAdapter constructor, so it stays null until onCreate has created the
 * adapter; onBindViewHolder depends on it being set.
 */
private ImageCache imageLoader = null;

protected RecyclerView recyclerView;
protected RecyclerView.LayoutManager layoutManager;
PhotoAdapter adapter;
/**
 * Request code passed to requestPermissions; the value 2 is matched again in
 * onRequestPermissionsResult to resume the wallpaper action.
 */
int permissionRequestCode;
/**
 * Holds the chosen item index across the asynchronous permission request, so the result callback
 * knows which photo to apply.
 */
private int selectedPosition;
int sizeMode = -1;
private int lastPosition = -1; 
private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
private boolean shareEnabled = true;
/**
 * Set to true just before a direct WallpaperManager.setStream and set back to false on IOException
 * or after the receiver shows its toast.
 */
private boolean wallpaperPending = false;
private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
/**
 * thumbnailSize and columnCount are computed in onCreate; PhotoViewHolder reads thumbnailSize for
 * every item, so holders must not be created before onCreate runs.
 */
private int thumbnailSize = 0;
private int columnCount = 0;
/**
 * Value 1 selects the grid layout with spacing decoration; any other value gives a plain vertical
 * list.
 */
private int layoutType = 1;
private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();


/***************************************
 * ACTIVITY LIFECYCLE
 * Pause, resume, start, stop
 ***************************************/

@Override
protected void onStart() {
	super.onStart();
}


@Override
protected void onResume() {
	super.onResume();
}


@Override
protected void onPause() {
	super.onPause();
}


@Override
protected void onStop() {
	super.onStop();
}


/***************************************
 * ANDROMO FUNCTIONS
 ***************************************/

@Override
protected String getActivityTypeForAnalytics() {
	return "Photo Index";
}


@Override
protected String getActivityTitleForAnalytics() {
	return getString(R.string.Gallery120607_activity_title);
}


@Override
protected boolean getHandleCustomWindowColor() {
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
protected void setContentView() {
	setContentView(R.layout.photo_index_main);
}


@Override
protected boolean isDetailActivity() {
	return false;
}


@Override
public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}


/***************************************
 * ACTIVITY FUNCTIONS
 * Create, destroy
 ***************************************/

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// register for wallpaper changes
	IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	// Registered here and unregistered in onDestroy; the two calls must stay paired or the
	// receiver leaks or unregistering throws.
	registerReceiver(wallpaperReceiver, filter);

    // -1 means the size mode has not been read yet, so preferences are consulted only once.
    if (sizeMode == -1) {
        sizeMode = PreferenceReader.getPhotoSizeMode(this);
    }
    
   	setToolbarTitle(R.string.Gallery120607_activity_title);
    
	recyclerView = findViewById(R.id.recycler);
	if (recyclerView != null) {
		// calculate size for thumbnails
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Worked example on a 1080x1920 display: min(360, 640) = 360, columnCount = 1080/360 = 3,
		// and 3 < 3.0 is false, so the final size is 1080/3 = 360. On a 1000x1800 display: 333,
		// then 1000/333 = 3 < 3.003, so 4 columns of 250.
		thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		columnCount = display.getWidth() / thumbnailSize;
		// truncate upwards, so thumbnails do not become smaller than thumbnailSize 
		if (columnCount < ((double)display.getWidth() / thumbnailSize)) {
			columnCount++;
		}
		// The width is split evenly across the columns, so a row spans the full width except for
		// the integer-division remainder.
		thumbnailSize = display.getWidth() / columnCount;
		
		recyclerView.setHasFixedSize(true);
		// use LinearLayoutManager for a zebra list
		// or GridLayoutManager for a n-column grid
		switch(layoutType) {
			case 1: layoutManager = new GridLayoutManager(this, columnCount); break;
			// Case 0 has no statements and falls through to default, which builds the linear list.
			case 0: 
			default: layoutManager = new LinearLayoutManager(this);
		}
		recyclerView.setLayoutManager(layoutManager);
		adapter = new PhotoAdapter(this);
		if (layoutType == 1) { // add spaces in grid layout
			final GridSpacingDecoration item_decoration = new GridSpacingDecoration(Gallery120607.this);
			recyclerView.addItemDecoration(item_decoration);
		}
		recyclerView.setAdapter(adapter);
	}
	
	AdBanner.attach(this, findViewById(R.id.contentAdLayout));
}


@Override
public void onDestroy() {
	super.onDestroy();

	// unregister wallpaper receiver
	unregisterReceiver(wallpaperReceiver);
}


/***************************************
 * ACTIVITY FUNCTIONS
 * Other
 ***************************************/

/**
 * Copies an image from assets to the public pictures directory
 */
private Uri copyAssetToPictures(int index, boolean isWallpaper) {
	// get the asset path from the file list
	String assetPath = getAssetPath(index);
	// Empty entries in the file list produce an empty path, and nothing is exported for them.
	if (assetPath == "") return null;

	// get an appropriate name and extension for the exported file
	String name = "", extension = "";
	File exportFile = null;
	// The asset path is parsed only to take its last segment, for example "hero.png", as the base
	// name and ".png" as the extension.
	Uri exportUri = Uri.parse(assetPath);
	if(exportUri != null) {
		name = exportUri.getLastPathSegment();
		if (name != null && name.contains(".")) extension = name.substring(name.lastIndexOf("."));
		// In wallpaper mode the base name is always "wallpaper" and the original extension is
		// kept, so "hero.png" becomes "wallpaper.png"; a missing name falls back to
		// "wallpaper.jpg".
		if (isWallpaper) {
			if (name != null && !"".equals(name)) {
				extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
				name = "wallpaper";
			} else {
				name = "wallpaper";
				extension = ".jpg";
			}
		} else if (name == null || "".equals(name)) {
			name = "image";
			extension = ".jpg";
		}
	} else {
		return null;
	}
	
	// get the application's public directory
	File publicDir;
	// Subfolder created under the shared Pictures directory; exported files are written there.
	String publicAppDir = "Wallpaper Super Hero HD";
	// Before FROYO there is no getExternalStoragePublicDirectory, so the Pictures path is built
	// from the storage root.
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
		publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				File.separator + publicAppDir);
	} else {
		publicDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
				File.separator + publicAppDir);
	}
	if (!publicDir.exists()) {
		publicDir.mkdirs();
	}
	
	// generate a unique file name
	String exportUriString = publicDir.getAbsolutePath();
	if (exportUriString != null) {
		// Avoids overwriting an earlier export: if "wallpaper.png" exists, the next free name such
		// as "wallpaper1.png" is used.
		exportUriString = buildUniqueFileUri(exportUriString, name, extension);
	}
	if (exportUriString != null) {
		// parse the unique file URI and create a File
		exportUri = Uri.parse(exportUriString);
		if (exportUri != null) exportFile = new File(exportUri.getPath());
	} else {
		exportUri = null;
	}
	
	// now try to write the asset to the new file
	if (exportFile != null) {
		try {
			copyStream(getResources().getAssets().openFd(assetPath), exportFile);

			// add the file to Media Store
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri);
			// The scanner broadcast lets the media database pick up the new file; applyWallpaper
			// also looks the file up or inserts it itself.
			sendBroadcast(intent);

			// return
			return exportUri;
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partially written file so that a broken image is not left in the public
			// folder.
			exportFile.delete();
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	return exportUri;
}


/**
 * Gets the asset path for a thumbnail position
 */
private String getAssetPath(int index) {
	// The index must be a valid position in this array, or an ArrayIndexOutOfBoundsException is
	// thrown; it shares positions with the adapter's thumbnail list.
	String[] files = getResources().getStringArray(R.array.Gallery120607_photo_files);
	if (!"".equals(files[index])) {
		return "Gallery120607" + "/" + "gallery_725691_633959_120607" + "/" + files[index];
	} else {
		return "";
	}
}


private static String buildUniqueFileUri(String path, String name, String ext) {
	String fileName = name + ext;
	File f = new File(path, fileName);
	int i = 0;
	while (f.exists()) {
		i++;
		fileName = name + i + ext;
		f = new File(path, fileName);
	}
	return "file://" + path + File.separator + fileName;
}


/**
 * Copies the asset in 8 KB chunks through buffered streams; both streams are closed in finally,
 * and any IOException is printed and then rethrown to the caller.
 */
private static void copyStream(AssetFileDescriptor source, File target) throws IOException {
	InputStream in = null;
	OutputStream out = null;
	try {
		byte[] buffer = new byte[8192];
		in = new BufferedInputStream(source.createInputStream());
		out = new BufferedOutputStream(new FileOutputStream(target));
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	} catch (IOException e) {
		e.printStackTrace();
		throw e;
	} finally {
		try {
			if (in != null) in.close();
			if (out != null) out.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}


/**
 * On builds before GINGERBREAD, unless WallpaperFallback asks for the chooser, the asset is
 * streamed directly into WallpaperManager. On all other builds it is exported, resolved to a
 * MediaStore content URI and offered through an ACTION_ATTACH_DATA chooser.
 */
private void applyWallpaper(int index) {
	if (!wallpaperEnabled) return;

	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.useChooser()) {
		// on older versions set the Wallpaper directly
		String assetPath = getAssetPath(index);
		if (assetPath != "") {
			try {
				// Set before setStream, so that the ACTION_WALLPAPER_CHANGED broadcast that
				// follows finds the flag and shows the success toast.
				wallpaperPending = true;
				InputStream is = getResources().getAssets().open(assetPath);
				WallpaperManager wpm = WallpaperManager.getInstance(this);
				try {
					wpm.setStream(is);
				} finally {
					is.close();
				}
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		} 
	} else if (wallpaperEnabled) {
		// get the asset path from the file list
		String assetPath = getAssetPath(index);
		if (assetPath == "") return;
		
		// copy the asset to a public wp directory and get its URI
		Uri fileUri = copyAssetToPictures(index, wallpaperEnabled);
		File imageFile = new File(fileUri.getPath());
		Uri uri = null;
		
		// check if the file exists in the media database
		String path = imageFile.getAbsolutePath();
		// Looks for an existing MediaStore row whose DATA column equals the exported file's
		// absolute path, so the chooser receives a content URI rather than a file URI.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
		if (c != null && c.moveToFirst()) {
			// file exists in content provider
			int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Builds the content URI by appending the row id to the images base URI, for example
			// .../images/media/42.
			uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
		} else if (imageFile.exists()) {
			// file is not yet registered in contentprovider, try to register it
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			// When the scanner has not yet indexed the file, a row holding only its path is
			// inserted so that a content URI exists right away.
			uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (c != null) c.close();
		
		if (uri != null) {
			// run the wallpaper intent
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("mimeType", "image/*");
			Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivityTitleForAnalytics();
			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				// If no activity can handle the chooser, WallpaperFallback is tried first, and the
				// direct setStream route is used only after that.
				if (WallpaperFallback.isAvailable()) {
					WallpaperFallback.launch(this);
				} else {
					// no chooser activity available, set the wallpaper directly
					try {
						if (assetPath != "") {
							try {
								wallpaperPending = true;
								InputStream is = getResources().getAssets().open(assetPath);
								WallpaperManager wpm = WallpaperManager.getInstance(this);
								try {
									wpm.setStream(is);
								} finally {
									is.close();
								}
								getActivityTitleForAnalytics();
							} catch (IOException err) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException err)  { }
				}
			}
		}
	}
}


/**
 * The item id carries the adapter position and the group id carries the action (1 for wallpaper, 3
 * for share), as encoded in onCreateContextMenu.
 */
@Override
public boolean onContextItemSelected(MenuItem item) {
	boolean returnValue = true;
	int index = item.getItemId();
	int group = item.getGroupId();
	
	// NO_POSITION is the value of getAdapterPosition for a holder that is not bound, so such items
	// go to the superclass.
	if (index == RecyclerView.NO_POSITION) {
		returnValue = super.onContextItemSelected(item);
	} else {
		switch (group) {
			case 1:
				// wallpaper
				if (wallpaperEnabled) {
					permissionRequestCode = 2; // set action to SET_WALLPAPER
					selectedPosition = index;
					// check for WRITE_EXTERNAL_STORAGE
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// request WRITE_EXTERNAL_STORAGE
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// show explaination
							String msg = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dcl = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										switch(which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery120607.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									}
								}
							};
							// Both buttons share one listener, but only BUTTON_POSITIVE goes on to
							// request the permission; cancelling ends the action.
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, dcl).setNegativeButton(android.R.string.cancel, dcl).create().show();
						} else {
							// request permission
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					} else {
						// permission already granted
						applyWallpaper(selectedPosition);
					}
				}
				break;
			case 2:
				break;
			case 3:
				// share
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetPath = getAssetPath(index);
						if (assetPath != "") {
							// Shares through a content URI under the app's provider authority,
							// followed by the asset path, so nothing has to be copied to storage
							// first.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.garsavio.superhero.provider.FileAssetProvider" + "/" + assetPath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				returnValue = super.onContextItemSelected(item);
				break;
		}
	}
	
	return returnValue;
}


/***************************************
 * ACTIVITY i.a. ON-FUNCTIONS
 * Create, prepare, etc.
 ***************************************/

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	return super.onCreateOptionsMenu(menu);
}


/**
 * onOptionsItemSelected
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	return super.onOptionsItemSelected(item);
}


@Override
public void onBackPressed() {
	super.onBackPressed();
}


/***************************************
 * ON-FUNCTIONS
 * Permission result
 ***************************************/

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	// interpret the result and react accordingly
	switch(requestCode) {
		case 2: // set wallpaper
			// A denied or empty result does nothing, so the wallpaper action silently ends.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted
				applyWallpaper(selectedPosition);
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
	}
}


/***************************************
 * INNER CLASS PhotoAdapter
 ***************************************/

public final class PhotoAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private Context context = null;
    
	/**
	 * Thumbnails come from the index file list, while actions use getAssetPath's photo file list;
	 * both are read by the same position.
	 */
	int photoArrayId = R.array.Gallery120607_photo_index_files;
	Resources resources = getResources();
	String[] fileNames = resources.getStringArray(photoArrayId);
    
    
    public PhotoAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        context = c;
        // Sets the outer activity's imageLoader as a side effect, which is why the adapter must be
        // built before any item is bound.
        imageLoader = ImageCache.getInstance(c);
    }


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// set layout for a single item
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
        return new PhotoViewHolder(v);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
		if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
			String groupFolder = "Gallery120607";
			String setFolderInGroup = "gallery_725691_633959_120607";
			// retrieve the file name of the image
			String fileName = groupFolder + "/" + setFolderInGroup + "/" + fileNames[position];
			// define a new thumbnail task
			ThumbnailLoadTask imagetask = new ThumbnailLoadTask(photoViewHolder.thumbnail, fileName);
			// The tag holds the requested file name and is cleared only when the cache already had
			// the image, so a non-null tag marks a thumbnail still left to ThumbnailLoadTask.
			photoViewHolder.thumbnail.setTag(fileName);

			// try to load the image from the cache
			BitmapDrawable imageBitmap = imageLoader.loadDrawable(fileName, imagetask);
			if (imageBitmap != null) {
				photoViewHolder.thumbnail.setImageDrawable(imageBitmap);
				photoViewHolder.thumbnail.setTag(null);
			}
		}
	}


	@Override
	public int getItemCount() {
		return fileNames.length;
	}


	// defines the view holder for a single photo thumbnail
	public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

		ImageView thumbnail = null;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			
			itemView.setOnClickListener(this);
			// The long-press menu is only registered when at least one action is enabled, so
			// otherwise no empty menu appears.
			if (wallpaperEnabled || shareEnabled) {
				itemView.setOnCreateContextMenuListener(this);
			}
			
			thumbnail = itemView.findViewById(R.id.thumbnail);
			if (thumbnail != null) {
				// Forces every thumbnail to a square of the size computed in onCreate, so that the
				// grid columns fill the screen width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
				thumbnail.setLayoutParams(params);
			}
		}

		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();

			// open detail view
			try {
				// The detail activity is looked up by name at run time; if the class is missing,
				// the tap is ignored.
				Class<?> c = Class.forName("com.garsavio.superhero.Gallery120607_Content");
				Intent intent = new Intent(Gallery120607.this, c);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The detail activity receives the adapter position under "index_position".
				intent.putExtra("index_position", position);
				ActivityLauncher.start(Gallery120607.this, intent);
			} catch (ClassNotFoundException e) {
				//  nothing to do
			}
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			int position = getAdapterPosition();
			menu.setHeaderTitle(R.string.photo_context_menu_title);
			// The group id encodes the action and the item id encodes the position, and
			// onContextItemSelected decodes both.
			if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
			if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
		}
	}
}


/***************************************
 * INNER CLASS Wallpaper Set Receiver
 ***************************************/

private final class WallpaperSetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any wallpaper change broadcast while the flag is set shows the toast once, then the flag
		// is cleared so that later changes stay silent.
		if (wallpaperPending) {
			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			wallpaperPending = false;
		}
	}
}
}
