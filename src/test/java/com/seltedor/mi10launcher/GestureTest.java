/*
 * Robolectric tests for gestures: an action is chosen per gesture through AppChooserActivity, and
 * the tests check what those choices do to swipes and pinches on the workspace, the summaries on
 * the gesture settings screen, and the immersive layer. The private helpers make input by hand.
 * touch builds one multi-pointer MotionEvent from x, y pairs; swipe, pinch and doubleTap chain
 * such events with rising times from a shared down time. A choice is made by letting an activity
 * start the chooser, rebuilding the chooser from the started intent and clicking a list row. The
 * tests then read LauncherPreferences and the static Workspace flags.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.LauncherStart.installApp;
import static com.seltedor.mi10launcher.LauncherStart.newProcess;
import static com.seltedor.mi10launcher.LauncherStart.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import com.seltedor.mi10launcher.gesture.AppChooserActivity;
import com.seltedor.mi10launcher.immersive.ImmersiveLayer;
import com.seltedor.mi10launcher.setting.pref.SettingsActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The gesture settings, the action chooser and the gestures of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    private Context context;
    private ComponentName mail;

    @Before
    public void setUp() {
        newProcess();
        context = RuntimeEnvironment.getApplication();
        mail = installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
    }

    /** The chooser that the activity started, for the gesture of this preference key. */
    private static AppChooserActivity chooser(Activity from, String key) {
        // A null key means the activity has already started the chooser itself, as the settings
        // rows do when clicked, so only the started intent is read.
        if (key != null) {
            AppChooserActivity.start(from, key);
        }
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // activity started from this one. The class check fails at once if something other than
        // the chooser was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), started.getComponent().getClassName());
        // The chooser is rebuilt from the started intent so it gets whatever extras the start put
        // on it. setup takes it through create, start and resume.
        return Robolectric.buildActivity(AppChooserActivity.class, started).setup().get();
    }

    /** Taps the row with this name in one of the chooser's lists. */
    private static void choose(AppChooserActivity chooser, int listId, String name) {
        // Rows are built from the adapter with getView rather than read from the ListView's
        // children, so a row is found whether or not the list has laid out children. The tap goes
        // through performItemClick with that row, its position and its id.
        ListView list = (ListView) chooser.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(android.R.id.text1)).getText())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Touch events of fingers at x, y pairs, as a touch screen sends them. */
    private static void touch(View view, long downTime, long time, int action, float... xy) {
        // Pointers get ids 0 to count-1 in the order of their pairs, so an odd trailing value is
        // ignored. For example, three values give one pointer at (xy[0], xy[1]).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // After the coords, the obtain arguments are meta state 0, button state 0, x and y
        // precision 1, device id 0, edge flags 0, the touchscreen source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, count, pointers, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** A quick drag of one finger. */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Four moves 10 ms apart reach the end point in quarters, and the up comes 10 ms after the
        // last move, so the drag lasts 50 ms. For example, 200,700 to 200,200 passes y 575, 450,
        // 325 and 200.
        for (int step = 1; step <= 4; step++) {
            touch(view, down, down + 10 * step, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4);
        }
        touch(view, down, down + 50, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Two fingers on a line through the middle, from this distance apart to that one. */
    private static void pinch(View view, float fromSpan, float toSpan) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Shifting pointer index 1 into the action marks POINTER_DOWN and POINTER_UP as belonging
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, down, down, MotionEvent.ACTION_DOWN, x - fromSpan / 2, y);
        touch(view, down, down + 10, MotionEvent.ACTION_POINTER_DOWN | second, x - fromSpan / 2, y, x + fromSpan / 2, y);
        for (int step = 1; step <= 4; step++) {
            // The span changes in quarters with both fingers symmetric about the centre;
            // pinch(view, 600, 100) passes spans 475, 350, 225 and 100.
            float span = fromSpan + (toSpan - fromSpan) * step / 4;
            touch(view, down, down + 10 + 10 * step, MotionEvent.ACTION_MOVE, x - span / 2, y, x + span / 2, y);
        }
        // The second finger lifts before the first. Each event carries every pointer that is down
        // at that moment, so the last event has only one.
        touch(view, down, down + 60, MotionEvent.ACTION_POINTER_UP | second, x - toSpan / 2, y, x + toSpan / 2, y);
        touch(view, down, down + 70, MotionEvent.ACTION_UP, x - toSpan / 2, y);
    }

    /** Taps the row with this title on the settings screen shown. */
    private static void click(SettingsActivity settings, String title) {
        // The current screen is looked up by its fragment tag on every call, so after a click that
        // opens a sub-screen, the next call finds the new one.
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(((Preference) list.getAdapter().getItem(i)).getTitle())) {
                // A null view is enough for performItemClick to fire the preference click. Idling
                // the main looper lets anything the click posted run before the caller checks.
                list.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void doubleTap(View view) {
        // Two taps at the same point, each held 50 ms, with 100 ms between the first up and the
        // second down, well within the platform's double-tap timeout.
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, down, down + 50, MotionEvent.ACTION_UP, 100, 100);
        touch(view, down + 150, down + 150, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, down + 150, down + 200, MotionEvent.ACTION_UP, 100, 100);
    }

    @Test
    public void swipeUpChosenAsAppDrawerOpensTheDrawer() {
        Launcher launcher = startLauncher().get();
        // Choosing the App drawer row makes the chooser finish itself, and the swipe-up action is
        // stored as 4.
        AppChooserActivity chooser = chooser(launcher, "pref_guesture_swipe_up");
        choose(chooser, R.id.lo_shortcuts_list, "App drawer");
        assertTrue(chooser.isFinishing());
        assertEquals(4, LauncherPreferences.getSwipeUpGesture(context));

        // a page turn that rises a little is no swipe up
        swipe(launcher.workspace, 100, 500, 400, 440);
        // A drag 300 right and 60 up is taken as a page turn and leaves the drawer hidden. The
        // 500-pixel vertical drag that follows opens it.
        assertEquals(View.GONE, launcher.drawer.getVisibility());
        swipe(launcher.workspace, 200, 700, 200, 200);
        assertEquals(View.VISIBLE, launcher.drawer.getVisibility());
    }

    @Test
    public void swipeDownChosenAsAnAppStartsIt() {
        Launcher launcher = startLauncher().get();
        // Picking an app from the apps list makes a downward swipe start that app with a MAIN
        // intent, seen as the next started activity.
        choose(chooser(launcher, "pref_guesture_swipe_down"), R.id.apps_list, "Mail");
        swipe(launcher.workspace, 200, 200, 200, 700);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void gesturesWithActionZeroDoNothing() {
        Launcher launcher = startLauncher().get();
        choose(chooser(launcher, "pref_guesture_swipe_up"), R.id.lo_shortcuts_list, "None (default)");
        // The None row stores action 0 for swipe up.
        assertEquals(0, LauncherPreferences.getSwipeUpGesture(context));
        // swipe down still has its action, so the swipes stay on
        assertTrue(Workspace.swipeGestureEnabled);
        // The swipe up and the pinch must start no activity and open neither the drawer nor the
        // settings panel.
        swipe(launcher.workspace, 200, 700, 200, 200);
        // pinches have no action from the start, so they are off
        pinch(launcher.workspace, 100, 500);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(View.GONE, launcher.drawer.getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.settings_panel).getVisibility());
    }

    @Test
    public void pinchInChosenAsDefaultPageShowsThePagesToGoTo() {
        // Twenty extra apps are installed because the test later taps the second page preview.
        for (int i = 0; i < 20; i++) {
            installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = startLauncher().get();
        choose(chooser(launcher, "pref_guesture_pinch_in"), R.id.lo_shortcuts_list, "Default page");
        assertTrue(Workspace.pinchGestureEnabled);
        ViewGroup root = (ViewGroup) launcher.rootView;
        // The child count taken before the pinch locates the preview group as the single child
        // added at index views.
        int views = root.getChildCount();
        pinch(launcher.workspace, 600, 100);
        assertEquals(views + 1, root.getChildCount());
        ViewGroup previews = (ViewGroup) root.getChildAt(views);
        assertEquals(launcher.workspace.getChildCount(), previews.getChildCount());
        // Tapping the second preview removes the preview group at once. The page change lands only
        // after time passes and scrolling is computed.
        previews.getChildAt(1).performClick();
        assertEquals(views, root.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.workspace.computeScroll(); // the host draws no frames: scroll as drawing would
        launcher.workspace.computeScroll();
        assertEquals(1, launcher.workspace.getCurrentPageIndex());
    }

    @Test
    public void gestureRowsShowTheChosenActions() {
        // A fake activity answering ACTION_CREATE_SHORTCUT in the DEFAULT category is registered,
        // so it appears in the chooser's shortcuts list labelled Direct dial.
        ComponentName dial = new ComponentName("com.example.phone", "com.example.phone.DirectDial");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(dial).nonLocalizedLabel = "Direct dial";
        IntentFilter create = new IntentFilter(Intent.ACTION_CREATE_SHORTCUT);
        create.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addIntentFilterForActivity declares a checked exception, so any failure is rethrown
            // unchecked.
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(dial, create);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The Launcher is started first, with its controller ignored, before the settings activity
        // is built.
        startLauncher();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class)).setup();
        SettingsActivity settings = controller.get();
        click(settings, "Gestures");
        PreferenceFragment gestures = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        // These are the summaries before any choice is made; pinch in starts with no action.
        assertEquals("Edit mode", gestures.findPreference("pref_guesture_swipe_up").getSummary());
        assertEquals("Expand notification bar", gestures.findPreference("pref_guesture_swipe_down").getSummary());
        assertEquals("Lock screen", gestures.findPreference("pref_guesture_desktop_double_tap").getSummary());
        assertEquals("None", gestures.findPreference("pref_guesture_pinch_in").getSummary());

        click(settings, "Swipe up");
        choose(chooser(settings, null), R.id.apps_list, "Mail");
        click(settings, "Two fingers down");
        AppChooserActivity shortcuts = chooser(settings, null);
        choose(shortcuts, R.id.shortcuts_list, "Direct dial");
        // Picking a shortcut-creating activity makes the chooser start it for a result. The test
        // feeds back a result holding the shortcut intent and name, after which the chooser
        // finishes.
        Intent asked = shadowOf(shortcuts).getNextStartedActivityForResult().intent;
        assertEquals(dial, asked.getComponent());
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"));
        shadowOf(shortcuts).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Mom"));
        assertTrue(shortcuts.isFinishing());
        // Storing a two-finger action turns on the static Workspace flag for two-finger swipes.
        assertTrue(Workspace.twoFingerSwipeGestureEnabled);

        // Pausing and resuming the settings activity makes the gesture screen show the chosen
        // app's label and the returned shortcut name as summaries. The two-finger action is stored
        // as 7.
        controller.pause().resume();
        assertEquals("Mail", gestures.findPreference("pref_guesture_swipe_up").getSummary());
        assertEquals("Call Mom", gestures.findPreference("pref_guesture_two_fingers_down").getSummary());
        assertEquals(7, LauncherPreferences.getTwoFingersDownGesture(context));
    }

    @Test
    public void immersiveLayerHidesTheBarsUntilADoubleTapOrItsTimeout() {
        Launcher launcher = startLauncher().get();
        // Once idled, the shown layer is attached, the decor view has both the hide-navigation and
        // fullscreen UI flags, and the window has FLAG_FULLSCREEN.
        launcher.showImmersiveLayer();
        shadowOf(Looper.getMainLooper()).idle();
        ImmersiveLayer layer = launcher.immersiveLayer;
        assertTrue(layer.isAttachedToWindow());
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                launcher.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // A double tap on the layer detaches it and clears FLAG_FULLSCREEN from the window.
        doubleTap(layer);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layer.isAttachedToWindow());
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);

        launcher.showImmersiveLayer();
        // The field is read again after the second show, because it need not hold the earlier
        // object.
        layer = launcher.immersiveLayer;
        shadowOf(Looper.getMainLooper()).idle();
        // The layer stays attached through 14 seconds and is gone after 15, when the Launcher's
        // field is also null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(layer.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(layer.isAttachedToWindow());
        assertNull(launcher.immersiveLayer);
    }
}
