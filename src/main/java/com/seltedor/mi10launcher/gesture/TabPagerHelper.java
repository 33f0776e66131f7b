package com.seltedor.mi10launcher.gesture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tabs over a ViewPager whose pages are views of the layout: a tap on a tab shows its page, and
 * the tab of the page shown is marked.
 */
final class TabPagerHelper extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private static final int TAB_COLOR = 0xFF757575;
    private static final int SELECTED_TAB_COLOR = 0xFF1E88E5;
    private final Context context;
    private final ViewGroup tabs;
    private final ViewPager pager;
    private final ArrayList<Integer> pageIds = new ArrayList<>();

    TabPagerHelper(Context context, ViewGroup tabs, ViewPager pager) {
        this.context = context;
        this.tabs = tabs;
        this.pager = pager;
        pager.setAdapter(this);
        pager.addOnPageChangeListener(this);
    }

    /** Adds a tab with this title for the page view with this id. */
    void addTab(int titleRes, int pageViewId) {
        // The tab's page index is fixed here and captured by its click listener, so tabs are only
        // appended, in page order.
        final int page = pageIds.size();
        TextView tab = new TextView(context);
        tab.setText(titleRes);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(v -> pager.setCurrentItem(page));
        // A width of 0 with weight 1 shares the row equally among all tabs.
        tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        pageIds.add(pageViewId);
        notifyDataSetChanged();
        // Marks every tab again, so the new one gets the normal colour, or the selected one if it
        // is the current page.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public int getCount() {
        return pageIds.size();
    }

    /** The page is already in the pager: its view from the layout. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view must be in the container under this id; the same view object is returned
        // every time.
        return container.findViewById(pageIds.get(position));
    }

    /** The page stays in the layout for the next time it is shown. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself.
        return view == object;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every child of tabs must be a TextView, or this cast fails.
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_TAB_COLOR : TAB_COLOR);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
