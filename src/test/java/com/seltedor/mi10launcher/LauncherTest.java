/*
 * Runs the Launcher under Robolectric and checks what it shows and saves after first start, saved
 * items, taps, package broadcasts, app-specific broadcasts and lifecycle steps. setUp clears the
 * app-wide singletons and installs three launchable apps into the shadow package manager. Each
 * test then starts the Launcher on the HOME intent. After each broadcast it calls idle(), which
 * drains the model's worker looper and the main looper before asserting. Results are read from the
 * workspace grid through iconAt and findIcon, from the settings content provider through
 * savedRows, or from shared preferences.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.LauncherStart.newProcess;
import static com.seltedor.mi10launcher.LauncherStart.idle;
import static com.seltedor.mi10launcher.LauncherStart.installApp;
import static com.seltedor.mi10launcher.LauncherStart.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.seltedor.mi10launcher.favorite.FavoriteManager;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Components of the three apps installed by setUp; each test gets fresh values.
     */
    private Context context;
    private ComponentName mail;
    private ComponentName camera;
    private ComponentName clock;

    @Before
    public void setUp() throws Exception {
        // Must run first so that favorites, icon cache and app state from an earlier test in the
        // same class loader do not carry over into this one.
        newProcess();
        context = RuntimeEnvironment.getApplication();
        mail = installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        camera = installApp("com.example.camera", "com.example.camera.Shoot", "Camera");
        clock = installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
    }

    /**
     * Returns null instead of throwing when the page does not exist, so a test can assert that a
     * page or cell is empty. The cast assumes the cell holds a TextView.
     */
    private static TextView iconAt(Launcher launcher, int page, int x, int y) {
        if (launcher.workspace.getChildCount() <= page) {
            return null;
        }
        return (TextView) ((CellLayout) launcher.workspace.getChildAt(page)).getChildAt(x, y);
    }

    /**
     * Searches every page's shortcut container in order and returns the first icon whose text
     * equals the title, or null. contentEquals compares the CharSequence text, so a styled label
     * still matches.
     */
    private static TextView findIcon(Launcher launcher, String title) {
        for (int page = 0; page < launcher.workspace.getChildCount(); page++) {
            CellLayout cells = (CellLayout) launcher.workspace.getChildAt(page);
            for (int i = 0; i < cells.getShortcutContainer().getChildCount(); i++) {
                View icon = cells.getShortcutContainer().getChildAt(i);
                if (icon instanceof TextView && title.contentEquals(((TextView) icon).getText())) {
                    return (TextView) icon;
                }
            }
        }
        return null;
    }

    /**
     * Counts provider rows whose stored intent contains the component. Intent.toUri writes the
     * component in its short form, for example "com.example.mail/.Inbox", so the short flattening
     * is what the LIKE pattern must match.
     */
    private int savedRows(ComponentName component) {
        try (Cursor c = context.getContentResolver().query(LauncherSettingsUris.CONTENT_URI, null,
                LauncherSettingsUris.INTENT + " LIKE ?", new String[] {"%" + component.flattenToShortString() + "%"}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void firstStartPlacesTheAppsInGridOrderAndSavesThem() {
        // With no saved rows this counts as a first start, so every launchable app is placed on
        // page 0.
        Launcher launcher = startLauncher().get();

        // Row 0 holds the apps sorted by label (Camera, Clock, Mail), not in install order (Mail,
        // Camera, Clock); cell (3,0) stays empty.
        assertEquals("Camera", iconAt(launcher, 0, 0, 0).getText().toString());
        assertEquals("Clock", iconAt(launcher, 0, 1, 0).getText().toString());
        assertEquals("Mail", iconAt(launcher, 0, 2, 0).getText().toString());
        assertNull(iconAt(launcher, 0, 3, 0));
        assertEquals(1, savedRows(mail));
    }

    @Test
    public void savedItemsAreLoadedAndItemsOfRemovedAppsDropped() {
        ContentValues values = new ContentValues();
        values.put(LauncherSettingsUris.TITLE, "Mail");
        values.put(LauncherSettingsUris.SCREEN, 1);
        values.put(LauncherSettingsUris.CELL_X, 2);
        values.put(LauncherSettingsUris.CELL_Y, 3);
        values.put(LauncherSettingsUris.INTENT, new Intent(Intent.ACTION_MAIN).setComponent(mail).toUri(0));
        context.getContentResolver().insert(LauncherSettingsUris.CONTENT_URI, values);
        ComponentName gone = new ComponentName("com.example.gone", "com.example.gone.Main");
        // The same values are reused, so this second row keeps title "Mail", screen 1 and cellY 3,
        // and only the intent and cellX change: it targets an uninstalled package at (0,3).
        values.put(LauncherSettingsUris.INTENT, new Intent(Intent.ACTION_MAIN).setComponent(gone).toUri(0));
        values.put(LauncherSettingsUris.CELL_X, 0);
        context.getContentResolver().insert(LauncherSettingsUris.CONTENT_URI, values);

        Launcher launcher = startLauncher().get();

        assertEquals("Mail", iconAt(launcher, 1, 2, 3).getText().toString());
        assertNull(iconAt(launcher, 1, 0, 3));
        // Saved rows already exist, so Camera and Clock, which have no rows, get no icons.
        assertNull(findIcon(launcher, "Camera")); // not a first start: nothing else is placed
        // The row for the missing package is deleted from the provider as well as left unbound.
        assertEquals(0, savedRows(gone));
    }

    @Test
    public void tappingAnIconStartsTheAppAndRecordsTheLaunch() {
        Launcher launcher = startLauncher().get();

        findIcon(launcher, "Mail").performClick();

        // The click's started intent is read from the shadow activity, and the launch is recorded
        // first in the favorites list.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
        assertEquals(mail.flattenToString(), FavoriteManager.getInstance(context).getFavorites().get(0));
    }

    /**
     * Builds a "package:" data URI as the system does. idle() lets both the receiver and the model
     * work it queues run before the caller asserts.
     */
    private void sendPackageBroadcast(String action, String packageName) {
        context.sendBroadcast(new Intent(action, Uri.fromParts("package", packageName, null)));
        idle();
    }

    @Test
    public void installedRemovedAndChangedAppsFollowOnTheHomeScreen() {
        Launcher launcher = startLauncher().get();

        installApp("com.example.notes", "com.example.notes.Edit", "Notes");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        // The new app takes the next free cell after the three first-start icons, (3,0).
        assertEquals("Notes", iconAt(launcher, 0, 3, 0).getText().toString());

        shadowOf(context.getPackageManager()).removePackage("com.example.camera");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.camera");
        assertNull(findIcon(launcher, "Camera"));
        assertEquals(0, savedRows(camera));

        // addActivityIfNotPresent returns the existing entry for Mail, so setting its label acts
        // as a relabel of an installed app. The icon keeps its cell (2,0).
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail).nonLocalizedLabel = "Post";
        sendPackageBroadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.mail");
        assertEquals("Post", iconAt(launcher, 0, 2, 0).getText().toString());
    }

    /**
     * While the Launcher is paused the added app is not bound. The assertion after resume() has no
     * idle() call, so the pending bind must be applied during resume.
     */
    @Test
    public void bindsWaitWhileTheLauncherIsPaused() {
        ActivityController<Launcher> controller = startLauncher();
        Launcher launcher = controller.get();
        controller.pause();

        installApp("com.example.notes", "com.example.notes.Edit", "Notes");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        assertNull(findIcon(launcher, "Notes"));

        controller.resume();
        assertEquals("Notes", iconAt(launcher, 0, 3, 0).getText().toString());
    }

    @Test
    public void hideAppsBroadcastRemovesAndRestoresIcons() {
        Launcher launcher = startLauncher().get();
        ArrayList<ComponentName> clocks = new ArrayList<>();
        clocks.add(clock);

        // The remove-items extra deletes both the icon and its saved row. The recover-items extra
        // in the second broadcast puts Clock back at its first-start cell (1,0) with one row.
        context.sendBroadcast(new Intent("com.seltedor.mi10launcher.ACTION_HIDE_APPS_CHANGE")
                .putParcelableArrayListExtra("extra_hide_workspace_remove_items", clocks));
        idle();
        assertNull(findIcon(launcher, "Clock"));
        assertEquals(0, savedRows(clock));

        context.sendBroadcast(new Intent("com.seltedor.mi10launcher.ACTION_HIDE_APPS_CHANGE")
                .putParcelableArrayListExtra("extra_hide_workspace_recover_items", clocks));
        idle();
        assertEquals("Clock", iconAt(launcher, 0, 1, 0).getText().toString());
        assertEquals(1, savedRows(clock));
    }

    @Test
    public void gestureCoverWidgetEventDeletesOnlyThatWidget() {
        // The preference holds "component:id;" entries. Two entries give the Launcher two widget
        // ids, 5 and 6.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("KEY_GESTURE_WIDGET_CN_ID", "com.example/com.example.Cover:5;com.example/com.example.Other:6;").commit();
        Launcher launcher = startLauncher().get();
        assertEquals(2, launcher.widgetIds.size());

        // The short form ".Cover" expands to com.example.Cover, matching only the first entry.
        // Only that entry and id 5 are removed, and the remaining text keeps its trailing
        // semicolon.
        context.sendBroadcast(new Intent("com.nlauncher.ACTION_GESTURE_COVER_WIDGET_EVENT")
                .putExtra("extra_widget_componentname", ComponentName.unflattenFromString("com.example/.Cover")));
        idle();

        assertEquals("com.example/com.example.Other:6;", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("KEY_GESTURE_WIDGET_CN_ID", null));
        assertFalse(launcher.widgetIds.contains(5));
        assertTrue(launcher.widgetIds.contains(6));
    }

    @Test
    public void applyThemeBroadcastSavesTheTheme() {
        startLauncher();

        // The preference keys differ from the extra names, for example EXTRA_THEME_NAME is saved
        // as pref_theme_app_name.
        context.sendBroadcast(new Intent("com.seltedor.mi10launcher.ACTION_APPLY_THEME")
                .putExtra("EXTRA_THEME_PKG", "com.example.theme")
                .putExtra("EXTRA_THEME_NAME", "Ocean")
                .putExtra("extra_theme_file_name", "ocean.zip"));
        idle();

        assertEquals("com.example.theme", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_package_name", null));
        assertEquals("Ocean", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_app_name", null));
        assertEquals("ocean.zip", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("theme_file_name", null));
    }

    @Test
    public void reloadBroadcastShowsTheSavedItemsAgain() {
        Launcher launcher = startLauncher().get();
        ContentValues moved = new ContentValues();
        moved.put(LauncherSettingsUris.SCREEN, 1);
        // The update changes the provider directly, without the Launcher seeing it. Mail's row
        // moves to screen 1 but keeps cell (2,0).
        context.getContentResolver().update(LauncherSettingsUris.CONTENT_URI, moved,
                LauncherSettingsUris.TITLE + "=?", new String[] {"Mail"});

        // ACTION_RELOAD makes the Launcher read the provider again, so Mail appears at page 1
        // (2,0) and its old cell on page 0 is empty.
        context.sendBroadcast(new Intent(Launcher.ACTION_RELOAD));
        idle();

        assertEquals("Mail", iconAt(launcher, 1, 2, 0).getText().toString());
        assertNull(iconAt(launcher, 0, 2, 0));
    }

    @Test
    public void homeWhileHomeGoesBackToTheFirstPage() {
        // Installs a fourth app before start. The test moves the workspace to page 1, and a second
        // HOME intent while the Launcher is showing must bring it back to page 0.
        installApp("com.example.notes", "com.example.notes.Edit", "Notes");
        ActivityController<Launcher> controller = startLauncher();
        Launcher launcher = controller.get();
        launcher.workspace.getPage(1);
        launcher.workspace.setCurrentPage(1);

        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idle();

        assertEquals(0, launcher.workspace.getCurrentPageIndex());
    }

    @Test
    public void changedLabelSettingIsAppliedOnResume() {
        ActivityController<Launcher> controller = startLauncher();
        Launcher launcher = controller.get();
        controller.pause();
        // The label setting is changed while the Launcher is paused and takes effect only after
        // resume. Labels are drawn in a transparent color rather than removed, so findIcon still
        // finds Mail by its text.
        context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("ui_homescreen_general_show_icon_labels", false).commit();

        controller.resume();
        idle();

        assertEquals(Color.TRANSPARENT, findIcon(launcher, "Mail").getCurrentTextColor());
    }
}
