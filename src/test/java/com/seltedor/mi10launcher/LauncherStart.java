package com.seltedor.mi10launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.seltedor.mi10launcher.ad.FacebookBoostAdManager;
import com.seltedor.mi10launcher.ad.FacebookRecentAdManager;
import com.seltedor.mi10launcher.favorite.FavoriteManager;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import com.seltedor.mi10launcher.compat.IconCacheManager;

/**
 * The start command: runs the Launcher as the host opens it (HOME intent) with a few apps
 * installed, prints the visible views and saves a screenshot to target/launcher.png.
 * Run: mvn -B -ntp test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    /** Installs an app with one launchable activity in the host's package manager. */
    static ComponentName installApp(String packageName, String activity, String label) {
        // Calling this again for a component that is already there keeps its entry and only sets a
        // new label.
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, activity);
        packages.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            packages.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            // The checked exception is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return component;
    }

    /** Starts the Launcher on the HOME intent and waits until its items are bound. */
    static ActivityController<Launcher> startLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() runs the activity through create, start and resume.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home).setup();
        // Without this the load is still queued and no items are bound.
        idle();
        return controller;
    }

    /**
     * Each test is a new process to the app, but the test classes share one class loader: drops the
     * app-wide singletons that the previous test made.
     */
    public static void newProcess() {
        try {
            // Each class must have a static field named exactly "instance". A missing one fails
            // the test through the IllegalStateException below.
            for (Class<?> type : new Class<?>[] {LauncherAppState.class, FavoriteManager.class, IconCacheManager.class,
                    FacebookBoostAdManager.class, FacebookRecentAdManager.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what the model's worker thread and the main thread have queued. */
    static void idle() {
        // Work run on one looper can queue more on the other, so one pass is not enough. Work
        // still passing back and forth after three passes stays queued.
        for (int i = 0; i < 3; i++) {
            shadowOf(LauncherModel.workerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        installApp("com.example.camera", "com.example.camera.Shoot", "Camera");
        installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        Launcher launcher = startLauncher().get();
        View root = launcher.getWindow().getDecorView();
        print(root, "");
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(shot);
        canvas.drawColor(0xFF263238); // where the wallpaper would be
        root.draw(canvas);
        File file = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Invisible and gone subtrees are left out with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids with a nonzero top byte are looked up as resource names. Generated ids have
        // none and would make the lookup throw.
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
