package com.obnevex.wallpaper.dragonflydulalwallpaper;

/**
 * A plain data holder with two public mutable fields and no methods.
 */
public class universal {
    public sierra lafayette;

    public long ivan;
}
