/*
 * Shows two tabbed pages of app picks in a ViewPager: a recommend page and a rank page whose
 * fragment gets a URL built from the configured host. The tab strip, the pager and currentTab are
 * kept in step in two ways. The tab click listeners call selectTab, and PageChangeListener updates
 * them after a swipe.
 */
package com.seltedor.mi10launcher.ad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.lib.ch.ChargingVersionService;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.ThemeTab;

public class AppPickActivity extends FragmentActivity{
	
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	private AppPickPagerAdapter pagerAdapter;
	ThemeTab tabIndicator;
	
	int currentTab = 0;
	/**
	 * Returns early when the tab is already current or the pager has not been found yet; otherwise
	 * it moves the pager and highlights the matching tab.
	 */
	protected final void selectTab(int index){
		if (currentTab == index || viewPager == null) {
			return;
		}
		
		currentTab = index;
		viewPager.setCurrentItem(currentTab);
		tabIndicator.setSelectedIndex(currentTab);
	}
	
	Fragment recommendFragment;
	Fragment rankFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.theme_tab_activity);
        
        tabIndicator = (ThemeTab) findViewById(R.id.indicator_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        StringBuilder url = new StringBuilder("_http://");
        url.append(ChargingVersionService.getAppPickHost(getApplicationContext()));
        url.append("/apppicks/app.txt___");
        // Both fragments must exist before setAdapter, because AppPickPagerAdapter.getItem reads
        // these fields.
        recommendFragment = com.lib.pick.fragment.AppPickFragment.newInstance("", true);
        rankFragment = com.lib.pick.fragment.AppPickFragment.newInstance(url.toString(), false);
    	fragmentManager = this.getSupportFragmentManager();

        // 设置Pager和FragmentsList
		pagerAdapter = new AppPickPagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.addTab(0, this.getString(R.string.grid_view_pager_tab_recommend), new RecommendTabListener(this));
        tabIndicator.addTab(1, this.getString(R.string.grid_view_pager_tab_rank), new RankTabListener(this));
        // Matches the initial currentTab of 0.
        tabIndicator.setSelectedIndex(0);

		viewPager.addOnPageChangeListener(new PageChangeListener(this));
	}
	

    @Override
    protected void onResume() {
        super.onResume();
    }

}
