/*
 * Robolectric tests for several home-screen parts, driven through a started Launcher: the app
 * drawer and its settings, folders read from the launcher's content provider, the accessibility
 * move action, the settings panel opened from the arrow, and the overlay to the left of the first
 * page. Items are seeded by inserting rows into LauncherSettingsUris.CONTENT_URI before the
 * Launcher starts. Results are checked in the views and by querying the saved rows back with
 * saved. The touch helper sends single-pointer events at the current uptime. Where a scroll must
 * finish, the tests idle the main looper and call computeScroll by hand.
 */
package com.seltedor.mi10launcher;

import static com.seltedor.mi10launcher.LauncherStart.idle;
import static com.seltedor.mi10launcher.LauncherStart.newProcess;
import static com.seltedor.mi10launcher.LauncherStart.installApp;
import static com.seltedor.mi10launcher.LauncherStart.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.TextView;
import com.seltedor.mi10launcher.settings.PrivacyPolicyActivity;
import com.seltedor.mi10launcher.testing.LauncherExtension;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drawer, folders, accessible drag, settings panel and overlay, from the Launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenPartsTest {
    private Context context;
    private ComponentName mail;
    private ComponentName camera;
    private ComponentName clock;

    @Before
    public void setUp() throws Exception {
        newProcess();
        context = RuntimeEnvironment.getApplication();
        mail = installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        camera = installApp("com.example.camera", "com.example.camera.Shoot", "Camera");
        clock = installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
    }

    private static List<String> titles(List<View> views) {
        List<String> titles = new ArrayList<>();
        for (View view : views) {
            titles.add(((TextView) view).getText().toString());
        }
        return titles;
    }

    /** The drawer's icons, page by page in the order they are shown, row by row. */
    private static List<View> drawerIcons(Launcher launcher) {
        // Walks the drawer pages in child order and each page's cells row by row, skipping empty
        // cells. Cell index c maps to column c % countX and row c / countX; on a 4 by 4 page, cell
        // 5 is column 1, row 1.
        PagedView pages = (PagedView) launcher.findViewById(R.id.apps_pages);
        List<View> icons = new ArrayList<>();
        for (int p = 0; p < pages.getChildCount(); p++) {
            CellLayout page = (CellLayout) pages.getChildAt(p);
            for (int cell = 0; cell < page.countX * page.countY; cell++) {
                View icon = page.getChildAt(cell % page.countX, cell / page.countX);
                if (icon != null) {
                    icons.add(icon);
                }
            }
        }
        return icons;
    }

    private static View homeIcon(Launcher launcher, int x, int y) {
        return ((CellLayout) launcher.workspace.getChildAt(0)).getChildAt(x, y);
    }

    /**
     * Inserts one row and returns its new id, parsed from the last path segment of the returned
     * URI. The intent column is written only when an app is given, so folder rows have none.
     */
    private long insert(String title, int itemType, long container, int cellX, int rank, ComponentName app) {
        ContentValues values = new ContentValues();
        values.put(LauncherSettingsUris.TITLE, title);
        values.put(LauncherSettingsUris.ITEM_TYPE, itemType);
        values.put(LauncherSettingsUris.CONTAINER, container);
        values.put(LauncherSettingsUris.CELL_X, cellX);
        values.put(LauncherSettingsUris.RANK, rank);
        if (app != null) {
            values.put(LauncherSettingsUris.INTENT, new Intent(Intent.ACTION_MAIN).setComponent(app).toUri(0));
        }
        return Long.parseLong(context.getContentResolver().insert(LauncherSettingsUris.CONTENT_URI, values)
                .getLastPathSegment());
    }

    /** A saved folder at cell (3, 0) holding the apps in rank order. */
    private long insertFolder(ComponentName... apps) {
        // The folder row goes in the desktop container at cell x 3, rank 0. Each app row uses the
        // folder's id as its container and its array index as its rank, so the argument order is
        // the order inside the folder.
        long folder = insert("Tools", ItemInfo.ITEM_TYPE_FOLDER, ItemInfo.CONTAINER_DESKTOP, 3, 0, null);
        for (int rank = 0; rank < apps.length; rank++) {
            insert(apps[rank].getShortClassName(), ItemInfo.ITEM_TYPE_APPLICATION, folder, 0, rank, apps[rank]);
        }
        return folder;
    }

    /**
     * Returns container, cell x, cell y and rank from the first row whose intent text contains the
     * app's short flattened name.
     */
    private int[] saved(ComponentName app) {
        try (Cursor c = context.getContentResolver().query(LauncherSettingsUris.CONTENT_URI, null,
                LauncherSettingsUris.INTENT + " LIKE ?", new String[] {"%" + app.flattenToShortString() + "%"}, null)) {
            c.moveToFirst();
            return new int[] {c.getInt(c.getColumnIndexOrThrow(LauncherSettingsUris.CONTAINER)),
                    c.getInt(c.getColumnIndexOrThrow(LauncherSettingsUris.CELL_X)),
                    c.getInt(c.getColumnIndexOrThrow(LauncherSettingsUris.CELL_Y)),
                    c.getInt(c.getColumnIndexOrThrow(LauncherSettingsUris.RANK))};
        }
    }

    private void setHiddenApps(String value) {
        // Writes the hidden-apps preference directly, committed so it is stored before the
        // Launcher or a broadcast reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_hide_apps", value).commit();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // all apps

    @Test
    public void drawerListsTheAppsButTheHiddenOnesAndStartsATappedOne() {
        // Clock is hidden before the Launcher starts, so the drawer shows only Camera then Mail,
        // and the icon at index 1 is Mail.
        setHiddenApps(clock.flattenToString() + ";");
        Launcher launcher = startLauncher().get();

        launcher.showAllApps();
        idle();
        assertEquals(Arrays.asList("Camera", "Mail"), titles(drawerIcons(launcher)));

        drawerIcons(launcher).get(1).performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
        // Back closes the open drawer.
        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.drawer.getVisibility());
    }

    @Test
    public void hideAppsBroadcastTakesAppsOutOfTheOpenDrawerAndBack() {
        Launcher launcher = startLauncher().get();
        launcher.showAllApps();
        // The same list is sent under a remove extra and later a recover extra. The preference is
        // changed first so that it already matches when the broadcast is handled.
        ArrayList<ComponentName> clocks = new ArrayList<>(Arrays.asList(clock));

        setHiddenApps(clock.flattenToString() + ";");
        context.sendBroadcast(new Intent("com.seltedor.mi10launcher.ACTION_HIDE_APPS_CHANGE")
                .putParcelableArrayListExtra("extra_hide_workspace_remove_items", clocks));
        idle();
        assertEquals(Arrays.asList("Camera", "Mail"), titles(drawerIcons(launcher)));

        setHiddenApps("");
        context.sendBroadcast(new Intent("com.seltedor.mi10launcher.ACTION_HIDE_APPS_CHANGE")
                .putParcelableArrayListExtra("extra_hide_workspace_recover_items", clocks));
        idle();
        assertEquals(Arrays.asList("Camera", "Clock", "Mail"), titles(drawerIcons(launcher)));
    }

    @Test
    public void drawerFollowsItsSettings() {
        // Fourteen more apps make 17 in all: two drawer pages at 16 a page, but one page at 25 a
        // page in compact style.
        for (int i = 10; i < 24; i++) {
            installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = startLauncher().get();
        PagedView pages = (PagedView) launcher.findViewById(R.id.apps_pages);
        launcher.showAllApps();
        idle();
        assertEquals(2, pages.getChildCount()); // 17 apps, 16 a page

        // Drawer options are kept in a separate preferences file, and refreshDrawer applies them.
        // Here they select compact style and a dark background, and turning labels off shows as
        // transparent text.
        context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("ui_drawer_style_compact", true).putBoolean("ui_drawer_dark", true)
                .putBoolean("ui_drawer_show_icon_labels", false).commit();
        launcher.refreshDrawer();
        idle();
        assertEquals(1, pages.getChildCount()); // 25 a page
        assertEquals(Color.TRANSPARENT, ((TextView) drawerIcons(launcher).get(0)).getCurrentTextColor());
        assertEquals(context.getColor(R.color.drawer_dark),
                ((android.graphics.drawable.ColorDrawable) launcher.drawer.getBackground()).getColor());

        ((TextView) launcher.findViewById(R.id.apps_search)).setText("cam");
        idle();
        assertEquals(Arrays.asList("Camera"), titles(drawerIcons(launcher)));
    }

    @Test
    public void reversedDrawerOpensOnItsFirstPageAtTheEnd() {
        for (int i = 10; i < 24; i++) {
            installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
        }
        // With the reversed scroll direction, the 17 apps still make two pages, but the drawer
        // opens at page index 1, the page that starts with App 10.
        context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("ui_drawer_scroll_direction", true).commit();
        Launcher launcher = startLauncher().get();
        PagedView pages = (PagedView) launcher.findViewById(R.id.apps_pages);

        launcher.showAllApps();
        idle();

        assertEquals(1, pages.getCurrentPageIndex());
        CellLayout first = (CellLayout) pages.getChildAt(1);
        assertEquals("App 10", ((TextView) first.getChildAt(0, 0)).getText().toString());
    }

    // folders

    @Test
    public void folderFromTheProviderOpensWithItsItemsByRankAndStartsOne() {
        // Camera has rank 0 and Mail rank 1, so the second item in reading order is Mail.
        insertFolder(camera, mail);
        Launcher launcher = startLauncher().get();

        TextView folderIcon = (TextView) homeIcon(launcher, 3, 0);
        assertEquals("Tools", folderIcon.getText().toString());
        folderIcon.performClick();
        idle();

        // The open folder is reached through launcher.openFolder, which back sets to null.
        Folder folder = launcher.openFolder;
        assertEquals(Arrays.asList("Camera", "Mail"), titles(folder.getItemsInReadingOrder()));
        folder.getItemsInReadingOrder().get(1).performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.onBackPressed();
        assertEquals(null, launcher.openFolder);
    }

    @Test
    public void aFolderItemDroppedPastTheLastTakesTheLastPlaceAndTheRanksAreSaved() {
        // Ranks start Camera 0, Clock 1, Mail 2. Dropping Camera past the last item gives Clock,
        // Mail, Camera. Camera's row then holds the folder id, cell 0, 1 and rank 2, rank 2 being
        // the first cell of the second row in the 2 by 2 grid. Clock moves to rank 0.
        long folderId = insertFolder(camera, clock, mail);
        Launcher launcher = startLauncher().get();
        homeIcon(launcher, 3, 0).performClick();
        idle();
        Folder folder = launcher.openFolder;

        // performLongClick picks the item up; touches sent to the folder view then drive the drag.
        assertTrue(folder.getItemsInReadingOrder().get(0).performLongClick());
        // lifted on the empty cell (1, 1) of the 2 by 2 grid, past the last item
        touchFolderCell(folder, MotionEvent.ACTION_UP, 1.5f, 1);
        idle();

        assertEquals(Arrays.asList("Clock", "Mail", "Camera"), titles(folder.getItemsInReadingOrder()));
        assertEquals(Arrays.asList((int) folderId, 0, 1, 2), Arrays.asList(box(saved(camera))));
        assertEquals(0, saved(clock)[3]);
    }

    /**
     * Boxes the values so that Arrays.asList gives a list of Integers comparable with equals,
     * rather than a one-element list holding the int[].
     */
    private static Integer[] box(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }

    @Test
    public void aFullFolderHasPagesWithDotsAndTheArrowKeysCrossThem() {
        // Seventeen items are more than a 16-item page holds, so the folder has two pages and two
        // dots.
        ComponentName[] apps = new ComponentName[17];
        for (int i = 0; i < apps.length; i++) {
            apps[i] = installApp("com.example.app" + (10 + i), "com.example.app" + (10 + i) + ".Main", "App " + (10 + i));
        }
        insertFolder(apps);
        Launcher launcher = startLauncher().get();
        homeIcon(launcher, 3, 0).performClick();
        idle();
        FolderPagedView content = launcher.openFolder.content;
        ViewGroup dots = (ViewGroup) launcher.openFolder.findViewById(R.id.folder_page_indicator);
        assertEquals(2, content.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());

        // Right arrow from item 15, the last on page 0, moves focus to item 16 on page 1, scrolls
        // there and shows the focus indicator.
        View last = content.getItemViewAt(15);
        last.requestFocus();
        last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

        assertEquals(1, content.getCurrentPageIndex());
        assertTrue(content.getItemViewAt(16).isFocused());
        assertEquals(View.VISIBLE, launcher.openFolder.findViewById(R.id.focus_indicator).getVisibility());

        // the last item, held at the left edge, goes to the first page's first place
        assertTrue(content.getItemViewAt(16).performLongClick());
        // Holding at -0.4 cells, left of the content, scrolls back to page 0. The drop at 0.5
        // cells on row 0 puts App 26 (apps[16]) first and shifts the others one place, so App 25
        // (apps[15]) moves from rank 15 to 16.
        touchFolderCell(launcher.openFolder, MotionEvent.ACTION_MOVE, -0.4f, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        content.computeScroll(); // the host draws no frames: scroll as drawing would
        content.computeScroll();
        assertEquals(0, content.getCurrentPageIndex());
        touchFolderCell(launcher.openFolder, MotionEvent.ACTION_UP, 0.5f, 0);
        idle();

        List<String> order = titles(launcher.openFolder.getItemsInReadingOrder());
        assertEquals(Arrays.asList("App 26", "App 10"), order.subList(0, 2));
        assertEquals("App 25", order.get(16));
        assertEquals(0, saved(apps[16])[3]);
        assertEquals(16, saved(apps[15])[3]);
    }

    /** A touch on a row of the folder's current page, x in cells from its left side. */
    private static void touchFolderCell(Folder folder, int action, float cellX, int row) {
        // Converts a cell position to coordinates in the folder's own frame: the content's window
        // offset minus the folder's, plus padding, plus cellX cell widths across and half a row
        // down into the given row. For example, cellX 1.5 and row 1 land a cell and a half in, at
        // the middle of the second row. Page 0's cell size is used for every page.
        int[] at = new int[2];
        int[] origin = new int[2];
        folder.content.getLocationInWindow(at);
        folder.getLocationInWindow(origin);
        CellLayout page = folder.content.getPageAt(0);
        touch(folder, action, at[0] - origin[0] + folder.content.getPaddingLeft() + page.cellWidth * cellX,
                at[1] - origin[1] + folder.content.getPaddingTop() + page.cellHeight * (row + 0.5f));
    }

    // accessible drag

    private Launcher startWithAccessibility() {
        // Accessibility is enabled on the shadow manager before the Launcher starts.
        shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        return startLauncher().get();
    }

    @Test
    public void accessibleDragMovesAnIconToAFreeCellAndMakesAFolderOnAnApp() {
        Launcher launcher = startWithAccessibility();
        // In this start Mail sits at (2, 0) and Camera at (0, 0). The cell provider's virtual ids
        // run row by row four to a row, so id 5 is column 1, row 1 and id 0 is Camera's cell.
        View mailIcon = homeIcon(launcher, 2, 0);

        assertTrue(mailIcon.performAccessibilityAction(R.id.action_move, null));
        AccessibilityNodeProvider cells = launcher.workspace.getChildAt(0).getAccessibilityNodeProvider();
        assertEquals("Move to row 2, column 2", cells.createAccessibilityNodeInfo(5).getContentDescription());
        assertEquals("Create folder with Camera", cells.createAccessibilityNodeInfo(0).getContentDescription());
        assertTrue(cells.performAction(5, AccessibilityNodeInfo.ACTION_CLICK, null));
        idle();
        assertSame(mailIcon, homeIcon(launcher, 1, 1));
        // The saved row shows container -100, cell 1, 1 and rank 0 after the move.
        assertEquals(Arrays.asList(-100, 1, 1, 0), Arrays.asList(box(saved(mail))));
        List<AccessibilityEvent> said = shadowOf((AccessibilityManager) context.getSystemService(
                Context.ACCESSIBILITY_SERVICE)).getSentAccessibilityEvents();
        // The last accessibility event sent carries the moved message.
        assertEquals("[Item moved]", said.get(said.size() - 1).getText().toString());

        // Moving Mail onto Camera's cell makes a folder at (0, 0) holding both, and both rows take
        // the folder's id as their container.
        mailIcon.performAccessibilityAction(R.id.action_move, null);
        launcher.workspace.getChildAt(0).getAccessibilityNodeProvider()
                .performAction(0, AccessibilityNodeInfo.ACTION_CLICK, null);
        idle();
        FolderInfo folder = (FolderInfo) homeIcon(launcher, 0, 0).getTag();
        assertEquals(2, folder.contents.size());
        assertEquals((int) folder.id, saved(mail)[0]);
        assertEquals((int) folder.id, saved(camera)[0]);
    }

    @Test
    public void aDraggedFolderIsRefusedOnAnApp() {
        // The folder holding Mail is saved at (3, 0) and Camera at (0, 0) before the Launcher
        // starts.
        insertFolder(mail);
        insert("Camera", ItemInfo.ITEM_TYPE_APPLICATION, ItemInfo.CONTAINER_DESKTOP, 0, 0, camera);
        Launcher launcher = startWithAccessibility();

        homeIcon(launcher, 3, 0).performAccessibilityAction(R.id.action_move, null);
        AccessibilityNodeProvider cells = launcher.workspace.getChildAt(0).getAccessibilityNodeProvider();

        // Dropping the folder on Camera's cell returns false. The empty cell 1 accepts it, leaving
        // Camera in place and the folder at (1, 0).
        assertFalse(cells.performAction(0, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertTrue(cells.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
        idle();
        assertEquals("Camera", ((TextView) homeIcon(launcher, 0, 0)).getText().toString());
        assertTrue(homeIcon(launcher, 1, 0).getTag() instanceof FolderInfo);
    }

    // settings panel

    private static View settingsRow(Launcher launcher, int section, int index) {
        // Sections are found as children of the list that holds the default-home-screen panel;
        // index + 1 skips each section's first child.
        ViewGroup list = (ViewGroup) launcher.findViewById(R.id.default_home_screen_panel).getParent();
        return ((ViewGroup) list.getChildAt(section)).getChildAt(index + 1);
    }

    @Test
    public void settingsPanelOpensFromTheArrowAndItsRowsChangeTheSettings() {
        Launcher launcher = startLauncher().get();
        launcher.findViewById(R.id.settings_drag_arrow).performClick();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.settings_panel).getVisibility());

        settingsRow(launcher, 0, 1).performClick(); // home screen icon labels
        idle();
        // Labels turned off show as a transparent text colour on Mail's icon at (2, 0).
        assertEquals(Color.TRANSPARENT, ((TextView) homeIcon(launcher, 2, 0)).getCurrentTextColor());

        settingsRow(launcher, 0, 4).performClick(); // rotation, through the provider
        idle();
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
        assertEquals(-1, launcher.getRequestedOrientation());

        View background = settingsRow(launcher, 1, 2);
        background.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dialog item 1 stores ui_drawer_dark as true, and the row's value text reads Dark.
        shadowOf(dialog).clickOnItem(1);
        assertTrue(context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE)
                .getBoolean("ui_drawer_dark", false));
        assertEquals("Dark", ((TextView) background.findViewById(R.id.item_value)).getText().toString());

        // The first row of section 3 starts PrivacyPolicyActivity; back then closes the panel.
        settingsRow(launcher, 3, 0).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.findViewById(R.id.settings_panel).getVisibility());
    }

    @Test
    public void theArrowGlowsWhilePressed() {
        Launcher launcher = startLauncher().get();
        HolographicImageView arrow = (HolographicImageView) launcher.findViewById(R.id.settings_drag_arrow);
        // Focus is moved to a home icon first, so the arrow is not the focused view during the
        // press.
        homeIcon(launcher, 0, 0).requestFocus();

        touch(arrow, MotionEvent.ACTION_DOWN, 1, 1);
        LayerDrawable image = (LayerDrawable) arrow.getDrawable();
        // Layer 0 of the arrow's drawable is at full alpha 255 while pressed and 0 after release.
        assertEquals(255, image.getDrawable(0).getAlpha());
        touch(arrow, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(0, image.getDrawable(0).getAlpha());
    }

    // overlay

    private static void dragRight(View view, float fraction) {
        // Starts 10 pixels from the left at y 300 and moves right in four equal steps up to the
        // given fraction of the width. For a view 1000 wide and fraction 0.5, x passes 135, 260,
        // 385 and 510.
        touch(view, MotionEvent.ACTION_DOWN, 10, 300);
        for (int step = 1; step <= 4; step++) {
            touch(view, MotionEvent.ACTION_MOVE, 10 + view.getWidth() * fraction * step / 4, 300);
        }
        touch(view, MotionEvent.ACTION_UP, 10 + view.getWidth() * fraction, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the host draws no frames: scroll as drawing would
        view.computeScroll();
        view.computeScroll();
    }

    @Test
    public void overscrollLeftOfTheFirstPageSlidesTheOverlayInAndBackClosesIt() {
        Launcher launcher = Robolectric.buildActivity(LauncherExtension.class).setup().get();
        idle();
        View overlay = launcher.findViewById(R.id.search_overlay);

        // A drag of a tenth of the width leaves the overlay invisible. Half the width brings it
        // fully in at translation 0, and back hides it again.
        dragRight(launcher.workspace, 0.1f);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        dragRight(launcher.workspace, 0.5f);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0f, overlay.getTranslationX(), 0f);
        launcher.onBackPressed();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
