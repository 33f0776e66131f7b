/*
 * Shows installed themes in a grid and applies the one the user picks. Each time the tab is shown
 * after being hidden, loadThemes rebuilds themes: two built-in entries at indexes 0 and 1, then
 * packages that answer several launcher theme intents, then store themes from the config JSON
 * whose file exists on external storage, sorted by ThemeDateComparator. positionByPackage maps
 * each package to its index in themes, and applyTheme uses it to clear the previous applied flag.
 * Tapping an item opens an options dialog. Applying a store theme broadcasts its file name and may
 * set a bundled wallpaper in the background, while other themes are applied through a delayed
 * handler.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.seltedor.mi10launcher.LauncherApplication;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.model.ThemeItem;
import com.seltedor.mi10launcher.theme.store.config.ThemeConfigService;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.util.AppHelper;
import com.seltedor.mi10launcher.util.FileUtils;
import com.seltedor.mi10launcher.dialog.ActionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeInstalledView extends TabView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    Context context;
    private ProgressDialog progressDialog;
    private String defaultTheme;
    private ThemeStoreAdapter themeAdapter;
    /**
     * True before the first show and again after every hide; onTabShown rebuilds the list and
     * registers the receiver only while it is set.
     */
    private boolean needsReload = true;
    /**
     * Package of the applied theme; isCurrentTheme compares each entry against it to set
     * isApplied.
     */
    String currentPackage;
    private boolean isCurrentTheme(String packageName) {
        return TextUtils.equals(packageName, currentPackage);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_list_view, this, true);

        // Read once, at construction, so isCustomTheme compares against the preference value from
        // that time.
        defaultTheme = LauncherPreferences.getThemePackageName(context);

    }

    public ThemeInstalledView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ThemeInstalledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ThemeInstalledView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Maps a package name to its index in themes; it is rebuilt with the list in loadThemes and
     * cleared in onTabHidden. If a store package repeats an earlier one, the later index
     * overwrites the earlier one.
     */
    HashMap positionByPackage;
    /**
     * The action this view's receiver registers for; LOStoreTabHostActivity sends it once storage
     * permission is granted.
     */
    public static String installedThemeAction = "action_installed_theme";

    public BroadcastReceiver themeReceiver = new ThemeInstalledReceiver(this);
    List themes;

    /**
     * Scratch list for store entries during loadThemes; each load fills it, sorts it, copies it
     * into themes and clears it.
     */
    List storeThemes = new ArrayList();

    /**
     * Plain files are deleted directly, and anything else goes through deleteFile, so directories
     * are emptied before they are removed. A null listing does nothing, and any exception silently
     * stops the walk.
     */
    private static void clearDirectory(String path) {
        try {
            File file = new File(path);
            File[] array = file.listFiles();
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    File f = array[i];
                    if(f.isFile()){
                        f.delete();
                    }else{
                        deleteFile(f.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles both files and directories: for a plain file, listFiles returns null, so
     * clearDirectory does nothing, and then the path itself is deleted. A missing path is skipped.
     */
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                clearDirectory(path);
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends one item per resolved activity, skipping packages already listed; position is the
     * item's index in themes.
     */
    private void collectInstalledThemes(PackageManager pm, List rList) {

        for (int i = 0; i < rList.size(); i++) {
            ResolveInfo ri = (ResolveInfo) rList.get(i);
            ThemeItem it = new ThemeItem();
            it.packageName = ri.activityInfo.packageName;

            // loadLabel returns the activity's label, or its application's label when the activity
            // has none.
            it.name = ri.activityInfo.loadLabel(pm).toString();

            it.isApplied = isCurrentTheme(it.packageName);

            boolean alreadyListed = false;

            // Linear scan, so the earlier source wins when a package answers more than one intent;
            // the two built-ins are already in the list and cannot be added again.
            Iterator iterator = themes.iterator();
            while (iterator.hasNext()) {
                ThemeItem ti = (ThemeItem) iterator.next();
                if (TextUtils.equals(ti.packageName, it.packageName)) {
                    alreadyListed = true;
                    break;
                }
            }
            if (!alreadyListed) {
                it.position = themes.size();
                themes.add(it);
                positionByPackage.put(it.packageName, it.position);
            }
        }
    }
    /**
     * When true, applyWallpaper finds the wallpaper but does not set it, and it returns false.
     */
    boolean skipWallpaper = false;

    /**
     * Rebuilds themes and positionByPackage in place instead of creating new objects, so an
     * adapter built on this list sees the new contents, which refresh relies on.
     */
    private void loadThemes() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }

        if (positionByPackage == null) {
            positionByPackage = new HashMap();
        } else {
            positionByPackage.clear();
        }

        ThemeItem defaultThemeItem = new ThemeItem();
        defaultThemeItem.name = (context.getString(R.string.s7_theme));
        // The built-in entries take indexes 0 and 1 before anything is scanned, so the first
        // scanned package gets index 2.
        defaultThemeItem.packageName = ("com.seltedor.mi10launcher");
        defaultThemeItem.isApplied = isCurrentTheme(defaultThemeItem.packageName);

        defaultThemeItem.position = 0;
        themes.add(defaultThemeItem);
        positionByPackage.put(defaultThemeItem.packageName, 0);

        ThemeItem defaultThemeItem2 = new ThemeItem();
        defaultThemeItem2.name = (context.getString(R.string.native_theme));
        defaultThemeItem2.packageName = "native";
        defaultThemeItem2.isApplied = isCurrentTheme(defaultThemeItem2.packageName);

        defaultThemeItem2.position = 1;
        themes.add(defaultThemeItem2);
        positionByPackage.put(defaultThemeItem2.packageName, 1);

        // A failure or OutOfMemoryError during any query ends the scan but keeps the entries
        // collected up to that point.
        try {


            PackageManager pm = context.getPackageManager();

            // Each query follows a different launcher theme convention; results are appended in
            // this order, and collectInstalledThemes drops duplicates.
            Intent go = new Intent("com.gau.go.launcherex.theme");
            List goThemes = pm.queryIntentActivities(go, 0);
            collectInstalledThemes(pm, goThemes);

            go = new Intent("org.adw.launcher.THEMES");
            goThemes = pm.queryIntentActivities(go, 0);
            collectInstalledThemes(pm, goThemes);
            go = new Intent("com.kk.launcher.themes");
            goThemes = pm.queryIntentActivities(go, 0);
            collectInstalledThemes(pm, goThemes);


            go = new Intent("android.intent.action.MAIN");
            go.addCategory("com.fede.launcher.THEME_ICONPACK");
            goThemes = pm.queryIntentActivities(go, 0);
            collectInstalledThemes(pm, goThemes);

            go = new Intent("android.intent.action.MAIN");
            go.addCategory("com.anddoes.launcher.THEME");
            goThemes = pm.queryIntentActivities(go, 0);
            collectInstalledThemes(pm, goThemes);
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }

        String jsonResult = null;
        try {
            // If this fails or returns null, the list holds only the built-in and scanned entries.
            jsonResult = ThemeConfigService.getThemeConfig();
        } catch (Exception e) {

        }
        if (jsonResult != null) {
            if (storeThemes != null) {
                storeThemes.clear();
            }

            try {

                JSONObject result = new JSONObject(jsonResult);
                JSONArray jsonlist = result.getJSONArray("themes");
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject json = jsonlist.getJSONObject(i);
                    // optInt gives 0 when min_version is absent, so such entries always pass;
                    // otherwise the app's version code must be at least that value, so min_version
                    // 30 is skipped on version 29.
                    int minVersion = json.optInt("min_version");
                    if (minVersion <= AppHelper.getVersionCode(context)) {
                        ThemeItem it = new ThemeItem();
                        it.packageName = json.optString("package_name");
                        if (AppHelper.isChineseLocale()) {
                            it.name = json.optString("theme_name_cn");
                        } else {
                            it.name = json.optString("theme_name_en");
                        }
                        it.savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Theme/";
                        it.previewUrl = json.optString("theme_preview");
                        it.newHotTag = json.optInt("new_hot_tag");
                        it.apkUrl = json.optString("apk_url");
                        it.isStoreTheme = true;
                        it.isApplied = isCurrentTheme(it.packageName);
                        // The file name is the package name without its first 22 characters. The
                        // entry is kept only if that file exists in savePath. A package name
                        // shorter than 22 characters throws, and the catch below ends the whole
                        // loop.
                        String themeFile = it.packageName.substring(22);
                        File file = new File(it.savePath + themeFile);

                        if (file.exists()) {
                            // The file's modification time is stored for the date sort below.
                            it.lastModified = file.lastModified();
                            storeThemes.add(it);
                        }
                    }
                }

                if (storeThemes != null) {
                    // Sorted store entries go after the scanned ones, and each is mapped to the
                    // index it will take; with 5 entries already present, the first store theme
                    // maps to 5.
                    Collections.sort(storeThemes, new ThemeDateComparator(this));

                    for (int i = 0; i < storeThemes.size(); i++) {
                        positionByPackage.put(((ThemeItem) storeThemes.get(i)).packageName, themes.size());
                        ThemeItem item = (ThemeItem) storeThemes.get(i);

                        themes.add(item);
                    }
                    // Emptied so the items live only in themes until the next load.
                    storeThemes.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers Apply, Share and Rate, plus Uninstall unless the item's package is this app's own;
     * ThemeOptionsClickListener handles the chosen row with the position, title, package and
     * dialog captured here.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        final ActionDialog dlg = new ActionDialog(this.context);
        final String packageName = ((ThemeItem) themes.get(position)).packageName;
        final String title = ((ThemeItem) themes.get(position)).name;
        ListView list = new ListView(this.context);

        List options = new ArrayList();
        options.add(context.getString(R.string.theme_apply));
        options.add(context.getString(R.string.theme_share));
        options.add(context.getString(R.string.theme_rate));
        if (!TextUtils.equals(context.getPackageName(), packageName)) {
            options.add(context.getString(R.string.theme_uninstall));
        }
        ListDialogAdapter adapter = new ListDialogAdapter(context, options);
        list.setAdapter(adapter);
        dlg.setCustomView(list);
        // A newly created ListView has no layout params, so this depends on setCustomView above
        // having attached it; called before that, getLayoutParams would return null.
        list.getLayoutParams().width = (int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth);

        list.setOnItemClickListener(new ThemeOptionsClickListener(this, position, title, packageName, dlg));
        dlg.show();
    }
    /**
     * Created in initTab; applyTheme posts non-store applies through it.
     */
    Handler delayHandler;

    /**
     * Errors while dismissing are swallowed, and the adapter is notified in every case so the
     * changed applied flags are redrawn.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing for an item that is already applied. For a store theme, the previously applied
     * entry is found through positionByPackage and cleared (index 1 if the current package is not
     * mapped), the apply broadcast is sent, and a bundled wallpaper is set in the background when
     * one exists. Other themes go to ThemeApplyRunnable after 100 ms on delayHandler, which
     * initTab must have created.
     */
    public final void applyTheme(int position) {
        ThemeItem item = (ThemeItem) themes.get(position);
        if (!item.isApplied) {
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage(context.getString(R.string.applying_theme));
            progressDialog.show();
            if (item.isStoreTheme) {
                int indexOfLastTheme = positionByPackage.get(currentPackage) == null ? 1 : ((Integer) positionByPackage.get(currentPackage)).intValue();
                ((ThemeItem) themes.get(indexOfLastTheme)).isApplied = false;

                // State is updated before the broadcast, so the grid shows the new theme as
                // applied when the adapter is next notified.
                currentPackage = item.packageName;
                item.isApplied = true;
                String themeFile = item.packageName.substring(22);
                Intent applyIntent = new Intent("com.seltedor.mi10launcher.ACTION_APPLY_NEW_THEME");
                applyIntent.putExtra("extra_theme_file_name", themeFile);
                applyIntent.putExtra("EXTRA_THEME_PKG", item.packageName);
                context.sendBroadcast(applyIntent);
                // The wallpaper path comes from the display name with its spaces removed; for
                // example, "Blue Sky" looks for themeDir plus "BlueSky/wallpaper.jpg".
                String configPath = item.name.replace(" ", "").trim();
                String wpPath = LauncherPreferences.themeDir + configPath + "/wallpaper.jpg";

                if (FileUtils.exists(wpPath)) {
                    WallpaperSetTask task = new WallpaperSetTask(this);
                    String[] args = {wpPath};
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
                } else {
                    // With no wallpaper file, the dialog is closed at once.
                    dismissProgress();
                }

            } else {
                delayHandler.postDelayed(
                        new ThemeApplyRunnable(this, position), 100L);

            }
        }
    }

    /**
     * Must run before the tab is shown or a theme is applied: it finds the grid, makes this view
     * its click listener, and creates positionByPackage and delayHandler.
     */
    @Override
    protected final void initTab(Bundle bundle) {
        super.initTab(bundle);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);

        positionByPackage = new HashMap();

        delayHandler = new ThemeInstalledHandler(this);
    }

    /**
     * Null stands for the app's own package; super receives the original argument, and TabView
     * ignores it.
     */
    @Override
    public final void setCurrentPackage(String packageName) {
        currentPackage = packageName;
        if (currentPackage == null) {
            currentPackage = context.getPackageName();

        }
        super.setCurrentPackage(packageName);
    }

    /**
     * True when the applied package differs from the theme preference read at construction.
     */
    public final boolean isCustomTheme() {
        return !defaultTheme.equals(currentPackage);
    }

    @Override
    protected final void onTabShown() {
        Log.e("themeinstalledView", "themeinstallview");
        super.onTabShown();
        if (needsReload) {
            loadThemes();

            if (themeAdapter != null) {
                themeAdapter.release();
            }
            themeAdapter = new ThemeStoreAdapter(context, themes);
            gridView.setAdapter(themeAdapter);

            IntentFilter filter = new IntentFilter();
            filter.addAction(installedThemeAction);
            // Registered on each reload and unregistered in onTabHidden, which makes the next show
            // reload again, so shows and hides must alternate.
            context.registerReceiver(themeReceiver, filter);

            needsReload = false;
        }
    }

    @Override
    protected final void onTabHidden() {
        super.onTabHidden();
        // The list is cleared and the adapter released, so the next show reloads and registers
        // again.
        needsReload = true;

        // Requires that onTabShown has run, since themeAdapter and themes are used here without
        // null checks.
        context.unregisterReceiver(themeReceiver);
        themeAdapter.release();
        themeAdapter = null;
        themes.clear();
        positionByPackage.clear();

    }

    /**
     * Reads the string resource theme_wallpaper from the theme package as the name of a drawable
     * in that same package, and sets that drawable as the wallpaper. Returns true only when the
     * wallpaper was set; it returns false when either resource is missing, when skipWallpaper is
     * set, or when the package context cannot be created.
     */
    protected final boolean applyWallpaper(String packageName) {
        try {
            // The package context is used only to reach the theme's resources; no code is loaded
            // from it.
            Context c = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources r = c.getResources();
            int wallpaperNameId = r.getIdentifier("theme_wallpaper", "string", packageName);
            // getIdentifier returns 0 when nothing matches, so these checks treat 0 as a missing
            // resource.
            if (wallpaperNameId > 0) {
                String wallpaperName = r.getString(wallpaperNameId);
                int resId = r.getIdentifier(wallpaperName, "drawable", packageName);
                if (resId > 0) {

                    if (!skipWallpaper) {
                        AppHelper.setWallpaperFromResource(LauncherApplication.getInstance(), r, resId);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the list in place and notifies the current adapter without registering the receiver
     * again; while the tab is hidden the adapter is null, so only the data is rebuilt.
     */
    @Override
    public final void refresh() {
        super.refresh();

        loadThemes();
        notifyAdapter();
    }

}
