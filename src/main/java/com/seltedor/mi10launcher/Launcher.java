package com.seltedor.mi10launcher;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.seltedor.mi10launcher.compat.UserHandle;
import com.seltedor.mi10launcher.customwidget.cleaner.CleanerWidget;
import com.seltedor.mi10launcher.favorite.FavoriteManager;
import com.seltedor.mi10launcher.immersive.ImmersiveLayer;
import com.seltedor.mi10launcher.liveweather.LiveWeatherHost;
import com.seltedor.mi10launcher.list.SettingsFragment;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;
import com.seltedor.mi10launcher.settings.WeatherSettings;
import com.seltedor.mi10launcher.util.AppHelper;
import com.seltedor.mi10launcher.util.ElevationOutline;
import com.seltedor.mi10launcher.util.GestureActions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The home screen: pages of app icons that start their apps.
 */
public class Launcher extends Activity implements View.OnClickListener {
    /** Broadcast that makes the home screen load everything again. */
    static final String ACTION_RELOAD = "com.seltedor.mi10launcher.ACTION_RELOAD";
    /**
     * Widgets allocated through the host belong to this id, so it must stay the same from run to
     * run.
     */
    private static final int APPWIDGET_HOST_ID = 1024;
    private static final String KEY_CURRENT_PAGE = "launcher.current_page";
    /** The channel this launcher reports to the offer SDK when an offer is opened; none. */
    public static String adChannel;

    Workspace workspace;
    View rootView;
    ElevationOutline revealOutline;
    Bundle pendingRestore;
    PendingItemInfo pendingWorkspace;
    final ArrayList<Integer> widgetIds = new ArrayList<>();
    LauncherStates state = LauncherStates.WORKSPACE;
    final SearchBar searchBar = new SearchBar(this);
    AppsDrawer drawer;
    Folder openFolder;
    private View settingsPanel;
    private DragArrowController arrowController;
    private OverlayProvider overlayProvider;
    private OverlayPanel overlayPanel;

