/*
 * Robolectric tests of the theme store, its tabs and the icons of an applied icon pack. setUp
 * points ThemeConfigService.themeDir at a .Theme folder on external storage, then starts a
 * StaticFileServer on a temporary folder through StoreTests.startServer, which also runs the app's
 * AsyncTasks on counted threads; tearDown stops the server. Most tests write the theme list and
 * files into that folder, open the store host and one tab, wait for background work to finish,
 * then read the grids' adapters and freshly made cells. The icon-pack tests build a resource
 * package with aapt, install it, set it as the theme package and read the centre pixel of the
 * launcher's icons.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.LauncherStart.newProcess;
import static com.seltedor.mi10launcher.LauncherStart.installApp;
import static com.seltedor.mi10launcher.LauncherStart.startLauncher;
import static com.seltedor.mi10launcher.StoreTests.cell;
import static com.seltedor.mi10launcher.StoreTests.installResources;
import static com.seltedor.mi10launcher.StoreTests.installThemePackage;
import static com.seltedor.mi10launcher.StoreTests.openStore;
import static com.seltedor.mi10launcher.StoreTests.openTab;
import static com.seltedor.mi10launcher.StoreTests.page;
import static com.seltedor.mi10launcher.StoreTests.picture;
import static com.seltedor.mi10launcher.StoreTests.setServer;
import static com.seltedor.mi10launcher.StoreTests.startServer;
import static com.seltedor.mi10launcher.StoreTests.waitForBackground;
import static com.seltedor.mi10launcher.StoreTests.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltedor.mi10launcher.ad.AppPickActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.theme.IconPackLoader;
import com.seltedor.mi10launcher.theme.store.LOStoreTabHostActivity;
import com.seltedor.mi10launcher.theme.store.TabView;
import com.seltedor.mi10launcher.theme.store.ThemeInstalledView;
import com.seltedor.mi10launcher.theme.store.ThemeOnlineView;
import com.seltedor.mi10launcher.theme.store.ThemeTab;
import com.seltedor.mi10launcher.theme.store.ThemeTabActivity;
import com.seltedor.mi10launcher.theme.store.WallpaperTabActivity;
import com.seltedor.mi10launcher.theme.store.config.ThemeConfigService;
import com.seltedor.mi10launcher.theme.store.model.ThemeItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import themeserver.StaticFileServer;

/**
 * The theme store: its host and tabs, online themes from the stub theme server, installed themes
 * and their options, and the icons of an applied icon pack.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    /** Store themes' package names: a 22-character prefix, then the downloaded file's name. */
    private static final String BLUE = "com.example.mi10theme.bluesky";
    /**
     * Same prefix; "redsun" is therefore the file that its download leaves in themeDir, which the
     * uninstall test writes by hand.
     */
    private static final String RED = "com.example.mi10theme.redsun";

    /**
     * Gives each test a fresh folder, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application context;
    /**
     * The folder the stub server serves; files written here become fetchable under the server's
     * base URL.
     */
    private File served;
    private StaticFileServer server;

    @Before
    public void setUp() throws Exception {
        newProcess();
        context = RuntimeEnvironment.getApplication();
        // A static field, set before any tab is opened; downloaded themes land here as new
        // File(themeDir, fileName).
        ThemeConfigService.themeDir = Environment.getExternalStorageDirectory() + "/.Theme/";
        served = folder.newFolder("server");
        // StaticFileServer is given port 0, and its base URL is what goes into the preferences.
        server = startServer(served);
    }

    @After
    public void tearDown() {
        // Frees the server's port before the next test starts another.
        server.stop();
    }

    /** Serves the list of downloadable themes: Blue Sky (new) and Red Sun (hot), with their files. */
    private void serveThemes() throws IOException {
        String base = server.getBaseUrl();
        // new_hot_tag 1 gives Blue Sky the new badge and 2 gives Red Sun the hot badge, as the
        // online-list test checks; each apk_url points at a file written below.
        String json = "{\"themes\":["
                + "{\"package_name\":\"" + BLUE + "\",\"theme_name_en\":\"Blue Sky\",\"theme_name_cn\":\"蓝天\","
                + "\"theme_preview\":\"" + base + "previews/bluesky.png\",\"new_hot_tag\":1,"
                + "\"apk_url\":\"" + base + "themes/bluesky\",\"min_version\":0},"
                + "{\"package_name\":\"" + RED + "\",\"theme_name_en\":\"Red Sun\",\"theme_name_cn\":\"红日\","
                + "\"theme_preview\":\"" + base + "previews/redsun.png\",\"new_hot_tag\":2,"
                + "\"apk_url\":\"" + base + "themes/redsun\",\"min_version\":0}]}";
        write(new File(served, "download_themes.json"), json);
        // The downloaded theme's contents are just this text, so the download test can compare
        // them.
        write(new File(served, "themes/bluesky"), "blue theme");
        write(new File(served, "themes/redsun"), "red theme");
    }

    /** The theme store with storage permission granted, after its fetch. */
    private ThemeTabActivity openThemes() throws InterruptedException {
        // Granted before the tab opens; with it denied the tab asks for it instead, as the
        // permission test shows.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ThemeTabActivity themes = openTab(openStore("THEME"), "THEME", ThemeTabActivity.class);
        // The tab starts its fetches on counted threads; waiting for them fills the grids.
        waitForBackground();
        return themes;
    }

    private static GridView grid(ThemeTabActivity themes, Class<?> page) {
        return StoreTests.grid(themes, page, R.id.grid_view);
    }

    private static ThemeItem item(GridView grid, int position) {
        return (ThemeItem) grid.getAdapter().getItem(position);
    }

    private static String name(GridView grid, int position) {
        // cell makes a new view each time, so the name is read as the adapter renders it now.
        return ((TextView) cell(grid, position).findViewById(R.id.theme_name)).getText().toString();
    }

    private static int positionOf(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(item(grid, i).name)) {
                return i;
            }
        }
        // -1 means the name is absent, which some tests assert.
        return -1;
    }

    /** Clicks a theme of the installed list, then the option of that name in its dialog. */
    private static void chooseOption(GridView grid, int position, int option) {
        // The cell view is passed with the click, as a real tap would. The dialog's custom area
        // holds the option list as its first child; the tests use 0 to apply, 1 to share, 2 to
        // rate and 3 to uninstall.
        grid.performItemClick(cell(grid, position), position, position);
        ViewGroup custom = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        ListView options = (ListView) custom.getChildAt(0);
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        // Advances the clock 200 ms so delayed work posted by the option runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Runs a tab page's hook (onTabShown, onTabHidden) as its screen does. */
    private static void hook(ThemeTabActivity themes, Class<? extends TabView> type, String name) throws Exception {
        // Looked up on TabView with no parameters and made accessible, so the test can call it
        // whatever its visibility.
        Method hook = TabView.class.getDeclaredMethod(name);
        hook.setAccessible(true);
        hook.invoke(page(themes, type));
    }

    private String string(int id) {
        return context.getString(id);
    }

    @Test
    public void storeOpensOnTheTabAskedForWithItsThreeTabs() {
        LOStoreTabHostActivity host = openStore("WALLPAPER");
        assertEquals("WALLPAPER", host.getTabHost().getCurrentTabTag());
        // The action bar title follows the current tab.
        assertEquals(string(R.string.play_wallpaper_tab_title), host.getActionBar().getTitle());
        // Each openTab asserts that the tab's intent names the expected activity class.
        openTab(host, "APPS", AppPickActivity.class);
        openTab(host, "THEME", ThemeTabActivity.class);
        openTab(host, "WALLPAPER", WallpaperTabActivity.class);

        ((RadioGroup) host.findViewById(R.id.radio_group)).check(R.id.apps_tab);
        assertEquals("APPS", host.getTabHost().getCurrentTabTag());
        assertEquals(string(R.string.play_apps_tab_title2), host.getActionBar().getTitle());

        // no tab, or one the store does not know: the themes
        assertEquals("THEME", openStore(null).getTabHost().getCurrentTabTag());
        assertEquals("THEME", openStore("STICKERS").getTabHost().getCurrentTabTag());
    }

    @Test
    public void storagePermissionAskedByATabThenGrantedReloadsTheThemeLists() {
        shadowOf(context).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LOStoreTabHostActivity host = openStore("THEME");
        openTab(host, "THEME", ThemeTabActivity.class);
        // The theme tab makes its host ask for the permission, under code 1001.
        assertEquals(1001, shadowOf(host).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);

        // A grant sends two broadcasts, the uninstalled-theme action and then the installed-theme
        // action, which tell both lists to reload.
        host.onRequestPermissionsResult(1001, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        java.util.List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals(ThemeOnlineView.ACTION_UNINSTALLED_THEME, sent.get(sent.size() - 2).getAction());
        assertEquals(ThemeInstalledView.installedThemeAction, sent.get(sent.size() - 1).getAction());

        host.onRequestPermissionsResult(1001, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial shows a toast and sends no broadcast.
        assertEquals(string(R.string.sdk_permission_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(sent.size(), shadowOf(context).getBroadcastIntents().size());
    }

    @Test
    public void onlineListShowsTheServedThemesWithNamesAndBadges() throws Exception {
        serveThemes();
        GridView online = grid(openThemes(), ThemeOnlineView.class);

        assertEquals(2, online.getAdapter().getCount());
        assertEquals("Blue Sky", name(online, 0));
        // The preview URL is kept as served.
        assertEquals(server.getBaseUrl() + "previews/bluesky.png", item(online, 0).previewUrl);
        // Blue Sky has tag 1, so only the new badge shows; Red Sun has tag 2 and shows the hot
        // badge.
        assertEquals(View.VISIBLE, cell(online, 0).findViewById(R.id.new_icon).getVisibility());
        assertEquals(View.GONE, cell(online, 0).findViewById(R.id.hot_icon).getVisibility());
        assertEquals("Red Sun", name(online, 1));
        assertEquals(View.VISIBLE, cell(online, 1).findViewById(R.id.hot_icon).getVisibility());
    }

    @Test
    public void downloadedThemeLeavesTheOnlineListAndShowsAsInstalled() throws Exception {
        serveThemes();
        ThemeTabActivity themes = openThemes();
        GridView online = grid(themes, ThemeOnlineView.class);
        GridView installed = grid(themes, ThemeInstalledView.class);
        assertEquals(-1, positionOf(installed, "Blue Sky"));

        // Tapping an online theme asks first; the positive button starts the download on a counted
        // thread.
        online.performItemClick(cell(online, 0), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForBackground();

        // The file is named by the package name minus its 22-character prefix:
        // com.example.mi10theme.bluesky gives "bluesky".
        File downloaded = new File(ThemeConfigService.themeDir, "bluesky");
        assertEquals("blue theme", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        // Once downloaded, Blue Sky leaves the online list and appears among the installed themes
        // as a store theme.
        assertEquals(1, online.getAdapter().getCount());
        assertEquals("Red Sun", item(online, 0).name);
        int position = positionOf(installed, "Blue Sky");
        assertTrue(item(installed, position).isStoreTheme);
        assertEquals("Blue Sky", name(installed, position));
    }

    @Test
    public void downloadTheServerCannotGiveLeavesNoFile() throws Exception {
        serveThemes();
        // The theme stays listed, but its file is gone, so the download fails.
        new File(served, "themes/bluesky").delete();
        ThemeTabActivity themes = openThemes();
        GridView online = grid(themes, ThemeOnlineView.class);

        online.performItemClick(cell(online, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForBackground();

        String[] files = new File(ThemeConfigService.themeDir).list();
        // list() returns null when themeDir was never created, so both null and empty count as no
        // file.
        assertTrue(files == null || files.length == 0);
        assertEquals(string(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(2, online.getAdapter().getCount());
    }

    @Test
    public void unreachableServerLeavesTheListsEmpty() throws Exception {
        // Started and stopped at once, so its URL gets no answer.
        StaticFileServer gone = new StaticFileServer(folder.newFolder("gone"), 0);
        gone.stop();
        setServer(gone.getBaseUrl());
        ThemeTabActivity themes = openThemes();

        // The store stays open, with an empty online list.
        assertFalse(themes.isFinishing());
        assertEquals(0, grid(themes, ThemeOnlineView.class).getAdapter().getCount());
        // the default and the native theme
        assertEquals(2, grid(themes, ThemeInstalledView.class).getAdapter().getCount());
    }

    @Test
    public void themeTabsHiddenAndShownAgainListTheThemesAgain() throws Exception {
        serveThemes();
        ThemeTabActivity themes = openThemes();

        // two served themes online; the default and the native theme installed
        for (Class<? extends TabView> tab : Arrays.asList(ThemeOnlineView.class, ThemeInstalledView.class)) {
            // Hiding and then showing a page must fill its list again, with no duplicates.
            hook(themes, tab, "onTabHidden");
            hook(themes, tab, "onTabShown");

            // Two served themes online; the default and the native theme installed.
            assertEquals(2, grid(themes, tab).getAdapter().getCount());
            hook(themes, tab, "onTabHidden");
        }
    }

    @Test
    public void applyOnAnInstalledThemePackageSendsTheBroadcastAndMarksItApplied() throws Exception {
        // Forest answers the org.adw.launcher.THEMES action with that label.
        installThemePackage();
        // The launcher runs so that its receiver gets the apply broadcast.
        startLauncher();
        GridView installed = grid(openThemes(), ThemeInstalledView.class);
        int forest = positionOf(installed, "Forest");
        // Position 0 is applied before any choice is made.
        assertTrue(item(installed, 0).isApplied);

        chooseOption(installed, forest, 0);

        // Found by action among every broadcast sent, so other broadcasts do not matter.
        Intent apply = shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> "com.seltedor.mi10launcher.ACTION_APPLY_THEME".equals(i.getAction())).findFirst().get();
        assertEquals("com.example.forest", apply.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Forest", apply.getStringExtra("EXTRA_THEME_NAME"));
        // the launcher's receiver took it
        assertEquals("com.example.forest", LauncherPreferences.getThemePackageName(context));
        // The applied mark moves: Forest gains it and position 0 loses it, in the items and in the
        // apply_icon of freshly made cells.
        assertTrue(item(installed, forest).isApplied);
        assertFalse(item(installed, 0).isApplied);
        assertEquals(View.VISIBLE, cell(installed, forest).findViewById(R.id.apply_icon).getVisibility());
        assertEquals(View.GONE, cell(installed, 0).findViewById(R.id.apply_icon).getVisibility());
    }

    @Test
    public void shareRateAndUninstallOfAThemePackageGoToTheSystem() throws Exception {
        installThemePackage();
        GridView installed = grid(openThemes(), ThemeInstalledView.class);
        int forest = positionOf(installed, "Forest");

        chooseOption(installed, forest, 1);
        // Share starts a chooser; the ACTION_SEND intent inside it carries text that includes the
        // package name.
        Intent share = shadowOf(context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.example.forest"));
        chooseOption(installed, forest, 2);
        // Rate opens the market page of the theme's package.
        assertEquals("market://details?id=com.example.forest", shadowOf(context).getNextStartedActivity().getDataString());
        chooseOption(installed, forest, 3);
        Intent uninstall = shadowOf(context).getNextStartedActivity();
        // Uninstalling a package theme is passed to the system as ACTION_DELETE on its package
        // URI.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.forest", uninstall.getDataString());
    }

    @Test
    public void uninstallOfADownloadedThemeDeletesItsFile() throws Exception {
        serveThemes();
        File downloaded = new File(ThemeConfigService.themeDir, "redsun");
        // Written before the store opens, so Red Sun counts as installed and only Blue Sky is
        // listed online.
        write(downloaded, "red theme");
        ThemeTabActivity themes = openThemes();
        GridView installed = grid(themes, ThemeInstalledView.class);
        int red = positionOf(installed, "Red Sun");
        assertEquals(1, grid(themes, ThemeOnlineView.class).getAdapter().getCount());

        // Option 3 on a downloaded theme deletes its file instead of asking the system.
        chooseOption(installed, red, 3);

        assertFalse(downloaded.exists());
        assertEquals(-1, positionOf(installed, "Red Sun"));
        // Red Sun returns to the online list, which holds two themes again.
        assertEquals(2, grid(themes, ThemeOnlineView.class).getAdapter().getCount());
    }

    @Test
    public void appsTabPagesFollowTheirTabs() {
        // Two pages here, each tied to one child of the ThemeTab indicator.
        AppPickActivity apps = openTab(openStore("APPS"), "APPS", AppPickActivity.class);
        ThemeTab tabs = (ThemeTab) apps.findViewById(R.id.indicator_layout);
        ViewPager pager = (ViewPager) apps.findViewById(R.id.viewpage);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(SELECTED, titleColor(tabs, 0));

        // A tap on the second tab moves the pager to page 1 and marks that tab selected.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SELECTED, titleColor(tabs, 1));
        assertNotEquals(SELECTED, titleColor(tabs, 0));
        // Moving the pager back marks the first tab again, so the tabs and the pager follow each
        // other both ways.
        pager.setCurrentItem(0);
        assertEquals(SELECTED, titleColor(tabs, 0));
    }

    /** A selected tab's title colour. */
    private static final int SELECTED = 0xFF88B500;

    private static int titleColor(ThemeTab tabs, int tab) {
        // The title TextView of the indicator's child at this index.
        return ((TextView) tabs.getChildAt(tab).findViewById(R.id.textview)).getCurrentTextColor();
    }

    /** Installs an icon pack package whose appfilter, at the path given, gives the mail app a solid red icon. */
    private void installIconPack(String appfilter, String tags) throws Exception {
        // Called at most once per test, since the folder name is fixed.
        File dir = folder.newFolder("iconpack");
        // The tags are placed before the one item, which maps Mail's ComponentInfo string to the
        // drawable "mail".
        write(new File(dir, appfilter), "<resources>" + tags + "<item"
                + " component=\"ComponentInfo{com.example.mail/com.example.mail.Inbox}\" drawable=\"mail\" /></resources>");
        // An 8×8 solid red PNG, so any pixel of the icon drawn from it is red.
        picture(new File(dir, "res/drawable/mail.png"), 8, 8, 0xFFFF0000);
        installResources(dir, "com.example.iconpack");
    }

    private static int iconCentre(Launcher launcher, String title) {
        // Searches every workspace page's shortcut container for a TextView with this title.
        for (int page = 0; page < launcher.workspace.getChildCount(); page++) {
            ViewGroup icons = ((CellLayout) launcher.workspace.getChildAt(page)).getShortcutContainer();
            for (int i = 0; i < icons.getChildCount(); i++) {
                View view = icons.getChildAt(i);
                if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
                    TextView icon = (TextView) view;
                    // Index 1 is the top compound drawable, where the icon sits; the centre pixel
                    // is read, half the width and half the height in.
                    Bitmap bitmap = ((BitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
                    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
            }
        }
        // Reached when no page has an icon with this title.
        throw new AssertionError("no icon " + title);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherShowsTheAppliedIconPacksIconElseTheAppsOwn() throws Exception {
        installIconPack("res/xml/appfilter.xml", "");
        // Set before the launcher starts, so the launcher loads the icon pack as it builds the
        // icons.
        LauncherPreferences.setThemePackageName(context, "com.example.iconpack");
        installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        installApp("com.example.camera", "com.example.camera.Shoot", "Camera");

        Launcher launcher = startLauncher().get();

        assertEquals(0xFFFF0000, iconCentre(launcher, "Mail"));
        // Camera has no entry in the appfilter, so it keeps its own icon, which is not solid red.
        assertNotEquals(0xFFFF0000, iconCentre(launcher, "Camera"));
    }

    @Test
    public void anIconPackTagWithoutItsValueIsPassedOver() throws Exception {
        // A <scale /> tag with no value comes before the item.
        installIconPack("res/xml/appfilter.xml", "<scale />");
        IconPackLoader loader = new IconPackLoader();
        // on a thread of its own, so that a parse that never ends fails the test
        Thread load = new Thread(() -> {
            try {
                loader.loadIconPack(context, "com.example.iconpack");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A daemon thread does not keep the JVM alive if the load never ends.
        load.setDaemon(true);
        load.start();
        // Waits at most 30 seconds, then goes on to the check whether or not the load has
        // finished.
        load.join(30000);

        // The item after the valueless tag is still read, keyed by its ComponentInfo string.
        assertEquals("mail", loader.getDrawableName("ComponentInfo{com.example.mail/com.example.mail.Inbox}"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIconPackWithItsAppfilterAsARawFileAndNoIconBackIsRead() throws Exception {
        // The same appfilter, read from res/raw this time, with no icon back tag.
        installIconPack("res/raw/appfilter.xml", "");
        LauncherPreferences.setThemePackageName(context, "com.example.iconpack");
        installApp("com.example.mail", "com.example.mail.Inbox", "Mail");

        assertEquals(0xFFFF0000, iconCentre(startLauncher().get(), "Mail"));
    }
}
