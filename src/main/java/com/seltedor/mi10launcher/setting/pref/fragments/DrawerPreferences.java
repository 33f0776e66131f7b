/*
 * Drawer settings screen whose rows come from preferences_drawer, inflated in onCreate after the
 * superclass sets up.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltedor.mi10launcher.R;

public class DrawerPreferences extends TrebuchetPreferenceFragment {

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_drawer);
    }

    /**
     * This only delegates, so the view is whatever the base fragment builds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater,container,savedInstanceState);
    }

}
