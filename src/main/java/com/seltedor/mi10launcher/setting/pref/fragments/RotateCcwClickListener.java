/*
 * A click listener for the counter-clockwise rotate preference that opens the app chooser through
 * GesturePreferences.launchAppChooser, passing the hosting activity.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

final class RotateCcwClickListener implements Preference.OnPreferenceClickListener {
    final GesturePreferences preferences;

    RotateCcwClickListener(GesturePreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        GesturePreferences.launchAppChooser(this.preferences.getActivity(), preference);
        // Returning false leaves the click unhandled, so the preference's default click handling
        // still runs.
        return false;
    }
}
