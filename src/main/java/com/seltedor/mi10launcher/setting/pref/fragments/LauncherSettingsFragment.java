/*
 * A settings screen fragment that fills itself from the preferences_headers_as_preferences XML,
 * takes its title from the launcher_setting string and hides the list dividers. The store name is
 * set in TrebuchetPreferenceFragment.onCreate, which runs before the XML is added here. The other
 * lifecycle overrides only call super.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.seltedor.mi10launcher.R;

public final class LauncherSettingsFragment extends TrebuchetPreferenceFragment {
    private static Boolean created = null;
    boolean changed = false;
    private boolean enabled = false;

    @Override
    public final String getTitle() {
        return this.getResources().getString(R.string.launcher_setting);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.preferences_headers_as_preferences);
        // The static flag is reset to false each time any instance of this fragment is created.
        created = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // After super sets up the view, the list with id android.R.id.list gets a divider of color
        // 0, which is fully transparent. The cast and the call throw if the layout has no such
        // view.
        super.onViewCreated(view, savedInstanceState);
        (((ListView) view.findViewById(android.R.id.list))).setDivider(new ColorDrawable(0));
    }
}
