/*
 * Names the favorites table and the column keys its clients use in projections, selections and
 * ContentValues, and builds the table's content URI from the settings package as authority.
 */
package com.seltedor.mi10launcher;

import android.net.Uri;

import com.seltedor.mi10launcher.settings2.SettingsConstants;

/**
 * Where the home screen items are kept: the favorites table of LauncherProvider, and its columns.
 */
public final class LauncherSettingsUris {
    public static final String TABLE_FAVORITES = "favorites";
    /**
     * The path segment is TABLE_FAVORITES, so this URI and the table name stay in step.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + SettingsConstants.settingsPackage + "/" + TABLE_FAVORITES);

    /**
     * Android's cursor adapters expect the row key column to be named "_id".
     */
    public static final String ID = "_id";
    public static final String ITEM_TYPE = "itemType";
    public static final String TITLE = "title";
    public static final String CONTAINER = "container";
    public static final String SCREEN = "screen";
    public static final String CELL_X = "cellX";
    public static final String CELL_Y = "cellY";
    public static final String SPAN_X = "spanX";
    public static final String SPAN_Y = "spanY";
    public static final String INTENT = "intent";
    public static final String RANK = "rank";

    private LauncherSettingsUris() {
    }
}
