/*
 * Shows local wallpapers in a grid and gathers theme packs installed for other launchers, whose
 * wallpapers it copies out for this app. initTab registers a receiver for the
 * "action_theme_install_update" broadcast, starts a background refresher, takes the repository's
 * local wallpaper list and wires the grid to an adapter and click listeners, each of which holds
 * this view. loadLocalThemes rebuilds localThemes from package queries through addResolvedThemes.
 * applyThemeWallpapers copies each theme's wallpaper drawable to a cache file, stores it through
 * the cropper activity and sends that same broadcast when any theme succeeds.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;
import com.seltedor.mi10launcher.theme.store.model.ThemeItem;
import com.seltedor.mi10launcher.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperLocalView extends TabView {
    ColorDrawable placeholder;
    private GridView photoGrid;
    List wallpapers;
    /**
     * Theme packs found by loadLocalThemes; null until its first call, then cleared and reused.
     */
    List localThemes;
    /**
     * Set to null once unregistered or by clearInstallReceiver, so onTabHidden unregisters it at
     * most once.
     */
    BroadcastReceiver installReceiver = new LocalWallpaperReceiver(this);
    private AdapterView.OnItemClickListener itemClickListener = new LocalItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new LocalItemLongClickListener(this);
    LocalWallpaperAdapter adapter;
    Activity activity;

    public WallpaperLocalView(Context context) {
        super(context);
        // The context must be an Activity: it is cast here and later used to register receivers,
        // start activities and finish.
        this.activity = (Activity) context;
        inflateLayout();
    }

    public WallpaperLocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        inflateLayout();
    }

    public WallpaperLocalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(this.activity).inflate(R.layout.play_wallpaper_online_view, this, true);
    }

    @Override
    public final void initTab(Bundle savedInstanceState) {
        super.initTab(savedInstanceState);
        // Registered here and unregistered in onTabHidden; the same action is broadcast by
        // applyThemeWallpapers.
        this.activity.registerReceiver(this.installReceiver, new IntentFilter("action_theme_install_update"));
        new Thread(new LocalWallpaperRefresher(this)).start();
        this.wallpapers = WallpaperRepository.getLocalWallpapers();
        this.placeholder = new ColorDrawable(Color.parseColor("#55666666"));
        this.photoGrid = (GridView) findViewById(R.id.photo_grid);
        this.adapter = new LocalWallpaperAdapter(this);
        this.photoGrid.setAdapter(this.adapter);
        this.photoGrid.setOnItemClickListener(this.itemClickListener);
        this.photoGrid.setOnItemLongClickListener(this.itemLongClickListener);
    }

    /**
     * Adds a ThemeItem for each resolved activity whose package is not yet in localThemes, so a
     * package answering several launcher intents, or several activities of one package, yields one
     * entry; localThemes must already exist.
     */
    final void addResolvedThemes(PackageManager pm, List resolves) {
        for (int i = 0; i < resolves.size(); i++) {
            ResolveInfo resolveInfo = (ResolveInfo) resolves.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            boolean found = false;
            Iterator it = this.localThemes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (TextUtils.equals(((ThemeItem) it.next()).packageName, packageName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                ThemeItem theme = new ThemeItem();
                theme.name = resolveInfo.activityInfo.loadLabel(pm).toString();
                theme.packageName = resolveInfo.activityInfo.packageName;
                // The cache file is named after the label, e.g. a pack labelled "Blue" maps to
                // basePath + "Cache/Blue.jpg"; two packs with the same label share one file.
                theme.wallpaperPath = WallpaperRepository.basePath + "Cache/" + theme.name + ".jpg";
                this.localThemes.add(theme);
            }
        }
    }

    @Override
    protected final void onTabHidden() {
        super.onTabHidden();
        if (this.installReceiver != null) {
            // Unregistering the same receiver twice throws IllegalArgumentException, hence the
            // null check and reset.
            this.activity.unregisterReceiver(this.installReceiver);
            this.installReceiver = null;
        }
    }

    /**
     * Looks up the pack's "theme_wallpaper" string, uses its value as a drawable name in the same
     * package, and writes that raw resource to theme.wallpaperPath; returns false if either lookup
     * yields no id or any step throws, including a package that is not installed.
     */
    private boolean copyThemeWallpaper(ThemeItem theme) {
        InputStream in = null;
        OutputStream tmpStream = null;
        OutputStream out = null;
        try {
            Context context = this.activity.createPackageContext(theme.packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources packResources = context.getResources();
            int wallpaperNameId = packResources.getIdentifier("theme_wallpaper", "string", theme.packageName);
            if (wallpaperNameId <= 0) {
                return false;
            }
            int wallpaperId = packResources.getIdentifier(packResources.getString(wallpaperNameId), "drawable", theme.packageName);
            if (wallpaperId <= 0) {
                return false;
            }
            in = packResources.openRawResource(wallpaperId);
            tmpStream = new FileOutputStream(new File(theme.wallpaperPath));
            out = new BufferedOutputStream(tmpStream);
            // Both loops copy one byte per read: the first while at least 1024 bytes are reported
            // available, the second until read returns -1, so together they copy the whole stream.
            while (in.available() >= 1024) {
                out.write(in.read());
            }
            while (true) {
                int b = in.read();
                if (b == -1) {
                    break;
                }
                out.write(b);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing out before tmpStream lets the buffered stream flush its last bytes into the
            // file first.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(tmpStream);
        }
    }

    /**
     * Drops the reference without unregistering, so a later onTabHidden skips unregisterReceiver;
     * always returns null.
     */
    static BroadcastReceiver clearInstallReceiver(WallpaperLocalView view) {
        view.installReceiver = null;
        return null;
    }

    /**
     * Rebuilds localThemes in place from five launcher theme queries, keeping the existing list
     * object if there is one.
     */
    static void loadLocalThemes(WallpaperLocalView view) {
        if (view.localThemes != null) {
            view.localThemes.clear();
        } else {
            view.localThemes = new ArrayList();
        }
        // Collect theme packs published for other launchers
        try {
            // If any query throws, or memory runs out, the error is swallowed and localThemes
            // keeps the packs found by the queries before it.
            PackageManager pm = view.activity.getPackageManager();
            view.addResolvedThemes(pm, pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
            view.addResolvedThemes(pm, pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
            view.addResolvedThemes(pm, pm.queryIntentActivities(new Intent("com.kk.launcher.themes"), 0));
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            view.addResolvedThemes(pm, pm.queryIntentActivities(intent, 0));
            Intent intent2 = new Intent("android.intent.action.MAIN");
            intent2.addCategory("com.anddoes.launcher.THEME");
            view.addResolvedThemes(pm, pm.queryIntentActivities(intent2, 0));
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Tries every collected theme; a theme counts only if both the copy to its cache file and the
     * storing through WallpaperCropperActivity succeed, and one success is enough to send a single
     * update broadcast, which installReceiver gets while registered.
     */
    static void applyThemeWallpapers(WallpaperLocalView view) {
        boolean applied = false;
        for (Object item : view.localThemes) {
            ThemeItem theme = (ThemeItem) item;
            if (view.copyThemeWallpaper(theme)
                    && WallpaperCropperActivity.copyImageToStorage(view.activity, Uri.fromFile(new File(theme.wallpaperPath)), true)) {
                applied = true;
            }
        }
        if (applied) {
            view.activity.sendBroadcast(new Intent("action_theme_install_update"));
        }
    }

    /**
     * Opens the system image picker with request code 1, which handleResult watches; KitKat and
     * later use the document picker, older releases GET_CONTENT, both allowing several images.
     */
    static void pickImages(WallpaperLocalView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            view.activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            view.activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Intent data) {
        // An OK result with no data is consumed without reaching the superclass.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // An "order" of "finish" from a child screen closes this activity; otherwise a
                // picked image is sent on to the cropper under the same request code. Several
                // images picked together come as clip data only, and the first one is cropped.
                if (data.getStringExtra("order") != null && data.getStringExtra("order").equals("finish")) {
                    this.activity.finish();
                } else if (data.getData() != null || data.getClipData() != null) {
                    Intent intent = new Intent(this.activity, WallpaperCropperActivity.class);
                    intent.setData(data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri());
                    // The cropper is started under request code 1 too, so its own result comes
                    // back through handleResult, where an "order" of "finish" closes this
                    // activity.
                    this.activity.startActivityForResult(intent, 1);
                }
                super.handleResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        // Other request codes and non-OK results go straight to the superclass.
        super.handleResult(requestCode, resultCode, data);
    }
}
