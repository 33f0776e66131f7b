/*
 * Builds the About screen from preferences_about, wires the version and rate rows to listeners
 * that open this app's store page, and refreshes the version title on every resume. The activity
 * and packageName fields set in onCreate are read by those listeners, so onCreate must run before
 * any click reaches them.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kk.preferencelib.fragment.BasePreferenceFragment;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.util.AppHelper;

public class AboutPreferences extends BasePreferenceFragment {

  Preference versionPreference;
  Preference ratePreference;
  String packageName;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences_about);
    // activity is inherited, and the click listeners read it through this fragment.
    this.activity = getActivity();
    this.packageName = this.activity.getPackageName();
    this.versionPreference = findPreference("setting_about_version");
    this.ratePreference = findPreference("setting_about_rate");
    if (this.versionPreference != null) {
      this.versionPreference.setOnPreferenceClickListener(
              new AboutVersionClickListener(this)
      );
    }
    if (this.ratePreference != null) {
      this.ratePreference.setOnPreferenceClickListener(
              new AboutRateClickListener(this)
      );
    }
  }

  public void onResume()
  {
    super.onResume();
    if (this.versionPreference != null) {
      String versionName = AppHelper.getVersionName(this.activity);
      // The resource string is used as a format pattern, with the version name as its single
      // argument.
      this.versionPreference.setTitle(
              String.format(this.activity.getResources().getString(R.string.setting_version), versionName));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater,container,savedInstanceState);
  }
}
