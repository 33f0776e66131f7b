/*
 * Starts ChooseLockPattern from the security screen's activity when the change-pattern row is
 * tapped, passing 1100, and returns true so the click counts as handled.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.preference.Preference;

import com.seltedor.mi10launcher.locker.ChooseLockPattern;

final class ChangeUnlockPatternClickListener  implements Preference.OnPreferenceClickListener {

  final SecurityPreferences preferences;

  ChangeUnlockPatternClickListener(SecurityPreferences preferences) {
    this.preferences = preferences;

  }

  public final boolean onPreferenceClick(Preference preference)
  {
    ChooseLockPattern.launch(preferences.activity, 1100);
    return true;
  }
}
