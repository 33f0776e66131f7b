/*
 * Process-wide singleton holding the launcher's shared services: device profile, icon cache,
 * widget manager, app filter, model, database helper and weather controller.
 * setApplicationContext() must run before the first getInstance(), whose constructor builds these
 * in dependency order. The constructor also registers the model for system, package, external-app
 * and search broadcasts and with the change registry, watches the settings content URI and loads
 * weather settings. bindLauncher() later points the provider and model at a launcher activity, and
 * destroy() undoes the registrations and clears the singleton so the next getInstance() builds
 * afresh.
 */
package com.seltedor.mi10launcher;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;

import com.seltedor.mi10launcher.dragdrop.LauncherAccessibility;
import com.seltedor.mi10launcher.compat.ChangeObserverRegistry;
import com.seltedor.mi10launcher.compat.IconCacheManager;
import com.seltedor.mi10launcher.compat.PackageMonitor;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;
import com.seltedor.mi10launcher.settings.WeatherSettings;
import com.seltedor.mi10launcher.weather.WeatherController;

import java.lang.ref.WeakReference;

public final class LauncherAppState
        implements DragListener {
    /**
     * Weak so this holder does not keep the provider alive; getProvider() needs setProvider() to
     * have run and returns null once the provider is collected.
     */
    private static WeakReference providerRef;
    private static LauncherAppState instance;
    /**
     * Display size and bar height are static and captured only when an instance is constructed.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static int startBarHeight;
    /**
     * Read from preferences each time an instance is constructed.
     */
    public static boolean drawerReversed = false;
    private static Context appContext;
    private final AppFilter appFilter;
    private final BuildInfo buildInfo;
    private final IconCache iconCache;
    private final WidgetManager widgetManager;
    final LauncherModel model;
    private final ContentObserver observer;
    private WeatherController weatherHelper;
    private DeviceProfile deviceProfile;
    private DatabaseHelper databaseHelper;
    private LauncherAccessibility accessibilityHelper;
    private boolean isLargeTablet;
    private float density;
    private int scrollDuration = 300;
    private DragLayer dragLayer;
    /**
     * One-shot flag: requestReload() sets it and consumeReloadRequest() returns and clears it, so
     * two requests followed by two consumes give true, then false.
     */
    private boolean reloadRequested;

    private LauncherAppState() {
        observer = new ContentChangeObserver(this, new Handler());
        // Calling getInstance() before setApplicationContext() ends here with an
        // IllegalStateException.
        if (appContext == null) {
            throw new IllegalStateException("LauncherAppState inited before app context set");
        }
        if (appContext.getResources().getBoolean(R.bool.debug_memory_enabled)) {
            MemoryTracker.init(appContext, "L");
        }
        isLargeTablet = appContext.getResources().getBoolean(R.bool.is_large_tablet);
        density = appContext.getResources().getDisplayMetrics().density;
        databaseHelper = new DatabaseHelper(appContext);
        drawerReversed = LauncherPreferences2.getBooleanPrefOrResource(appContext, "ui_drawer_scroll_direction", R.bool.preferences_interface_drawer_direction_default);
        // Order matters: the icon cache takes the device profile, and the widget manager and model
        // take the icon cache.
        deviceProfile = new DeviceProfile(appContext);
        iconCache = new IconCache(appContext, deviceProfile);
        widgetManager = new WidgetManager(appContext, iconCache);
        // Filter and build info are created from class names held in string resources.
        appFilter = AppFilter.fromClassName(appContext.getString(R.string.app_filter_class));
        buildInfo = BuildInfo.fromClassName(appContext.getString(R.string.build_info_class));
        model = new LauncherModel(this, iconCache, appFilter);
        ChangeObserverRegistry.getInstance(appContext).register(model);
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction("android.intent.action.LOCALE_CHANGED");
        systemFilter.addAction("android.search.action.GLOBAL_SEARCH_ACTIVITY_CHANGED");
        systemFilter.addAction("android.intent.action.MANAGED_PROFILE_ADDED");
        systemFilter.addAction("android.intent.action.MANAGED_PROFILE_REMOVED");
        // The model is one receiver registered under several filters; the single
        // unregisterReceiver() in destroy() removes all of them.
        appContext.registerReceiver(model, systemFilter);
        IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        packageFilter.addDataScheme("package");
        appContext.registerReceiver(model, packageFilter);
        IntentFilter externalAppsFilter = new IntentFilter();
        externalAppsFilter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
        externalAppsFilter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE");
        externalAppsFilter.addAction("android.intent.action.LOCALE_CHANGED");
        externalAppsFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        appContext.registerReceiver(model, externalAppsFilter);
        IntentFilter searchActivityFilter = new IntentFilter();
        searchActivityFilter.addAction("android.search.action.GLOBAL_SEARCH_ACTIVITY_CHANGED");
        appContext.registerReceiver(model, searchActivityFilter);
        IntentFilter searchablesFilter = new IntentFilter();
        searchablesFilter.addAction("android.search.action.SEARCHABLES_CHANGED");
        appContext.registerReceiver(model, searchablesFilter);
        PackageMonitor.getInstance(appContext).start();
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
        startBarHeight = appContext.getResources().getDimensionPixelSize(R.dimen.launcher_startbar_height);
        // true also delivers changes to URIs below CONTENT_URI.
        appContext.getContentResolver().registerContentObserver(LauncherSettingsUris.CONTENT_URI, true, observer);
        SharedPreferences sharedprefs = appContext.getSharedPreferences("launcher_liveWeather_preferences", Context.MODE_PRIVATE);
        int weatherType = sharedprefs.getInt("liveWeather_type", 200);
        // Types outside 200..208 fall back to 200; a stored 215 or 150 becomes 200, while 204 is
        // kept.
        if (weatherType > 208 || weatherType < 200) {
            weatherType = 200;
        }
        WeatherSettings.setWeatherType(weatherType);
        WeatherSettings.setRealWeather(sharedprefs.getBoolean("usingRealWeather", false));
        weatherHelper = new WeatherController(appContext);
        // The controller is always created but started only when real weather is enabled;
        // destroy() stops it under the same test.
        if (WeatherSettings.isRealWeather()) {
            weatherHelper.start();
        }
    }

    /**
     * Lazily creates the singleton; later calls return the same object until destroy() sets it
     * back to null.
     */
    public static LauncherAppState getInstance() {
        if (instance == null) {
            instance = new LauncherAppState();
        }
        return instance;
    }

    public static void setApplicationContext(Context context) {
        if (appContext != null) {
            new StringBuilder("setApplicationContext called twice! old=").append(appContext).append(" new=").append(context);
        }
        // The application context outlives activities, so holding it statically keeps no activity
        // alive; a second call replaces the stored context.
        appContext = context.getApplicationContext();
    }

    static void setProvider(LauncherProvider provider) {
        providerRef = new WeakReference<LauncherProvider>(provider);
    }

    /**
     * Returns the current instance, or null before creation and after destroy(), without creating
     * one.
     */
    public static LauncherAppState getExistingInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static LauncherProvider getProvider() {
        return (LauncherProvider) providerRef.get();
    }

    public static String getPrefsName() {
        return "com.cmnlauncher.prefs";
    }

    public static boolean isLowMemory() {
        getInstance();
        return false;
    }

    public static boolean isSmallScreen() {
        getInstance();
        return false;
    }

    final LauncherModel bindLauncher(Launcher launcher) {
        // Requires setProvider() first; the provider and its open helper both get the new
        // launcher.
        LauncherProvider provider = getProvider();
        provider.launcher = launcher;
        provider.openHelper.launcher = provider.launcher;
        // Drop everything bound to the previous launcher before attaching the new one
        synchronized (model.lock) {
            if (LauncherModel.workerThread.getThreadId() == android.os.Process.myTid()) {
                throw new RuntimeException("Expected unbindLauncherItemInfos() to be called from the main thread");
            }
            synchronized (LauncherModel.pendingBinds) {
                LauncherModel.pendingBinds.clear();
            }
            ItemQueue itemQueue = model.itemQueue;
            synchronized (itemQueue.items) {
                itemQueue.items.clear();
            }
            model.clearBoundItems();
            // Weak, so the model does not keep a finished launcher activity alive.
            model.launcherRef = new WeakReference<>(launcher);
        }
        // Left null when no launcher is bound or accessibility is off, so getAccessibilityHelper()
        // can return null.
        if (launcher != null && AppSettings.accessibilityEnabled) {
            accessibilityHelper = new LauncherAccessibility(launcher);
        } else {
            accessibilityHelper = null;
        }
        weatherHelper.attachLauncher(launcher);
        return model;
    }

    final CellSize createDragLayer(Context context, int width, int height, int countX, int countY, int paddingX, int paddingY) {
        dragLayer = new DragLayer(context, context.getResources(), width, height, countX, countY, paddingX, paddingY);
        // Listening is set up before update(), so any change reported by that first update reaches
        // onWorkspaceChanged.
        dragLayer.getCellSize().addChangeListener(this);
        CellSize cellsize = dragLayer.getCellSize();
        cellsize.update(context.getResources());
        return cellsize;
    }

    @Override
    public final void onWorkspaceChanged(CellSize cellsize) {
        // Every cell size change pushes the new grid size into AppSettings.
        AppSettings.apply(cellsize.gridSize);
    }

    public final void destroy() {
        // Removes every filter registered for the model in the constructor.
        appContext.unregisterReceiver(model);
        appContext.getContentResolver().unregisterContentObserver(observer);
        ChangeObserverRegistry.getInstance(appContext).unregister(model);
        IconCacheManager.getInstance(appContext).release();
        if (WeatherSettings.isRealWeather()) {
            weatherHelper.stop();
        }
        weatherHelper = null;
        // The next getInstance() builds a new instance and registers everything again.
        instance = null;
    }

    public final void pauseModel() {
        model.setLoaded(false);
        model.forceReload();
    }

    public final void reopenDatabase() {
        // The widget cache is cleared and the old helper closed before a new helper opens on the
        // application context.
        widgetManager.clearCache();
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        databaseHelper = new DatabaseHelper(appContext);
    }

    public final LauncherAccessibility getAccessibilityHelper() {
        return accessibilityHelper;
    }

    public final IconCache getIconCache() {
        return iconCache;
    }

    public final LauncherModel getModel() {
        return model;
    }

    public final WidgetManager getWidgetManager() {
        return widgetManager;
    }

    public final void requestReload() {
        reloadRequested = true;
    }

    public final boolean consumeReloadRequest() {
        boolean flag = reloadRequested;
        reloadRequested = false;
        return flag;
    }

    public final DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    /** The size of a home screen cell, as the launcher laid out its pages. */
    public final CellSize getGridProfile() {
        // dragLayer is null until createDragLayer() runs, so this needs that call first.
        return dragLayer.getCellSize();
    }

    /** The profiles of the grid and its icons. */
    public final DeviceProfile getProfileManager() {
        // Returns the same object as getDeviceProfile().
        return deviceProfile;
    }

    public final void resetDeviceProfile() {
        deviceProfile = new DeviceProfile(appContext);
    }

    public final boolean isLargeTablet() {
        return isLargeTablet;
    }

    public final float getDensity() {
        return density;
    }

    public final WeatherController getWeatherHelper() {
        return weatherHelper;
    }

    final boolean isAvailable() {
        // True when no filter was created or the filter reports itself enabled.
        return appFilter == null || appFilter.isEnabled();
    }

    public final DragLayer getDragLayer() {
        return dragLayer;
    }

    final DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }
}
