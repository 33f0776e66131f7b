/*
 * Horizontal strip of ThemeTabItem children: addTab appends a fixed-width item with its click
 * listener, and setSelectedIndex marks the child at one index selected and all others not.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.seltedor.mi10launcher.R;

public class ThemeTab extends LinearLayout{

	private Context context;

	public ThemeTab(Context context) {
		super(context);
		this.context = context;

		setOrientation(HORIZONTAL);
	}

	public ThemeTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		setOrientation(HORIZONTAL);
	}


	/**
	 * An index outside 0 to childCount-1 leaves every child unselected.
	 */
	public final void setSelectedIndex(int position)
	{
		int tabNum = getChildCount();
		for (int i=0; i<tabNum; i++)
		{
			View item = getChildAt(i);
			if (i == position)
			{
				item.setSelected(true);
			}
			else
			{
				item.setSelected(false);
			}
		}
	}

	public final void addTab(int id, String title, OnClickListener listener)
	{
		ThemeTabItem item = new ThemeTabItem(context, id, title);
		item.setOnClickListener(listener);
		// Width comes from a dimension resource; height wraps the content.
		addView(item, new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.theme_indicator_width),
				LayoutParams.WRAP_CONTENT));
	}
}
