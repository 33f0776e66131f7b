// Stand-in for the preference library's base fragment (com.kk.preferencelib): a plain
// android.preference.PreferenceFragment that keeps its activity and tells its title.
package com.kk.preferencelib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceScreen;

public class BasePreferenceFragment extends android.preference.PreferenceFragment {
    /** The hosting activity, set when the fragment is created. */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    /** The title of the loaded preference screen, else the activity's title. */
    public String getTitle() {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null && screen.getTitle() != null) {
            return screen.getTitle().toString();
        }
        return String.valueOf(getActivity().getTitle());
    }
}
