/*
 * Serves queries, inserts, updates and deletes on the favorites table through one DatabaseHelper
 * made in onCreate, which also registers the provider with LauncherAppState. Every request goes to
 * the favorites table whatever the URI's path. Query cursors watch the request URI, and each
 * insert, update or delete that changes rows notifies that URI, so open cursors hear of changes.
 * The call method saves a boolean setting and, when a launcher has been set on the launcher field,
 * asks it to refresh.
 */
package com.seltedor.mi10launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.seltedor.mi10launcher.settings.LauncherPreferences2;

/**
 * Serves the launcher database's favorites table, the home screen items.
 */
public class LauncherProvider extends ContentProvider {
    /**
     * Null until set from outside; call refreshes it only when it is not null.
     */
    Launcher launcher;
    DatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        LauncherAppState.setProvider(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = openHelper.getReadableDatabase().query(LauncherSettingsUris.TABLE_FAVORITES,
                projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for notifyChange on this URI, which insert, update and delete send
        // when rows change.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insert(LauncherSettingsUris.TABLE_FAVORITES, null, values);
        // SQLiteDatabase.insert returns -1 when the row could not be written; then nothing is
        // announced and null is returned.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row's URI is the request URI with the row id appended, e.g. id 12 on
        // .../favorites gives .../favorites/12.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().update(LauncherSettingsUris.TABLE_FAVORITES,
                values, selection, selectionArgs);
        // An update matching no rows wakes no observers; delete below follows the same rule.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().delete(LauncherSettingsUris.TABLE_FAVORITES,
                selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** "set_boolean_setting" saves the setting named arg as extras' "value"; the launcher applies it. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Other method names, or a call without extras, do nothing; the result is null either way,
        // and a missing "value" key reads as false.
        if ("set_boolean_setting".equals(method) && extras != null) {
            LauncherPreferences2.setBooleanPref(getContext(), arg, extras.getBoolean("value"));
            if (launcher != null) {
                launcher.refresh();
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same directory type, as every request goes to the one table.
        return "vnd.android.cursor.dir/" + LauncherSettingsUris.TABLE_FAVORITES;
    }
}
