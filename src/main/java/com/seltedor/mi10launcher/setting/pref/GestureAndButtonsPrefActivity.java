package com.seltedor.mi10launcher.setting.pref;

import android.app.Activity;
import android.preference.Preference;

import com.seltedor.mi10launcher.setting.pref.fragments.GesturePreferences;

/**
 * The gesture settings as an activity of their own; its rows open the action chooser as the
 * gesture screen's rows do.
 */
public class GestureAndButtonsPrefActivity extends Activity {
    /**
     * Static, so this package can reuse the gesture screen's chooser with this activity as host.
     */
    static void openAppChooser(GestureAndButtonsPrefActivity activity, Preference preference) {
        GesturePreferences.launchAppChooser(activity, preference);
    }
}
