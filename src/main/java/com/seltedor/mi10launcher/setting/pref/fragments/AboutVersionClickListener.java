/*
 * Version-row click handler that does the same as the rate handler: it opens the store listing for
 * AboutPreferences' package through its activity and consumes the click.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

import com.seltedor.mi10launcher.util.AppHelper;

final class AboutVersionClickListener implements Preference.OnPreferenceClickListener {

  final AboutPreferences preferences;

  AboutVersionClickListener(AboutPreferences preferences) {
    this.preferences = preferences;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    AppHelper.openInMarket(preferences.activity, preferences.packageName);
    return true;
  }
}
