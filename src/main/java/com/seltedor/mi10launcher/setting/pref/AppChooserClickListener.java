/*
 * Click handler that passes the tapped preference, with the activity it was built with, to
 * GestureAndButtonsPrefActivity.openAppChooser.
 */
package com.seltedor.mi10launcher.setting.pref;

import android.preference.Preference;

final class AppChooserClickListener implements Preference.OnPreferenceClickListener {
  final GestureAndButtonsPrefActivity activity;

  AppChooserClickListener(GestureAndButtonsPrefActivity activity) {
    this.activity = activity;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    GestureAndButtonsPrefActivity.openAppChooser(
            this.activity, preference);
    // Returning false leaves the click unconsumed, so the preference's default handling still
    // runs.
    return false;
  }
}
