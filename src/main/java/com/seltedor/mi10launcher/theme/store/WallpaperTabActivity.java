/*
 * Hosts the online and local wallpaper tabs in a ViewPager with a ThemeTab indicator above it,
 * keeping the two in step through selectTab. Each activity result is passed to both tabs, onStart
 * shows both tabs, and onDestroy hides both and then ends the whole process. onCreate also
 * requests the wallpaper config.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;

import com.stats.agent.StatsAgent;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.config.WpaperConfigService;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;

import java.util.ArrayList;

public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {
    private TabView localTab;
    private TabView onlineTab;
    private ViewPager viewPager;
    /**
     * Index of the selected page, 0 for online and 1 for local, matching the order of tabs and of
     * the indicator entries.
     */
    private int currentTab;
    private boolean pendingRefresh = false;
    private ArrayList tabs = new ArrayList();
    private ThemeTab indicator = null;

    /**
     * Does nothing when index is already current or before onCreate has set the pager; otherwise
     * moves the pager and the indicator together.
     */
    protected final void selectTab(int index) {
        if (this.currentTab != index && this.viewPager != null) {
            this.currentTab = index;
            this.viewPager.setCurrentItem(this.currentTab);
            this.indicator.setSelectedIndex(this.currentTab);
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both tabs receive every result; the local tab acts on request code 1, the code used by
        // its pickers and by the online tab's preview launch.
        this.onlineTab.handleResult(requestCode, resultCode, data);
        this.localTab.handleResult(requestCode, resultCode, data);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the tabs are created, and the local tab's initTab reads its wallpaper list
        // from the repository.
        WallpaperRepository.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_activity);
        this.onlineTab = new WallpaperOnLineView(this);
        this.localTab = new WallpaperLocalView(this);
        // Tabs are initialised before the pager adapter receives them, and the order they are
        // added to tabs sets the page order.
        this.onlineTab.initTab(savedInstanceState);
        this.localTab.initTab(savedInstanceState);
        this.indicator = (ThemeTab) findViewById(R.id.indicator_layout);
        this.viewPager = (ViewPager) findViewById(R.id.viewpage);
        this.tabs.add(this.onlineTab);
        this.indicator.addTab(0, getString(R.string.play_wallpaper_tab_online), new TabZeroClickListener(this));
        this.tabs.add(this.localTab);
        this.indicator.addTab(1, getString(R.string.play_wallpaper_tab_local), new TabOneClickListener(this));
        this.currentTab = 0;
        this.viewPager.setAdapter(new ListPagerAdapter(this.tabs));
        this.viewPager.setCurrentItem(this.currentTab);
        this.indicator.setSelectedIndex(this.currentTab);
        this.viewPager.setOnPageChangeListener(this);
        WpaperConfigService.requestWallpaperConfig(this);
        Activity activity = getParent();
        if (activity != null && (activity instanceof LOStoreTabHostActivity)) {
            ((LOStoreTabHostActivity) activity).hasStoragePermission();
        }
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        try {
            if (this.localTab != null) {
                // Both tabs are shown on every start whichever page is visible; the online tab
                // loads its list only when none is loaded.
                this.localTab.onTabShown();
            }
            if (this.onlineTab != null) {
                this.onlineTab.onTabShown();
            }
            // When pendingRefresh is set, both tabs reload once and the flag is cleared.
            if (this.pendingRefresh) {
                this.onlineTab.refresh();
                this.localTab.refresh();
                this.pendingRefresh = false;
            }
        } catch (Exception e) {
        }
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Hiding the local tab unregisters its broadcast receiver before the process is killed.
        if (this.localTab != null) {
            this.localTab.onTabHidden();
        }
        if (this.onlineTab != null) {
            this.onlineTab.onTabHidden();
        }
        StatsAgent.onKillProcess(getApplicationContext());
        // Kills the app's own process once stats are reported, so all in-memory state is lost.
        Process.killProcess(Process.myPid());
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // A swipe routes through selectTab so the indicator follows the pager.
        selectTab(position);
    }
}
