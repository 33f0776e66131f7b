/*
 * Pager adapter whose pages are the views in a list supplied by the caller. Each page object is
 * the View itself: it is added to the ViewPager when instantiated and removed when destroyed.
 */
package com.seltedor.mi10launcher.theme.store;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ListPagerAdapter extends PagerAdapter {
    List items = new ArrayList();

    /**
     * The given list is kept as the page source, replacing the empty default list.
     */
    public ListPagerAdapter(final ArrayList items) {
        this.items = items;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) this.items.get(position));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object instantiateItem(final View container, final int position) {
        ((ViewPager) container).addView((View) this.items.get(position));
        // Returning the view itself is what makes the identity test in isViewFromObject match.
        return this.items.get(position);
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(final Parcelable state, final ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // A null result means this adapter keeps no page state across saves.
        return null;
    }

    @Override
    public final void startUpdate(final View container) {
    }
}
