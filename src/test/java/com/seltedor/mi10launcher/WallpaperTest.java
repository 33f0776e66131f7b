/*
 * Runs the store's Wallpaper tab under Robolectric against a stub static file server that serves a
 * fresh temporary folder. Each test writes a wallpapers.json and its pictures into that folder, or
 * saves local files through WallpaperRepository. It then opens the tab through the StoreTests
 * helpers, taps grid cells and builds the activity each tap started with started(). The
 * SystemWallpaper shadow records the bitmap handed to the wallpaper manager, so tests check its
 * size instead of a real wallpaper. setUp resets that record and starts the server before each
 * test, and tearDown stops the server.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.StoreTests.cell;
import static com.seltedor.mi10launcher.StoreTests.installResources;
import static com.seltedor.mi10launcher.StoreTests.installThemePackage;
import static com.seltedor.mi10launcher.StoreTests.openStore;
import static com.seltedor.mi10launcher.StoreTests.openTab;
import static com.seltedor.mi10launcher.StoreTests.page;
import static com.seltedor.mi10launcher.StoreTests.picture;
import static com.seltedor.mi10launcher.StoreTests.startServer;
import static com.seltedor.mi10launcher.StoreTests.waitFor;
import static com.seltedor.mi10launcher.StoreTests.waitForBackground;
import static com.seltedor.mi10launcher.StoreTests.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.seltedor.mi10launcher.theme.store.DeviceInfo;
import com.seltedor.mi10launcher.theme.store.WallpaperCropperActivity;
import com.seltedor.mi10launcher.theme.store.WallpaperLocalView;
import com.seltedor.mi10launcher.theme.store.WallpaperOnLineView;
import com.seltedor.mi10launcher.theme.store.WallpaperTabActivity;
import com.seltedor.mi10launcher.theme.store.WallpaperViewPagerActivity;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import themeserver.StaticFileServer;

/**
 * The store's Wallpaper tab: online wallpapers from the stub theme server, local wallpapers,
 * cropping, setting and deleting them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.SystemWallpaper.class)
public class WallpaperTest {
    /**
     * The system's wallpaper for these tests: Robolectric's own shadow of the wallpaper manager
     * does not load on SDK 35 (it names a class of SDK 36).
     */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        /**
         * Static, so it is shared by every test; setUp clears it to null so one test's bitmap
         * cannot satisfy another's size check.
         */
        static Bitmap wallpaper;

        /**
         * Stands in for the four-argument setBitmap: it keeps only the full image, ignores the
         * crop hint, backup flag and target, and returns a fixed 1.
         */
        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = fullImage;
            return 1;
        }
    }

    /**
     * Fill colour for the pictures these tests write, except the theme package's drawable.
     */
    private static final int BLUE = 0xFF2266AA;

    /**
     * Each test gets its own root, which holds the served files and the images handed to the
     * picker.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application context;
    private File served;
    private StaticFileServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, for code under test that checks this permission.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SystemWallpaper.wallpaper = null;
        // The server roots at this folder, so files written into it later in a test are served as
        // well.
        served = folder.newFolder("server");
        server = startServer(served);
    }

    @After
    public void tearDown() {
        // Frees the server's port and thread, since setUp starts a new one for every test.
        server.stop();
    }

    /** Opens the store's Wallpaper tab and waits for its fetch. */
    private static WallpaperTabActivity openWallpapers() throws InterruptedException {
        // openStore starts the store on the WALLPAPER tab, and openTab returns that tab as a
        // WallpaperTabActivity; waitForBackground lets its fetch finish before the grids are read.
        WallpaperTabActivity wallpapers = openTab(openStore("WALLPAPER"), "WALLPAPER", WallpaperTabActivity.class);
        waitForBackground();
        return wallpapers;
    }

    private static GridView grid(Activity wallpapers, Class<?> page) {
        // Finds the photo_grid of the given page class inside the tab.
        return StoreTests.grid(wallpapers, page, R.id.photo_grid);
    }

    /** The activity the last tap started, started as the system would. */
    private <T extends Activity> T started(Class<T> type) {
        // Each call removes one recorded intent, so it must come right after the tap that started
        // the activity; if nothing was started, getComponent fails on null.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records startActivity without launching anything, so the activity is built
        // from that intent and run through setup here.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses Set in the viewer or the cropper and waits until it has closed. */
    private static void set(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.wallpaperset).performClick();
        // Polls until the screen has called finish, which is how these tests know setting is done.
        waitFor(screen::isFinishing);
    }

    private void assertWallpaperSize(int width, int height) {
        assertEquals(height, SystemWallpaper.wallpaper.getHeight());
        // Compared as doubles with a delta of 1, so the width may differ from the expected value
        // by one pixel while the height must match exactly.
        assertEquals(width, SystemWallpaper.wallpaper.getWidth(), 1);
    }

    /**
     * Serves one wallpaper, Lake, whose picture is at the address given, on the server or elsewhere
     * (it may be missing).
     */
    private void serveLake(String picture) throws IOException {
        // The preview is always a 60x40 picture on this server; the picture itself is only written
        // by the caller, or not at all.
        String base = server.getBaseUrl();
        picture(new File(served, "previews/lake.png"), 60, 40, BLUE);
        // URI.resolve keeps an absolute address as it is and appends a relative one to the base,
        // so "wallpapers/lake.jpg" becomes base + "wallpapers/lake.jpg", while the dropping
        // server's full URL passes through unchanged.
        write(new File(served, "wallpapers.json"), "{\"wallpapers\":[{\"preview\":\"" + base + "previews/lake.png\","
                + "\"url\":\"" + URI.create(base).resolve(picture) + "\",\"description\":\"A lake\"}]}");
    }

    /** Opens the Wallpaper tab twice (the list fetched shows from the next opening on), then Lake. */
    private WallpaperViewPagerActivity openLake() throws Exception {
        openWallpapers();
        GridView online = grid(openWallpapers(), WallpaperOnLineView.class);
        // The json lists exactly one wallpaper.
        assertEquals(1, online.getAdapter().getCount());
        View lake = cell(online, 0);
        // Waits for the preview to load into the cell; an intrinsic width of 60 shows the cell
        // holds the 60x40 preview, not the full picture.
        waitForBackground();
        assertEquals(60, ((ImageView) lake.findViewById(R.id.wallpaperitem)).getDrawable().getIntrinsicWidth());

        online.performItemClick(lake, 0, 0);
        return started(WallpaperViewPagerActivity.class);
    }

    /** Saves the local wallpaper Sea (picture and thumbnail); the files. */
    private static File[] saveSea() throws IOException {
        // init runs before basePath is read for the paths below.
        WallpaperRepository.init();
        // Index 0 is the 90x160 picture and index 1 its 9x16 thumbnail; the delete test checks
        // both by these indexes.
        return new File[] {picture(new File(WallpaperRepository.basePath + "Wallpapers/sea.jpg"), 90, 160, BLUE),
                picture(new File(WallpaperRepository.basePath + "Wallpapers/thumbs/sea.png"), 9, 16, BLUE)};
    }

    /** Gives the Wallpaper tab's picker the file as the picked image; the cropper opens on it. */
    private WallpaperCropperActivity pick(File file) throws Exception {
        WallpaperTabActivity wallpapers = openWallpapers();
        GridView local = grid(wallpapers, WallpaperLocalView.class);
        // Cell 0 of the local grid is the choose cell; tapping it must launch the document picker
        // for images.
        local.performItemClick(cell(local, 0), 0, 0);
        Intent picker = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri picked = Uri.parse("content://com.example.photos/photo/1");
        // The shadow resolver opens this content URI by reading the given file; the IOException is
        // wrapped because the supplier cannot throw a checked exception.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Delivers the pick as the picker's result under request code 1; the tab then starts the
        // cropper.
        shadowOf(wallpapers).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        return started(WallpaperCropperActivity.class);
    }

    @Test
    public void onlineWallpaperIsSetAtTheScreensSizeAndKeptLocally() throws Exception {
        serveLake("wallpapers/lake.jpg");
        // A 900x600 source, so the size check below shows the picture was scaled to the display
        // rather than kept as it was.
        picture(new File(served, "wallpapers/lake.jpg"), 900, 600, BLUE);
        WallpaperViewPagerActivity viewer = openLake();
        // The viewer's progress view going GONE marks the full picture as loaded.
        waitFor(() -> viewer.findViewById(R.id.watting).getVisibility() == View.GONE);
        assertEquals("A lake", ((TextView) viewer.findViewById(R.id.description)).getText().toString());

        set(viewer);

        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        assertWallpaperSize(screen.widthPixels, screen.heightPixels);
        // Setting an online wallpaper also keeps it locally, so the local list now holds exactly
        // Lake's thumbnail.
        assertEquals(Collections.singletonList(WallpaperRepository.basePath + "Wallpapers/thumbs/lake.png"),
                WallpaperRepository.getLocalWallpapers());
        // the screens before it close too
        assertEquals("finish", shadowOf(viewer).getResultIntent().getStringExtra("order"));
    }

    /** A server that sends the first 512 bytes of a picture, then drops the connection. */
    private static String droppingServer() throws IOException {
        // Port 0 takes any free port, with a backlog of 1, bound to loopback only.
        ServerSocket listening = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            // Both the listening socket and the accepted one are closed when the block ends, so
            // exactly one request is answered.
            try (listening; Socket socket = listening.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                // Reads the request's header lines up to the blank line that ends them.
                while (!request.readLine().isEmpty()) {
                    // the request's header lines
                }
                OutputStream out = socket.getOutputStream();
                // In chunked encoding, "400" announces a chunk of 0x400 = 1024 bytes; only 512
                // follow before the socket closes, so the body is cut off halfway through that
                // chunk.
                out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[512]);
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Daemon, so a connection that never arrives cannot keep the JVM alive.
        serving.setDaemon(true);
        serving.start();
        // The server ignores the path; only the port matters.
        return "http://127.0.0.1:" + listening.getLocalPort() + "/lake.jpg";
    }

    @Test
    public void onlineWallpaperCutOffPartwayIsNotKeptOnASmallDevice() throws Exception {
        // The preview still comes from the stub server; only the full picture's address points at
        // the dropping server.
        serveLake(droppingServer());
        openWallpapers();
        GridView online = grid(openWallpapers(), WallpaperOnLineView.class);
        // less than 1 GB of memory: the viewer downloads the picture itself
        DeviceInfo.totalMemory = 512 * 1024;
        online.performItemClick(cell(online, 0), 0, 0);
        started(WallpaperViewPagerActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(context.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        // The half-downloaded picture must not remain under Online/.
        assertFalse(new File(WallpaperRepository.basePath + "Online/lake.jpg").exists());
    }

    @Test
    public void onlineTabListsItsWallpapersAgainAfterARefreshOrAHide() throws Exception {
        serveLake("wallpapers/lake.jpg");
        openWallpapers();
        WallpaperTabActivity wallpapers = openWallpapers();
        WallpaperOnLineView online = page(wallpapers, WallpaperOnLineView.class);

        // After a refresh and after a hide followed by a show, the grid must still list the one
        // wallpaper.
        online.refresh();
        assertEquals(1, grid(wallpapers, WallpaperOnLineView.class).getAdapter().getCount());
        online.onTabHidden();
        online.onTabShown();
        assertEquals(1, grid(wallpapers, WallpaperOnLineView.class).getAdapter().getCount());

        // one hidden before it was ever shown
        WallpaperOnLineView unshown = new WallpaperOnLineView(wallpapers);
        // initTab is given null and the tab is never shown; hiding it must still not throw.
        unshown.initTab(null);
        unshown.onTabHidden();
    }

    private static long volleyThreads() {
        // Counts live threads that are Volley's network or cache dispatchers.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void onlineTabHiddenStopsTheThreadsOfItsImageQueue() throws Exception {
        WallpaperOnLineView online = page(openWallpapers(), WallpaperOnLineView.class);
        // Baseline taken with the tab open and its image queue running.
        long running = volleyThreads();

        online.onTabHidden();

        // a cache thread and four network threads
        waitFor(() -> volleyThreads() <= running - 5);
    }

    @Test
    public void localWallpaperTappedIsSetFromTheViewer() throws Exception {
        saveSea();
        GridView local = grid(openWallpapers(), WallpaperLocalView.class);
        // Cell 1 is Sea, because cell 0 is always the choose cell.
        local.performItemClick(cell(local, 1), 1, 1);
        WallpaperViewPagerActivity viewer = started(WallpaperViewPagerActivity.class);

        set(viewer);

        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // The 90x160 Sea picture is likewise set at the display size.
        assertWallpaperSize(screen.widthPixels, screen.heightPixels);
    }

    @Test
    public void pickedImageIsCroppedToTheChosenTypeAndSet() throws Exception {
        // A 1200x900 photo is handed to the picker; choosing the static type then makes the
        // cropper produce a single screen.
        WallpaperCropperActivity cropper = pick(picture(new File(folder.getRoot(), "photo.jpg"), 1200, 900, BLUE));

        ((RadioGroup) cropper.findViewById(R.id.croppertype)).check(R.id.static_type);
        set(cropper);

        // one screen, not the scrolling two
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        assertWallpaperSize(screen.widthPixels, screen.heightPixels);
        // The cropped picture is kept as a local wallpaper.
        assertEquals(1, WallpaperRepository.getLocalWallpapers().size());
    }

    @Test
    public void chooseCellStaysFirstWhenTheGridHandsItAWallpapersCell() throws Exception {
        saveSea();
        GridView local = grid(openWallpapers(), WallpaperLocalView.class);

        // Hands position 0 Sea's cell as the view to reuse; the adapter must build a choose cell
        // instead of recycling it.
        View choose = local.getAdapter().getView(0, cell(local, 1), local);

        // A choose cell has no wallpaperitem image, so null shows it was not built from Sea's
        // layout.
        assertNull(choose.findViewById(R.id.wallpaperitem));
    }

    @Test
    public void imagesPickedTogetherOpenTheCropperOnTheFirst() throws Exception {
        WallpaperTabActivity wallpapers = openWallpapers();
        Uri first = Uri.parse("content://com.example.photos/photo/1");
        Intent picked = new Intent();
        // The result carries only clip data with two URIs and no single data URI, as a multiple
        // selection does.
        picked.setClipData(ClipData.newRawUri(null, first));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://com.example.photos/photo/2")));

        shadowOf(wallpapers).callOnActivityResult(1, Activity.RESULT_OK, picked);

        // Only the intent is inspected; the cropper is not built, so these URIs need no registered
        // stream.
        Intent cropper = shadowOf(context).getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), cropper.getComponent().getClassName());
        assertEquals(first, cropper.getData());
    }

    @Test
    public void longPressedLocalWallpaperIsDeletedAfterTheDialog() throws Exception {
        File[] sea = saveSea();
        GridView local = grid(openWallpapers(), WallpaperLocalView.class);
        assertEquals(2, local.getAdapter().getCount());

        local.getOnItemLongClickListener().onItemLongClick(local, cell(local, 1), 1, 1);
        // Confirms the delete dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the confirm, so the files are deleted and the grid
        // updated before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sea[0].exists());
        assertFalse(sea[1].exists());
        // Only the choose cell remains.
        assertEquals(1, local.getAdapter().getCount());
    }

    @Test
    public void themePackagesWallpaperIsCopiedIntoTheLocalList() throws Exception {
        File forest = folder.newFolder("forest");
        // The package's theme_wallpaper string names its drawable, wall, a 90x160 picture.
        write(new File(forest, "res/values/strings.xml"), "<resources><string name=\"theme_wallpaper\">wall</string></resources>");
        picture(new File(forest, "res/drawable/wall.png"), 90, 160, 0xFF228B22);
        installResources(forest, "com.example.forest");
        installThemePackage();

        GridView local = grid(openWallpapers(), WallpaperLocalView.class);
        // The theme's wallpaper is copied in the background, so the test polls until a second cell
        // appears.
        waitFor(() -> local.getAdapter().getCount() == 2);

        assertEquals("Forest", cell(local, 1).getTag());
    }

    @Test
    public void onlineWallpaperWhosePictureIsMissingShowsTheNetworkToast() throws Exception {
        // No file exists at this path on the server, so loading the full picture fails.
        serveLake("wallpapers/gone.jpg");
        WallpaperViewPagerActivity viewer = openLake();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(context.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.wallpaperset).performClick();
        // With no picture loaded, pressing Set leaves the viewer open.
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void pickedFileThatIsNoPictureShowsTheCantLoadToast() throws Exception {
        File broken = new File(folder.getRoot(), "broken.jpg");
        write(broken, "no picture");
        // such a file decodes to nothing, as on a device
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        WallpaperCropperActivity cropper = pick(broken);

        // The cropper reports the undecodable file and stays open instead of closing.
        assertEquals(context.getString(R.string.error_can_t_load_photo), ShadowToast.getTextOfLatestToast());
        assertFalse(cropper.isFinishing());
    }
}
