package com.seltedor.mi10launcher.setting.pref.fragments;

import android.os.Bundle;
import android.preference.Preference;

import com.seltedor.mi10launcher.R;

public class SecurityPreferences extends com.seltedor.mi10launcher.setting.pref.fragments.TrebuchetPreferenceFragment
{
  /**
   * Each listener is attached only when its key is present in preferences_common_security.
   */
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    addPreferencesFromResource(R.xml.preferences_common_security);
    Preference localPreference1 = findPreference("pref_common_change_unlock_pattern");
    if (localPreference1 != null) {
      localPreference1.setOnPreferenceClickListener(new ChangeUnlockPatternClickListener(this));
    }
    Preference localPreference2 = findPreference("pref_common_select_application");
    if (localPreference2 != null) {
      localPreference2.setOnPreferenceClickListener(
              new SelectAppClickListener(this));
    }

  }

  /**
   * The back-stack listener uses this title when this fragment is the current one.
   */
  @Override
  public final String getTitle()
  {
    return getResources().getString(R.string.pref_common_security_and_privacy_title);
  }
}
