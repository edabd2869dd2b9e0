package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its method signatures, and
 * the SDK 35 jar lacks it: with this empty class on the test class path, WallpaperManager loads.
 */
public final class WallpaperDescription {
}
