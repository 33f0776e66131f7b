package com.seltedor.mi10launcher;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.seltedor.mi10launcher.compat.UserHandle;
import com.seltedor.mi10launcher.favorite.FavoriteManager;
import com.seltedor.mi10launcher.liveweather.LiveWeatherHost;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;
import com.seltedor.mi10launcher.settings.WeatherSettings;
import com.seltedor.mi10launcher.util.ElevationOutline;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The home screen: pages of app icons that start their apps.
 */
public class Launcher extends Activity implements View.OnClickListener {
    /** Broadcast that makes the home screen load everything again. */
    static final String ACTION_RELOAD = "com.seltedor.mi10launcher.ACTION_RELOAD";
    private static final int APPWIDGET_HOST_ID = 1024;
    private static final String KEY_CURRENT_PAGE = "launcher.current_page";

    Workspace workspace;
    View rootView;
    ElevationOutline scrollListener;
    Bundle pendingRestore;
    PendingItemInfo pendingWorkspace;
    final ArrayList<Integer> widgetIds = new ArrayList<>();

    private LauncherAppState app;
    private LauncherModel model;
    private CellSize cellSize;
    private AppWidgetHost appWidgetHost;
    private LauncherActionReceiver actionReceiver;
    private ThemeChangeReceiver themeReceiver;
    private ReloadReceiver reloadReceiver;
    private final ArrayList<Runnable> bindOnResume = new ArrayList<>();
    private boolean paused = true;
    private boolean preferencesChanged;
    private View weatherView;
    private LiveWeatherHost weatherHost;
    private final SharedPreferences.OnSharedPreferenceChangeListener preferencesListener =
            (preferences, key) -> preferencesChanged = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the provider registers itself with LauncherAppState when it is first reached
        getContentResolver().getType(LauncherSettingsUris.CONTENT_URI);
        AppSettings.accessibilityEnabled =
                ((AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE)).isEnabled();
        app = LauncherAppState.getInstance();
        rootView = getLayoutInflater().inflate(R.layout.launcher, null);
        workspace = (Workspace) rootView.findViewById(R.id.workspace);
        DeviceProfile grid = app.getDeviceProfile();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        cellSize = app.createDragLayer(this, metrics.widthPixels, metrics.heightPixels, grid.countX,
                grid.countY, workspace.getPaddingLeft(), workspace.getPaddingTop());
        model = app.bindLauncher(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        loadWidgetIds();
        setContentView(rootView);
        weatherHost = new LiveWeatherHost((ViewGroup) rootView, workspace);
        pendingRestore = savedInstanceState;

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
            workspace.post(new UnlockOrientationRunnable(this));
        } else {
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
        ArrayList<Runnable> binds = new ArrayList<>(bindOnResume);
        bindOnResume.clear();
        for (Runnable bind : binds) {
            bind.run();
        }
        if (preferencesChanged) {
            preferencesChanged = false;
            workspace.post(new LauncherActionRunnable(this));
        }
        if (weatherView != null && WeatherSettings.getWeatherType() == 200) {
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
        unregisterReceiver(actionReceiver);
        unregisterReceiver(themeReceiver);
        unregisterReceiver(reloadReceiver);
        getSharedPreferences("trebuchet_preferences", MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(preferencesListener);
        AnimationHelper.cancelAll();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            // Home pressed while home: back to the first page, animated if it was already shown.
            workspace.post(new DelayedStateRunnable(this, paused ? 0 : 1));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_PAGE, workspace.getCurrentPageIndex());
    }

    public CellSize getCellSize() {
        return cellSize;
    }

    /** The view id of an item's icon. */
    public int getItemDropPoint(ItemInfo item) {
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
            bindOnResume.add(new LauncherBindRunnable(this, items, changed, user, reason));
            return;
        }
        if (reason == LauncherModel.BIND_ALL) {
            workspace.removeAllViews();
        }
        boolean labels = CellLayout.showIconLabels(this);
        for (Object item : items) {
            if (item instanceof ShortcutInfo && ((ShortcutInfo) item).container == ItemInfo.CONTAINER_DESKTOP) {
                ShortcutInfo info = (ShortcutInfo) item;
                BubbleTextView icon = (BubbleTextView) getLayoutInflater().inflate(R.layout.application, null);
                icon.applyFromShortcutInfo(info, app.getIconCache());
                icon.setLabelsVisible(labels);
                icon.setOnClickListener(this);
                workspace.getPage((int) info.screen).addViewToCellLayout(icon, -1, getItemDropPoint(info),
                        new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
            }
        }
        for (Object item : changed) {
            View view = workspace.getViewForItem((ItemInfo) item);
            if (view instanceof BubbleTextView) {
                ((BubbleTextView) view).applyFromShortcutInfo((ShortcutInfo) item, app.getIconCache());
            }
        }
        if (reason == LauncherModel.BIND_ALL) {
            workspace.post(new PostBindRunnable(this));
        }
    }

    void restoreState(Bundle state) {
        if (state != null) {
            workspace.setCurrentPage(state.getInt(KEY_CURRENT_PAGE, 0));
        }
    }

    /** Completes an add that was waiting for the items to be bound. */
    void applyPending(PendingItemInfo pending) {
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
    void setState(boolean animated, int duration) {
        workspace.setCurrentPage(0);
        if (!animated || workspace.getWidth() == 0) {
            return;
        }
        int width = workspace.getWidth();
        int height = workspace.getHeight();
        scrollListener = new ElevationOutline(width / 2, height / 2, 0f,
                (float) Math.hypot(width, height) / 2);
        scrollListener.setProgress(0f);
        workspace.setOutlineProvider(scrollListener);
        workspace.setClipToOutline(true);
        ValueAnimator reveal = AnimationHelper.ofFloat(0f, 1f);
        reveal.setDuration(duration);
        reveal.addUpdateListener(new AnimatorFloatListener(this));
        reveal.addUpdateListener(animation -> workspace.invalidateOutline());
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                workspace.setClipToOutline(false);
                workspace.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                scrollListener = null;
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
        weatherHost.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    /** Removes the icons of these apps from the home screen and the database. */
    static void removeWorkspaceItems(Launcher launcher, ArrayList components) {
        ArrayList<ShortcutInfo> removed = launcher.workspace.removeShortcuts(new HashSet<ComponentName>(components));
        launcher.model.removeItems(removed);
    }

    /** Puts the icons of apps that are no longer hidden back on the home screen. */
    void applyHideChanges(ArrayList recover, ArrayList remove) {
        if (recover != null && !recover.isEmpty()) {
            model.addComponents(recover);
        }
    }

    static void applyFolderContents(FolderInfo folder, List contents) {
        if (folder == null) {
            return;
        }
        folder.contents.clear();
        for (Object item : contents) {
            if (item instanceof ShortcutInfo) {
                folder.add((ShortcutInfo) item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ShortcutInfo) {
            Intent intent = new Intent(((ShortcutInfo) v.getTag()).intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
                FavoriteManager.getInstance(getApplicationContext()).recordLaunch(intent.getComponent());
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
