/*
 * A ViewPager that catches IllegalArgumentException from the base class's touch interception and
 * prints its stack trace instead of letting it propagate.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//捕获IllegalArgumentException，避免crash
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stays false if the base call throws, so the event is left to the child views.
		boolean intercepted = false;
		try {
			intercepted = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return intercepted;
	}
}
