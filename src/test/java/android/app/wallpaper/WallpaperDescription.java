package android.app.wallpaper;

/**
 * Empty host class: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which
 * the SDK 35 android-all jar lacks, so WallpaperManager fails without it.
 */
public class WallpaperDescription {
}
