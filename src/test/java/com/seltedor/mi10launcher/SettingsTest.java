/*
 * Robolectric tests of the launcher's settings: the header list and the screens it opens, the
 * default-launcher switch, the pattern gate on the security screen, About, a Desktop row, the
 * apps-to-lock result and the privacy page. setUp keeps the ActivityController as well as the
 * activity, so a test can pause and resume it. Rows are found by title on the PreferenceFragment
 * tagged SETTINGS_FRAGMENT, and each test checks the activity title, that fragment's class,
 * recorded starts and stored preferences.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.LauncherStart.newProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.ListView;
import com.kk.preferencelib.preferences.SwitchCompatPreference;
import com.seltedor.mi10launcher.locker.ChooseLockPattern;
import com.seltedor.mi10launcher.locker.UnlockPatternActivity;
import com.seltedor.mi10launcher.setting.pref.HomeReset;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application context, for the package manager, assets and preferences.
     */
    private Context context;
    /**
     * Kept so a test can drive lifecycle steps such as pause and resume.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        newProcess();
        context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class)).setup();
        settings = controller.get();
    }

    /**
     * The fragment shown at the moment; which class it is changes as the tests navigate.
     */
    private PreferenceFragment screen() {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
    }

    /** Clicks the row with this title on the screen shown, as a tap on its list item does. */
    private void click(String title) {
        ListView list = (ListView) screen().getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is the Preference behind a row, so its title can be compared.
            Preference row = (Preference) list.getAdapter().getItem(i);
            if (title.contentEquals(row.getTitle())) {
                list.performItemClick(null, i, 0);
                // Idling lets the fragment switch, dialog or start posted by the click take effect
                // before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The activity title in the message names the screen on which the search failed.
        throw new AssertionError("no row " + title + " on " + settings.getTitle());
    }

    /**
     * Back, as Activity.onBackPressed does it on a device (Robolectric's shadow of onBackPressed
     * only finishes the activity).
     */
    private void back() {
        // popBackStackImmediate pops at once, so the title and fragment checks right after see the
        // header list again.
        settings.getFragmentManager().popBackStackImmediate();
    }

    @Test
    public void eachHeaderOpensItsScreenAndBackReturns() {
        assertEquals("Launcher settings", settings.getTitle().toString());
        // Each pair holds a row title and the simple class name of the fragment that row opens.
        String[][] headers = {
                {"General", "CommonPreferences"},
                {"Desktop", "DesktopPreferences"},
                {"App drawer", "DrawerPreferences"},
                {"Gestures", "GesturePreferences"},
                {"About", "AboutPreferences"}};
        // The header list has exactly these five rows, no more.
        assertEquals(headers.length, ((ListView) screen().getView().findViewById(android.R.id.list)).getAdapter().getCount());
        for (String[] header : headers) {
            click(header[0]);
            // Each screen sets the activity title to its row's title.
            assertEquals(header[0], settings.getTitle().toString());
            assertEquals(header[1], screen().getClass().getSimpleName());
            back();
            assertEquals("Launcher settings", settings.getTitle().toString());
            assertEquals("LauncherSettingsFragment", screen().getClass().getSimpleName());
        }
    }

    @Test
    public void defaultLauncherSwitchOpensTheHomeChooser() throws Exception {
        // another home app is the one the HOME intent resolves to
        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");
        // Registers another activity answering MAIN with the HOME and DEFAULT categories, so a
        // HOME intent resolves to it and not to this launcher.
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(otherHome);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(otherHome, home);
        click("General");
        SwitchCompatPreference launcherSwitch = (SwitchCompatPreference) screen().findPreference("pref_set_default_launcher");
        // The switch starts unchecked while the other home is registered.
        assertFalse(launcherSwitch.isChecked());

        click("Set as default launcher");
        // Tapping the row shows a dialog; its positive button goes on to the system's choice of
        // home.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        // The home chooser is requested under code 2101, with a HOME intent.
        assertEquals(2101, chooser.requestCode);
        assertTrue(chooser.intent.hasCategory(Intent.CATEGORY_HOME));
        // By the time the chooser is requested, the HomeReset component has been disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, HomeReset.class)));

        // back from the chooser with the other home still chosen: the switch turns off quietly
        assertTrue(launcherSwitch.isChecked());
        // Pausing and resuming stands for the return from the chooser, with the other app still
        // the home.
        controller.pause().resume();
        assertFalse(launcherSwitch.isChecked());
        // The switch turns off without starting anything else.
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    @Test
    public void securityRowAsksForThePatternBeforeTheSecurityScreen() {
        click("General");
        click("Security and privacy");
        // no pattern yet: the notice, then the screen that draws one
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult draw = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ChooseLockPattern.class.getName(), draw.intent.getComponent().getClassName());
        // Drawing a first pattern uses the same code 1102 as the unlock screen below.
        assertEquals(1102, draw.requestCode);

        LauncherPreferences.setUnlockPattern(context, "12369");
        // With a pattern stored, the same row goes straight to the unlock screen, without the
        // notice.
        click("Security and privacy");
        ShadowActivity.IntentForResult unlock = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.intent.getComponent().getClassName());
        assertEquals(1102, unlock.requestCode);
        // A RESULT_OK under 1102 is what opens the security screen.
        shadowOf(settings).callOnActivityResult(1102, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Security and privacy", settings.getTitle().toString());
        assertEquals("SecurityPreferences", screen().getClass().getSimpleName());
    }

    @Test
    public void aboutShowsTheVersionAndRateOpensTheMarketPage() {
        click("About");
        // The version row is found by its key.
        Preference version = screen().findPreference("setting_about_version");
        assertEquals("Version 1.0", version.getTitle().toString());
        click("Rate this launcher");
        // The rate row starts an ACTION_VIEW intent for the market page of the launcher's own
        // package.
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.seltedor.mi10launcher", market.getDataString());
    }

    @Test
    public void desktopRowsAreSavedWhereTheLauncherReadsThem() {
        click("Desktop");
        // getBooleanPrefOrResource reads the stored value and falls back to the boolean resource;
        // here it reads true before the row is touched.
        assertTrue(LauncherPreferences2.getBooleanPrefOrResource(context,
                "ui_homescreen_general_show_icon_labels", R.bool.preferences_interface_homescreen_show_icon_labels_default));
        // One tap flips the stored value, where the launcher reads it, to false.
        click("Show icon labels");
        assertFalse(LauncherPreferences2.getBooleanPrefOrResource(context,
                "ui_homescreen_general_show_icon_labels", R.bool.preferences_interface_homescreen_show_icon_labels_default));
    }

    @Test
    public void chosenAppsToLockAreSavedOnlyWhenConfirmed() {
        // The chosen apps come back as one ";"-ended string under the extra "intent_key_apps".
        Intent chosen = new Intent().putExtra("intent_key_apps", "com.example.mail/com.example.mail.Inbox;");
        // A cancelled result under 68 stores nothing, even with data attached.
        shadowOf(settings).callOnActivityResult(68, Activity.RESULT_CANCELED, chosen);
        assertEquals("", LauncherPreferences.getSelectedApplication(context));
        shadowOf(settings).callOnActivityResult(68, Activity.RESULT_OK, chosen);
        assertEquals("com.example.mail/com.example.mail.Inbox;", LauncherPreferences.getSelectedApplication(context));
    }

    @Test
    public void privacyPageLoadsTheLicencesAsset() throws Exception {
        // Built with setup() so the page is loaded in onCreate.
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(context, PrivacyPolicyActivity.class)).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.webview);
        // Robolectric's WebView shadow records the URL it was asked to load; it does not render
        // the page.
        assertEquals("file:///android_asset/licenses.html", shadowOf(page).getLastLoadedUrl());
        // Also checks that the asset itself is packaged and holds the licence text.
        try (InputStream asset = context.getAssets().open("licenses.html")) {
            assertNotNull(asset);
            assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("Licensed under the Apache License"));
        }
    }
}
