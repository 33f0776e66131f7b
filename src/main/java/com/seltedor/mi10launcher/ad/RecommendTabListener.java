/*
 * Switches AppPickActivity to the recommend page, tab 0, when its tab is tapped.
 */
package com.seltedor.mi10launcher.ad;

import android.view.View;

final class RecommendTabListener implements View.OnClickListener{
	
	final AppPickActivity activity;
	
	RecommendTabListener(AppPickActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.selectTab(0);
	}
	
}
