/*
 * Hosts a three-tab store screen. A TabHost embeds separate apps, theme and wallpaper activities,
 * and check changes in a radio group of icon buttons go to a TabCheckedListener. launch starts the
 * screen in a new task with a tab name, which onCreate reads to check the first radio button,
 * falling back to the theme tab. onCreateOptionsMenu keeps the menu so that updateMenu can rebuild
 * it with a Google Play item, which onOptionsItemSelected opens when the Play Store package is
 * installed. A receiver registered in onCreate and unregistered in onDestroy listens for the
 * package's app-picks broadcast.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.lib.pick.service.AppPicksConfigService;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.ad.AppPickActivity;
import com.seltedor.mi10launcher.util.AppHelper;

@SuppressWarnings("deprecation")
public class LOStoreTabHostActivity extends TabActivity {
    private RadioGroup radioGroup;
    ActionBar actionBar;
    TabHost tabHost;
    RadioButton appsTab;
    /**
     * Null until onCreateOptionsMenu runs; updateMenu returns early while it is null.
     */
    private Menu menu;
    /**
     * Read from EXTRA_TAB_STRING in onCreate; onCreateOptionsMenu also uses it to decide whether
     * the Google Play item is shown.
     */
    private String tabName;
    /**
     * Ratio of the normal icon size to the large one, used to shrink each tab drawable; for
     * example, 48 over 64 gives 0.75, so a 96-pixel-wide drawable gets bounds 72 pixels wide.
     */
    private float iconScale;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; a tab value that
     * onCreate does not recognize opens the theme tab.
     */
    public static void launch(Context context, String tab) {
        Intent intent = new Intent(context, LOStoreTabHostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TAB_STRING", tab);
        context.startActivity(intent);
    }

    /**
     * Clears every item first, so passing false leaves the menu empty; the only item added is the
     * Google Play action, whose title onOptionsItemSelected matches.
     */
    final void updateMenu(boolean googlePlay) {
        if (menu == null) {
            return;
        }
        menu.clear();
        if (googlePlay) {
            MenuItem m = menu.add(getString(R.string.menu_google_play));
            m.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            m.setIcon(R.drawable.pick_google_play);
        }
    }

    /**
     * On API 23 and above, when READ_EXTERNAL_STORAGE is not yet granted, this requests it with
     * code 1001 and returns false; the answer arrives later in onRequestPermissionsResult. Below
     * API 23, permissions are granted at install, so it returns true.
     */
    public final boolean hasStoragePermission() {
        boolean hasPermission = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
            } else {
                hasPermission = true;
            }

        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DeviceInfo.initDisplayMetrics(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_main_activity);
        actionBar = getActionBar();
        tabHost = getTabHost();
        tabHost.getTabWidget().setStripEnabled(false);
        Intent appsIntent = new Intent(this, AppPickActivity.class);
        tabHost.addTab(tabHost.newTabSpec("APPS").setIndicator("APPS").setContent(appsIntent));

        tabHost.addTab(tabHost.newTabSpec("THEME").setIndicator("THEME").setContent(new Intent(this, ThemeTabActivity.class)));
        Intent wallpaperIntent = new Intent(this, WallpaperTabActivity.class);
        tabHost.addTab(tabHost.newTabSpec("WALLPAPER").setIndicator("WALLPAPER").setContent(wallpaperIntent));

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);

        TabCheckedListener listener = new TabCheckedListener(this);
        radioGroup.setOnCheckedChangeListener(listener);

        Resources r = getResources();
        iconScale = r.getDimension(R.dimen.app_icon_size) / r.getDimension(R.dimen.app_icon_size_large);

        Drawable dr = r.getDrawable(R.drawable.play_theme_tab_selector);
        // Bounds are set explicitly because setCompoundDrawables draws with the drawable's current
        // bounds; here they are the scaled minimum size.
        dr.setBounds(0, 0, (int) (dr.getMinimumWidth() * iconScale), (int) (dr.getMinimumHeight() * iconScale));
        RadioButton radioButton = (RadioButton) findViewById(R.id.theme_tab);
        radioButton.setCompoundDrawables(null, dr, null, null);

        dr = r.getDrawable(R.drawable.play_wallpaper_tab_selector);
        dr.setBounds(0, 0, (int) (dr.getMinimumWidth() * iconScale), (int) (dr.getMinimumHeight() * iconScale));
        radioButton = (RadioButton) findViewById(R.id.wallpaper_tab);
        radioButton.setCompoundDrawables(null, dr, null, null);

        appsTab = (RadioButton) findViewById(R.id.apps_tab);
        dr = r.getDrawable(R.drawable.play_apps_tab_selector);
        dr.setBounds(0, 0, (int) (dr.getMinimumWidth() * iconScale), (int) (dr.getMinimumHeight() * iconScale));
        appsTab.setCompoundDrawables(null, dr, null, null);

        // storeReceiver is a field initializer, so it already exists here; onDestroy unregisters
        // it.
        registerReceiver(storeReceiver, new IntentFilter(getPackageName() + ".ACTION_APP_PICKS_IS_NEW"));
        AppPicksConfigService.start(this);

        tabName = getIntent() != null ? getIntent().getStringExtra("EXTRA_TAB_STRING") : null;

        // Checking a button notifies the TabCheckedListener attached above, so the listener has to
        // be set before these calls.
        if (tabName != null) {
            if (TextUtils.equals(tabName, "WALLPAPER")) {

                radioGroup.check(R.id.wallpaper_tab);
            } else if (TextUtils.equals(tabName, "LOCKER")) {

                radioGroup.check(R.id.lock_tab);
            } else if (TextUtils.equals(tabName, "APPS")) {

                radioGroup.check(R.id.apps_tab);
            } else {
                // A name that is not recognized falls back to the theme tab and sets
                // defaultToTheme, the same as when no name was given.
                defaultToTheme = true;
                radioGroup.check(R.id.theme_tab);
            }
        } else {
            defaultToTheme = true;

            radioGroup.check(R.id.theme_tab);
        }
    }

    /**
     * True whenever onCreate checks the theme tab, including for an explicit THEME value.
     */
    boolean defaultToTheme = false;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Kept so updateMenu can rebuild it later; the Play item is added now only when the
        // activity was opened on the APPS tab.
        this.menu = menu;
        if (tabName != null && TextUtils.equals(tabName, "APPS")) {
            updateMenu(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {

        try {
            // unregisterReceiver throws if the receiver is not registered; any exception is
            // ignored so that super.onDestroy still runs.
            unregisterReceiver(storeReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();

    }
    BroadcastReceiver storeReceiver = new AppPicksReceiver(this);

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title, using the same string updateMenu adds, rather than by an
        // item id.
        if (getString(R.string.menu_google_play).equals(item.getTitle())) {
            if (AppHelper.isPackageInstalled(this, "com.android.vending")) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_MAIN);
                // Explicit component inside the Play Store package, started only after that
                // package is found installed; otherwise a toast is shown.
                intent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //allow

                    Intent intent = new Intent();
                    // On grant, two refresh broadcasts are sent: one action is defined by
                    // ThemeOnlineView, and the other is the one ThemeInstalledView's receiver
                    // listens for while its tab is shown.
                    intent.setAction(ThemeOnlineView.ACTION_UNINSTALLED_THEME);
                    sendBroadcast(intent);
                    Intent intent2 = new Intent();
                    intent2.setAction(ThemeInstalledView.installedThemeAction);
                    sendBroadcast(intent2);
                } else {
                    //deny


                    Toast.makeText(LOStoreTabHostActivity.this, R.string.sdk_permission_fail, Toast.LENGTH_LONG).show();


                }

                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }
}
