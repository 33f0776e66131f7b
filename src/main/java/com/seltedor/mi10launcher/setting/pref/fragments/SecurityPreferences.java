/*
 * Security settings screen: it inflates preferences_common_security, wires the change-pattern row
 * to ChangeUnlockPatternClickListener and the application row to SelectAppClickListener, and
 * supplies its own title. Both listeners reach the hosting activity through this fragment.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.os.Bundle;
import android.preference.Preference;

import com.seltedor.mi10launcher.R;

public class SecurityPreferences extends TrebuchetPreferenceFragment
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences_common_security);
    Preference changePatternPreference = findPreference("pref_common_change_unlock_pattern");
    if (changePatternPreference != null) {
      changePatternPreference.setOnPreferenceClickListener(new ChangeUnlockPatternClickListener(this));
    }
    Preference selectAppPreference = findPreference("pref_common_select_application");
    if (selectAppPreference != null) {
      selectAppPreference.setOnPreferenceClickListener(
              new SelectAppClickListener(this));
    }

  }

  /**
   * The settings activity shows this text when it refreshes its title from the current fragment's
   * getTitle.
   */
  @Override
  public final String getTitle()
  {
    return getResources().getString(R.string.pref_common_security_and_privacy_title);
  }
}
