package com.seltedor.mi10launcher.theme.store.model;

import com.facebook.ads.NativeAd;

import java.io.Serializable;

/**
 * One online wallpaper (or, with type 1000, an ad slot of the wallpaper grid); the grid hands it
 * to the viewer as an intent extra.
 */
public class WallpaperItem implements Serializable {
    /**
     * Fixed, so serialized items keep matching the class while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public int type;
    public int state;
    public boolean released;
    public String previewUrl;
    /** Where the preview is saved. */
    public String localPath;
    /** The saved preview that the viewer shows while the full picture loads. */
    public String path;
    /** Address of the full picture. */
    public String uri;
    /** Address of the full picture, for the low-memory download. */
    public String fullUrl;
    public String description;
    /**
     * Transient, so serialization leaves the ad out. An item received as an intent extra has null
     * here.
     */
    public transient NativeAd adData;
}
