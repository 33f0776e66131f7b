/*
 * A base fragment that makes its preference screens read and write the SharedPreferences file
 * named trebuchet_preferences.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.os.Bundle;

import com.kk.preferencelib.fragment.BasePreferenceFragment;

public class TrebuchetPreferenceFragment extends BasePreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getPreferenceManager().setSharedPreferencesName("trebuchet_preferences");
    }
}
