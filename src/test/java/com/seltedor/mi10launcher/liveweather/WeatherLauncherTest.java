/*
 * Starts the full Launcher activity under Robolectric with three apps installed and a weather type
 * stored in preferences. It then checks which view ends up topmost in the launcher's root layout.
 * Loading runs on the model's worker thread, so start pumps that thread's looper and the main
 * looper in turns. The tests drive touches through the activity, change the type and cycle pause
 * and resume, or post a message straight to a LiveWeatherHost.
 */
package com.seltedor.mi10launcher.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.LauncherStart;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.settings.WeatherSettings;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** The launcher shows the effect of the stored weather type over its pages. */
@RunWith(RobolectricTestRunner.class)
public class WeatherLauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherStart.newProcess();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // Each app gets a launchable activity, an ACTION_MAIN filter with the LAUNCHER category,
        // under com.example.<app> and labelled with its own name. That gives the model three app
        // icons to load.
        for (String app : new String[] {"mail", "camera", "clock"}) {
            ComponentName component = new ComponentName("com.example." + app, "com.example." + app + ".Main");
            packages.addActivityIfNotPresent(component).nonLocalizedLabel = app;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(component, filter);
        }
    }

    private ActivityController<Launcher> start(int weatherType) throws Exception {
        // Commits the weather type before the activity is built, so it is already stored when
        // setup runs.
        context.getSharedPreferences("launcher_liveWeather_preferences", 0).edit()
                .putInt("liveWeather_type", weatherType).commit();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup takes the activity through create, start and resume and makes it visible in one
        // call.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home).setup();
        // workerThread is private to LauncherModel, so it is read by reflection; get(null) works
        // because it is a static field.
        Field worker = Class.forName("com.seltedor.mi10launcher.LauncherModel").getDeclaredField("workerThread");
        worker.setAccessible(true);
        // Idles the worker looper and then the main looper three times, giving the main looper 100
        // ms of clock each round. This lets tasks that one thread posts to the other run in turn,
        // where a single round could leave later posts waiting.
        for (int i = 0; i < 3; i++) {
            shadowOf(((HandlerThread) worker.get(null)).getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return controller;
    }

    private static View weatherView(Launcher launcher) {
        ViewGroup root = (ViewGroup) launcher.findViewById(R.id.launcher);
        // The weather layer is expected as the last child of the launcher root, drawn over the
        // pages. Any other top child counts as no effect shown and is reported as null.
        View top = root.getChildAt(root.getChildCount() - 1);
        return top instanceof WeatherLayer ? top : null;
    }

    private static void touch(Launcher launcher, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the current uptime as both its down time and its event time, with y
        // fixed at 500, so down and move differ only in x.
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 500, 0));
    }

    @Test
    public void theStoredTypeShowsItsEffectWithTheIconsAndTouches() throws Exception {
        Launcher launcher = start(203).get();

        View shown = weatherView(launcher);
        // Stored type 203 is expected to leave a GLRainFallView on top.
        assertTrue(shown instanceof GLRainFallView);
        AbstractWeatherRenderer renderer = ((GLRainFallView) shown).renderer;
        assertEquals(4, renderer.source.getCount()); // the three apps and the cleaner widget
        assertTrue(renderer.source.isReady());

        touch(launcher, MotionEvent.ACTION_DOWN, 100);
        touch(launcher, MotionEvent.ACTION_MOVE, 300);
        assertTrue(renderer.source.isAnimating());
        assertEquals(180f, renderer.getWind(), 0.01f); // a 200 px drag, less the rain's decay
    }

    @Test
    public void type200FadesTheShownEffectAwayAndShowsNone() throws Exception {
        ActivityController<Launcher> controller = start(204);
        assertTrue(weatherView(controller.get()) instanceof FogWeatherView);

        WeatherSettings.setWeatherType(200);
        // After the type is set to 200, a pause and resume still leaves the fog in place. Only
        // after three seconds on the main looper has the fade run and the layer gone.
        controller.pause().resume();
        assertTrue(weatherView(controller.get()) instanceof FogWeatherView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(weatherView(controller.get()));
        // A second resume must not bring any effect back.
        controller.pause().resume();
        assertNull(weatherView(controller.get()));
    }

    @Test
    public void aRefreshThatHidesTheEffectWhileNoneIsShownDoesNothing() {
        // A host built on two bare FrameLayouts has no weather view. Sending message 258 with
        // interval 401 and running the looper must leave weatherView null.
        LiveWeatherHost host = new LiveWeatherHost(new FrameLayout(context), new FrameLayout(context));
        host.interval = 401;
        host.handler.sendEmptyMessage(258);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.weatherView);
    }
}
