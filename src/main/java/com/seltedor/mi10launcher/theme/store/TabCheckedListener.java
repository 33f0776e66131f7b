/*
 * Reacts to a tab radio button being checked in the store tab host. For each tab it sets the
 * action bar title, switches the TabHost to the matching tag ("APPS", "LOCKER", "THEME" or
 * "WALLPAPER") and calls updateMenu. It also reports analytics events. Ids that are not listed are
 * ignored.
 */
package com.seltedor.mi10launcher.theme.store;

import android.widget.RadioGroup;

import com.charging.stats.EventReporter;
import com.seltedor.mi10launcher.R;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final LOStoreTabHostActivity activity;

	TabCheckedListener(final LOStoreTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
		switch(checkedId) {
			case R.id.apps_tab:
				this.activity.actionBar.setTitle(R.string.play_apps_tab_title2);
				this.activity.tabHost.setCurrentTabByTag("APPS");
				// This tab's event is sent only when the activity's defaultToTheme flag is set.
				if(this.activity.defaultToTheme) {
					EventReporter.reportEvent(this.activity.getApplicationContext(), "click_theme_click_apppick_tab");
				}

				// The apps tab is the only tab that passes true to updateMenu.
				this.activity.updateMenu(true);
				break;
			case R.id.lock_tab:
				this.activity.actionBar.setTitle(R.string.play_lock_tab_title);
				this.activity.tabHost.setCurrentTabByTag("LOCKER");
				if(this.activity.defaultToTheme) {
					EventReporter.reportEvent(this.activity.getApplicationContext(), "click_theme_click_locker_tab");
				}

				this.activity.updateMenu(false);
				break;
			case R.id.theme_tab:
				this.activity.actionBar.setTitle(R.string.play_theme_tab_title);
				this.activity.tabHost.setCurrentTabByTag("THEME");
				// The theme tab reports its event every time, whatever defaultToTheme holds.
				EventReporter.reportEvent(this.activity, "picks_click_theme_tab");
				this.activity.updateMenu(false);
				break;
			case R.id.wallpaper_tab:
				this.activity.actionBar.setTitle(R.string.play_wallpaper_tab_title);
				this.activity.tabHost.setCurrentTabByTag("WALLPAPER");
				if(this.activity.defaultToTheme) {
					EventReporter.reportEvent(this.activity.getApplicationContext(), "click_theme_click_wallpaper_tab");
				}

				// The wallpaper tab can send two events: the flag-gated one above and this one,
				// which is always sent.
				EventReporter.reportEvent(this.activity, "picks_click_wallpaper_tab");
				this.activity.updateMenu(false);
		}

	}
}
