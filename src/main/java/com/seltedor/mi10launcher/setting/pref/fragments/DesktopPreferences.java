/*
 * Desktop settings screen; after the superclass sets up, it only inflates preference_desktop into
 * the fragment.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.os.Bundle;

import com.seltedor.mi10launcher.R;

public class DesktopPreferences extends TrebuchetPreferenceFragment {

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_desktop);
    }
}
