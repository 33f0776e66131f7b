package com.seltedor.mi10launcher.theme.store.model;

import android.graphics.Bitmap;

/**
 * One theme in the store's grids: a built-in theme, an installed theme package, a store theme to
 * download or already downloaded, or a theme pack whose wallpaper the local wallpaper tab shows.
 */
public class ThemeItem {
    /**
     * The cell label. AdItem.setOffer fills it with an offer's title.
     */
    public String name;
    public String packageName;
    /** The applied theme; its cell shows the check icon. */
    public boolean isApplied;
    /** Index in the installed list. */
    public int position;
    public String previewUrl;
    /** 1 new, 2 hot, anything else no badge. */
    public int newHotTag;
    public String apkUrl;
    /** A downloaded store theme: a file in savePath, not an installed package. */
    public boolean isStoreTheme;
    /** A store theme not yet downloaded: the online list offers to download it. */
    public boolean downloadable;
    /** Folder of a downloaded store theme's file, ending in "/". */
    public String savePath;
    /** Folder a store theme is downloaded into, ending in "/". */
    public String themePath;
    /** When a downloaded theme's file was written; the installed list sorts by it. */
    public long lastModified;
    /**
     * The item holds the decoded picture itself, so every item kept in a list keeps its preview in
     * memory.
     */
    public Bitmap previewBitmap;
    /** A theme pack's wallpaper copied for the local wallpaper tab. */
    public String wallpaperPath;
}