    private LauncherAppState app;
    private LauncherModel model;
    private CellSize cellSize;
    private AppWidgetHost appWidgetHost;
    private LauncherActionReceiver actionReceiver;
    private ThemeChangeReceiver themeReceiver;
    private ReloadReceiver reloadReceiver;
    private final ArrayList<Runnable> bindOnResume = new ArrayList<>();
    /**
     * Starts true, so binds that arrive before the first onResume are queued in bindOnResume.
     */
    private boolean paused = true;
    private boolean preferencesChanged;
    private View weatherView;
    private LiveWeatherHost weatherHost;
    /**
     * SharedPreferences keeps its listeners only weakly, so this one lives in a field; a lambda
     * passed inline could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferencesListener =
            (preferences, key) -> preferencesChanged = true;
    /** The widget whose swipe gestures the action chooser sets, if it sets a widget's. */
    public SwipeGestureInfo swipeGestureItem;
    /** Set to 1008 when the notification panel was asked to come down by the older hidden call. */
    public int pendingRequestCode;
    ImmersiveLayer immersiveLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the provider registers itself with LauncherAppState when it is first reached
        getContentResolver().getType(LauncherSettingsUris.CONTENT_URI);
        // Read once each time the activity is created.
        AppSettings.accessibilityEnabled =
                ((AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE)).isEnabled();
        app = LauncherAppState.getInstance();
        rootView = getLayoutInflater().inflate(R.layout.launcher, null);
        workspace = (Workspace) rootView.findViewById(R.id.workspace);
        DeviceProfile grid = app.getDeviceProfile();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The cell size comes from the full display size, the grid and the workspace's left and
        // top padding as inflated.
        cellSize = app.createDragLayer(this, metrics.widthPixels, metrics.heightPixels, grid.countX,
                grid.countY, workspace.getPaddingLeft(), workspace.getPaddingTop());
        model = app.bindLauncher(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        loadWidgetIds();
        setContentView(rootView);
        weatherHost = new LiveWeatherHost((ViewGroup) rootView, workspace);
        // Kept until finishPostBind clears it, so the saved page is restored only once.
        pendingRestore = savedInstanceState;
        drawer = (AppsDrawer) rootView.findViewById(R.id.apps_drawer);
        settingsPanel = rootView.findViewById(R.id.settings_panel);
        arrowController = new DragArrowController(this);
        arrowController.arrow.setOnClickListener(v -> {
            if (settingsPanel.getVisibility() == View.VISIBLE) {
                hideSettingsPanel();
            } else {
                showSettingsPanel();
            }
        });
        // A provider set after onCreate gets no panel; with none, onOverlayScroll returns false.
        if (overlayProvider != null) {
            overlayPanel = overlayProvider.attachPanel((InsettableFrameLayout) rootView, new LauncherSearchController(this));
        }

        // Each receiver and listener registered here is unregistered in onDestroy.
        actionReceiver = new LauncherActionReceiver(this);
        IntentFilter actions = new IntentFilter("com.seltedor.mi10launcher.ACTION_HIDE_APPS_CHANGE");
        actions.addAction("com.nlauncher.ACTION_GESTURE_COVER_WIDGET_EVENT");
        actions.addAction(getPackageName() + ".UPDATE_DESKTOP_DRAWER_AD.ACTION");
        registerReceiver(actionReceiver, actions);
        themeReceiver = new ThemeChangeReceiver(this);
        IntentFilter themes = new IntentFilter("com.seltedor.mi10launcher.ACTION_APPLY_THEME");
        themes.addAction("com.seltedor.mi10launcher.ACTION_APPLY_NEW_THEME");
        registerReceiver(themeReceiver, themes);
        reloadReceiver = new ReloadReceiver(this);
        registerReceiver(reloadReceiver, new IntentFilter(ACTION_RELOAD));
        getSharedPreferences("trebuchet_preferences", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(preferencesListener);

        applyRotationSetting();
        model.startLoader();
    }

    /** Reads the gesture-cover widget ids, saved as "component:widgetId;" entries. */
    private void loadWidgetIds() {
        // Example: "a/b:12;c/d:7;" gives 12 and 7. An empty string or an entry without exactly one
        // colon adds nothing.
        String saved = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_GESTURE_WIDGET_CN_ID", "");
        for (String entry : saved.split(";")) {
            String[] cnAndId = entry.split(":");
            if (cnAndId.length == 2) {
                try {
                    widgetIds.add(Integer.parseInt(cnAndId[1]));
                } catch (NumberFormatException e) {
                    // not a widget id
                }
            }
        }
    }

    private void applyRotationSetting() {
        if (LauncherPreferences2.getBooleanPrefOrResource(this, "ui_allow_rotation",
                R.bool.preferences_interface_allow_rotation)) {
            // Posted, so it runs on the main thread after onCreate returns.
            workspace.post(new UnlockOrientationRunnable(this));
        } else {
            // NOSENSOR keeps the orientation from following the device's rotation.
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        appWidgetHost.startListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Binds run from a copy after the queue is cleared, so running one cannot change the list
        // being walked.
        ArrayList<Runnable> binds = new ArrayList<>(bindOnResume);
        bindOnResume.clear();
        for (Runnable bind : binds) {
            bind.run();
        }
        // Preference changes made while away are applied once, on the next resume.
        if (preferencesChanged) {
            preferencesChanged = false;
            workspace.post(new LauncherActionRunnable(this));
        }
        if (weatherView != null && WeatherSettings.getWeatherType() == 200) {
            // The fade's listener removes the old view when the fade ends; it is not removed here.
            ObjectAnimator fade = AnimationHelper.animateProperty(weatherView, "alpha", 0f);
            fade.addListener(new WeatherViewRemoveListener(this, weatherView));
            fade.start();
        }
        weatherView = weatherHost.onResume(weatherView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        weatherHost.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered, so these must stay
        // paired with onCreate.
        unregisterReceiver(actionReceiver);
        unregisterReceiver(themeReceiver);
        unregisterReceiver(reloadReceiver);
        getSharedPreferences("trebuchet_preferences", MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(preferencesListener);
        AnimationHelper.cancelAll();
        if (immersiveLayer != null) {
            immersiveLayer.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a home intent resets the screen: folder, drawer and settings panel are closed.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            closeFolder();
            hideAllApps();
            if (settingsPanel.getVisibility() == View.VISIBLE) {
                settingsPanel.setVisibility(View.GONE);
                arrowController.reset();
            }
            // Home pressed while home: back to the first page, animated if it was already shown.
            workspace.post(new DelayedStateRunnable(this, !paused));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored by restoreState once the items are bound.
        outState.putInt(KEY_CURRENT_PAGE, workspace.getCurrentPageIndex());
    }

    public CellSize getCellSize() {
        return cellSize;
    }

    /** The view id of an item's icon. */
    public int getItemViewId(ItemInfo item) {
        // The cast keeps the low 32 bits of the id.
        return (int) item.id;
    }

    public AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /**
     * Shows the model's items: with BIND_ALL they replace the pages. While the launcher is paused
     * the bind waits for it to resume.
     */
    void bindItems(ArrayList items, ArrayList changed, UserHandle user, int reason) {
        if (paused) {
            // The arguments are kept and the bind runs on resume, in the order it arrived.
            bindOnResume.add(new LauncherBindRunnable(this, items, changed, user, reason));
            return;
        }
        if (reason == LauncherModel.BIND_ALL) {
            // Only BIND_ALL clears the pages; other reasons add to the pages already there.
            workspace.removeAllViews();
        }
        boolean labels = CellLayout.showIconLabels(this);
        for (Object item : items) {
            // The widget check comes before the container check, so a cleaner widget is placed
            // whatever its container. Items in folders get no view here.
            if (((ItemInfo) item).itemType == ItemInfo.ITEM_TYPE_CUSTOM_WIDGET) {
                ItemInfo info = (ItemInfo) item;
                // screen is the index of the page.
                workspace.getPage((int) info.screen).addViewToCellLayout(new CleanerWidget(this), -1, getItemViewId(info),
                        new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
            } else if (((ItemInfo) item).container == ItemInfo.CONTAINER_DESKTOP) {
                ItemInfo info = (ItemInfo) item;
                BubbleTextView icon = (BubbleTextView) getLayoutInflater().inflate(R.layout.application, null);
                if (info instanceof FolderInfo) {
                    icon.applyFromFolderInfo((FolderInfo) info);
                } else {
                    icon.applyFromShortcutInfo((ShortcutInfo) info, app.getIconCache());
                }
                icon.setLabelsVisible(labels);
                icon.setOnClickListener(this);
                icon.setAccessibilityDelegate(app.getAccessibilityHelper());
                workspace.getPage((int) info.screen).addViewToCellLayout(icon, -1, getItemViewId(info),
                        new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
            }
        }
        for (Object item : changed) {
            View view = workspace.getViewForItem((ItemInfo) item);
            // Items without a view, or whose view is not an icon, are skipped.
            if (view instanceof BubbleTextView) {
                ((BubbleTextView) view).applyFromShortcutInfo((ShortcutInfo) item, app.getIconCache());
            }
        }
        if (reason == LauncherModel.BIND_ALL) {
            // Posted, so it runs after the views added here.
            workspace.post(new PostBindRunnable(this));
        }
    }

    void restoreState(Bundle state) {
        if (state != null) {
            // A missing key gives page 0.
            workspace.setCurrentPage(state.getInt(KEY_CURRENT_PAGE, 0));
        }
    }

    /** Completes an add that was waiting for the items to be bound. */
    void applyPending(PendingItemInfo pending) {
        // Only a pending item with a component is added.
        if (pending != null && pending.intent != null && pending.intent.getComponent() != null) {
            ArrayList<ComponentName> components = new ArrayList<>();
            components.add(pending.intent.getComponent());
            model.addComponents(components);
        }
    }

    static void finishPostBind(Launcher launcher) {
        launcher.pendingRestore = null;
        launcher.pendingWorkspace = null;
    }

    /**
     * Back to the home screen's first page; animated, the pages open as a growing circle.
     */
    void showFirstPage(boolean animated, int duration) {
        workspace.setCurrentPage(0);
        // A width of 0 means no layout yet: the page is still set, but without the animation.
        if (!animated || workspace.getWidth() == 0) {
            return;
        }
        int width = workspace.getWidth();
        int height = workspace.getHeight();
        // The circle grows from 0 to half the diagonal, enough to reach the corners: at 1080 x
        // 1920 the end radius is about 1101.
        revealOutline = new ElevationOutline(width / 2, height / 2, 0f,
                (float) Math.hypot(width, height) / 2);
        revealOutline.setProgress(0f);
        workspace.setOutlineProvider(revealOutline);
        workspace.setClipToOutline(true);
        ValueAnimator reveal = AnimationHelper.ofFloat(0f, 1f);
        reveal.setDuration(duration);
        reveal.addUpdateListener(new AnimatorFloatListener(this));
        // The outline is only read again after invalidateOutline, so each frame calls it.
        reveal.addUpdateListener(animation -> workspace.invalidateOutline());
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs on cancel, so the clip is always taken off.
                workspace.setClipToOutline(false);
                workspace.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                revealOutline = null;
            }
        });
        reveal.start();
    }

    /** Applies changed settings: rotation, and the icon labels of every page. */
    void refresh() {
        applyRotationSetting();
        workspace.post(new CellLayoutRefresher(this));
    }

    void reload() {
        model.forceReload();
    }

    void removeWeatherView(View view) {
        ((ViewGroup) rootView).removeView(view);
    }

    void onWeatherViewRemoved() {
        weatherView = null;
    }

    /** The weather effect sees every touch of the home screen. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The weather effect sees every touch first, including those the views consume.
        weatherHost.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    /** Removes the icons of these apps from the home screen and the database. */
    static void removeWorkspaceItems(Launcher launcher, ArrayList components) {
        // A HashSet makes each lookup a hash check.
        ArrayList<ShortcutInfo> removed = launcher.workspace.removeShortcuts(new HashSet<ComponentName>(components));
        launcher.model.removeItems(removed);
    }

    /** Puts the icons of apps that are no longer hidden back on the home screen. */
    void applyHideChanges(ArrayList recover, ArrayList remove) {
        // A null or empty list adds nothing; the drawer is refreshed either way.
        if (recover != null && !recover.isEmpty()) {
            model.addComponents(recover);
        }
        refreshDrawer();
    }

    /**
     * The hidden-apps screen came to the front again: with the hidden apps locked and a pattern
     * saved, it closes and opens again once the unlock pattern is drawn.
     */
    static void onHideAppsRestart(HideAppsShowActivity activity) {
        String pattern = LauncherPreferences.getUnlockPattern(activity);
        // Without the lock or a saved pattern, the screen stays open.
        if (LauncherPreferences.isLockHiddenApp(activity) && pattern != null && !pattern.isEmpty()) {
            com.seltedor.mi10launcher.locker.UnlockPatternActivity.start(activity, activity.mRequestCode, activity.getIntent());
            activity.finish();
        }
    }

    static void applyFolderContents(FolderInfo folder, List contents) {
        if (folder == null) {
            return;
        }
        // The contents are replaced; only ShortcutInfo entries are kept, each moved to the
        // folder's container.
        folder.contents.clear();
        for (Object item : contents) {
            if (item instanceof ShortcutInfo) {
                folder.add((ShortcutInfo) item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof FolderInfo) {
            openFolder((FolderInfo) v.getTag());
        } else if (v.getTag() instanceof ShortcutInfo || v.getTag() instanceof AppInfo) {
            // AppInfo gets a launcher intent for its component. ShortcutInfo gets a copy of its
            // intent, so the added flag leaves the stored intent unchanged.
            Intent intent = v.getTag() instanceof AppInfo
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setComponent(((AppInfo) v.getTag()).componentName)
                    : new Intent(((ShortcutInfo) v.getTag()).intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
                // Recorded only when startActivity did not throw.
                FavoriteManager.getInstance(getApplicationContext()).recordLaunch(intent.getComponent());
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Sets the panel that an overscroll left of the first page pulls in; call before onCreate. */
    public void setOverlayProvider(OverlayProvider provider) {
        overlayProvider = provider;
    }

    /** A drag past the first page pulls the overlay in by progress percent; false without an overlay. */
    boolean onOverlayScroll(int progress) {
        if (overlayPanel == null) {
            return false;
        }
        // The first scroll enters SEARCH and shows the panel; later ones only update the progress.
        // Progress is capped at 100 but not floored.
        if (state == LauncherStates.WORKSPACE) {
            state = LauncherStates.SEARCH;
            overlayPanel.show();
        }
        overlayPanel.setProgress(Math.min(100, progress));
        return true;
    }

    /** The drag that pulled the overlay ended: it slides in if pulled far enough. */
    void onOverlayRelease() {
        // Acts only in SEARCH, and not while the search bar is open.
        if (overlayPanel != null && state == LauncherStates.SEARCH && !searchBar.open) {
            overlayPanel.animateOut();
        }
    }

    /** The home screen came to rest: an overlay that did not open goes away. */
    void onOverlaySettled() {
        // State stays SEARCH while the search bar is open.
        if (overlayPanel != null && state == LauncherStates.SEARCH) {
            overlayPanel.reset();
            if (!searchBar.open) {
                state = LauncherStates.WORKSPACE;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing open, back does nothing and the home screen is never finished by it.
        if (overlayProvider != null && overlayProvider.onBackPressed()) {
            return;
        }
        if (openFolder != null) {
            closeFolder();
        } else if (state == LauncherStates.APPS) {
            hideAllApps();
        } else if (settingsPanel.getVisibility() == View.VISIBLE) {
            hideSettingsPanel();
        }
    }

    /** Opens the all-apps drawer. */
    public void showAllApps() {
        closeFolder();
        state = LauncherStates.APPS;
        drawer.setVisibility(View.VISIBLE);
        drawer.reload();
    }

    void hideAllApps() {
        // Only APPS returns to WORKSPACE, so SEARCH is kept.
        if (state == LauncherStates.APPS) {
            state = LauncherStates.WORKSPACE;
        }
        drawer.setVisibility(View.GONE);
    }

    /** The launchable apps that are not hidden. */
    ArrayList<AppInfo> getAllApps() {
        ArrayList<AppInfo> apps;
        // The list is copied under the model's lock and filtered outside it.
        synchronized (model.lock) {
            apps = new ArrayList<>(model.allAppsList.data);
        }
        filterAppList(this, apps);
        return apps;
    }

    /** Takes the hidden apps and the private folder's (settings/LauncherPreferences) out of a list of AppInfo. */
    public static void filterAppList(Context context, ArrayList apps) {
        ArrayList<ComponentName> hidden = AppHelper.parseComponentNames(LauncherPreferences.getHiddenApps(context));
        hidden.addAll(AppHelper.parseComponentNames(LauncherPreferences.getPrivateFolderApps(context)));
        // Every element must be an AppInfo, or the cast throws.
        apps.removeIf(app -> hidden.contains(((AppInfo) app).componentName));
    }

    /** Lays out the drawer again with its settings, if it is open. */
    public void refreshDrawer() {
        if (drawer.getVisibility() == View.VISIBLE) {
            drawer.reload();
        }
    }

    public void refreshScroller() {
        drawer.refreshScroller();
    }

    /**
     * Applies the home screen settings to the icons; with changed icons (large icons) the icons
     * are made again, and with reload everything is loaded again.
     */
    public void refreshHomeScreen(boolean iconsChanged, boolean reload) {
        if (iconsChanged) {
            app.resetDeviceProfile();
            // The profile is reset before the cache is cleared, so icons made again take the new
            // size.
            app.getIconCache().clear();
        }
        if (reload) {
            model.forceReload();
        } else {
            workspace.post(new CellLayoutRefresher(this));
        }
    }

    /** Opens the wallpaper choice of the home screen. */
    public void showHomeScreenOptions() {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                getString(R.string.home_screen_options)));
    }

    /** Lets the user pick the home screen grid; the launcher then starts again with it. */
    public void showHomeScreenSize() {
        final String[] sizes = getResources().getStringArray(R.array.home_screen_sizes);
        new AlertDialog.Builder(this).setTitle(R.string.home_screen_size).setItems(sizes, (dialog, which) -> {
            // An entry such as "4 x 5" gives 4 columns and 5 rows; every entry must have this
            // form.
            String[] size = sizes[which].split(" x ");
            // commit writes at once, so the recreated activity reads the new grid.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("pref_desktop_grid_cloumn_size", Integer.parseInt(size[0]))
                    .putInt("pref_desktop_grid_row_size", Integer.parseInt(size[1])).commit();
            app.resetDeviceProfile();
            recreate();
        }).show();
    }

    /** Opens the settings panel above the home screen. */
    void showSettingsPanel() {
        // The fragment is added once; executePendingTransactions puts it in place before the panel
        // shows.
        if (getFragmentManager().findFragmentById(R.id.settings_panel) == null) {
            getFragmentManager().beginTransaction().add(R.id.settings_panel, new SettingsFragment()).commit();
            getFragmentManager().executePendingTransactions();
        }
        settingsPanel.setVisibility(View.VISIBLE);
        arrowController.forward();
    }

    void hideSettingsPanel() {
        settingsPanel.setVisibility(View.GONE);
        arrowController.reverse();
    }

    /** Opens a folder of the home screen over it. */
    void openFolder(FolderInfo info) {
        // Only one folder is open at a time.
        closeFolder();
        // Inflated against the root for its layout params but not attached, so that bind runs
        // before it is shown.
        openFolder = (Folder) getLayoutInflater().inflate(R.layout.folder, (ViewGroup) rootView, false);
        openFolder.bind(info);
        ((ViewGroup) rootView).addView(openFolder);
    }

    void closeFolder() {
        if (openFolder != null) {
            // close() first drops a held item back into place.
            openFolder.close();
            ((ViewGroup) rootView).removeView(openFolder);
            openFolder = null;
        }
    }

    /** The home screen pages. */
    public ArrayList<CellLayout> getWorkspacePages() {
        ArrayList<CellLayout> pages = new ArrayList<>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            pages.add((CellLayout) workspace.getChildAt(i));
        }
        return pages;
    }

    /**
     * Puts a home screen item on the cell (x, y) of a page: moved there when the cell is free,
     * else into the folder there, or into a new folder with the app there.
     */
    public void dropItem(View view, CellLayout page, int x, int y) {
        ItemInfo item = (ItemInfo) view.getTag();
        View target = page.getChildAt(x, y);
        ((CellLayout) view.getParent().getParent()).removeView(view);
        if (target == null || target == view) {
            LauncherModel.saveItemPosition(this, item, ItemInfo.CONTAINER_DESKTOP, workspace.indexOfChild(page), x, y);
            page.addViewToCellLayout(view, -1, view.getId(), new CellLayout.LayoutParams(x, y, item.spanX, item.spanY), true);
            return;
        }
        FolderInfo folder;
        if (target.getTag() instanceof FolderInfo) {
            folder = (FolderInfo) target.getTag();
        } else {
            // The icon at the target becomes the new folder's icon and takes the folder's view id.
            folder = model.addFolder(workspace.indexOfChild(page), x, y);
            addToFolder(folder, (ShortcutInfo) target.getTag());
            ((BubbleTextView) target).applyFromFolderInfo(folder);
            target.setId(getItemViewId(folder));
        }
        addToFolder(folder, (ShortcutInfo) item);
    }

    private void addToFolder(FolderInfo folder, ShortcutInfo item) {
        // The rank is the count before adding, so a third item gets rank 2.
        item.rank = folder.contents.size();
        folder.add(item);
        DeviceProfile grid = app.getDeviceProfile();
        // The cell comes from the rank: with 4 x 4 cells, rank 18 gives x 2 and y 0. The screen
        // saved is always 0.
        LauncherModel.saveItemPosition(this, item, folder.id, 0, item.rank % grid.countX,
                item.rank / grid.countX % grid.countY);
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /** The notification panel is about to come down: the window leaves fullscreen, so that it can. */
    public void prepareStatusBarExpand() {
        GestureActions.setFullscreen(this, false);
    }

    /** The quick menu of the home screen: the settings panel. */
    public void showQuickMenu() {
        showSettingsPanel();
    }

    /**
     * Whether a component is the launcher itself, which is not started again: the home screen
     * shows its first page instead.
     */
    public static boolean handleInternalComponent(Launcher launcher, ComponentName component) {
        // Only the launcher's own component is handled here.
        if (component == null || !component.equals(new ComponentName(launcher, launcher.getClass()))) {
            return false;
        }
        launcher.closeFolder();
        launcher.hideAllApps();
        launcher.workspace.snapToPage(0);
        return true;
    }

    /** An app was started from the home screen: its folder and settings panel close behind it. */
    public static void onExternalActivityLaunched(Launcher launcher) {
        launcher.closeFolder();
        if (launcher.settingsPanel.getVisibility() == View.VISIBLE) {
            launcher.hideSettingsPanel();
        }
    }

    /**
     * Lays the immersive layer over the window: black, the bars hidden, until a double tap or
     * its timeout ends it.
     */
    public void showImmersiveLayer() {
        if (immersiveLayer != null) {
            // The previous layer is dismissed, so at most one covers the window.
            immersiveLayer.dismiss();
        }
        immersiveLayer = new ImmersiveLayer(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.OPAQUE);
        getWindowManager().addView(immersiveLayer, params);
        GestureActions.setFullscreen(this, true);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        immersiveLayer.scheduleExit();
    }

    /** The immersive layer's time is up; it takes itself away. */
    public void onImmersiveLayerTimeout() {
        // Only the reference is cleared; the layer removes itself.
        immersiveLayer = null;
    }
}
