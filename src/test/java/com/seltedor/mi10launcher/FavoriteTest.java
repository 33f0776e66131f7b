/*
 * Robolectric tests that start the Launcher and check two behaviours: home-screen icon taps are
 * recorded in FavoriteManager, and a font choice saved in the default preferences reaches the icon
 * labels. setUp calls newProcess and installs three apps before any test starts the Launcher, so
 * their icons exist when the workspace is built.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.LauncherStart.installApp;
import static com.seltedor.mi10launcher.LauncherStart.newProcess;
import static com.seltedor.mi10launcher.LauncherStart.startLauncher;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.seltedor.mi10launcher.favorite.FavoriteManager;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private Context context;
    private ComponentName mail;
    private ComponentName camera;
    private ComponentName clock;

    @Before
    public void setUp() {
        newProcess();
        context = RuntimeEnvironment.getApplication();
        mail = installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        camera = installApp("com.example.camera", "com.example.camera.Shoot", "Camera");
        clock = installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
    }

    /**
     * Searches only the first workspace page's shortcut container for a TextView whose text equals
     * the title. An icon on a later page or inside a folder is not found, and the test fails with
     * an AssertionError naming the title.
     */
    private static TextView icon(Launcher launcher, String title) {
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(0);
        for (int i = 0; i < page.getShortcutContainer().getChildCount(); i++) {
            View view = page.getShortcutContainer().getChildAt(i);
            if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no icon " + title);
    }

    @Test
    public void launchesRecordedThroughTheLauncherComeBackNewestFirst() {
        // the launches are saved when they happen, not on a background thread later
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Launcher launcher = startLauncher().get();
        FavoriteManager favorites = FavoriteManager.getInstance(context);

        // After launching Mail then Camera, getFavorites lists the newest first (Camera, Mail) as
        // flattened component names. getPackages lists the same two in the opposite order (mail,
        // camera).
        icon(launcher, "Mail").performClick();
        icon(launcher, "Camera").performClick();
        assertEquals(Arrays.asList(camera.flattenToString(), mail.flattenToString()), favorites.getFavorites());
        assertEquals(Arrays.asList("com.example.mail", "com.example.camera"), favorites.getPackages());

        // Relaunching Mail moves it to the front rather than adding a second entry, giving Mail,
        // Clock, Camera with each app once.
        icon(launcher, "Clock").performClick();
        icon(launcher, "Mail").performClick();
        assertEquals(Arrays.asList(mail.flattenToString(), clock.flattenToString(), camera.flattenToString()),
                favorites.getFavorites());
    }

    @Test
    public void aSystemFontChoiceChangesTheIconLabelTypeface() {
        // The font choice is committed before startLauncher, so it is already stored when the
        // Launcher builds its icons; the test only checks that the label typeface comes out bold.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_theme_select_font", "SANS_SERIF;BOLD;system;null;null;").commit();
        Launcher launcher = startLauncher().get();

        Typeface label = icon(launcher, "Mail").getTypeface();
        assertEquals(Typeface.BOLD, label.getStyle());
    }
}
