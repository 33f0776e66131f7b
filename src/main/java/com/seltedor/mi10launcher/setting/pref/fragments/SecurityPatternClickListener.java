/*
 * Security-row click handler that checks whether an unlock pattern is stored. With none stored,
 * whether null or empty, it shows CommonPreferences' notice dialog; otherwise it starts
 * UnlockPatternActivity with 1102 and a null third argument. It returns false either way.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

import com.seltedor.mi10launcher.locker.UnlockPatternActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences;

final class SecurityPatternClickListener implements Preference.OnPreferenceClickListener {
  final  CommonPreferences preferences;

  SecurityPatternClickListener(CommonPreferences preferences) {
    this.preferences = preferences;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    String pattern = LauncherPreferences.getUnlockPattern(preferences.context);
    if ((pattern == null) || (pattern.isEmpty())) {
      CommonPreferences.showSecurityNoticeDialog(preferences, preferences.getActivity());
    }else {
      UnlockPatternActivity.start(preferences.context, 1102, null);
    }

    return false;
  }
}
