package com.seltedor.mi10launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.ListView;
import com.seltedor.mi10launcher.setting.pref.SettingsActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;
import com.seltedor.mi10launcher.settings.PrivacyPolicyActivity;
import java.io.InputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context context;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class)).setup().get();
    }

    private PreferenceFragment screen() {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
    }

    /** Clicks the row with this title on the screen shown, as a tap on its list item does. */
    private void click(String title) {
        ListView list = (ListView) screen().getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Preference row = (Preference) list.getAdapter().getItem(i);
            if (title.contentEquals(row.getTitle())) {
                list.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title + " on " + settings.getTitle());
    }

    /**
     * Back, as Activity.onBackPressed does it on a device (Robolectric's shadow of onBackPressed
     * only finishes the activity).
     */
    private void back() {
        settings.getFragmentManager().popBackStackImmediate();
    }

    @Test
    public void eachHeaderOpensItsScreenAndBackReturns() {
        assertEquals("Launcher settings", settings.getTitle().toString());
        String[][] headers = {
                {"Desktop", "DesktopPreferences"},
                {"App drawer", "DrawerPreferences"},
                {"About", "AboutPreferences"}};
        for (String[] header : headers) {
            click(header[0]);
            assertEquals(header[0], settings.getTitle().toString());
            assertEquals(header[1], screen().getClass().getSimpleName());
            back();
            assertEquals("Launcher settings", settings.getTitle().toString());
            assertEquals("LauncherSettingsFragment", screen().getClass().getSimpleName());
        }
    }

    @Test
    public void aboutShowsTheVersionAndRateOpensTheMarketPage() {
        click("About");
        Preference version = screen().findPreference("setting_about_version");
        assertEquals("Version 1.0", version.getTitle().toString());
        click("Rate this launcher");
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.seltedor.mi10launcher", market.getDataString());
    }

    @Test
    public void desktopRowsAreSavedWhereTheLauncherReadsThem() {
        click("Desktop");
        assertTrue(LauncherPreferences2.getBooleanPrefOrResource(context,
                "ui_homescreen_general_show_icon_labels", R.bool.preferences_interface_homescreen_show_icon_labels_default));
        click("Show icon labels");
        assertFalse(LauncherPreferences2.getBooleanPrefOrResource(context,
                "ui_homescreen_general_show_icon_labels", R.bool.preferences_interface_homescreen_show_icon_labels_default));
    }

    @Test
    public void chosenAppsToLockAreSavedOnlyWhenConfirmed() {
        Intent chosen = new Intent().putExtra("intent_key_apps", "com.example.mail/com.example.mail.Inbox;");
        shadowOf(settings).callOnActivityResult(68, Activity.RESULT_CANCELED, chosen);
        assertEquals("", LauncherPreferences.getSelectedApplication(context));
        shadowOf(settings).callOnActivityResult(68, Activity.RESULT_OK, chosen);
        assertEquals("com.example.mail/com.example.mail.Inbox;", LauncherPreferences.getSelectedApplication(context));
    }

    @Test
    public void privacyPageLoadsTheLicencesAsset() throws Exception {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(context, PrivacyPolicyActivity.class)).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.webview);
        assertEquals("file:///android_asset/licenses.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream asset = context.getAssets().open("licenses.html")) {
            assertNotNull(asset);
            assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("Licensed under the Apache License"));
        }
    }
}
