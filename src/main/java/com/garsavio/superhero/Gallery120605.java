/*
 * Shows a grid of bundled photo thumbnails and lets the user open a photo, set it as wallpaper, or
 * share it. The activity builds a RecyclerView whose adapter loads thumbnails through an image
 * cache. It launches the detail screen when a cell is tapped and offers a context menu on long
 * press. Choosing wallpaper runs onContextItemSelected, then a storage-permission check, then
 * setPhotoAs. setPhotoAs copies the asset to public storage, registers it with MediaStore and
 * offers an attach chooser, or writes the asset stream straight to WallpaperManager. A broadcast
 * receiver and the wallpaperPending flag show a success toast after a direct set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Context-menu group ids link the menu to its handler: 1 means wallpaper, 3 means share and 2 is
 * accepted with no action. The item id carries the adapter position.
 */
public class Gallery120605 extends AndromoActivity {
	
	private static AndromoActivity.ParentChecker parentReachability = new AndromoActivity.ParentChecker();
	
	/**
	 * -1 means not yet read; onCreate fills it from the stored photo size preference.
	 */
	int displayMode = -1;
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	private int selectedIndex = -1;
	
	/**
	 * Read once per instance, so the menu, the view holders and setPhotoAs all see the same
	 * setting for the life of the activity.
	 */
	private boolean wallpaperAllowed = !WallpaperSupport.isDisabled();

	private boolean shareEnabled = true;
	
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure. The receiver clears
	 * it after showing its toast, so a wallpaper change from elsewhere shows no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * Both are computed in onCreate from the display size, before the adapter is built. The view
	 * holders read thumbSize to size each cell.
	 */
	private int thumbSize = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a vertical list; 1 selects a grid with spacing decoration; any other value falls
	 * back to a list.
	 */
	private int layoutType = 1;

	/**
	 * Holds the request code that the rationale dialog's OK button passes to requestPermissions.
	 * onRequestPermissionsResult acts only on code 2.
	 */
	int permissionRequestCode;
	private int pendingPosition;
	
	private Uri copyPhotoToStorage(int position, boolean forWallpaper) {
		String photo = getPhotoAssetPath(position);
		if (photo != "") {
			String fileName = "";
			String fileExtension = "";
			String lastSegment = "";
			
	    	Uri uri = Uri.parse(photo);
	    	if (uri != null) {
	    		lastSegment = uri .getLastPathSegment();
	    		int extensionMarker = lastSegment != null ? lastSegment.lastIndexOf(".") : -1;
	    		if (extensionMarker != -1) {
	    			fileExtension = lastSegment.substring(extensionMarker);
	    		}
	    		if (forWallpaper) {
					if (lastSegment != null && !"".equals(lastSegment)) {
		    			extensionMarker = lastSegment.lastIndexOf(".");
		    			fileExtension = extensionMarker != -1 ? lastSegment.substring(extensionMarker) : "";
		    			fileName = "wallpaper";
		    		}
					else {
		    			fileExtension = ".jpg";
		    			fileName = "wallpaper";
					}
	    		}
	    		else {
					if (lastSegment != null && !"".equals(lastSegment)) {
						fileName = lastSegment;
					}
					else {
		    			fileExtension = ".jpg";
		    			fileName = "image";
					}
	    		}
	    		
	    		// From API level 8 the standard public Pictures directory is used. Older devices
	    		// build the same Pictures path under the storage root by hand.
	    		File parent = null;
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    			final String publicDirectoryName = File.separator + "Wallpaper Super Hero HD";
		    		parent = new File(Environment.getExternalStoragePublicDirectory(
		    		    Environment.DIRECTORY_PICTURES), publicDirectoryName);
	    		}
	    		else {
	    			final String publicDirectoryName = File.separator + "Pictures" + File.separator + "Wallpaper Super Hero HD";
		    		parent = new File(Environment.getExternalStorageDirectory() + publicDirectoryName);
				}
	    		// mkdirs creates any missing parent folders. Its result is not checked, so a
	    		// failure here shows up later as an IOException during the copy.
	    		if (!parent.exists()) {
	    			parent.mkdirs();
	    		}
	    		String filePath = parent.getAbsolutePath();
	    		if (filePath != null) {
	    			filePath = uniqueFilePath(filePath, fileName, fileExtension);
	    		}

	    		Uri uriTo = null;
	    		File newFile = null;
	    		if (filePath != null) {
	    			uriTo = Uri.parse(filePath);
					if (uriTo != null) {
						newFile = new File(uriTo.getPath());
					}
	    		}

	    		// A copy failure deletes the partly written file and shows the wallpaper-failure
	    		// toast. The exception is not passed on to the caller.
	    		if (newFile != null) {
		    		try {
		    			AssetFileDescriptor afd = getResources().getAssets().openFd(photo);
						copyAsset(afd, newFile);
						// The scan request lets MediaStore pick up the new file, so it can show in
						// gallery apps and be found by the DATA query in setPhotoAs.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriTo));
					}
					catch (IOException e) {
						e.printStackTrace();
						newFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
	    		}
	    		// The returned URI points at the copy's place even when the copy threw; a failed copy
	    		// is deleted, and callers check that the file exists before using it.
	    		uri = uriTo;
	        }
	    	return uri;
			
		}
		return null;
	}
	
