/*
 * Shows one of two app lists, chosen by the extra_request_code extra: 1001 for the hidden apps
 * stored in LauncherPreferences, 1002 for the private folder apps. The stored value is a
 * semicolon-separated string, loaded into mSavedApps in onCreate; refreshAppsView turns it into
 * mCurrentApps and, for 1001, into mSelectedApps. When an editor returns a new list through
 * onActivityResult, the new string is saved, compared with mCurrentApps and the differences
 * broadcast before the view refreshes. sIsVisible and a screen-off receiver are active from
 * onCreate until onDestroy.
 */
package com.seltedor.mi10launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.stats.agent.StatsAgent;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HideAppsShowActivity extends Activity {
    /**
     * Static, so it is shared by all instances: true from onCreate until onDestroy.
     */
    public static boolean sIsVisible = false;
    ArrayList mCurrentApps;
    /**
     * Registered for screen-off in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mScreenOffReceiver = new HideAppsReceiver(this);
    /**
     * 1001 shows hidden apps and 1002 private folder apps; onCreate reads it from the intent, and
     * onActivityResult switches it to match the list just edited.
     */
    int mRequestCode;
    String mSavedApps;
    private SimpleHideAppsView mAppsView;
    private ArrayList mSelectedApps;

    public HideAppsShowActivity() {
        mSelectedApps = new ArrayList();
        mCurrentApps = new ArrayList();
        mRequestCode = 1001;
    }

    /**
     * Opens the private folder list through request code 1002; without the extra, onCreate falls
     * back to 1001.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, HideAppsShowActivity.class);
        intent.putExtra("extra_request_code", 1002);
        context.startActivity(intent);
    }

    /**
     * Compares the new list with mCurrentApps. Apps only in the new list are broadcast as removed
     * from the workspace, apps only in the old list as recovered, and apps in both are left alone.
     * No broadcast is sent when nothing changed. refreshAppsView then makes the new list
     * mCurrentApps.
     */
    private void applyHiddenApps(String savedApps) {
        // Example: old [A, B] and new [B, C] mark C as 1 and B as 2, which leaves hide [C] and
        // recover [A].
        ArrayList currentApps = AppHelper.parseComponentNames(savedApps);

        ArrayList recoverApps = new ArrayList();
        ArrayList hideApps = new ArrayList();
        // 1 = newly hidden, 2 = hidden before and still hidden
        Map map = new HashMap(currentApps.size() + mCurrentApps.size());
        for (int i = 0; i < currentApps.size(); i++) {
            map.put(currentApps.get(i), Integer.valueOf(1));
        }

        for (int i = 0; i < mCurrentApps.size(); i++) {
            if (map.get(mCurrentApps.get(i)) != null) {
                map.put(mCurrentApps.get(i), Integer.valueOf(2));
            } else {
                recoverApps.add(mCurrentApps.get(i));
            }
        }

        // Entries still marked 1 were not hidden before.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (((Integer) entry.getValue()).intValue() == 1) {
                hideApps.add(entry.getKey());
            }
        }
        if (hideApps.size() > 0 || recoverApps.size() > 0) {
            Intent intent = new Intent("com.seltedor.mi10launcher.ACTION_HIDE_APPS_CHANGE");
            intent.putParcelableArrayListExtra("extra_hide_workspace_remove_items", hideApps);
            intent.putParcelableArrayListExtra("extra_hide_workspace_recover_items", recoverApps);
            sendBroadcast(intent);
        }
        // refreshAppsView(false) also recomputes the layout, since the list size may have changed.
        mSavedApps = savedApps;
        refreshAppsView(false);
    }

    private void refreshAppsView(boolean orientationChanged) {
        switch (mRequestCode) {
            case 1001:
                // For hidden apps, the selected names are the non-empty pieces of the string:
                // "a;b;" gives [a, b].
                if (mSelectedApps == null) {
                    mSelectedApps = new ArrayList();
                } else {
                    mSelectedApps.clear();
                }
                if (mSavedApps != null) {
                    String[] names = mSavedApps.split(";");
                    for (int i = 0; i < names.length; i++) {
                        if (names[i] != null && !names[i].isEmpty()) {
                            mSelectedApps.add(names[i]);
                        }
                    }
                }
                mCurrentApps = AppHelper.parseComponentNames(mSavedApps);
                if (mAppsView != null) {
                    mAppsView.setSelectedApps(mSelectedApps);
                }
                break;
            case 1002:
                mCurrentApps = AppHelper.parseComponentNames(mSavedApps);
                if (mAppsView != null) {
                    mAppsView.setCurrentApps(mCurrentApps);
                }
                break;
        }

        // Layout runs only when the view exists and the call is not a refresh; refresh passes true
        // and only updates the lists.
        if (mAppsView != null && !orientationChanged) {
            boolean islandscape;
            float diagonalInches;
            int colum_num;
            int page_row_num;
            if (mAppsView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                islandscape = true;
            } else {
                islandscape = false;
            }
            // 4.1 is the fallback if reading the display fails, and it counts as a large screen
            // because the test below is strictly less than.
            diagonalInches = 4.1f;
            try {
                // screen diagonal in inches
                Display defaultDisplay = ((Activity) mAppsView.activity).getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                int densityDpi = metrics.densityDpi;
                int layoutWidth = defaultDisplay.getWidth();
                int layoutHeight = defaultDisplay.getHeight();
                // Example: 720 by 1280 at 320 dpi gives about 1469 / 320, roughly 4.59 inches, a
                // large screen.
                diagonalInches = (float) Math.sqrt(layoutHeight * layoutHeight + layoutWidth * layoutWidth) / densityDpi;
            } catch (Exception exception) {
            }
            if (diagonalInches < 4.1f) {
                if (islandscape) {
                    colum_num = 2;
                    page_row_num = 4;
                } else {
                    colum_num = 3;
                    page_row_num = 3;
                }
            } else {
                if (islandscape) {
                    colum_num = 4;
                    page_row_num = 3;
                } else {
                    colum_num = 4;
                    page_row_num = 4;
                }
            }

            // Items divided by columns times rows per page, rounded up: 20 items at 4 by 4 give 2
            // pages.
            mAppsView.pageCount = (int) Math.ceil((float) mAppsView.items.size() / (colum_num * page_row_num));
            int padding = mAppsView.getResources().getDimensionPixelSize(R.dimen.apps_select_view_padding);
            mAppsView.setPadding(padding, padding, padding, padding);
            mAppsView.updateLayout(padding);
            // Posted so the update runs later from the view's message queue, after this call
            // returns.
            mAppsView.post(new AppsLayoutUpdater(mAppsView));
        }
    }

    public final void refresh() {
        refreshAppsView(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            String saveData;
            // Code 33 returns the hidden app list as an array, joined with a semicolon after each
            // name, so [a, b] becomes "a;b;".
            if (requestCode == 33) {
                mRequestCode = 1001;
                StringBuffer newapps = new StringBuffer();
                if (data != null) {
                    for (String name : data.getStringArrayListExtra("intent_key_apps")) {
                        newapps.append(name).append(";");
                    }
                }
                saveData = newapps.toString();

                // A failed save is only logged; the change is still applied and broadcast.
                try {
                    LauncherPreferences.setHiddenApps(this, saveData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                applyHiddenApps(saveData);
            } else if (requestCode == 69) {
                mRequestCode = 1002;
                if (data != null) {
                    saveData = data.getStringExtra("intent_key_apps");
                    LauncherPreferences.setPrivateFolderApps(this, saveData);
                    applyHiddenApps(saveData);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_apps_show_activity_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // onDestroy unregisters this receiver and ignores any failure doing so.
        registerReceiver(mScreenOffReceiver, filter);

        mRequestCode = getIntent().getIntExtra("extra_request_code", 1001);
        sIsVisible = true;
        // Portrait screens under 4.1 inches get a smaller top margin and a shorter content area;
        // landscape skips the check.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            // screen diagonal in inches
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            int densityDpi = metrics.densityDpi;
            int layoutWidth = defaultDisplay.getWidth();
            int layoutHeight = defaultDisplay.getHeight();
            float diagonalInches = (float) Math.sqrt(layoutHeight * layoutHeight + layoutWidth * layoutWidth) / densityDpi;
            if (diagonalInches < 4.1f) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.hide_apps_linearlayout);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.hide_app_title_height_small);
                linearLayout.setLayoutParams(params);
                SimpleHideAppsView v = (SimpleHideAppsView) findViewById(R.id.hide_app_viewgroup);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) v.getLayoutParams();
                params1.height = getResources().getDimensionPixelSize(R.dimen.hide_app_content_port_height_small);
                v.setLayoutParams(params1);
            }
        }
        mAppsView = (SimpleHideAppsView) findViewById(R.id.hide_app_viewgroup);
        switch (mRequestCode) {
            case 1001:
                mSavedApps = LauncherPreferences.getHiddenApps(this);
                break;
            case 1002:
                findViewById(R.id.hide_apps_show_title);
                mSavedApps = LauncherPreferences.getPrivateFolderApps(this);
                break;
        }
        ImageView notice_btn = (ImageView) findViewById(R.id.hide_app_notify_button);
        // The notify button is only made visible for the private folder list; for hidden apps it
        // keeps the visibility the layout gives it.
        if (mRequestCode == 1002) {
            notice_btn.setVisibility(View.VISIBLE);
        }
        notice_btn.setOnClickListener(new NotifyClickListener(this));

        ImageView edit_btn = (ImageView) findViewById(R.id.hide_app_edit_button);
        edit_btn.setOnClickListener(new EditClickListener(this));
        // Runs the first layout once mSavedApps is loaded.
        refreshAppsView(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sIsVisible = false;
        if (mScreenOffReceiver != null) {
            try {
                unregisterReceiver(mScreenOffReceiver);
            } catch (Exception localException) {
            }
        }
        // The lists are cleared and dropped, and the apps view is emptied without requesting a
        // layout pass.
        mSelectedApps.clear();
        mSelectedApps = null;
        mCurrentApps.clear();
        mCurrentApps = null;
        mAppsView.items.clear();
        mAppsView.items = null;
        mAppsView.removeAllViewsInLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatsAgent.onResume in onResume.
        StatsAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lets Launcher react when the activity comes back after being stopped.
        Launcher.onHideAppsRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }
}
