/*
 * Robolectric tests of the unlock pattern as reached from the settings screen. Before each test,
 * setUp builds SettingsActivity, opens General, taps Security and privacy, accepts the notice and
 * answers the pattern request 1102 with RESULT_OK, so every test begins on the security screen.
 * The helpers find rows by title, start the pattern chooser from the intent that settings
 * recorded, and draw patterns by dispatching touch events over the 3×3 grid. The tests then check
 * the header text, the footer buttons and what LauncherPreferences holds.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.LauncherStart.newProcess;
import static com.seltedor.mi10launcher.LauncherStart.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.seltedor.mi10launcher.locker.ChooseLockPattern;
import com.seltedor.mi10launcher.locker.UnlockPatternActivity;
import com.seltedor.mi10launcher.setting.pref.SettingsActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The unlock pattern from Settings → General → Security and privacy: drawing, confirming, unlocking; the apps to lock. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {
    /**
     * The application context, used to read and write LauncherPreferences directly.
     */
    private Context context;
    /**
     * The settings activity under test, rebuilt for each test by setUp.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() {
        newProcess();
        context = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the fragment's list view
        // exists before click reads it.
        settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class)).setup().get();
        // General's row, the notice, then a pattern drawn (1102) opens the security screen
        click("General");
        click("Security and privacy");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs that posted work, so the start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult removes the entry it returns, so later reads in a test
        // see only newer starts.
        assertEquals(1102, shadowOf(settings).getNextStartedActivityForResult().requestCode);
        // Answers as if a pattern had been drawn, with no data; the idle after it lets the
        // security screen replace General.
        shadowOf(settings).callOnActivityResult(1102, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row with this title on the settings screen shown. */
    private void click(String title) {
        // Looked up on every call, so the search follows whichever screen is shown after earlier
        // clicks.
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // contentEquals compares against any CharSequence title, so a styled title matches its
            // plain text.
            if (title.contentEquals(((Preference) list.getAdapter().getItem(i)).getTitle())) {
                // Null view and id 0: only the position picks the row. The idle lets the screen
                // change or dialog that the click posts take effect.
                list.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row on the screen has this title.
        throw new AssertionError("no row " + title);
    }

    /** "Change unlock pattern": the screen it starts, running. */
    private ChooseLockPattern openChooser() {
        click("Change unlock pattern");
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseLockPattern.class.getName(), started.getComponent().getClassName());
        // Built from the recorded intent, so the chooser gets the same extras settings gave it.
        return Robolectric.buildActivity(ChooseLockPattern.class, started).setup().get();
    }

    /**
     * Draws a pattern with one finger over the centres of the dots, numbered 1 to 9 row by row
     * as in the saved form.
     */
    private static void draw(Activity screen, int... dots) {
        View grid = screen.findViewById(R.id.lockPattern);
        // Coordinates are fractions of the grid's size; a grid that has not been laid out would
        // put every point at 0,0.
        assertTrue(grid.getWidth() > 0);
        long down = SystemClock.uptimeMillis();
        // Runs dots.length + 1 times: DOWN on the first dot, MOVE on each later one, then an extra
        // UP, which Math.min places on the last dot. For 1, 2, 3 that is DOWN@1, MOVE@2, MOVE@3,
        // UP@3. At least one dot is needed.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)] - 1;
            // Dot n becomes index n-1, column index%3, row index/3; +0.5 aims at the cell's
            // centre. Dot 6 gives index 5, column 2, row 1, so x = 2.5·width/3 and y =
            // 1.5·height/3.
            float x = (dot % 3 + 0.5f) * grid.getWidth() / 3;
            float y = (dot / 3 + 0.5f) * grid.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares one down time and is 50 ms after the previous one; recycle
            // returns it to MotionEvent's pool once dispatched.
            MotionEvent event = MotionEvent.obtain(down, down + i * 50, action, x, y, 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the header and button updates that the pattern view posts run before the caller
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String header(Activity screen) {
        return ((TextView) screen.findViewById(R.id.headerText)).getText().toString();
    }

    private static void press(Activity screen, int button) {
        // Checked first because performClick would still run the listener of a disabled view; a
        // test cannot press what a user could not.
        assertTrue(screen.findViewById(button).isEnabled());
        screen.findViewById(button).performClick();
    }

    @Test
    public void shortPatternIsRefused() {
        ChooseLockPattern chooser = openChooser();
        // Three dots, one fewer than the minimum of four the header asks for.
        draw(chooser, 1, 2, 3);
        assertEquals("Connect at least 4 dots. Try again.", header(chooser));
        // The right footer button stays disabled while the pattern is refused.
        assertFalse(chooser.findViewById(R.id.footerRightButton).isEnabled());
        // Retry starts over, and a long enough pattern is taken
        press(chooser, R.id.footerLeftButton);
        assertEquals("Draw an unlock pattern", header(chooser));
        // Four dots, the smallest pattern the chooser takes.
        draw(chooser, 1, 2, 3, 6);
        assertEquals("Pattern recorded", header(chooser));
    }

    @Test
    public void validPatternConfirmedTwiceIsSaved() {
        ChooseLockPattern chooser = openChooser();
        draw(chooser, 1, 2, 3, 6, 9);
        // The first press on the right button moves the chooser to the confirmation stage.
        press(chooser, R.id.footerRightButton);
        assertEquals("Draw the pattern again to confirm", header(chooser));
        draw(chooser, 1, 2, 3, 6, 9);
        assertEquals("Your new unlock pattern", header(chooser));
        press(chooser, R.id.footerRightButton);
        // The saved form is the dots' numbers in drawn order, so 1, 2, 3, 6, 9 becomes "12369".
        assertEquals("12369", LauncherPreferences.getUnlockPattern(context));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void helpLinkShowsHowToDrawAndOkGoesBack() {
        ChooseLockPattern chooser = openChooser();
        TextView footer = (TextView) chooser.findViewById(R.id.footerText);
        Spanned link = (Spanned) footer.getText();
        // The footer text's first ClickableSpan is invoked directly, with the footer as the
        // clicked view.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(footer);
        assertEquals("Connect at least four dots with one finger, without lifting it, as shown.", header(chooser));
        // In help mode only the right button is shown, and pressing it returns to drawing.
        assertEquals(View.GONE, chooser.findViewById(R.id.footerLeftButton).getVisibility());
        press(chooser, R.id.footerRightButton);
        assertEquals("Draw an unlock pattern", header(chooser));
    }

    @Test
    public void firstPatternSurvivesRecreation() {
        click("Change unlock pattern");
        // The controller is kept so recreate() can destroy the activity and rebuild it from its
        // saved state.
        ActivityController<ChooseLockPattern> controller = Robolectric.buildActivity(ChooseLockPattern.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        draw(controller.get(), 1, 5, 9, 8);
        press(controller.get(), R.id.footerRightButton);
        // A pattern still awaiting confirmation must come through the rebuild, or the header would
        // ask for a first pattern again.
        controller.recreate();
        assertEquals("Draw the pattern again to confirm", header(controller.get()));
        draw(controller.get(), 1, 5, 9, 8);
        assertEquals("Your new unlock pattern", header(controller.get()));
    }

    @Test
    public void mismatchedConfirmationIsRefused() {
        ChooseLockPattern chooser = openChooser();
        draw(chooser, 1, 2, 3, 6, 9);
        press(chooser, R.id.footerRightButton);
        // A different five-dot pattern in the confirmation stage.
        draw(chooser, 7, 8, 9, 6, 3);
        assertEquals("Wrong pattern. Try again.", header(chooser));
        assertFalse(chooser.findViewById(R.id.footerRightButton).isEnabled());
        // Nothing is written when the confirmation fails.
        assertEquals("", LauncherPreferences.getUnlockPattern(context));
        // Back drops the first pattern
        press(chooser, R.id.footerLeftButton);
        assertEquals("Draw an unlock pattern", header(chooser));
    }

    @Test
    public void unlockAcceptsTheSavedPatternAndRefusesAnother() {
        // Stores the pattern directly, without going through the chooser.
        LauncherPreferences.setUnlockPattern(context, "12369");
        // Starts the unlock screen for result with request 1102; the test builds it from the
        // recorded intent.
        UnlockPatternActivity.start(settings, 1102, null);
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, started.intent).setup().get();
        draw(unlock, 1, 4, 7, 8, 9);
        assertEquals("Wrong pattern. Try again.", header(unlock));
        // A wrong pattern keeps the unlock screen open for another try.
        assertFalse(unlock.isFinishing());
        draw(unlock, 1, 2, 3, 6, 9);
        // The matching pattern finishes the screen with RESULT_OK for its caller.
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    public void appsToLockAreChosenFromTheLaunchableApps() {
        // The mail component is kept for the second half, which passes it to the chooser as
        // already chosen.
        ComponentName mail = installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        click("Apps to lock");
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // Apps to lock is requested under code 68.
        assertEquals(68, started.requestCode);
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, started.intent).setup().get();
        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        // Clock comes first though it was installed second.
        assertEquals("Clock", list.getAdapter().getItem(0).toString());
        assertEquals("Mail", list.getAdapter().getItem(1).toString());
        // Checks Mail, at position 1.
        list.performItemClick(null, 1, 1);
        chooser.findViewById(R.id.chose_apps_done).performClick();
        // Passes the chooser's result to settings, which stores each chosen component flattened
        // and followed by ";".
        shadowOf(settings).callOnActivityResult(68, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("com.example.mail/com.example.mail.Inbox;", LauncherPreferences.getSelectedApplication(context));

        // the hidden apps' request (33) gets the chosen apps as a list, the saved ones checked
        ChoseAppsActivity.start(settings, new ArrayList<>(Collections.singletonList(mail.flattenToString())), "", "Hide apps", 33);
        chooser = Robolectric.buildActivity(ChoseAppsActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        list = (ListView) chooser.findViewById(android.R.id.list);
        // Mail, passed in as already chosen, starts checked.
        assertTrue(list.isItemChecked(1));
        // Adds Clock, at position 0.
        list.performItemClick(null, 0, 0);
        chooser.findViewById(R.id.chose_apps_done).performClick();
        // The result lists every checked app in list order, Clock before Mail.
        assertEquals(new ArrayList<>(Arrays.asList("com.example.clock/com.example.clock.Alarms", mail.flattenToString())),
                shadowOf(chooser).getResultIntent().getStringArrayListExtra("intent_key_apps"));
    }
}
