/*
 * Static helpers that read and write launcher settings in the app's default SharedPreferences
 * under fixed string keys. Gesture choices are stored as strings and parsed to ints, and the
 * has*Gesture checks treat any non-zero result as enabled, combining two getters each. Every
 * setter writes with commit(), which blocks the calling thread until the value is on disk. Two
 * setters also pass the new value on to LauncherModel.updateHiddenApps. Per-gesture app targets,
 * per-package shortcut intents and theme names are plain strings whose format the callers define.
 */
package com.seltedor.mi10launcher.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.LauncherModel;
import com.seltedor.mi10launcher.theme.store.config.ThemeConfigService;

public final class LauncherPreferences {
    /**
     * This is copied once from ThemeConfigService when the class is initialized.
     */
    public static final String themeDir;
    private static final int[] defaultGridSize;
    /**
     * A mutable static that starts at 0.9. getIconScale and resetIconScale work on the stored
     * pref_icon_scale, not on this field.
     */
    public static float iconScale;
    /**
     * Always null. It is the getString default, so an unset gesture target reads back as null.
     */
    private static final String nullDefault;

    static {
        themeDir = ThemeConfigService.themeDir;
        nullDefault = null;
        defaultGridSize = new int[]{4, 4};
        LauncherPreferences.iconScale = 0.9F;
    }

