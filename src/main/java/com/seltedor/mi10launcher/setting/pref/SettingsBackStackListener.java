/*
 * Keeps the settings title in step with the fragment stack: on each back-stack change it finds the
 * fragment registered under SettingsActivity.FRAGMENT_TAG and shows that fragment's getTitle()
 * through the activity.
 */
package com.seltedor.mi10launcher.setting.pref;

import android.app.FragmentManager;

import com.kk.preferencelib.fragment.BasePreferenceFragment;

final class SettingsBackStackListener implements FragmentManager.OnBackStackChangedListener {
  final SettingsActivity activity;

  SettingsBackStackListener(SettingsActivity activity) {
    this.activity = activity;
  }

  public final void onBackStackChanged()
  {
    BasePreferenceFragment fragment =
            (BasePreferenceFragment)
                    activity.getFragmentManager().findFragmentByTag(SettingsActivity.FRAGMENT_TAG);
    activity.setSettingsTitle(fragment.getTitle());
  }
}
