package com.obnevex.wallpaper.dragonflydulalwallpaper;

/**
 * The config ("lafayette") with its counter ("ivan"), as the remote database stores them. The
 * field names are the database's keys.
 */
public class VersionedConfig {
    public WallpaperItem lafayette;

    public long ivan;
}
