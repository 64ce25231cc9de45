/*
 * Plain data holder with twelve public String fields and five public long fields, no methods;
 * until assigned, the strings are null and the longs are 0.
 */
package com.obnevex.wallpaper.dragonflydulalwallpaper;

public class WallpaperItem {
    public String syrian;
    public String goth11;
    public String goth12;
    public String goth21;
    public String goth22;
    public String goth31;
    public String goth32;
    public String goth41;
    public String goth42;
    public String sharadsarat;
    public String gradient;
    public long rented;
    public long carried;
    public long beatles;
    public String attributes;
    public long membranes;
    public long mozilla;
}
