/*
 * Switches AppPickActivity to the rank page, tab 1, when its tab is tapped.
 */
package com.seltedor.mi10launcher.ad;

import android.view.View;

final class RankTabListener implements View.OnClickListener{
	
	final AppPickActivity activity;
	
	RankTabListener(AppPickActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.selectTab(1);
	}
	
}
