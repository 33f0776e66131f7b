/*
 * Two-fingers-up row click handler: it hands the tapped preference and the fragment's activity to
 * GesturePreferences.launchAppChooser and returns false, leaving the click unconsumed.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

final class TwoFingersUpClickListener implements Preference.OnPreferenceClickListener {
  final GesturePreferences preferences;

  TwoFingersUpClickListener(GesturePreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    GesturePreferences.launchAppChooser(preferences.getActivity(), preference);
    return false;
  }
}
