/*
 * Keeps AppPickActivity's tab strip and currentTab in step with swipes, so a later tap on the
 * now-current tab is ignored by selectTab.
 */
package com.seltedor.mi10launcher.ad;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageChangeListener implements OnPageChangeListener{
	
	final AppPickActivity activity;
	
	PageChangeListener(AppPickActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int currPage) {
		activity.tabIndicator.setSelectedIndex(currPage);
		activity.currentTab = currPage;
	}
	
}
