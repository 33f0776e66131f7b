/*
 * Robolectric tests of the cleaner widget's dialog. Each test starts the launcher in a fresh
 * process and gets the dialog activity started, either by clicking the widget's label or by
 * calling the dialog's show. It builds that activity from the captured intent, advances the main
 * looper, then draws the ring view into a recording canvas. The last recorded arc sweep and the
 * first recorded text give the ring's angle and percentage. The first test also checks the ad area
 * and which touches close the dialog.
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

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.seltedor.mi10launcher.customwidget.cleaner.CleanerWidget;
import com.seltedor.mi10launcher.customwidget.cleaner.ClearAdDialogActivity;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {

    @Before
    public void setUp() {
        // Runs before each test so no launcher state carries over from an earlier test.
        newProcess();
        // Gives the launcher one installed app with a label, so its pages have an app to show.
        installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
    }

    /** Records the arcs and texts a view draws. */
    static final class RecordingCanvas extends Canvas {
        /**
         * Sweeps and texts are kept in call order, so a test can read the last arc drawn or the
         * first text drawn.
         */
        final ArrayList<Float> sweeps = new ArrayList<>();
        final ArrayList<String> texts = new ArrayList<>();

        RecordingCanvas() {
            // The canvas needs a backing bitmap, but the overrides below never call super, so
            // nothing is actually painted.
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweeps.add(sweepAngle);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    /**
     * Sends only a down event and reports whether the dialog began finishing in response to it.
     */
    private static boolean touch(ClearAdDialogActivity dialog, float x, float y) {
        long now = SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return dialog.isFinishing();
    }

    @Test
    public void cleanerWidgetOpensTheDialogWithTheRingAtItsAngle() {
        Launcher launcher = startLauncher().get();
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(0);
        // The cleaner widget is expected in the bottom-right cell of the first page; if another
        // view is there, the cast throws.
        CleanerWidget widget = (CleanerWidget) page.getChildAt(page.countX - 1, page.countY - 1);
        TextView label = (TextView) widget.getChildAt(0);
        assertEquals("Cleaner", label.getText().toString());

        label.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ClearAdDialogActivity.class.getName(), started.getComponent().getClassName());

        // Builds the dialog from the intent the click produced, so it gets exactly the extras the
        // widget sent.
        ClearAdDialogActivity dialog = Robolectric.buildActivity(ClearAdDialogActivity.class, started).setup().get();
        // Runs the work posted to the main thread within two seconds, so the ring is drawn in its
        // final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecordingCanvas canvas = new RecordingCanvas();
        dialog.findViewById(R.id.clear_circle_icon).draw(canvas);
        // no angle in the widget's intent: the dialog's 180 degrees, 180 * 10 / 36 = 50%
        assertEquals(180f, canvas.sweeps.get(canvas.sweeps.size() - 1), 0f);
        assertEquals("50%", canvas.texts.get(0));
        // the ad slots rotate through the stand-ins: no ad is added, and the ad frame stays off
        ViewGroup ads = (ViewGroup) dialog.findViewById(R.id.clear_loading_ad_v1);
        // The ad container keeps only its two layout children and has no background.
        assertEquals(2, ads.getChildCount());
        assertNull(ads.getBackground());

        View frame = dialog.findViewById(R.id.clear_loading_ad);
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // A touch at the ad frame's centre must leave the dialog open, while one 10 pixels below
        // the frame must close it.
        assertFalse(touch(dialog, at[0] + frame.getWidth() / 2f, at[1] + frame.getHeight() / 2f));
        assertTrue(touch(dialog, at[0] + frame.getWidth() / 2f, at[1] + frame.getHeight() + 10));
    }

    @Test
    public void shownWithAnAngleTheRingSweepsToIt() {
        Launcher launcher = startLauncher().get();
        ClearAdDialogActivity.show(launcher, 270f, "Freed 120 MB");
        Intent started = shadowOf(launcher).getNextStartedActivity();

        ClearAdDialogActivity dialog = Robolectric.buildActivity(ClearAdDialogActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecordingCanvas canvas = new RecordingCanvas();
        dialog.findViewById(R.id.clear_circle_icon).draw(canvas);

        assertEquals(270f, canvas.sweeps.get(canvas.sweeps.size() - 1), 0f);
        // The text is the angle as a share of 360 degrees: 270 * 10 / 36 = 75, shown as "75%".
        assertEquals("75%", canvas.texts.get(0));
        assertEquals("Freed 120 MB", ((TextView) dialog.findViewById(R.id.clean_circle_message)).getText().toString());
    }
}
