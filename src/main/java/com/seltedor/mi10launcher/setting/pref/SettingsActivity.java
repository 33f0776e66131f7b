package com.seltedor.mi10launcher.setting.pref;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.seltedor.mi10launcher.setting.pref.fragments.LauncherSettingsFragment;
import com.seltedor.mi10launcher.settings.LauncherPreferences;

/**
 * The launcher's settings: LauncherSettingsFragment lists the header rows, and each row opens its
 * screen on the back stack. The title follows the screen shown.
 */
public class SettingsActivity extends Activity implements PreferenceFragment.OnPreferenceStartFragmentCallback {
    static final String FRAGMENT_TAG = "SETTINGS_FRAGMENT";
    private static final String SECURITY_FRAGMENT =
            "com.seltedor.mi10launcher.setting.pref.fragments.SecurityPreferences";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragments = getFragmentManager();
        // Only on a first start: after recreation the fragment manager restores the screen and
        // back stack itself, and adding again would stack a second settings fragment.
        if (savedInstanceState == null) {
            fragments.beginTransaction()
                    .add(android.R.id.content, new LauncherSettingsFragment(), FRAGMENT_TAG)
                    .commit();
        }
        SettingsBackStackListener titler = new SettingsBackStackListener(this);
        fragments.addOnBackStackChangedListener(titler);
        // Runs the pending add first so the titler finds the shown fragment. The direct call below
        // then sets the first title, because the listener fires only on later back stack changes.
        fragments.executePendingTransactions();
        titler.onBackStackChanged();
    }

    /** A header row: its android:fragment replaces the current screen, on the back stack. */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference preference) {
        showScreen(preference.getFragment(), preference.getExtras());
        // True marks the click as handled here, so the preference framework starts nothing of its
        // own.
        return true;
    }

    /**
     * Every screen gets the same tag, so a lookup by FRAGMENT_TAG finds the one in the content
     * view.
     */
    private void showScreen(String fragmentName, Bundle args) {
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, Fragment.instantiate(this, fragmentName, args), FRAGMENT_TAG)
                .addToBackStack(null)
                .commit();
    }

    void setSettingsTitle(String title) {
        setTitle(title);
    }

    /**
     * Results of what the screens start on this activity: 2101 the home chooser (the common screen
     * syncs its switch on resume), 1102 a pattern drawn or unlocked (opens the security screen),
     * 68 the apps chosen for the lock.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing, whatever the request.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1102) {
            // Pushed on the back stack, so back returns to the screen that asked for the pattern.
            showScreen(SECURITY_FRAGMENT, null);
        } else if (requestCode == 68 && data != null) {
            // getStringExtra gives null when the extra is absent, and that null is passed on as
            // is.
            LauncherPreferences.setSelectedApplication(this, data.getStringExtra("intent_key_apps"));
        }
    }
}
