/*
 * Opens ChoseAppsActivity for choosing applications when the select-application row is tapped,
 * then returns true to mark the click handled.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

import com.seltedor.mi10launcher.ChoseAppsActivity;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.util.AppHelper;

final class SelectAppClickListener implements Preference.OnPreferenceClickListener {
  final SecurityPreferences preferences;

  SelectAppClickListener(SecurityPreferences preferences) {
    this.preferences = preferences;

  }

  public final boolean onPreferenceClick(Preference preference)
  {
    // The stored selection string goes through AppHelper.parseComponentNames first; the literal
    // string, the resource title and 68 are passed unchanged.
    ChoseAppsActivity.start(preferences.getActivity(),
            AppHelper.parseComponentNames(LauncherPreferences.getSelectedApplication(preferences.activity)),
            "com.seltedor.mi10launcher;",
            preferences.getString(R.string.pref_common_select_application_title),  68);
    return true;
  }
}
