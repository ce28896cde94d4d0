/*
 * Shows the bundled photo assets as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or to share it. onCreate sizes
 * a RecyclerView grid from the display, and the inner adapter loads each thumbnail through a
 * shared image cache. Setting a wallpaper first checks the external-storage write permission,
 * keeping the request code and item in fields so the permission callback can resume the same item.
 * The asset is then either streamed straight to WallpaperManager, or copied into the public
 * Pictures folder, registered with MediaStore and offered through an attach-data chooser. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast when a
 * wallpaper change arrives while wallpaperPending is set.
 */
package com.garsavio.superhero;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery120606 extends AndromoActivity {

	/**
	 * Created in onCreate only when the layout contains the recycler view.
	 */
	Gallery120606.PhotoAdapter photoAdapter;

	/**
	 * -1 means not read yet; onCreate fills it from preferences the first time.
	 */
	int displayMode = -1;
	private int selectedIndex = -1;

	/**
	 * Read once per instance; it gates the context menu entry, the menu listener in each view
	 * holder and setAsWallpaper itself.
	 */
	private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
	private boolean canShare = true;

	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperReceiver after its toast; the chooser path leaves it unset.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new Gallery120606.WallpaperReceiver();

	/**
	 * Both stay zero until onCreate computes them; PhotoViewHolder reads thumbnailSize to size
	 * every cell.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * 1 selects the grid with spacing decoration; 0 or any other value selects a vertical list.
	 */
	private int layoutStyle = 1;

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	/**
	 * Saved before a permission request so the rationale dialog and onRequestPermissionsResult can
	 * resume the same action on the same item.
	 */
	int pendingRequestCode;
	private int pendingItemId;

	/**
	 * Returns the file URI of a copy of the asset in the public Pictures subfolder, or null when
	 * the asset path is empty or no target path could be formed. When the copy itself fails, the
	 * partial file is deleted and a toast shown, but the URI computed beforehand is still
	 * returned.
	 */
	private Uri copyAssetToPictures(int index, boolean forWallpaper) {
		Uri wallpaperUri = null;
		String assetName = getAssetPath(index);

		if (assetName != "") {

			Uri parsedUri = Uri.parse(assetName);

			if (parsedUri != null) {
				String fileName = parsedUri.getLastPathSegment();
				String extension = fileName != null
						&& fileName.contains(".") ? fileName
						.substring(fileName.lastIndexOf(".")) : "";

				// In wallpaper mode the copy is always named "wallpaper" plus the asset's own
				// extension, so "hero.png" becomes "wallpaper.png"; with no last segment it
				// becomes "wallpaper.jpg".
				if (forWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.contains(".") ? fileName
								.substring(fileName.lastIndexOf(".")) : "";
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				File pictureFile = null;
				String saveDirPath;
				File saveDirPathFile;

				// Froyo and later ask the platform for the public Pictures directory; older
				// releases build the same path under the external storage root by hand.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					saveDirPathFile = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Wallpaper Super Hero HD");
				} else {
					saveDirPathFile = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator + "Wallpaper Super Hero HD");
				}

				if (!saveDirPathFile.exists()) {
					saveDirPathFile.mkdirs();
				}

				saveDirPath = saveDirPathFile.getAbsolutePath();

				if (saveDirPath != null) {
					// A unique name keeps earlier copies from being overwritten.
					String url = uniqueFileUrl(saveDirPath, fileName,
							extension);
					if (url != null) {
						wallpaperUri = Uri.parse(url);

						if (wallpaperUri != null) {
							// The File is rebuilt from the URI path, so it is exactly the file
							// uniqueFileUrl chose.
							pictureFile = new File(wallpaperUri.getPath());
						}
					}
				}

				if (pictureFile != null) {
					try {
						// AssetManager.openFd throws IOException for assets it cannot open as a
						// descriptor; that lands in the catch below.
						copyStream(
								getResources().getAssets().openFd(assetName),
								pictureFile);

						// Asks the media scanner to index the new file so that MediaStore and
						// gallery apps can find it.
						Intent scanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								wallpaperUri);
						sendBroadcast(scanIntent);
					} catch (IOException e1) {
						e1.printStackTrace();
						pictureFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return wallpaperUri;
	}

	/**
	 * Maps a list position to the asset path by prefixing the gallery asset folder to the entry in
	 * the photo files array; an empty entry yields "". The index must lie within that array.
	 */
	private String getAssetPath(int index) {

		String filename;

		int photoAssetsArrayId = R.array.Gallery120606_photo_files;
		Resources res = getResources();
		String[] photoAssets = res.getStringArray(photoAssetsArrayId);

		if (!"".equals(photoAssets[index])) {
			filename = "Gallery120606/gallery_725691_633959_120606/"
					+ photoAssets[index];
		} else {
			filename = "";
		}

		return filename;
	}

	// Appends an increasing number to the file name until no existing file has that name.
	private static String uniqueFileUrl(String dir, String fileName,
			String extension) {
		File file = new File(dir, fileName + extension);
		int suffix = 0;
		while (file.exists()) {
			suffix++;
			file = new File(dir, fileName + suffix + extension);
		}
		return "file://" + dir + File.separator + file.getName();
	}

	/**
	 * Copies the asset to destFile in 8 KB chunks; any IOException is printed and rethrown so the
	 * caller can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File destFile)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			// read returns -1 at end of stream; only the c bytes actually read are written, since
			// the last chunk is usually shorter than the buffer.
			for (int c; (c = is.read(buf)) != -1;)
				os.write(buf, 0, c);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Chooses between two paths: before Gingerbread, unless WallpaperFallback asks for the
	 * chooser, the asset is streamed straight into WallpaperManager. Otherwise it is copied to
	 * Pictures, resolved to a MediaStore content URI and offered to other apps through an
	 * ACTION_ATTACH_DATA chooser.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setAsWallpaper(int index) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
					&& !WallpaperFallback.useChooser()) {
				String assetName = getAssetPath(index);

				if (assetName != "") {
					try {
						// Set before the write so the WALLPAPER_CHANGED broadcast it triggers
						// produces the success toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(
								assetName);
						WallpaperManager wallpaperManager = WallpaperManager
								.getInstance(this);
						try {
							wallpaperManager.setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (canSetWallpaper) {
					String assetName = getAssetPath(index);

					if (assetName != "") {

						// canSetWallpaper is true on this path, so the copy always gets the
						// "wallpaper" name.
						Uri picUri = copyAssetToPictures(index,
								canSetWallpaper);

						File file = new File(picUri.getPath());

						String absolutePath = file.getAbsolutePath();

						ContentResolver contentResolver = getContentResolver();

						// Looks up an existing MediaStore row whose DATA column holds this file's
						// absolute path.
						Cursor cursor = contentResolver.query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { absolutePath }, null);

						if (cursor != null && cursor.moveToFirst()) {

							int id = cursor
									.getInt(cursor
											.getColumnIndex(MediaStore.MediaColumns._ID));

							// A matching row yields a content URI from its id; for id 42 this is
							// EXTERNAL_CONTENT_URI followed by "/42".
							picUri = Uri.withAppendedPath(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (file.exists()) {

							// With no row yet but the file present, a new row holding its path is
							// inserted to obtain a content URI; with neither, picUri becomes null
							// and nothing is launched.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA,
									absolutePath);

							picUri = contentResolver
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);

						} else {
							picUri = null;
						}
						// Closed once the URI is settled, whichever branch was taken.
						if (cursor != null) {
							cursor.close();
						}

						if (picUri != null) {
							Intent setWallpaperIntent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							setWallpaperIntent.setDataAndType(picUri,
									"image/*");
							// The type is sent both as the intent type and as a "mimeType" extra
							// for receivers that read the extra.
							setWallpaperIntent.putExtra("mimeType", "image/*");

							Intent chooser = Intent
									.createChooser(
											setWallpaperIntent,
											getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException anfe) {
								if (WallpaperFallback.isAvailable()) {
									WallpaperFallback.launch(this);
								} else {
									try {
										if (assetName != "") {
											try {
												wallpaperPending = true;
												InputStream is = getResources()
														.getAssets().open(
																assetName);
												WallpaperManager wallpaperManager = WallpaperManager
														.getInstance(this);
												try {
													wallpaperManager.setStream(is);
												} finally {
													is.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException e) {
												wallpaperPending = false;
												Toast.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG)
														.show();
											}
										}
									} catch (NullPointerException npe) {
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
		return getString(R.string.Gallery120606_activity_title);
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
		return getResources().getStringArray(R.array.activity_000_classes);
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
	 * The menu item id carries the adapter position and the group chooses the action: 1 sets a
	 * wallpaper, 3 shares, 2 is consumed without action, and other groups or NO_POSITION ids go to
	 * the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consumed = true;

		int itemId = item.getItemId();

		if (itemId != RecyclerView.NO_POSITION) {
			int group = item.getGroupId();

			switch (group) {
			case 1:
				if (canSetWallpaper) {
					// Code 2 must match the case handled in onRequestPermissionsResult.
					pendingRequestCode = 2;
					pendingItemId = itemId;

					// Without write permission, an explanation dialog is shown first when the
					// system says a rationale is due, otherwise permission is requested at once;
					// with permission the wallpaper is set immediately.
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat
								.shouldShowRequestPermissionRationale(this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String permRationale = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
								public final void onClick(
										DialogInterface dialog, int which) {
									switch (which) {
									// Only OK triggers the request; Cancel just closes the dialog
									// and leaves the pending values for the next attempt.
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat
												.requestPermissions(
														Gallery120606.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														pendingRequestCode);
										break;

									default:
										break;
									}
								}
							};

							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
									this);
							builder.setMessage(permRationale)
									.setPositiveButton(android.R.string.ok, dialogOnClickListener)
									.setNegativeButton(android.R.string.cancel, dialogOnClickListener).create().show();

						} else {
							ActivityCompat.requestPermissions(this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									2);
						}
					} else {
						setAsWallpaper(pendingItemId);
					}
				}
				break;

			case 2:
				break;

			case 3:
				if (canShare) {
					Intent sendIntent = null;

					if (canShare) {
						// The share stream is a content URI under the app's own provider authority
						// with the asset path appended, not a copied file.
						sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");

						String assetPath = getAssetPath(itemId);

						if (assetPath != "") {

							sendIntent
									.putExtra(
											Intent.EXTRA_STREAM,
											Uri.parse("content://com.garsavio.superhero.provider.FileAssetProvider/"
													+ assetPath));

							sendIntent = Intent
									.createChooser(
											sendIntent,
											getString(R.string.share_using));
						} else {
							sendIntent = null;
						}
					} else {
						sendIntent = null;
					}

					if (sendIntent != null) {
						startActivity(sendIntent);
					}
				}

				break;

			default:
				consumed = super.onContextItemSelected(item);
				break;
			}
		} else {
			consumed = super.onContextItemSelected(item);
		}

		return consumed;
	}

	/**
	 * Registers the wallpaper receiver before anything else so its unregistering in onDestroy
	 * always has a registration to match.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperChangedFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);

		if (displayMode == -1) {
			displayMode = PreferenceReader.getPhotoSizeMode(this);
		}

		setToolbarTitle(R.string.Gallery120606_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			// The cell starts at a third of the shorter display side, the column count is the
			// width divided by it and rounded up, and the cell is then reset to width divided by
			// columns so cells fill the row. For 1000x900: min(333, 300) = 300, 1000 / 300 = 3 but
			// 3.33 > 3 gives 4 columns, and cells become 250.
			this.thumbnailSize = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);

			this.columnCount = display.getWidth() / this.thumbnailSize;

			if (this.columnCount < (double) display.getWidth()
					/ this.thumbnailSize) {
				this.columnCount++;
			}

			this.thumbnailSize = display.getWidth() / this.columnCount;

			// Item changes never resize the RecyclerView itself, so it can skip relayout of its
			// own bounds.
			recyclerView.setHasFixedSize(true);

			switch (layoutStyle) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, this.columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new Gallery120606.PhotoAdapter(this);

			if (layoutStyle == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration((new GridSpacingDecoration(
						this)));
			}

			recyclerView.setAdapter(photoAdapter);
		}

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
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Code 2 resumes the wallpaper action for pendingItemId only when the first result is granted;
	 * an empty result array, as from a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {

			case 2:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	
					setAsWallpaper(pendingItemId);
				}
				break;
	
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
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
		// onCreate skips all grid setup if this layout lacks the recycler id.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Shows the toast only while wallpaperPending is set, so changes made outside this screen stay
	 * silent, and clears the flag so one set produces one toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent data) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Item count and thumbnails come from the photo index files array, while wallpaper and share
	 * use the photo files array at the same position.
	 */
	public final class PhotoAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private ImageCache imageCache = null;
		/**
		 * These initializers run when the adapter is constructed and use the enclosing activity's
		 * resources.
		 */
		int photoIndexFilesId = R.array.Gallery120606_photo_index_files;
		Resources resources = getResources();
		String[] photoIndexFiles = resources.getStringArray(photoIndexFilesId);
		private Context context;
		private final LayoutInflater inflater;

		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return photoIndexFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

			if (viewHolder == null) {
				return;
			}

			// The filename tag marks which image this reused view is waiting for; a cache hit sets
			// the drawable at once and clears the tag, otherwise the view is left to
			// imageLoadTask, which was given the view and the filename.
			if (viewHolder.thumbnailView != null) {
				String filename = "Gallery120606/gallery_725691_633959_120606/"
						+ photoIndexFiles[position];
				ThumbnailLoadTask imageLoadTask = new ThumbnailLoadTask(
						viewHolder.thumbnailView, filename);
				viewHolder.thumbnailView.setTag(filename);

				BitmapDrawable thumbnail = imageCache
						.loadDrawable(filename, imageLoadTask);
				if (thumbnail != null) {
					viewHolder.thumbnailView.setImageDrawable(thumbnail);
					viewHolder.thumbnailView.setTag(null);
				}
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnailView = null;

			/**
			 * Clicks are always handled, the context menu only when wallpaper or sharing is
			 * enabled, and each thumbnail is a square of the size computed in onCreate.
			 */
			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnailView = view.findViewById(R.id.thumbnail);

				if (thumbnailView != null) {
					thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				int adapterPosition = getAdapterPosition();

				try {
					String detailActivityClassName = "com.garsavio.superhero.Gallery120606_Content";
					Class<?> detailActivityClass = Class
							.forName(detailActivityClassName);

					Intent i = new Intent(Gallery120606.this,
							detailActivityClass);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("index_position", adapterPosition);

					ActivityLauncher.start(Gallery120606.this, i);
				} catch (ClassNotFoundException ex) {
					return;
				}
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Each menu item's id is the adapter position and its group is 1 or 3, which
				// onContextItemSelected reads back to pick the photo and the action.
				int adapterPosition = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) {
					menu.add(1, adapterPosition, 0,
							R.string.photo_context_menu_wallpaper);
				}

				if (canShare) {
					menu.add(3, adapterPosition, 0,
							R.string.photo_context_menu_share);
				}
			}
		}
	}
}
