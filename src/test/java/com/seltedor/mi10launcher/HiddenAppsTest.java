/*
 * Robolectric tests for HideAppsShowActivity in two roles: the hidden-apps screen, opened with a
 * plain intent, and the private folder, opened through launch. The tests check what each role
 * saves in LauncherPreferences and what disappears from the home screen and the drawer. The edit
 * helper does the whole round trip by hand: it clicks the edit button, builds ChoseAppsActivity
 * from the intent started for a result, taps rows, then finishes or cancels. It then hands the
 * chooser's result code and intent back through receiveResult. setUp installs three apps and then
 * starts the Launcher.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.LauncherStart.idle;
import static com.seltedor.mi10launcher.LauncherStart.installApp;
import static com.seltedor.mi10launcher.LauncherStart.newProcess;
import static com.seltedor.mi10launcher.LauncherStart.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.seltedor.mi10launcher.locker.UnlockPatternActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The hidden-apps screen and the private folder, with the chooser, from the Launcher. */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppsTest {
    /**
     * Flattened component names as the preferences store them; in the saved list each one is
     * followed by a semicolon.
     */
    private static final String CAMERA = "com.example.camera/com.example.camera.Shoot";
    private static final String CLOCK = "com.example.clock/com.example.clock.Alarms";
    private Context context;
    private Launcher launcher;

    @Before
    public void setUp() {
        newProcess();
        context = RuntimeEnvironment.getApplication();
        installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        installApp("com.example.camera", "com.example.camera.Shoot", "Camera");
        installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        launcher = startLauncher().get();
    }

    private ActivityController<HideAppsShowActivity> open(Intent intent) {
        return Robolectric.buildActivity(HideAppsShowActivity.class, intent).setup();
    }

    /** Taps the edit button, taps these apps in the chooser, then its button (or back, to cancel). */
    private void edit(HideAppsShowActivity screen, int requestCode, boolean done, String... taps) {
        // The request code tells the roles apart: the tests expect 33 from the hidden-apps screen
        // and 69 from the private folder.
        screen.findViewById(R.id.hide_app_edit_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, started.intent).setup().get();
        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        for (String tap : taps) {
            // Every row whose adapter item prints as the tap text is clicked, so one name matching
            // two rows would click both.
            for (int i = 0; i < list.getCount(); i++) {
                if (tap.equals(list.getAdapter().getItem(i).toString())) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        if (done) {
            chooser.findViewById(R.id.chose_apps_done).performClick();
        } else {
            chooser.onBackPressed();
        }
        // The chooser's recorded result code and intent are handed back by hand, including the
        // code a back press leaves. idle then lets the broadcasts and reloads that follow run.
        shadowOf(screen).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    private static List<String> titles(ViewGroup group) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only TextView children are read; other views in the group are skipped.
            if (group.getChildAt(i) instanceof TextView) {
                titles.add(((TextView) group.getChildAt(i)).getText().toString());
            }
        }
        return titles;
    }

    private static List<String> shown(HideAppsShowActivity screen) {
        return titles((ViewGroup) screen.findViewById(R.id.hide_app_viewgroup));
    }

    private List<String> homeScreen() {
        List<String> titles = new ArrayList<>();
        for (int page = 0; page < launcher.workspace.getChildCount(); page++) {
            titles.addAll(titles(((CellLayout) launcher.workspace.getChildAt(page)).getShortcutContainer()));
        }
        // Sorted, so the comparison does not depend on which page or cell each icon sits on; the
        // drawer list is sorted the same way.
        Collections.sort(titles);
        return titles;
    }

    private List<String> drawer() {
        List<String> titles = new ArrayList<>();
        for (AppInfo app : launcher.getAllApps()) {
            titles.add(app.title.toString());
        }
        Collections.sort(titles);
        return titles;
    }

    /**
     * Counts every hide-apps-change broadcast sent so far in the test, showing whether a choice
     * was acted on.
     */
    private int hideBroadcasts() {
        int count = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += "com.seltedor.mi10launcher.ACTION_HIDE_APPS_CHANGE".equals(sent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void hiddenAppsLeaveTheHomeScreenAndDrawerAndComeBackWhenUnhidden() {
        HideAppsShowActivity screen = open(new Intent(launcher, HideAppsShowActivity.class)).get();
        // Tapping Camera then Clock saves both in that order and leaves Mail alone on the home
        // screen and in the drawer.
        edit(screen, 33, true, "Camera", "Clock");
        assertEquals(CAMERA + ";" + CLOCK + ";", LauncherPreferences.getHiddenApps(context));
        assertEquals(Arrays.asList("Camera", "Clock"), shown(screen));
        assertEquals(Arrays.asList("Mail"), homeScreen());
        assertEquals(Arrays.asList("Mail"), drawer());

        // a new screen reads the saved apps; the chooser has them checked, a tap un-hides Camera
        screen = open(new Intent(launcher, HideAppsShowActivity.class)).get();
        edit(screen, 33, true, "Camera");
        assertEquals(CLOCK + ";", LauncherPreferences.getHiddenApps(context));
        assertEquals(Arrays.asList("Clock"), shown(screen));
        // Camera, no longer hidden, returns to both the home screen and the drawer.
        assertEquals(Arrays.asList("Camera", "Mail"), homeScreen());
        assertEquals(Arrays.asList("Camera", "Mail"), drawer());
    }

    @Test
    public void privateFolderListRoundTrips() {
        // launch starts the screen from the Launcher. The started intent is kept so the folder can
        // be reopened later with the same intent.
        HideAppsShowActivity.launch(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        HideAppsShowActivity folder = open(started).get();
        // In the private-folder role the notify button is visible.
        assertEquals(View.VISIBLE, folder.findViewById(R.id.hide_app_notify_button).getVisibility());
        edit(folder, 69, true, "Mail");
        // Private-folder apps go to their own preference and leave the hidden-apps list empty, but
        // they still leave the home screen and the drawer.
        assertEquals("com.example.mail/com.example.mail.Inbox;", LauncherPreferences.getPrivateFolderApps(context));
        assertEquals("", LauncherPreferences.getHiddenApps(context));
        assertEquals(Arrays.asList("Mail"), shown(folder));
        assertEquals(Arrays.asList("Camera", "Clock"), homeScreen());
        assertEquals(Arrays.asList("Camera", "Clock"), drawer());

        folder = open(started).get();
        assertEquals(Arrays.asList("Mail"), shown(folder));
        // The reopened folder reads Mail back. Tapping it again empties the preference and puts
        // Mail back on the home screen.
        edit(folder, 69, true, "Mail");
        assertEquals("", LauncherPreferences.getPrivateFolderApps(context));
        assertEquals(Arrays.asList("Camera", "Clock", "Mail"), homeScreen());
    }

    @Test
    public void anEmptyOrCancelledChoiceChangesNothing() {
        HideAppsShowActivity screen = open(new Intent(launcher, HideAppsShowActivity.class)).get();
        // Done with no taps sends no broadcast and leaves all three apps on the home screen.
        edit(screen, 33, true);
        assertEquals(0, hideBroadcasts());
        assertEquals(Arrays.asList("Camera", "Clock", "Mail"), homeScreen());

        edit(screen, 33, true, "Clock");
        // A back press after tapping Clock again discards that tap. Clock stays hidden, and the
        // broadcast count stays at the one from the earlier done.
        edit(screen, 33, false, "Clock");
        assertEquals(CLOCK + ";", LauncherPreferences.getHiddenApps(context));
        assertEquals(Arrays.asList("Clock"), shown(screen));
        assertEquals(Arrays.asList("Camera", "Mail"), homeScreen());
        assertEquals(1, hideBroadcasts());
    }

    @Test
    public void lockedHiddenAppsAskForThePatternWhenTheScreenComesBack() {
        ActivityController<HideAppsShowActivity> screen = open(new Intent(launcher, HideAppsShowActivity.class));
        // With the lock off, stopping and restarting the screen leaves it open.
        screen.pause().stop().restart();
        assertFalse(screen.get().isFinishing());

        // Once the lock preference is on and a pattern is saved, the next restart starts
        // UnlockPatternActivity for a result, passing the screen's own intent as
        // extra_next_intent, and finishes the screen.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_common_lock_hidden_app", true).commit();
        LauncherPreferences.setUnlockPattern(context, "12369");
        screen.stop().restart();
        Intent unlock = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(UnlockPatternActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(HideAppsShowActivity.class.getName(),
                ((Intent) unlock.getParcelableExtra("extra_next_intent")).getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void screenOffClosesTheScreen() {
        HideAppsShowActivity screen = open(new Intent(launcher, HideAppsShowActivity.class)).get();
        // A SCREEN_OFF broadcast, once idle has delivered it, finishes the screen.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(screen.isFinishing());
    }
}
