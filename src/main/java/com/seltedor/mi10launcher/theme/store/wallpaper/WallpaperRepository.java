package com.seltedor.mi10launcher.theme.store.wallpaper;

/**
 * The wallpaper store under the name the cropper imports: every member is
 * {@link com.seltedor.mi10launcher.theme.store.data.WallpaperRepository}'s.
 */
public class WallpaperRepository extends com.seltedor.mi10launcher.theme.store.data.WallpaperRepository {
}
