package com.seltedor.mi10launcher.theme.store.config;

import android.os.Environment;

/**
 * Theme store configuration.
 */
public final class ThemeConfigService {
    /** Where store themes are downloaded. */
    public static String themeDir = Environment.getExternalStorageDirectory() + "/.Theme/";

    private ThemeConfigService() {
    }
}
