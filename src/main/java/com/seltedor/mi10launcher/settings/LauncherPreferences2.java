/*
 * Reads and writes launcher settings kept in one private SharedPreferences file,
 * "trebuchet_preferences", and turns a stored transition name into a numeric effect id. Getters
 * return the stored value or a fallback, which is either passed by the caller or read from the
 * app's resources. Setters write with commit() and ignore its result.
 */
package com.seltedor.mi10launcher.settings;

import android.content.Context;

import com.seltedor.mi10launcher.R;

/**
 * Private launcher preferences.
 */
public final class LauncherPreferences2 {

	
	public static long getLongPref(Context context, String query, long defVal) {
		return context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).getLong(query, defVal);
	}
	
	/**
	 * The fallback is the app string resource R.string.sections, used only when the key has never
	 * been stored.
	 */
	public static String getSectionsPref(Context context, String query) {
		return getStringPref(context, query, context.getResources().getString(R.string.sections));
	}
	
	public static String getStringPref(Context context, String query, String defVal) {
		return context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).getString(query, defVal);
	}


	
	public static boolean getBooleanPref(Context context, String query, boolean defVal) {
		return context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).getBoolean(query, defVal);
	}

	public static void setBooleanPref(Context context, String query, boolean value) {
		// commit() writes to storage synchronously on the calling thread before returning, so
		// later reads see the value at once.
		context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).edit().putBoolean(query, value).commit();
	}
	
	/**
	 * defValId must be a boolean resource id. The resource is read on every call, even when the
	 * key is already stored.
	 */
	public static boolean getBooleanPrefOrResource(Context context, String query, int defValId) {
		return getBooleanPref(context, query, context.getResources().getBoolean(defValId));
	}
	
	public static int getIntPref(Context context, String query, int defVal) {
		return context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).getInt(query, defVal);
	}
	
	public static void setIntPref(Context context, String query, int value) {
		// Same synchronous commit() as setBooleanPref; an int stored under a key that holds
		// another type will make getIntPref fail on read.
		context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).edit().putInt(query, value).commit();
	}


	// Maps a transition name to its effect id; unknown names fall back to the standard one.
	public static int getTransitionId(String prefVal){
		// Starting from the Standard id means a null or unrecognized name returns 0x1001. Each
		// equals is called on the literal, so a null prefVal cannot throw.
		int transId = 0x1001;

		if ("Standard".equals(prefVal)){
			transId = 0x1001;
		} else	if ("Tablet".equals(prefVal)){
			transId = 0x1002;
		} else	if ("ZoomIn".equals(prefVal)){
			transId = 0x1003;
		} else	if ("ZoomOut".equals(prefVal)){
			transId = 0x1004;
		} else	if ("RotateUp".equals(prefVal)){
			transId = 0x1005;
		} else	if ("RotateDown".equals(prefVal)){
			transId = 0x1006;
		} else	if ("CylinderIn".equals(prefVal)){
			transId = 0x1007;
		} else	if ("CylinderOut".equals(prefVal)){
			transId = 0x1008;
		} else	if ("CubeIn".equals(prefVal)){
			transId = 0x1009;
		} else	if ("CubeOut".equals(prefVal)){
			transId = 0x1010;
		} else	if ("Spin".equals(prefVal)){
			transId = 0x1011;
		} else	if ("Flip".equals(prefVal)){
			transId = 0x1012;
		} else	if ("Stack".equals(prefVal)){
			transId = 0x1013;
		} else if ("Accordian".equals(prefVal)){
			transId = 0x1014;
		} else	if ("TouchWiz".equals(prefVal)){
			transId = 0x1015;
		} else	if ("Wave".equals(prefVal)){
			transId = 0x1016;
		} else	if ("InAndOut".equals(prefVal)){
			transId = 0x1017;
		} else	if ("None".equals(prefVal)){
			// "None" is the only name that maps below the Standard id.
			transId = 0x1000;
		}
		return transId;
	}

}
