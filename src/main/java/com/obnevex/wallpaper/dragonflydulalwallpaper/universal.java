package com.obnevex.wallpaper.dragonflydulalwallpaper;

/**
 * A plain data holder with two public mutable fields and no methods.
 */
public class universal {
    public WallpaperItem lafayette;

    public long ivan;
}
