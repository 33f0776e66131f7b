/*
 * One tab label: it inflates a layout holding a title text and a line image, reports the tab id
 * given at construction as its view id, and restyles both when its selection changes. The
 * attribute-set constructors leave tabId at 0 and the title null.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltedor.mi10launcher.R;

public class ThemeTabItem extends FrameLayout {

	private Context context;
	
	private int tabId;
	private TextView titleView;
	private String title;
	private ImageView iconView;
	
	public ThemeTabItem(Context context, int tabId, String title) {
		super(context);
		this.context = context;
		this.tabId = tabId;
		this.title = title;
		initView();
	}

	public ThemeTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public ThemeTabItem(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	private void initView() 
	{
		LayoutInflater.from(context).inflate(R.layout.theme_tab_item, this, true);
        titleView = (TextView) findViewById(R.id.textview);
        titleView.setText(title);
        iconView = (ImageView) findViewById(R.id.imageview);
	}
	
	@Override
	public int getId() {
		return tabId;
	}

	/**
	 * The two states differ only in text color and line tint; the line drawable is set again in
	 * both cases before tinting.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected)
		{
			titleView.setTextColor(0xFF88B500);
			iconView.setBackgroundResource(R.drawable.tab_item_line);
			tintBackground(iconView, 0xFF8DBC00);
		}
		else
		{
			titleView.setTextColor(0xFF9A9A9A);
			iconView.setBackgroundResource(R.drawable.tab_item_line);
			tintBackground(iconView, 0xFFD7D7D7);
		}
	}
	
	/**
	 * MULTIPLY scales each color channel of the drawable by the tint, so white pixels take the
	 * tint color and darker pixels darken further; clearing first drops any earlier filter.
	 */
	private static void tintBackground(ImageView imageView, int color) {
		Drawable background = imageView.getBackground();
		background.clearColorFilter();
		background.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
}
