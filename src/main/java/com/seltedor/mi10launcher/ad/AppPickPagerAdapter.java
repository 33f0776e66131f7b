/*
 * Feeds the two fragments held by AppPickActivity to its ViewPager. The page count is fixed at
 * two, and getItem returns null for any position other than 0 or 1.
 */
package com.seltedor.mi10launcher.ad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class AppPickPagerAdapter extends FragmentPagerAdapter {
	
	final AppPickActivity activity;
	
	public AppPickPagerAdapter(AppPickActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return 2;
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = activity.recommendFragment;
			break;
		case 1:
			fragment = activity.rankFragment;
			break;
		}
		return fragment;
	}
	
}
