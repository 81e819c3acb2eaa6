// Empty stand-in (stubs/): Robolectric 4.18.1's WallpaperManager shadow names this Android 16
// class, which android-all 15 lacks; without it WallpaperManager.getInstance fails.
package android.app.wallpaper;

public final class WallpaperDescription {
}
