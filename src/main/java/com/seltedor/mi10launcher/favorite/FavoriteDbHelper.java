/*
 * Opens the SQLite database "sort_favorite.db" and creates two tables. The favorite table holds
 * one row per component, with a launch count and a last-access time. The mostuse table holds one
 * row per component and time frame, with a count. An upgrade drops both tables and rebuilds them,
 * so stored counts are lost.
 */
package com.seltedor.mi10launcher.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FavoriteDbHelper extends SQLiteOpenHelper {
	final FavoriteManager owner;

	private static void createIndexes(SQLiteDatabase db) {
		db.execSQL(String.format("CREATE INDEX IF NOT EXISTS index_component_name on %s (%s);", new Object[] { "favorite", "componentname" }));
		db.execSQL(String.format("CREATE INDEX IF NOT EXISTS index_component_name on %s (%s);", new Object[] { "mostuse", "componentname" }));
	}

	public FavoriteDbHelper(FavoriteManager owner, Context context) {
		// Schema version 1; raising it makes onUpgrade drop and recreate both tables.
		super(context, "sort_favorite.db", null, 1);
		this.owner = owner;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement, componentname text not null, package text not null, installed int not null, count int not null, lastAccess int not null );");
		// A failure creating mostuse is only printed, so the favorite table and the index step
		// still go ahead.
		try {
			db.execSQL("create table if not exists mostuse (_id integer not null primary key autoincrement, componentname text not null, package text not null, timeFrame int not null, count int not null );");
		} catch (Exception e) {
			e.printStackTrace();
		}
		createIndexes(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS favorite");
		db.execSQL("DROP TABLE IF EXISTS mostuse");
		onCreate(db);
		// onCreate has already run this, and IF NOT EXISTS makes the second run do nothing.
		createIndexes(db);
	}
}