    /**
     * Like every gesture getter here, this parses a stored string. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException. It defaults to 0.
     */
    public static int getTwoFingersDownGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_two_fingers_down","0"));
    }

    public static int getTwoFingersRotateCcwGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_two_fingers_rotate_ccw","0"));
    }

    public static int getTwoFingersRotateCwGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_two_fingers_rotate_cw", "0"));
    }

    /**
     * True if either swipe gesture is non-zero. With neither key stored, swipe down defaults to 1
     * and swipe up to 8, so this returns true.
     */
    public static boolean hasSwipeGesture(Context context) {
        boolean swipeDownEnabled = LauncherPreferences.getSwipeDownGesture(context) != 0;
        boolean swipeUpEnabled = LauncherPreferences.getSwipeUpGesture(context) != 0;
        return swipeDownEnabled || swipeUpEnabled;
    }

    /**
     * Both pinch getters default to 0, so this stays false until one of them is stored as a
     * non-zero value.
     */
    public static boolean hasPinchGesture(Context context) {
        boolean pinchInEnabled = LauncherPreferences.getPinchInGesture(context) != 0;
        boolean pinchOutEnabled = LauncherPreferences.getPinchOutGesture(context) != 0;
        return pinchInEnabled || pinchOutEnabled;
    }

    /**
     * Both two-finger swipe getters default to 0, so this is false until one of them is set.
     */
    public static boolean hasTwoFingersGesture(Context context) {
        boolean twoFingersUpEnabled = LauncherPreferences.getTwoFingersUpGesture(context) != 0;
        boolean twoFingersDownEnabled = LauncherPreferences.getTwoFingersDownGesture(context) != 0;
        return twoFingersUpEnabled || twoFingersDownEnabled;
    }

    /**
     * Both rotate getters default to 0. Either direction being non-zero makes this true.
     */
    public static boolean hasTwoFingersRotateGesture(Context context) {
        boolean twoFingersRotateCcw = LauncherPreferences.getTwoFingersRotateCcwGesture(context) != 0;
        boolean twoFingersRotateCw = LauncherPreferences.getTwoFingersRotateCwGesture(context) != 0;
        return twoFingersRotateCw || twoFingersRotateCcw;
    }

    /**
     * This reads the setting itself. Whether the feature is unlocked is a separate key, read by
     * isHomeButtonTurnOffScreenEnabled.
     */
    public static boolean isHomeButtonTurnOffScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_guesture_home_button_to_turn_off_screen", false);
    }

    public static boolean isHomeButtonTurnOffScreenEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_guesture_home_button_to_turn_off_screen_enable", false);
    }

    /**
     * This only ever sets the _enable flag to true. Nothing in this class clears it again.
     */
    public static void enableHomeButtonTurnOffScreen(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_guesture_home_button_to_turn_off_screen_enable", true).commit();
    }

    public static boolean isDesktopDoubleTapTurnOffScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", false);
    }

    /**
     * Unlike the other boolean gesture flags, this one defaults to true.
     */
    public static boolean isDesktopDoubleTapTurnOnScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_guesture_desktop_double_tap_to_turn_on_screen", true);
    }

    /**
     * Returns the empty string when no pattern is stored, so an unset pattern reads the same as a
     * stored empty one.
     */
    public static String getUnlockPattern(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_change_unlock_pattern", "");
    }

    public static void setUnlockPattern(Context context, String pattern) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_common_change_unlock_pattern",
                pattern).commit();
    }

    /**
     * Writes value under pref only when pref is one of the 13 keys below, the same set
     * getGestureAppName reads. Any other key is ignored without error. A null pref throws
     * NullPointerException.
     */
    public static void setGestureAppName(Context context, String value, String pref) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(pref.equals("pref_more_missed_call_count_string")) {
            preferences.edit().putString("pref_more_missed_call_count_string", value).commit();
        } else if(pref.equals("pref_more_unread_sms_count_string")) {
            preferences.edit().putString("pref_more_unread_sms_count_string", value).commit();
        } else if(pref.equals("pref_more_unread_gmail_count_string")) {
            preferences.edit().putString("pref_more_unread_gmail_count_string", value).commit();
        } else if(pref.equals("pref_guesture_swipe_down_string")) {
            preferences.edit().putString("pref_guesture_swipe_down_string", value).commit();
        } else if(pref.equals("pref_guesture_swipe_up_string")) {
            preferences.edit().putString("pref_guesture_swipe_up_string", value).commit();
        } else if(pref.equals("pref_guesture_pinch_in_string")) {
            preferences.edit().putString("pref_guesture_pinch_in_string", value).commit();
        } else if(pref.equals("pref_guesture_pinch_out_string")) {
            preferences.edit().putString("pref_guesture_pinch_out_string", value).commit();
        } else if(pref.equals("pref_guesture_desktop_double_tap_string")) {
            preferences.edit().putString("pref_guesture_desktop_double_tap_string", value).commit();
        } else if(pref.equals("pref_guesture_long_press_menu_button_string")) {
            preferences.edit().putString("pref_guesture_long_press_menu_button_string", value).commit();
        } else if(pref.equals("pref_guesture_two_fingers_up_string")) {
            preferences.edit().putString("pref_guesture_two_fingers_up_string", value).commit();
        } else if(pref.equals("pref_guesture_two_fingers_down_string")) {
            preferences.edit().putString("pref_guesture_two_fingers_down_string", value).commit();
        } else if(pref.equals("pref_guesture_two_fingers_rotate_ccw_string")) {
            preferences.edit().putString("pref_guesture_two_fingers_rotate_ccw_string", value).commit();
        } else if(pref.equals("pref_guesture_two_fingers_rotate_cw_string")) {
            preferences.edit().putString("pref_guesture_two_fingers_rotate_cw_string", value).commit();
        }
    }

    public static void setHideNotificationBar(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_desktop_hide_notification_bar", value).commit();
    }

    public static boolean isLockHiddenApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_common_lock_hidden_app", false);
    }

    /**
     * The value is read back by getSelectedApplication, which returns "" when nothing is stored.
     */
    public static void setSelectedApplication(Context context, String packageName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_common_select_application", 
				packageName).commit();
    }

    /**
     * A general string setter for any key, which also commits synchronously.
     */
    public static void setPreferenceString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value)
                .commit();
    }

    public static String getSelectedApplication(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_common_select_application",
                "");
    }

    /**
     * Commits the string first and then hands the same string to LauncherModel.updateHiddenApps,
     * so the stored value is already written when the model is called.
     */
    public static void setHiddenApps(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_hide_apps", value)
                .commit();
        LauncherModel.updateHiddenApps(context, value);
    }

    /**
     * The key is the package name plus "_shortcut_intent". For example, "com.example.app" is
     * stored under "com.example.app_shortcut_intent", the same key getShortcutIntent builds.
     */
    public static void setShortcutIntent(Context context, String packageName, String intent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString((packageName +
                ("_" + "shortcut_intent")), intent).commit();
    }

    public static void setPrivateFolderApps(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_common_enable_private_folder_apps", value).commit();
        // The private folder's apps are hidden from the home screen and drawer like hidden apps.
        LauncherModel.updateHiddenApps(context, value);
    }

    /**
     * Defaults to false when the key was never written.
     */
    public static boolean isAppLockEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_common_enable_app_lock",
                false);
    }

    public static String getPrivateFolderApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_enable_private_folder_apps", "");
    }

    public static void setThemePackageName(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_theme_package_name", name).commit();
    }

    /**
     * Returns -1 when no row size has been stored.
     */
    public static int getDesktopGridRowSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_row_size", -1);
    }

    public static void setThemeAppName(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_theme_app_name", name).commit();
    }

    /**
     * The key is spelled "cloumn". Stored values live under that exact spelling, so renaming it
     * would lose them. Returns -1 when unset.
     */
    public static int getDesktopGridColumnSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_cloumn_size",
                -1);
    }

    public static void setThemeFileName(Context context, String filename) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("theme_file_name", filename).commit();
    }

    /**
     * Returns the stored target for one of the 13 keys that setGestureAppName accepts. The three
     * count keys default to a package name and an activity class name, each followed by ';'. The
     * gesture keys default to null, and any other key also returns null.
     */
    public static String getGestureAppName(Context context, String pref) {
        if(pref.equals("pref_more_missed_call_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_more_missed_call_count_string",
                            "com.android.contacts;com.android.contacts.activities.DialtactsActivity;");
        }

        if(pref.equals("pref_more_unread_sms_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_more_unread_sms_count_string",
                            "com.android.mms;com.android.mms.ui.ConversationList;");
        }

        if(pref.equals("pref_more_unread_gmail_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_more_unread_gmail_count_string",
                            "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        }

        if(pref.equals("pref_guesture_swipe_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_swipe_down_string", LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_swipe_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_swipe_up_string", LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_pinch_in_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_pinch_in_string", LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_pinch_out_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_pinch_out_string", LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_desktop_double_tap_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_desktop_double_tap_string",
                            LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_long_press_menu_button_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_long_press_menu_button_string",
                            LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_two_fingers_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_two_fingers_up_string",
                            LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_two_fingers_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_two_fingers_down_string",
                            LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_two_fingers_rotate_ccw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_two_fingers_rotate_ccw_string",
                                    LauncherPreferences.nullDefault);
        }

        if(pref.equals("pref_guesture_two_fingers_rotate_cw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_two_fingers_rotate_cw_string",
                                    LauncherPreferences.nullDefault);
        }

        // Reached only for keys outside the 13 handled above.
        return null;
    }

    public static boolean isHideNotificationBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_hide_notification_bar", false);
    }

    /**
     * When pref_drawer_grid_row_size is unset, the default comes from a second int pref whose key
     * joins the two strings: "pref_drawer_grid_row_sizepref_default_size". That one falls back to
     * 0, so with neither stored the result is 0.
     */
    public static int getDrawerGridRowSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_grid_row_size", LauncherPreferences
                        .getIntPreference(context, "pref_drawer_grid_row_size" +
                                "pref_default_size"));
    }
    /**
     * Reads an int with 0 as the default. It is called only to supply the fallback for the four
     * drawer grid getters.
     */
    private static int getIntPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * With nothing stored for the package, this returns the URI string of an explicit Intent for
     * the Launcher activity, built anew on each call.
     */
    public static String getShortcutIntent(Context context, String packageName) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(packageName + ("_" + "shortcut_intent"),
                new Intent(context,Launcher.class).toURI());
    }

    /**
     * Same fallback chain as the row getter, using "pref_drawer_grid_cloumn_sizepref_default_size"
     * as the second key.
     */
    public static int getDrawerGridColumnSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_grid_cloumn_size", LauncherPreferences
                        .getIntPreference(context, "pref_drawer_grid_cloumn_size" +
                                "pref_default_size"));
    }

    /**
     * The landscape row size falls back to "pref_drawer_landscape_grid_row_sizepref_default_size",
     * then to 0.
     */
    public static int getDrawerLandscapeGridRowSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_landscape_grid_row_size", LauncherPreferences
                        .getIntPreference(context, "pref_drawer_landscape_grid_row_size" +
                                "pref_default_size"));
    }

    /**
     * The landscape column size falls back to
     * "pref_drawer_landscape_grid_cloumn_sizepref_default_size", then to 0.
     */
    public static int getDrawerLandscapeGridColumnSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_landscape_grid_cloumn_size", LauncherPreferences
                        .getIntPreference(context, "pref_drawer_landscape_grid_cloumn_size" +
                                "pref_default_size"));
    }

    /**
     * Returns "" when nothing is stored. The stored value is the same string last passed to
     * setHiddenApps.
     */
    public static String getHiddenApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hide_apps",
                "");
    }

    public static String getFolderMakeCoverKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_folder_make_cover_key", "");
    }

    /**
     * Defaults to this app's own package name when no theme package is stored.
     */
    public static String getThemePackageName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_package_name", "com.seltedor.mi10launcher");
    }

    public static String getThemeFileName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("theme_file_name", "");
    }

    /**
     * Stores 0.85, so after a reset getIconScale returns 0.85 rather than its unset default of
     * 1.0.
     */
    public static void resetIconScale(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat("pref_icon_scale", 0.85F).commit();
    }

    public static float getIconScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_icon_scale", 1.0F);
    }

    /**
     * The default is five fields, each ending in ';'. A stored value is returned as is, without
     * checking its format.
     */
    public static String getThemeFont(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
    }

    /**
     * Defaults to 1, which on its own makes hasSwipeGesture true.
     */
    public static int getSwipeDownGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_swipe_down", ("1")));
    }

    /**
     * The returned value comes from pref_guesture_swipe_up and defaults to 8, so swipe up counts
     * as enabled until it is stored as 0.
     */
    public static int getSwipeUpGesture(Context context) {
        SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);

        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_desktop_editmode_style", "2"));

        return Integer.parseInt(preferences.getString("pref_guesture_swipe_up", "8"));
    }

    public static int getPinchInGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_pinch_in", "0"));
    }

    public static int getPinchOutGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_pinch_out", "0"));
    }

    /**
     * Defaults to 101 when nothing is stored. Like the others, it throws NumberFormatException on
     * a non-numeric string.
     */
    public static int getDesktopDoubleTapGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_desktop_double_tap", "101"));
    }

    /**
     * Defaults to 0, the value the has*Gesture checks treat as off.
     */
    public static int getLongPressMenuButtonGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_long_press_menu_button", "0"));
    }

    /**
     * Defaults to 0. Together with the swipe down getter, it feeds hasTwoFingersGesture.
     */
    public static int getTwoFingersUpGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_two_fingers_up", "0"));
    }
}
