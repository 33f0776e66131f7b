package com.seltedor.mi10launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static com.seltedor.mi10launcher.LauncherSettingsUris.*;

/**
 * The launcher database: one table of home screen items.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    Launcher launcher;

    DatabaseHelper(Context context) {
        // The file launcher.db at schema version 1.
        super(context, "launcher.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Items default to type 0 and container -100, and span one cell each way unless set.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (" + ID + " INTEGER PRIMARY KEY, "
                + ITEM_TYPE + " INTEGER NOT NULL DEFAULT 0, " + TITLE + " TEXT, "
                + CONTAINER + " INTEGER NOT NULL DEFAULT -100, " + SCREEN + " INTEGER, "
                + CELL_X + " INTEGER, " + CELL_Y + " INTEGER, " + SPAN_X + " INTEGER DEFAULT 1, "
                + SPAN_Y + " INTEGER DEFAULT 1, " + INTENT + " TEXT, " + RANK + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
