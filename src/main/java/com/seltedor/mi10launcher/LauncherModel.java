/*
 * Keeps an in-memory copy of the launchable apps and of the home screen items saved through a
 * content provider, and passes it to a weakly held Launcher. Nearly all work is posted to one
 * static worker thread and runs under the instance lock, so loads, package updates, saves and
 * removals apply in the order they were posted. startLoader fills the apps list before the home
 * screen items, because saved shortcuts are resolved against the apps list. Package broadcasts are
 * ignored until a load has finished. Results reach the Launcher through runOnLauncher, which posts
 * to the main thread and skips binds that were taken out of pendingBinds before they ran.
 */
package com.seltedor.mi10launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.seltedor.mi10launcher.compat.UserHandle;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.util.AppHelper;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import static com.seltedor.mi10launcher.LauncherSettingsUris.*;

/**
 * Loads the installed apps and the saved home screen items on a worker thread, keeps them in step
 * with app installs, removals and changes, and hands them to the bound Launcher.
 */
public class LauncherModel extends BroadcastReceiver {
    /** All items: the Launcher replaces its pages with them. */
    static final int BIND_ALL = 0;
    /** Items added to, or changed on, the pages the Launcher has. */
    static final int BIND_UPDATE = 1;

    /**
     * One thread serves every model instance, and its Handler runs posts in order, so a task
     * always sees the effects of the tasks posted before it; forceReload depends on this.
     */
    static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    static {
        // Started in the static initializer because getLooper returns null for a thread that was
        // never started, and the worker Handler below needs the looper.
        workerThread.start();
    }
    private static final Handler worker = new Handler(workerThread.getLooper());
    /** Runs tasks on the loader's worker thread, after the loads queued before them. */
    static final Executor workerExecutor = command -> worker.post(command);
    /** Binds posted to the main thread and not run yet; cleared when another Launcher binds. */
    static final ArrayList<Runnable> pendingBinds = new ArrayList<>();
    /**
     * Loaded folders by database id, guarded by the map's own monitor because getFolderInfo can be
     * called from any thread, not only the worker.
     */
    private static final HashMap<Long, FolderInfo> folders = new HashMap<>();
    /**
     * Union of the saved hidden-app and private-folder lists, guarded by the set itself; read
     * through isHidden.
     */
    private static final HashSet<ComponentName> hiddenApps = new HashSet<>();

    /**
     * Each worker task in this class takes this monitor before touching itemQueue, allAppsList or
     * loaded.
     */
    final Object lock = new Object();
    /**
     * Home screen items: desktop shortcuts, folders and widgets. Shortcuts inside a folder are
     * held by the folder, not here (see loadWorkspace and saveItemPosition).
     */
    final ItemQueue itemQueue = new ItemQueue();
    public final AllAppsList allAppsList = new AllAppsList();
    /**
     * Weak so a destroyed Launcher can be collected; runOnLauncher does nothing while it is null
     * or cleared.
     */
    WeakReference<Launcher> launcherRef;
    private final LauncherAppState app;
    private final IconCache iconCache;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * True once loadApps and loadWorkspace have both run; forceReload and clearBoundItems set it
     * back to false.
     */
    private boolean loaded;

    LauncherModel(LauncherAppState app, IconCache iconCache, AppFilter appFilter) {
        this.app = app;
        this.iconCache = iconCache;
        // Fills hiddenApps before any load, so placeAllApps and updatePackage already skip hidden
        // apps on the first load.
        updateHiddenApps(LauncherAppState.getContext(), LauncherPreferences.getHiddenApps(LauncherAppState.getContext()));
    }

    /**
     * The launchable apps.
     */
    public static final class AllAppsList {
        public ArrayList<AppInfo> data = new ArrayList<>();
    }

