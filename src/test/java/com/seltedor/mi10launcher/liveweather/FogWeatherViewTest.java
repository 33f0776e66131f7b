/*
 * Drives FogWeatherView on the paused Robolectric main looper with native graphics, so drawing
 * into a real bitmap yields pixel alpha to check. Time moves only when the looper is idled, so
 * each fade runs inside an idle step. getSpeed reads 1 when the fog is fully shown and 0 when it
 * is gone. getFrameCount reads 1 just after start, 0 once the fade-in is done and -1 just after
 * stop.
 */
package com.seltedor.mi10launcher.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The fog: its fades, the finger that wipes it and the refill after a refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FogWeatherViewTest {
    private static void idle(long millis) {
        // Advances the main looper clock by the given time and runs every posted frame that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int alphaAt(FogWeatherView fog, int x, int y) {
        // Renders the whole view into a fresh ARGB bitmap and reads one pixel. The result is the
        // fog's current alpha there: 0 where it has been wiped, above 0 where fog remains.
        Bitmap shown = Bitmap.createBitmap(fog.getWidth(), fog.getHeight(), Bitmap.Config.ARGB_8888);
        fog.draw(new Canvas(shown));
        return Color.alpha(shown.getPixel(x, y));
    }

    @Test
    public void fadesInIsWipedByTheFingerAndRefillsOnARefresh() {
        FogWeatherView fog = new FogWeatherView(RuntimeEnvironment.getApplication());
        fog.layout(0, 0, 300, 400);
        fog.handleTouch(new FakeIcons());
        // The count is read right after the empty icon source is handed over, and on this 300 x
        // 400 view it is expected to be 204.
        assertEquals(204, fog.getCount());

        fog.start();
        assertEquals(1, fog.getFrameCount());
        idle(600);
        assertEquals(1f, fog.getSpeed(), 0f);
        assertEquals(0, fog.getFrameCount());
        assertTrue(alphaAt(fog, 100, 100) > 0);

        fog.onTouch(100, 100, MotionEvent.ACTION_DOWN);
        fog.onTouch(200, 100, MotionEvent.ACTION_MOVE);
        fog.onTouch(200, 100, MotionEvent.ACTION_UP);
        // The drag from (100, 100) to (200, 100) clears the fog along its path, so both the start
        // point and the midpoint at x 150 read 0. The point (100, 300), 200 px below, keeps its
        // fog.
        assertEquals(0, alphaAt(fog, 100, 100));
        assertEquals(0, alphaAt(fog, 150, 100));
        assertTrue(alphaAt(fog, 100, 300) > 0);

        fog.reset(); // fades out, fills the fog again, and a second later fades back in
        // After 2600 ms the fade-out is over and the fog has been filled again, so the spot wiped
        // earlier shows fog even though the speed is 0.
        idle(2600);
        assertEquals(0f, fog.getSpeed(), 0f);
        assertTrue(alphaAt(fog, 100, 100) > 0);
        // Another 3600 ms covers the wait and the fade back in, which ends at speed 1 with
        // fadeStatus at 101.
        idle(3600);
        assertEquals(1f, fog.getSpeed(), 0f);
        assertEquals(101, fog.fadeStatus);

        fog.stop();
        assertEquals(-1, fog.getFrameCount());
        // 600 ms after stop the speed is 0 and phase is expected to read 100.
        idle(600);
        assertEquals(0f, fog.getSpeed(), 0f);
        assertEquals(100, fog.phase);
    }

    @Test
    public void aStopDuringTheRefreshFadeKeepsTheFogAway() {
        FogWeatherView fog = new FogWeatherView(RuntimeEnvironment.getApplication());
        fog.layout(0, 0, 300, 400);
        fog.handleTouch(new FakeIcons());
        fog.start();
        idle(600);

        fog.reset(); // a refresh: the fog fades out to be filled again
        fog.stop(); // the launcher pauses while that fade runs
        // 4000 ms is longer than the refill and fade-in after a reset, so a speed still at 0 shows
        // the pending fade-in never ran after the stop.
        idle(4000);
        assertEquals(0f, fog.getSpeed(), 0f);
    }

    @Test
    @Config(qualifiers = "w64dp-h128dp-mdpi") // the fog image's own size
    public void fogOfTheScreensOwnSizeShowsAndRefills() {
        FogWeatherView fog = new FogWeatherView(RuntimeEnvironment.getApplication());
        fog.layout(0, 0, 64, 128);
        // With the view the same 64 x 128 size as the fog image, fog must show both right after
        // layout and after updateFogTexture is called.
        assertTrue(alphaAt(fog, 30, 60) > 0);
        fog.updateFogTexture();
        assertTrue(alphaAt(fog, 30, 60) > 0);
    }
}
