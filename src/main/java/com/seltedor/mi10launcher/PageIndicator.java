package com.seltedor.mi10launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page, that its PagedView fills (PagedView.refreshPageState).
 */
public class PageIndicator extends LinearLayout {
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the dots. PagedView.refreshPageState removes and re-adds them on every change.
        setGravity(Gravity.CENTER);
    }
}
