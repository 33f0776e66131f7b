package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

final class SwipeUpClickListener implements Preference.OnPreferenceClickListener {

  final GesturePreferences preferences;
  SwipeUpClickListener(GesturePreferences paramGesturePreferences) {
    this.preferences = paramGesturePreferences;
  }

  /**
   * Opens the app chooser keyed by this preference's key. Returning false keeps the default click
   * handling.
   */
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    GesturePreferences.launchAppChooser(preferences.getActivity(), paramPreference);
    return false;
  }
}
