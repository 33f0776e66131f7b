package com.seltedor.mi10launcher.theme.store.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.seltedor.mi10launcher.LauncherApplication;
import com.seltedor.mi10launcher.theme.store.ThemeInstalledView;
import com.seltedor.mi10launcher.theme.store.ThemeOnlineView;
import com.seltedor.mi10launcher.util.ThemeDownloadTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Theme store configuration: fetches the theme lists from the theme server and keeps the last
 * ones fetched. The server's address is the setting {@link #KEY_SERVER_URL}; without one nothing
 * is fetched. Each list is JSON: {"themes":[{"package_name", "theme_name_cn", "theme_name_en",
 * "theme_preview", "new_hot_tag", "apk_url", "min_version"}]}.
 */
public final class ThemeConfigService {
    /** Where store themes are downloaded. */
    public static String themeDir = Environment.getExternalStorageDirectory() + "/.Theme/";
    /** Setting (default preferences) holding the theme server's base address, ending in "/". */
    public static final String KEY_SERVER_URL = "theme_server_url";
    /** Themes downloaded from the server as files. */
    static final String DOWNLOAD_THEMES = "download_themes.json";
    /** Theme packages to get from the market. */
    static final String ONLINE_THEMES = "online_themes.json";

    private ThemeConfigService() {
    }

    /** The theme server's base address, or "" when none is set. */
    public static String getServerUrl(Context context) {
        // The empty default makes callers skip fetching when no server is set.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SERVER_URL, "");
    }

    /**
     * Fetches both theme lists in the background; when one arrives, both theme lists reload. A
     * list that cannot be fetched keeps its last copy.
     */
    public static void requestThemeConfig(Activity activity) {
        // Application context: the task may outlive the activity, and sending broadcasts needs no
        // activity.
        final Context context = activity.getApplicationContext();
        final String server = getServerUrl(context);
        // With no server there is no fetch and no broadcast, and the cached lists stay as they
        // are.
        if (server.isEmpty()) {
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Kept in a local first so both lists are always tried. Written as fetch(...) ||
                // fetch(...), a successful first fetch would skip the second.
                boolean download = fetch(server, DOWNLOAD_THEMES);
                return fetch(server, ONLINE_THEMES) || download;
            }

            @Override
            protected void onPostExecute(Boolean fetched) {
                // Both broadcasts go out when at least one list arrived.
                if (fetched) {
                    context.sendBroadcast(new Intent(ThemeOnlineView.ACTION_UNINSTALLED_THEME));
                    context.sendBroadcast(new Intent(ThemeInstalledView.installedThemeAction));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Saves the server's file of that name into the cache. */
    public static boolean fetch(String server, String name) {
        // The server address must end in "/": a base of ".../t/" gives
        // ".../t/download_themes.json".
        return ThemeDownloadTask.download(server + name, cacheFile(name));
    }

    /** The cached copy of a fetched file; null when there is none. */
    public static String readCache(String name) throws IOException {
        File file = cacheFile(name);
        // Reads the whole file as UTF-8. A missing file gives null, but a read error still throws.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static File cacheFile(String name) {
        // Stored in the application cache folder, which the system may clear; the lists then read
        // null until fetched again.
        return new File(LauncherApplication.getInstance().getCacheDir(), name);
    }

    /** The themes to download. */
    public static String getDownloadThemeConfig() throws IOException {
        return readCache(DOWNLOAD_THEMES);
    }

    /** The theme packages to get from the market. */
    public static String getOnlineThemeConfig() throws IOException {
        return readCache(ONLINE_THEMES);
    }

    /** The store themes, which the installed list shows once their files are downloaded. */
    public static String getThemeConfig() throws IOException {
        // Reads the same cached file as getDownloadThemeConfig.
        return getDownloadThemeConfig();
    }

    /** The folder a theme of the package is downloaded into. */
    public static String getThemePath(String packageName) {
        // Returns themeDir for every package; packageName is not used.
        return themeDir;
    }
}
