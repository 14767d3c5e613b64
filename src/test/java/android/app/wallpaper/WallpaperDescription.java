package android.app.wallpaper;

/**
 * Host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its signatures, and the SDK 35 jar lacks it, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
