/*
 * Swipe-up row click handler: it gives the tapped preference and the fragment's activity to
 * GesturePreferences.launchAppChooser and returns false, leaving the click unconsumed.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

final class SwipeUpClickListener implements Preference.OnPreferenceClickListener {

  final GesturePreferences preferences;
  SwipeUpClickListener(GesturePreferences preferences) {
    this.preferences = preferences;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    GesturePreferences.launchAppChooser(preferences.getActivity(), preference);
    return false;
  }
}
