/*
 * Hosts the online and installed theme tabs in a ViewPager, with a ThemeTab indicator that follows
 * page changes. onCreate builds both tabs, registers a receiver for package additions and
 * removals, and requests the theme config. onStart shows both tabs and reloads them when
 * refreshTab has flagged it. onDestroy hides the tabs, unregisters the receiver and kills the
 * process; leaving through back also ends in a process kill, delayed when a custom theme is in
 * use.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.theme.store.config.ThemeConfigService;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ThemeTabActivity extends Activity implements ViewPager.OnPageChangeListener {
	private TabView onlineView;
	private TabView installedView;
	private ThemeTab tabIndicator;
	private ViewPager viewPager;
	private BroadcastReceiver packageReceiver;

	private int currentTab;
	private  ArrayList tabViews = new ArrayList();
	/**
	 * Set in onCreate when the screen diagonal is under 4.1 inches; nothing here sets it back to
	 * false.
	 */
	public static boolean smallScreen = false;

	boolean needsRefresh;

	/**
	 * Reloads both tabs on the activity's next start.
	 */
	static void refreshTab(ThemeTabActivity activity) {
		activity.needsRefresh = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_tab_activity);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
	    int width = display.getWidth();
	    int height = display.getHeight();
	    // Diagonal pixels divided by dpi gives inches: at 480x800 and 240 dpi, sqrt(230400 +
	    // 640000) is about 933 px, and 933 / 240 is about 3.89, below 4.1, so smallScreen becomes
	    // true.
	    double diagonalPixels = Math.sqrt(height * height + width * width);
	    float screenSize = (float) diagonalPixels / densityDpi;
	    if (screenSize < 4.1F){
	    	smallScreen = true;
	    }
		String pkgName = LauncherPreferences.getThemePackageName(this);

		onlineView = new ThemeOnlineView(ThemeTabActivity.this);
		onlineView.initTab(savedInstanceState );
		installedView = new ThemeInstalledView(ThemeTabActivity.this);

		installedView.setCurrentPackage(pkgName);
		installedView.initTab(savedInstanceState);


		tabIndicator = (ThemeTab) findViewById(R.id.indicator_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpage);

		tabViews.add(onlineView);
		// Indices passed to addTab follow the order views enter tabViews, so tab 0 is the online
		// page and tab 1 the installed page.
		tabIndicator.addTab(0, getString(R.string.theme_online_tab_name), new ThemeTabFirstClickListener(this));
		tabViews.add(installedView);
		tabIndicator.addTab(1, getString(R.string.theme_installed_tab_name), new ThemeTabSecondClickListener(this));

		currentTab = 0;

		viewPager.setAdapter(new ListPagerAdapter(tabViews));
		// setCurrentItem runs before the page change listener is set, so this first selection does
		// not reach selectTab.
		viewPager.setCurrentItem(currentTab);
		tabIndicator.setSelectedIndex(currentTab);
		viewPager.setOnPageChangeListener(this);

		packageReceiver = new ThemeTabPackageReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);


		ThemeConfigService.requestThemeConfig(this);

		// pretend there is no hardware menu key so the overflow menu is shown
		try {
			ViewConfiguration mConfig=ViewConfiguration.get(this);
			Field mHasPermanentMenuKey= ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(mHasPermanentMenuKey!=null){
				mHasPermanentMenuKey.setAccessible(true);
				mHasPermanentMenuKey.setBoolean(mConfig, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

			Activity parent = getParent();
	        if (parent != null && parent instanceof LOStoreTabHostActivity) {
	        	((LOStoreTabHostActivity) parent).hasStoragePermission();
	        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	protected final void selectTab(int index)
	{
		// setCurrentItem can fire onPageSelected, which calls selectTab again; currentTab is
		// already updated by then, so that nested call returns at once.
		if (currentTab != index)
		{
			if (viewPager != null)
			{
				currentTab = index;
				viewPager.setCurrentItem(currentTab);
				tabIndicator.setSelectedIndex(currentTab);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (installedView != null)
		{
			if (installedView instanceof ThemeInstalledView)
			{
				boolean isCustomTheme = ((ThemeInstalledView)installedView).isCustomTheme();
				if (isCustomTheme)
				{
					String message = getResources().getString(R.string.apply_theme_toast);
					int type = 3000;
					Toast toast = Toast.makeText(getApplicationContext(), message, type);
					toast.show();

					Handler handler = new Handler();
					// Exits after the same 3000 ms delay.
					handler.postDelayed(new ThemeTabExitRunnable(this), 3000);
				}
				else
				{
					exitApp();
				}
			}
			else
			{
				exitApp();
			}

		}
		else
		{
			exitApp();
		}
		super.onBackPressed();
	}

	public final void exitApp()
	{
		// Killing its own process ends every component running in it, not only this activity.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onTabShown runs on each start, but the online tab loads only on the first start because
		// it is hidden only in onDestroy, so later reloads depend on needsRefresh.
		if (installedView != null)
		{
			installedView.onTabShown();
		}
		if (onlineView != null)
		{
			onlineView.onTabShown();
		}

		// Runs after the show calls, so refresh acts on tabs that have already loaded.
		if (needsRefresh)
		{
			onlineView.refresh();
			installedView.refresh();
			needsRefresh = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (installedView != null)
		{
			installedView.onTabHidden();
		}
		if (onlineView != null)
		{
			onlineView.onTabHidden();
		}
		// The tabs are hidden first, so the online tab has dropped its own receiver before this
		// one is unregistered.
		unregisterReceiver(packageReceiver);
		StatsAgent.onKillProcess(getApplicationContext());

		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
