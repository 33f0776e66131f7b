/*
 * Tracks app launches and stores them in SQLite through FavoriteDbHelper. recordLaunch queues each
 * component with its hour of day in two parallel lists. Once two or more are queued, it starts
 * SaveLaunchTask, which drains the lists and calls saveFavorite and saveMostUse for each entry.
 * getFavorites and getPackages merge queued launches with the stored rows, so recent launches
 * appear before they are written.
 */
package com.seltedor.mi10launcher.favorite;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class FavoriteManager {
	private static FavoriteManager instance;

	private Context context;

	private FavoriteDbHelper dbHelper;

	/**
	 * SaveLaunchTask sets this to true after writing a batch; this class does not reset it.
	 */
	public boolean saved = false;
	private int launchCount = 0;
	/**
	 * Entry i here and entry i of pendingHours describe the same launch, so both lists must always
	 * be appended and cleared together.
	 */
	List pendingComponents = new ArrayList();
	List pendingHours = new ArrayList();

	private FavoriteManager(Context context) {
		this.context = context;
		this.dbHelper = new FavoriteDbHelper(this, context);
	}

	/**
	 * Creates the shared instance on the first call; later calls ignore their context and keep the
	 * first one.
	 */
	public static FavoriteManager getInstance(Context context) {
		if (instance == null) {
			instance = new FavoriteManager(context);
		}
		return instance;
	}

	/**
	 * Raises the launch count for a flattened component name, or inserts a row with count 1 the
	 * first time. Returns false if the insert fails or anything throws.
	 */
	final boolean saveFavorite(String componentName, String packageName) {
		boolean success = false;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query("favorite", null, "componentname=?",
					new String[] { componentName }, null, null, null);
			FavoriteRecord oldRecord = null;
			if (cursor != null && cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndex("_id");
				int componentNameIndex = cursor.getColumnIndex("componentname");
				int packageIndex = cursor.getColumnIndex("package");
				int installedIndex = cursor.getColumnIndex("installed");
				int countIndex = cursor.getColumnIndex("count");
				int lastAccessIndex = cursor.getColumnIndex("lastAccess");
				oldRecord = new FavoriteRecord();
				oldRecord.id = cursor.getInt(idIndex);
				oldRecord.componentName = cursor.getString(componentNameIndex);
				oldRecord.packageName = cursor.getString(packageIndex);
				oldRecord.count = cursor.getInt(countIndex);
				oldRecord.installed = cursor.getInt(installedIndex);
				oldRecord.lastAccess = cursor.getInt(lastAccessIndex);
			}
			if (cursor != null) {
				cursor.close();
			}

			ContentValues values = new ContentValues();
			if (oldRecord == null) {
				values.put("componentname", componentName);
				values.put("package", packageName);
				values.put("installed", Integer.valueOf(1));
				values.put("count", Integer.valueOf(1));
				// Stored in milliseconds, so getFavorites' lastAccess DESC order puts the latest
				// launch first.
				values.put("lastAccess", Long.valueOf(System.currentTimeMillis()));
				long result = db.insert("favorite", null, values);
				success = result != -1L;
			} else {
				values.put("count", Integer.valueOf(oldRecord.count + 1));
				values.put("lastAccess", Long.valueOf(System.currentTimeMillis()));
				int result = db.update("favorite", values, "_id=?", new String[] { "" + oldRecord.id });
				// update returns the number of rows changed, so a change of zero rows also counts
				// as success.
				success = result >= 0;
			}
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Same read-then-insert-or-increment steps as saveFavorite, but keyed on the pair of component
	 * and time frame. SaveLaunchTask passes the hour, so launches at 9 and 21 give two rows, each
	 * with count 1.
	 */
	final boolean saveMostUse(String componentName, String packageName, int timeFrame) {
		boolean success = false;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query("mostuse", null, "componentname=? and timeFrame=?",
					new String[] { componentName, String.valueOf(timeFrame) }, null, null, null);
			MostUseRecord oldRecord = null;
			if (cursor != null && cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndex("_id");
				int componentNameIndex = cursor.getColumnIndex("componentname");
				int packageNameIndex = cursor.getColumnIndex("package");
				int countIndex = cursor.getColumnIndex("count");
				int timeFrameIndex = cursor.getColumnIndex("timeFrame");
				oldRecord = new MostUseRecord();
				oldRecord.id = cursor.getInt(idIndex);
				oldRecord.componentName = cursor.getString(componentNameIndex);
				oldRecord.count = cursor.getInt(countIndex);
				oldRecord.packageName = cursor.getString(packageNameIndex);
				oldRecord.timeFrame = cursor.getInt(timeFrameIndex);
			}
			if (cursor != null) {
				cursor.close();
			}

			ContentValues values = new ContentValues();
			if (oldRecord == null) {
				values.put("componentname", componentName);
				values.put("package", packageName);
				values.put("count", Integer.valueOf(1));
				values.put("timeFrame", Integer.valueOf(timeFrame));
				long result = db.insert("mostuse", null, values);
				success = result != -1L;
			} else {
				values.put("count", Integer.valueOf(oldRecord.count + 1));
				int result = db.update("mostuse", values, "_id=?", new String[] { "" + oldRecord.id });
				success = result >= 0;
			}
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * On a database error the stack trace is printed, and whatever rows were already read are
	 * still merged with the pending launches.
	 */
	public final List getFavorites() {
			List componentList = new ArrayList();
			Cursor cursor = null;
			String componentName;
			try {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					cursor = db.query("favorite", new String[]{"componentname"}, null, null, null, null, "lastAccess DESC");
					int componentNameIndex = cursor.getColumnIndex("componentname");
					if (cursor.moveToFirst()) {
							do {
									componentName = cursor.getString(componentNameIndex);
									componentList.add(componentName);
							} while (cursor.moveToNext());
					}
			} catch (Exception e) {
					e.printStackTrace();
			} finally {
					try {
							if (cursor != null) cursor.close();
					} catch (Exception ignored) {}
			}
			// Pending launches come first, newest first, then the stored ones; duplicates are dropped.
			List finalList = new ArrayList();
			if (this.pendingComponents.size() > 0) {
					for (int i = this.pendingComponents.size() - 1; i >= 0; i--) {
							ComponentName component = (ComponentName) this.pendingComponents.get(i);
							finalList.add(component.flattenToString());
					}
			}
			finalList.addAll(componentList);
			List uniqueList = new ArrayList();
			// Keeps the first occurrence of each entry. Pending [A, B] and stored [B, C] give B,
			// A, B, C, which reduces to B, A, C.
			for (int i = 0; i < finalList.size(); i++) {
					String entry = (String) finalList.get(i);
					if (!uniqueList.contains(entry)) {
							uniqueList.add(entry);
					}
			}
			return uniqueList;
	}

	/**
	 * The task starts only when at least two launches are queued. The first call leaves one entry
	 * waiting, and the second starts a task that takes both.
	 */
	public final void recordLaunch(ComponentName componentName) {
		this.launchCount += 1;
		this.pendingComponents.add(componentName);
		// hour of day
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		this.pendingHours.add(Integer.valueOf(hour));
		if (this.pendingComponents.size() > 1) {
			new SaveLaunchTask(this).execute(new Void[0]);
		}
	}

	/**
	 * Returns the stored package names, followed by the flattened component string of each pending
	 * launch. Read errors are swallowed.
	 */
	public final List getPackages() {
			List packageList = new ArrayList();
			Cursor cursor = null;
			try {
					SQLiteDatabase db = this.dbHelper.getReadableDatabase();
					cursor = db.query("favorite", new String[]{"package"}, null, null, null, null, null);
					int packageIndex = cursor.getColumnIndex("package");
					if (cursor.moveToFirst()) {
							do {
									String packageName = cursor.getString(packageIndex);
									packageList.add(packageName);
							} while (cursor.moveToNext());
					}
			} catch (Exception e) {
			} finally {
					if (cursor != null) {
							if (!cursor.isClosed()) cursor.close();
					}
			}
			for (int i = 0; i < this.pendingComponents.size(); i++) {
					ComponentName component = (ComponentName) this.pendingComponents.get(i);
					packageList.add(component.flattenToString());
			}
			// Both copies keep every element in order, so repeated entries stay in the result.
			LinkedList uniqueList = new LinkedList(packageList);
			return new ArrayList(uniqueList);
	}

	}
