/*
 * A FrameLayout base for store tab pages, with empty hooks for setup, showing, hiding, activity
 * results, refreshing and the current package; subclasses override the hooks they need, and
 * calling super does nothing.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TabView extends FrameLayout {
	public TabView(Context context) {
		super(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected void initTab(Bundle bundle){

	}

	public void setCurrentPackage(String packageName){

	}

	protected void onTabShown(){

	}

	protected void onTabHidden(){

	}

	protected void handleResult(int requestCode, int resultCode, Intent data){

	}

	public void refresh(){

	}
}
