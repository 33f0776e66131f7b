/*
 * Click handler that forwards the tapped preference and its stored activity to
 * GestureAndButtonsPrefActivity.openAppChooser.
 */
package com.seltedor.mi10launcher.setting.pref;

import android.preference.Preference;

final class AppChooserPrefClickListener implements Preference.OnPreferenceClickListener {
  final GestureAndButtonsPrefActivity activity;

  AppChooserPrefClickListener(GestureAndButtonsPrefActivity activity) {
    this.activity = activity;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    GestureAndButtonsPrefActivity.openAppChooser(
            this.activity,preference);
    // Returning false marks the click as not consumed, so default preference handling continues.
    return false;
  }
}