	/**
	 * Maps a grid position to an asset path using the full-size photo names array. An empty array
	 * entry gives "", and callers treat that as no photo. A position past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoAssetPath(int position) {
		String path = "";
		String dir = "Gallery120605/gallery_725691_633959_120605/";
        int photoNamesArray = R.array.Gallery120605_photo_files;
        Resources resources = getResources();
        String [] photoNames = resources.getStringArray(photoNamesArray);
        if (!"".equals(photoNames[position])) {
        	path = dir + photoNames[position];
        }
        return path;
	}
	
	private static String uniqueFilePath(String filePath, String baseName, String extension) {
	    int i = 0;
	    File file = new File(filePath, baseName + extension);
	    while (file.exists()) {
	          file = new File(filePath, baseName + (++i) + extension);
	    }
	    return  "file://" + filePath + File.separator + file.getName();
	}
	  
	/**
	 * Streams the asset into dest in 8 KB chunks. Both streams are always closed. An exception is
	 * kept and rethrown after cleanup, and a close failure replaces an earlier read or write
	 * failure.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File dest) throws IOException {
		IOException exception = null;
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(dest));
			while (true) {
				int byteCount = inputStream.read(buffer);
					if (byteCount == -1) {
						break;
					}
				// Only byteCount bytes are written, because the last read usually fills just part
				// of the buffer.
				outputStream.write(buffer, 0, byteCount);
			}
    	}
	        
	    catch (IOException e) {
	    	exception = e;
			e.printStackTrace();
	    }
	        
	    finally {
	    	try {
	            if (inputStream != null) {
	            	inputStream.close();
	            }
	            if (outputStream != null) {
	            	outputStream.close();
	            }
			}
	        catch (IOException e) {
	        	e.printStackTrace();
	        	exception = e;
	        }
	    }
	        
	    if (exception != null) {
	    	throw exception;
	    }
    }
	
	/**
	 * Sets the photo at position as wallpaper. On newer platforms, or when the fallback asks for a
	 * chooser, it copies the file, finds or creates its MediaStore row, and offers
	 * ACTION_ATTACH_DATA so the user picks the app that applies it. Otherwise it writes the asset
	 * stream straight to WallpaperManager. Public storage is written, so callers first hold
	 * WRITE_EXTERNAL_STORAGE.
	 */
	private void setPhotoAs(int position) { 
		if (wallpaperAllowed) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				|| WallpaperFallback.useChooser()) {
				if (wallpaperAllowed) {
					String photo = getPhotoAssetPath(position);
					if (photo != "") {
						Uri uri = copyPhotoToStorage(position, wallpaperAllowed);
					    File photoFile = new File(uri.getPath());
					    String filePath = photoFile.getAbsolutePath();
					    // Looks for an existing MediaStore row whose DATA column equals the copy's
					    // absolute path. A content URI built from its _ID is preferred over the
					    // raw file URI.
					    Cursor cursor = getContentResolver().query(
					    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
					            new String[] { MediaStore.Images.Media._ID },
					            MediaStore.Images.Media.DATA + "=? ",
					            new String[] { filePath }, null);
					    
					    if (cursor != null && cursor.moveToFirst()) {
					        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					    } 
					    else {
					    	// If the scan has not indexed the file yet, a row is inserted by hand.
					    	// If the copy is missing, uri becomes null and no chooser is shown.
					    	if (photoFile.exists()) {
					    		ContentValues values = new ContentValues();
					    		values.put(MediaStore.MediaColumns.DATA, filePath);
					    		uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					    	}
							else {
								uri = null;
							}
					    }
					    if (cursor != null) {
					    	cursor.close();
					    }
					    
					    if (uri != null) {
						    Intent i = new Intent(Intent.ACTION_ATTACH_DATA);  
						    i.setDataAndType(uri, "image/*"); 
						    // The extra repeats the MIME type, alongside the type set by
						    // setDataAndType.
						    i.putExtra("mimeType", "image/*");
						    String title = getString(R.string.set_as_chooser_title);
						    Intent choose = Intent.createChooser(i, title);
						    // NEW_TASK lets the chosen wallpaper app run in its own task.
						    choose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(choose);
							}
							catch (ActivityNotFoundException e) {
						    	// When no app handles ACTION_ATTACH_DATA, the fallback helper is
						    	// tried first. The direct WallpaperManager write is the last
						    	// resort.
						    	if (WallpaperFallback.isAvailable()) {
						    		WallpaperFallback.launch(this);
						    	}
						    	else {
									try {
										if (photo != "") {
											try {
												// The flag is raised before the write because the
												// WALLPAPER_CHANGED broadcast may arrive once
												// setStream returns.
												wallpaperPending = true;
												InputStream stream = getResources().getAssets().open(photo);
												try {
													WallpaperManager.getInstance(this).setStream(stream);
												}
												finally {
													stream.close();
												}
												getActivityTitleForAnalytics();
											}
											catch (IOException eio) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe) {
									}
						    	}
							}
					    }
					}
				}
			}
			else {
				// Path for older platforms when no chooser is wanted. No storage copy or
				// permission is needed, since the asset stream goes straight to WallpaperManager.
				String photo = getPhotoAssetPath(position);
				if (photo != "") {
					try {
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(photo);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally {
							// The stream is closed in finally so a failed setStream does not leak
							// the asset handle.
							stream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Turns the system's WALLPAPER_CHANGED broadcast into a success toast, but only for a set that
	 * this activity started directly.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered for the activity's whole life and unregistered in onDestroy, so the two calls
		// stay paired.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (displayMode == -1) {
			displayMode = PreferenceReader.getPhotoSizeMode(this);
		}
		
		setToolbarTitle(R.string.Gallery120605_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Worked example with a 1000×1920 display: thumbSize = min(333, 640) = 333.
			// columnCount = 1000/333 = 3, but 3 < 3.003, so it becomes 4. thumbSize is then reset
			// to 1000/4 = 250, so the cells fill the width exactly. With 1080 wide, 360 divides
			// evenly, giving 3 columns of 360.
			thumbSize = Math.min(display.getWidth()/3, 
				display.getHeight()/3);
			columnCount = display.getWidth()/thumbSize;
			// Rounds the column count up whenever integer division dropped a remainder.
			if (columnCount < (double)display.getWidth()/thumbSize) {
				columnCount++;
			}
			thumbSize = display.getWidth()/columnCount;
			recyclerView.setHasFixedSize(true);
			switch(layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
	    	adapter = new PhotoAdapter(this);
	    	// Spacing decoration applies only to the grid layout.
	    	if (layoutType == 1) {
	    		recyclerView.addItemDecoration(new GridSpacingDecoration(this));
	    	}
	    	recyclerView.setAdapter(adapter);
		}
		
		// Load ads.
		AdBanner.attach(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Unregistering after super.onDestroy still works because the receiver was registered on
    	// this same context.
    	unregisterReceiver(wallpaperReceiver);
    }

	/**
	 * Code 2 is the wallpaper storage request. Once it is granted, the position saved by
	 * onContextItemSelected is retried. A denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setPhotoAs(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	/**
	 * Dispatches context menu choices by group id and reads the photo position from the item id.
	 * Choices not handled here go to the superclass.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		final int position = item.getItemId();
		boolean handled = false;
		boolean permGranted = true;
		if (position != RecyclerView.NO_POSITION) {
	    	switch(item.getGroupId()) {
	    	case 1:
	        	if (wallpaperAllowed) {
					permissionRequestCode = 2;
					pendingPosition = position;
					// Without storage permission the wallpaper action is deferred. Either a
					// rationale dialog is shown whose OK button sends the request, or the request
					// is sent at once. setPhotoAs then runs from onRequestPermissionsResult.
					if (ContextCompat.checkSelfPermission(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)
									!= PackageManager.PERMISSION_GRANTED) {
					    permGranted = false;
					    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
											Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							// Only the positive button sends the request; Cancel leaves the action
							// dropped.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public final void onClick (DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery120605.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
											break;
										default:
											break;
									}
								}
							};
							AlertDialog.Builder builder =
							new AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener);
							AlertDialog alert = builder.create();
							alert.show();
						}
						else {
				    		ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);
						}
					}
				}

				// Runs at once only when permission was already held; otherwise the permission
				// callback runs it.
				if (permGranted) {
		        	if (wallpaperAllowed) {
		        		setPhotoAs(position);
		        	}
				}
	    		handled = true;
	    		break;
	    		
	    	case 2:
	    		handled = true;
	    		break;
	    		
	    	// Shares through a content provider URI built from the asset path, so no copy to
	    	// storage is needed. The type is always image/jpeg, whatever the file's real format.
	    	case 3:
	        	if (shareEnabled) {
	        		Intent foundIntent = null;
		        	if (shareEnabled) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    	    shareIntent.setType("image/jpeg");
			        	String photo = getPhotoAssetPath(position);
			    		if (photo != "") {
					    	shareIntent.putExtra(Intent.EXTRA_STREAM, 
					    			Uri.parse("content://com.garsavio.superhero.provider.FileAssetProvider/" + photo));
							foundIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			    		}
		        	}
	
		        	// No chooser is started when the position maps to an empty asset name.
		        	if (foundIntent != null) {
			    	    startActivity(foundIntent);
					}
	        	}
	    		handled = true;
			}
		}
		
		if (!handled) {
			handled = super.onContextItemSelected(item);
		}
    	return handled;
    }

    @Override
    protected void onPause() {
    	super.onPause();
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
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery120605_activity_title);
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
	public String [] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Whether the parent screen can be reached is decided by the shared static checker, keyed
		// by this activity and the "material" style.
		return parentReachability.isReachable(this, "material");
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Binds the thumbnail names array to grid cells. Thumbnails come from a separate index array
	 * from the full photos, so the two arrays must stay in the same order for a cell to open and
	 * share the right photo.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
		private Context context;
        int photoIndexFiles = R.array.Gallery120605_photo_index_files;
        Resources resources = getResources();
        /**
         * These initialisers run against the enclosing activity's resources when the adapter is
         * constructed, which is after onCreate's setup.
         */
        String [] photoFiles = resources.getStringArray(photoIndexFiles);
        private final LayoutInflater inflater;
        
        public PhotoAdapter(Context context) {
        	this.context = context;
        	inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
        }
        
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			/**
			 * The context menu listener is attached only when at least one menu action is enabled.
			 * This prevents an empty menu holding just a header.
			 */
			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
	        	if (wallpaperAllowed
					|| shareEnabled) {
	    			itemView.setOnCreateContextMenuListener(this);
	        	}
	        	thumbnail = itemView.findViewById(R.id.thumbnail);
	        	if (thumbnail != null) {
	        		// Each cell is forced square at the thumbSize worked out in onCreate.
	        		// LinearLayout params assume the grid entry layout's parent is a LinearLayout.
	        		thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
	        	}
			}
			
	    	@Override
			public final void onClick(View v) {
	    		int index = getAdapterPosition();
			    try {
			    	// The detail activity is found by class name at runtime and gets the tapped
			    	// index as "index_position". If the class cannot be found, the tap does
			    	// nothing.
			    	Class<?> clazz=Class.forName("com.garsavio.superhero.Gallery120605_Content");
					Intent intent = new Intent(Gallery120605.this, clazz);
					// CLEAR_TOP reuses an existing detail instance in the task instead of stacking
					// a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", index);
					ActivityLauncher.start(Gallery120605.this, intent);
				} 
			    catch (ClassNotFoundException e) {}		    		
			}
	    	
			@Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    		// Both items carry the same position as their id and differ only by group id,
	    		// which onContextItemSelected switches on.
	    		int selectedPosition = getAdapterPosition();
				int type = 0;
	    		menu.setHeaderTitle(R.string.photo_context_menu_title);
	    		if (wallpaperAllowed) {
		        	type = 1;
	                menu.add(type, selectedPosition, 0, R.string.photo_context_menu_wallpaper);
	    		}
	    		if (shareEnabled) {
		        	type = 3;
	                menu.add(type, selectedPosition, 0, R.string.photo_context_menu_share);
	    		}
			}
		}
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
		    PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
		    
			if (holder != null
				&& holder.thumbnail != null) {
				// Builds the same asset folder prefix as getPhotoAssetPath, but with a thumbnail
				// file name.
				String photoPath = "Gallery120605/gallery_725691_633959_120605/" + photoFiles[position];
				ThumbnailLoadTask loadTask = new ThumbnailLoadTask(holder.thumbnail, photoPath);
				// The tag records which path this recycled view is waiting for while a load is
				// pending. It is cleared when the cache already holds the drawable and it is set
				// at once.
				holder.thumbnail.setTag(photoPath);
				BitmapDrawable bitmap = imageCache.loadDrawable(photoPath, loadTask);
				if (bitmap != null) {
					holder.thumbnail.setImageDrawable(bitmap);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The cell is inflated with the parent but not attached, so RecyclerView can manage
			// attaching it.
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoAdapter.PhotoViewHolder(view);
		}
	}
}
