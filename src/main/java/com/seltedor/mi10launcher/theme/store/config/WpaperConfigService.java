package com.seltedor.mi10launcher.theme.store.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;
import com.seltedor.mi10launcher.util.ThemeDownloadTask;

import java.io.File;

/**
 * Wallpaper store configuration: fetches the online wallpaper list from the theme server (the
 * same server as the themes) and the wallpapers' previews.
 */
public final class WpaperConfigService {
    /** The online wallpapers: {"wallpapers":[{"preview", "url", "description"}]}. */
    public static final String WALLPAPERS = "wallpapers.json";

    private WpaperConfigService() {
    }

    /** Fetches the wallpaper list in the background; the online tab shows it when next opened. */
    public static void requestWallpaperConfig(Activity activity) {
        // Uses the same server setting as the themes, and an empty one means no fetch.
        final String server = ThemeConfigService.getServerUrl(activity);
        if (server.isEmpty()) {
            return;
        }
        // Runs off the main thread. Nothing is told when it ends, and a failed fetch is ignored.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ThemeConfigService.fetch(server, WALLPAPERS);
            }
        });
    }

    /** Downloads a wallpaper's preview into the local preview file, then decodes it. */
    public static Bitmap loadWallpaperBitmap(Context context, Uri uri) {
        File file = new File(WallpaperRepository.previewPath(uri.toString()));
        // An existing preview file is reused without downloading, and a failed download gives
        // null.
        if (!file.exists() && !ThemeDownloadTask.download(uri.toString(), file)) {
            return null;
        }
        // decodeFile also gives null for a file it cannot decode.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
