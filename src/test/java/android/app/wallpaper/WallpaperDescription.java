// An empty stand-in for an Android SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names:
// without it, WallpaperManager fails to load on SDK 35.
package android.app.wallpaper;

public class WallpaperDescription {
}
