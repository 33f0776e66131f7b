/*
 * Opens the store listing for this app's package when the rate row is tapped, using the activity
 * and package name that AboutPreferences stored in onCreate.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

import com.seltedor.mi10launcher.util.AppHelper;

final class AboutRateClickListener implements Preference.OnPreferenceClickListener {

  final AboutPreferences preferences;

  AboutRateClickListener(AboutPreferences preferences) {
    this.preferences = preferences;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    AppHelper.openInMarket(preferences.activity, preferences.packageName);
    return true;
  }
}
