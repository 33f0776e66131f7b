package com.seltedor.mi10launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.seltedor.mi10launcher.theme.store.LOStoreTabHostActivity;
import com.seltedor.mi10launcher.theme.store.config.ThemeConfigService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;

import themeserver.StaticFileServer;

/**
 * What the theme store's tests share: the app's background tasks on threads of their own, the
 * stub theme server, and the store opened as the launcher opens it.
 */
final class StoreTests {
    /** The app's background tasks, run on threads of their own and counted until done. */
    private static final ExecutorService threads = Executors.newCachedThreadPool();
    /**
     * Tasks queued or running. It goes up before the task reaches the pool, so waitForBackground
     * never sees zero between queueing and starting.
     */
    private static final AtomicInteger running = new AtomicInteger();

    private StoreTests() {
    }

    /**
     * Runs the app's AsyncTasks on counted threads, and starts a stub theme server on the folder
     * as the app's theme server.
     */
    static StaticFileServer startServer(File served) throws IOException {
        // Replaces the executor for every AsyncTask started after this.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            threads.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws still counts down; otherwise waitFor would
                    // run out its rounds.
                    running.decrementAndGet();
                }
            });
        });
        StaticFileServer server = new StaticFileServer(served, 0);
        // The server's own base URL is stored, so whatever port it listens on is the one the app
        // uses.
        setServer(server.getBaseUrl());
        return server;
    }

    static void setServer(String url) {
        Context context = RuntimeEnvironment.getApplication();
        // commit returns after the write, so the URL is in place before the store reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ThemeConfigService.KEY_SERVER_URL, url).commit();
    }

    static void write(File file, String text) throws IOException {
        // Creates any missing folders; the result is not checked.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Saves a picture of one colour, of the size given, as a PNG or JPEG file by its name. */
    static File picture(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any name not ending in ".png" is saved as JPEG. The quality of 90 applies to JPEG
            // only, since PNG is lossless.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Builds the resources written under dir/res into a package with aapt, and installs it. */
    static void installResources(File dir, String packageName) throws Exception {
        write(new File(dir, "AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + packageName + "\"><application /></manifest>");
        File apk = new File(dir, "package.apk");
        // aapt must be on the path. It runs inside dir, so the manifest, res and the output name
        // resolve there.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getName())
                .directory(dir).inheritIO().start();
        // A non-zero exit fails the test before anything is installed.
        assertEquals(0, aapt.waitFor());
        PackageInfo pack = new PackageInfo();
        pack.packageName = packageName;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = packageName;
        // Both source paths point at the built file, so the package's resources load from it.
        pack.applicationInfo.sourceDir = apk.getPath();
        pack.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pack);
    }

    /** Installs the theme package Forest, of a format other launchers read. */
    static void installThemePackage() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName theme = new ComponentName("com.example.forest", "com.example.forest.Theme");
        packages.addActivityIfNotPresent(theme).nonLocalizedLabel = "Forest";
        // The store finds theme packages by activities with this action.
        packages.addIntentFilterForActivity(theme, new IntentFilter("org.adw.launcher.THEMES"));
    }

    /** Runs the main thread until the background tasks (fetches, downloads) are done. */
    static void waitForBackground() throws InterruptedException {
        waitFor(() -> running.get() == 0);
    }

    /**
     * Runs the main thread until the condition holds, the clock going on as it waits (the image
     * loader's own threads wait on it).
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each moving the main clock 20 ms and sleeping 20 ms: about 10 s on
        // each clock before giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                // Runs what the finished tasks posted back to the main thread.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("background work still running");
    }

    /** Opens the store as the launcher would, on the tab given. */
    static LOStoreTabHostActivity openStore(String tab) {
        Context context = RuntimeEnvironment.getApplication();
        LOStoreTabHostActivity.launch(context, tab);
        // launch starts the store from the application context, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LOStoreTabHostActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LOStoreTabHostActivity.class, intent).setup().get();
    }

    /** Starts a tab's screen from the intent the store host gave the tab, inside the host. */
    static <T extends Activity> T openTab(LOStoreTabHostActivity host, String tag, Class<T> type) {
        ShadowTabHost tabs = Shadow.extract(host.getTabHost());
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tag));
        Intent intent = spec.getContentAsIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The parent is set before setup, so the tab already sees the host while it is created.
        shadowOf(controller.get()).setParent(host);
        return controller.setup().get();
    }

    /** The page of this type in a store tab's pager. */
    static <T> T page(Activity tab, Class<T> page) {
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpage);
        // Only the pager's child views are searched, so only pages it has already made can be
        // found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (page.isInstance(pager.getChildAt(i))) {
                return page.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The grid (view id gridId) of the page of this type in a store tab's pager. */
    static GridView grid(Activity tab, Class<?> page, int gridId) {
        return (GridView) ((View) page(tab, page)).findViewById(gridId);
    }

    /** The view the grid's adapter makes for this position. */
    static View cell(GridView grid, int position) {
        // With a null convertView the adapter makes a fresh view on each call.
        return grid.getAdapter().getView(position, null, grid);
    }
}