    public static Comparator<ItemInfo> getAppNameComparator() {
        final Collator collator = Collator.getInstance();
        // Collator uses the default locale, so titles sort by that locale's rules rather than by
        // raw character codes; a null title compares as the text "null".
        return (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title));
    }

    public static FolderInfo getFolderInfo(long id) {
        // Returns null for an id with no loaded folder; loadWorkspace relies on this to tell
        // folder members from home screen shortcuts.
        synchronized (folders) {
            return folders.get(id);
        }
    }

    /**
     * Takes a list just saved in the preferences ("pkg/cls;pkg/cls;"), the hidden apps or the
     * private folder's: the apps of both saved lists stay hidden.
     */
    public static void updateHiddenApps(Context context, String value) {
        synchronized (hiddenApps) {
            // Cleared and refilled under one lock, so isHidden never sees a half-built set. The
            // value may repeat one of the saved lists; the set keeps only one copy of each
            // component.
            hiddenApps.clear();
            hiddenApps.addAll(AppHelper.parseComponentNames(value));
            hiddenApps.addAll(AppHelper.parseComponentNames(LauncherPreferences.getHiddenApps(context)));
            hiddenApps.addAll(AppHelper.parseComponentNames(LauncherPreferences.getPrivateFolderApps(context)));
        }
    }

    /**
     * Puts an item at a new place (the home screen or a folder as container, its screen, cell and
     * rank) and saves it. Items in a folder leave the home screen's items.
     */
    public static void saveItemPosition(Context context, final ItemInfo item, long container, long screen,
            int cellX, int cellY) {
        // The item's fields change at once on the calling thread, while the database row and
        // itemQueue change later on the worker.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        final ContentValues values = new ContentValues();
        values.put(CONTAINER, container);
        values.put(SCREEN, screen);
        values.put(CELL_X, cellX);
        values.put(CELL_Y, cellY);
        values.put(RANK, item.rank);
        final ContentResolver resolver = context.getContentResolver();
        final LauncherModel model = LauncherAppState.getInstance().getModel();
        // Posted so the update is ordered after any load already queued. item.container is read
        // when the task runs, not when it was posted.
        worker.post(() -> {
            synchronized (model.lock) {
                resolver.update(CONTENT_URI, values, ID + "=?", new String[]{String.valueOf(item.id)});
                // Remove then re-add keeps at most one entry: an item moved into a folder leaves
                // itemQueue, and an item on the home screen stays or rejoins it.
                model.itemQueue.items.remove(item);
                if (item.container == ItemInfo.CONTAINER_DESKTOP) {
                    model.itemQueue.items.add(item);
                }
            }
        });
    }

    /** Makes an empty folder at a home screen cell and saves it. */
    FolderInfo addFolder(long screen, int cellX, int cellY) {
        final FolderInfo folder = new FolderInfo();
        folder.screen = screen;
        folder.cellX = cellX;
        folder.cellY = cellY;
        // Inserted at once on the calling thread, because the id the insert returns is needed
        // straight away as the folder's map key and containerId.
        addItemToDatabase(folder);
        folder.containerId = folder.id;
        synchronized (folders) {
            folders.put(folder.id, folder);
        }
        // itemQueue itself is only changed on the worker, under lock.
        worker.post(() -> {
            synchronized (lock) {
                itemQueue.items.add(folder);
            }
        });
        return folder;
    }

    static boolean isHidden(ComponentName component) {
        synchronized (hiddenApps) {
            return hiddenApps.contains(component);
        }
    }

    void clearBoundItems() {
        // Only the flag is reset; the loaded items stay until the next startLoader reloads them.
        loaded = false;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** Loads everything again and binds it all. */
    void forceReload() {
        // This reset is posted before startLoader's task, so the single worker runs it first and
        // that task always reloads.
        worker.post(() -> {
            synchronized (lock) {
                loaded = false;
            }
        });
        startLoader();
    }

    /** Loads what is not loaded yet, then binds all home screen items. */
    void startLoader() {
        worker.post(() -> {
            synchronized (lock) {
                // Data that is already loaded is reused. loadApps must run before loadWorkspace,
                // which matches saved shortcuts against allAppsList.
                if (!loaded) {
                    loadApps();
                    loadWorkspace();
                    loaded = true;
                }
                // A copy, so later worker changes don't alter the list the Launcher is binding.
                // Binding happens even when nothing was reloaded, so a newly attached Launcher
                // still gets every item.
                bind(new ArrayList<>(itemQueue.items), new ArrayList<>(), BIND_ALL);
            }
        });
    }

    /** Puts the apps of these components on the home screen, in the first free cells. */
    void addComponents(Collection<ComponentName> components) {
        // Copied before posting, so later changes to the caller's collection can't reach the
        // worker task.
        final ArrayList<ComponentName> list = new ArrayList<>(components);
        worker.post(() -> {
            synchronized (lock) {
                // Nothing is marked as changed; bind drops the update when no shortcut was added.
                bind(addShortcuts(list), new ArrayList<>(), BIND_UPDATE);
            }
        });
    }

    /** Deletes the items from the database and the loaded items. */
    void removeItems(Collection<? extends ItemInfo> items) {
        final ArrayList<ItemInfo> list = new ArrayList<>(items);
        worker.post(() -> {
            synchronized (lock) {
                ContentResolver resolver = LauncherAppState.getContext().getContentResolver();
                for (ItemInfo item : list) {
                    // Deletes by row id. remove does nothing for items that are not in itemQueue,
                    // such as folder members, but their rows are still deleted.
                    resolver.delete(CONTENT_URI, ID + "=?", new String[]{String.valueOf(item.id)});
                    itemQueue.items.remove(item);
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            // Package broadcasts carry a package: URI whose scheme-specific part is the package
            // name.
            final String packageName = intent.getData().getSchemeSpecificPart();
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            final boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(action);
            if (removed && replacing) {
                // the package comes back at once with PACKAGE_ADDED
                return;
            }
            // Ignored before the first load, since that load reads the package's current state
            // anyway.
            worker.post(() -> {
                synchronized (lock) {
                    if (loaded) {
                        updatePackage(packageName, removed);
                    }
                }
            });
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)
                || Intent.ACTION_MANAGED_PROFILE_ADDED.equals(action)
                || Intent.ACTION_MANAGED_PROFILE_REMOVED.equals(action)) {
            // Reloads only while a Launcher is attached to take the result.
            if (launcherRef != null && launcherRef.get() != null) {
                forceReload();
            }
        }
    }

    /** Brings the apps list and the home screen in step with the package as it is now. */
    private void updatePackage(String packageName, boolean removed) {
        // Cached icons are dropped first, so the getIcon calls below read the package's current
        // icons.
        iconCache.remove(packageName);
        // A removed package has no launchables, so all of its apps are dropped and each of its
        // home screen items counts as gone.
        List<ResolveInfo> activities = removed ? Collections.<ResolveInfo>emptyList()
                : queryLaunchables(packageName);
        HashSet<ComponentName> current = new HashSet<>();
        for (ResolveInfo info : activities) {
            current.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        // The package's apps are replaced as a whole, so findApp below always finds each component
        // in current.
        allAppsList.data.removeIf(a -> a.componentName.getPackageName().equals(packageName));
        for (ResolveInfo info : activities) {
            allAppsList.data.add(newAppInfo(info));
        }
        final ArrayList<ComponentName> goneComponents = new ArrayList<>();
        ArrayList<ItemInfo> changed = new ArrayList<>();
        HashSet<ComponentName> onScreen = new HashSet<>();
        for (ItemInfo item : itemQueue.items) {
            ComponentName component = componentOf(item);
            if (component == null || !component.getPackageName().equals(packageName)) {
                continue;
            }
            // Example: the package has activities A and B; A and C are on the home screen, and C
            // is no longer launchable. A is refreshed into changed, C goes to goneComponents, and
            // B gets a new shortcut below.
            if (current.contains(component)) {
                ShortcutInfo shortcut = (ShortcutInfo) item;
                shortcut.title = findApp(component).title;
                shortcut.setIcon(iconCache.getIcon(component));
                changed.add(shortcut);
                onScreen.add(component);
            } else {
                goneComponents.add(component);
            }
        }
        if (!goneComponents.isEmpty()) {
            // The Launcher removes these items on the main thread.
            runOnLauncher(launcher -> Launcher.removeWorkspaceItems(launcher, goneComponents));
        }
        ArrayList<ComponentName> added = new ArrayList<>();
        for (ComponentName component : current) {
            // Hidden apps stay in allAppsList but get no new shortcut.
            if (!onScreen.contains(component) && !isHidden(component)) {
                added.add(component);
            }
        }
        // addShortcuts checks findApp and onHomeScreen again, so a cell goes only to a component
        // that has an app and no item yet.
        bind(addShortcuts(added), changed, BIND_UPDATE);
    }

    private List<ResolveInfo> queryLaunchables(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // With null the query covers the launcher activities of every package, as loadApps needs.
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return LauncherAppState.getContext().getPackageManager().queryIntentActivities(intent, 0);
    }

    private AppInfo newAppInfo(ResolveInfo info) {
        PackageManager pm = LauncherAppState.getContext().getPackageManager();
        AppInfo app = new AppInfo();
        app.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        app.title = info.loadLabel(pm);
        // The icon comes from iconCache, which updatePackage empties for the package beforehand.
        app.iconBitmap = iconCache.getIcon(app.componentName);
        return app;
    }

    /**
     * Linear scan over allAppsList; returns null when no app has this component.
     */
    private AppInfo findApp(ComponentName component) {
        for (AppInfo app : allAppsList.data) {
            if (app.componentName.equals(component)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Null for folders, widgets and shortcuts whose saved intent could not be parsed.
     */
    private static ComponentName componentOf(ItemInfo item) {
        if (item instanceof ShortcutInfo && ((ShortcutInfo) item).intent != null) {
            return ((ShortcutInfo) item).intent.getComponent();
        }
        return null;
    }

    private void loadApps() {
        allAppsList.data.clear();
        for (ResolveInfo info : queryLaunchables(null)) {
            allAppsList.data.add(newAppInfo(info));
        }
    }

    /** Reads the saved items; on a first start, with no saved items, places the apps in grid order. */
    private void loadWorkspace() {
        Context context = LauncherAppState.getContext();
        ContentResolver resolver = context.getContentResolver();
        // Both in-memory stores are emptied first, so a reload doesn't duplicate items.
        itemQueue.items.clear();
        synchronized (folders) {
            folders.clear();
        }
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        int rows = 0;
        // Rows come sorted by container, then screen, row and column, and are added in that order.
        try (Cursor c = resolver.query(CONTENT_URI, null, null, null,
                CONTAINER + ", " + SCREEN + ", " + CELL_Y + ", " + CELL_X)) {
            // A null cursor reads as an empty table and so leads to placeAllApps.
            while (c != null && c.moveToNext()) {
                rows++;
                ItemInfo item;
                if (c.getInt(c.getColumnIndexOrThrow(ITEM_TYPE)) == ItemInfo.ITEM_TYPE_FOLDER) {
                    FolderInfo folder = new FolderInfo();
                    folder.title = c.getString(c.getColumnIndexOrThrow(TITLE));
                    item = folder;
                } else if (c.getInt(c.getColumnIndexOrThrow(ITEM_TYPE)) == ItemInfo.ITEM_TYPE_CUSTOM_WIDGET) {
                    item = new ItemInfo();
                    item.itemType = ItemInfo.ITEM_TYPE_CUSTOM_WIDGET;
                } else {
                    ShortcutInfo shortcut = new ShortcutInfo();
                    try {
                        shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(INTENT)), 0);
                    } catch (URISyntaxException | NullPointerException e) {
                        shortcut.intent = null;
                    }
                    shortcut.title = c.getString(c.getColumnIndexOrThrow(TITLE));
                    item = shortcut;
                }
                item.id = c.getLong(c.getColumnIndexOrThrow(ID));
                item.container = c.getLong(c.getColumnIndexOrThrow(CONTAINER));
                item.screen = c.getLong(c.getColumnIndexOrThrow(SCREEN));
                item.cellX = c.getInt(c.getColumnIndexOrThrow(CELL_X));
                item.cellY = c.getInt(c.getColumnIndexOrThrow(CELL_Y));
                item.spanX = c.getInt(c.getColumnIndexOrThrow(SPAN_X));
                item.spanY = c.getInt(c.getColumnIndexOrThrow(SPAN_Y));
                item.rank = c.getInt(c.getColumnIndexOrThrow(RANK));
                // Folders are registered while the rows are read, so shortcuts, resolved after the
                // loop, find their folder whatever the row order.
                if (item instanceof FolderInfo) {
                    ((FolderInfo) item).containerId = item.id;
                    synchronized (folders) {
                        folders.put(item.id, (FolderInfo) item);
                    }
                    itemQueue.items.add(item);
                } else if (item instanceof ShortcutInfo) {
                    // Shortcuts are held back until all rows are read and their folders exist.
                    shortcuts.add((ShortcutInfo) item);
                } else {
                    itemQueue.items.add(item);
                }
            }
        }
        // Only an empty table counts as a first start. Rows that are later deleted for a missing
        // app still count, so a table of stale shortcuts doesn't trigger placement.
        if (rows == 0) {
            placeAllApps();
        }
        for (ShortcutInfo shortcut : shortcuts) {
            ComponentName component = componentOf(shortcut);
            // Needs allAppsList as loadApps just filled it.
            AppInfo appInfo = component == null ? null : findApp(component);
            if (appInfo == null) {
                // the app is gone, or the saved intent can't be read
                resolver.delete(CONTENT_URI, ID + "=?", new String[]{String.valueOf(shortcut.id)});
                continue;
            }
            shortcut.title = appInfo.title;
            shortcut.setIcon(appInfo.iconBitmap);
            // A shortcut's container holds its folder's id, since containerId is set to the id. A
            // container with no loaded folder puts the shortcut among the home screen items.
            FolderInfo folder = getFolderInfo(shortcut.container);
            if (folder != null) {
                folder.add(shortcut);
            } else {
                itemQueue.items.add(shortcut);
            }
        }
    }

    /**
     * First start: the cleaner widget takes the last cell of the first page, and the apps that
     * are not hidden fill the other cells in name order.
     */
    private void placeAllApps() {
        ItemInfo cleaner = new ItemInfo();
        cleaner.itemType = ItemInfo.ITEM_TYPE_CUSTOM_WIDGET;
        // Placed at the grid's last column and last row.
        cleaner.cellX = app.getDeviceProfile().countX - 1;
        cleaner.cellY = app.getDeviceProfile().countY - 1;
        addItemToDatabase(cleaner);
        // Added before the apps, so the free-cell scan in addShortcuts meets it among the loaded
        // items.
        itemQueue.items.add(cleaner);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (AppInfo appInfo : allAppsList.data) {
            if (!isHidden(appInfo.componentName)) {
                apps.add(appInfo);
            }
        }
        // Sorted by title, so the first-start cells follow name order.
        Collections.sort(apps, getAppNameComparator());
        ArrayList<ComponentName> components = new ArrayList<>();
        for (AppInfo appInfo : apps) {
            components.add(appInfo.componentName);
        }
        // The returned list is not needed here; startLoader binds all of itemQueue afterwards.
        addShortcuts(components);
    }

    /** Makes home screen shortcuts for the components whose apps are not on it, in free cells. */
    private ArrayList<ItemInfo> addShortcuts(List<ComponentName> components) {
        ArrayList<ItemInfo> added = new ArrayList<>();
        DeviceProfile grid = app.getDeviceProfile();
        for (ComponentName component : components) {
            AppInfo appInfo = findApp(component);
            // A component listed twice gets one shortcut, because the first one is in itemQueue
            // before the second is checked.
            if (appInfo == null || onHomeScreen(component)) {
                continue;
            }
            ShortcutInfo shortcut = newShortcut(component, appInfo.title);
            shortcut.setIcon(appInfo.iconBitmap);
            // Cells are numbered page by page, row by row. The scan restarts at 0 for each
            // shortcut, so gaps left by removed items fill first.
            int cell = 0;
            while (isCellTaken(cell, grid)) {
                cell++;
            }
            // Example: countX 4 and countY 5 give 20 cells per page; cell 23 maps to screen 1,
            // cellX 3, cellY 0.
            int perPage = grid.countX * grid.countY;
            shortcut.screen = cell / perPage;
            shortcut.cellX = (cell % perPage) % grid.countX;
            shortcut.cellY = (cell % perPage) / grid.countX;
            addItemToDatabase(shortcut);
            // Added to itemQueue before the next shortcut's scan, so that shortcut takes a later
            // cell.
            itemQueue.items.add(shortcut);
            added.add(shortcut);
        }
        return added;
    }

    private boolean onHomeScreen(ComponentName component) {
        for (ItemInfo item : itemQueue.items) {
            if (component.equals(componentOf(item))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same numbering as addShortcuts. Only home screen items on that page count, and an
     * item covers spanX by spanY cells from its corner: at (1,2) with span 2x1 it takes x 1 and 2
     * on row 2.
     */
    private boolean isCellTaken(int cell, DeviceProfile grid) {
        int perPage = grid.countX * grid.countY;
        long screen = cell / perPage;
        int x = (cell % perPage) % grid.countX;
        int y = (cell % perPage) / grid.countX;
        for (ItemInfo item : itemQueue.items) {
            if (item.container == ItemInfo.CONTAINER_DESKTOP && item.screen == screen
                    && x >= item.cellX && x < item.cellX + item.spanX
                    && y >= item.cellY && y < item.cellY + item.spanY) {
                return true;
            }
        }
        return false;
    }

    private static ShortcutInfo newShortcut(ComponentName component, CharSequence title) {
        ShortcutInfo shortcut = new ShortcutInfo();
        // An explicit MAIN/LAUNCHER intent; componentOf reads the component back from it.
        shortcut.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component);
        shortcut.title = title;
        return shortcut;
    }

    /**
     * Inserts at once on the calling thread; the worker is not involved.
     */
    private static void addItemToDatabase(ItemInfo item) {
        ContentValues values = new ContentValues();
        values.put(ITEM_TYPE, item.itemType);
        values.put(TITLE, item.title == null ? null : item.title.toString());
        values.put(CONTAINER, item.container);
        values.put(SCREEN, item.screen);
        values.put(CELL_X, item.cellX);
        values.put(CELL_Y, item.cellY);
        values.put(SPAN_X, item.spanX);
        values.put(SPAN_Y, item.spanY);
        values.put(RANK, item.rank);
        if (item instanceof ShortcutInfo) {
            // A shortcut's intent must be set before it reaches here, because toUri is called on
            // it.
            values.put(INTENT, ((ShortcutInfo) item).intent.toUri(0));
        }
        Uri uri = LauncherAppState.getContext().getContentResolver().insert(CONTENT_URI, values);
        // The id is the last segment of the returned row URI; later updates and deletes find the
        // row by it.
        item.id = ContentUris.parseId(uri);
    }

    private interface LauncherTask {
        void run(Launcher launcher);
    }

    private void runOnLauncher(final LauncherTask task) {
        final Runnable bind = new Runnable() {
            @Override
            public void run() {
                synchronized (pendingBinds) {
                    // If pendingBinds was cleared after this bind was posted, remove fails and the
                    // task is skipped.
                    if (!pendingBinds.remove(this)) {
                        return;
                    }
                }
                // launcherRef is read when the bind runs on the main thread, so the Launcher
                // attached at that moment gets the items.
                Launcher launcher = launcherRef == null ? null : launcherRef.get();
                if (launcher != null) {
                    task.run(launcher);
                }
            }
        };
        synchronized (pendingBinds) {
            pendingBinds.add(bind);
        }
        main.post(bind);
    }

    private void bind(final ArrayList<ItemInfo> items, final ArrayList<ItemInfo> changed, final int reason) {
        // Empty updates are dropped. BIND_ALL always goes through, even with no items, so the
        // Launcher still replaces its pages.
        if (reason == BIND_UPDATE && items.isEmpty() && changed.isEmpty()) {
            return;
        }
        runOnLauncher(launcher -> launcher.bindItems(items, changed, UserHandle.myUserHandle(), reason));
    }
}
