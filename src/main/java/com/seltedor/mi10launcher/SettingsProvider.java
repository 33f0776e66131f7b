package com.seltedor.mi10launcher;

import android.net.Uri;

import com.seltedor.mi10launcher.settings2.SettingsConstants;

/**
 * The settings part of the launcher's provider: LauncherProvider.call("set_boolean_setting", key,
 * {value}) on this URI saves a setting.
 */
public final class SettingsProvider {
    /**
     * Shares the authority of LauncherSettingsUris.CONTENT_URI, so it reaches the same provider;
     * call does not read the path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + SettingsConstants.settingsPackage + "/settings");

    private SettingsProvider() {
    }
}
