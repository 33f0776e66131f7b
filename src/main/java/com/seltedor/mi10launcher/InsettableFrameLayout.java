package com.seltedor.mi10launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The launcher's root: a FrameLayout that keeps its children inside the window's insets (the
 * status and navigation bars).
 */
public class InsettableFrameLayout extends FrameLayout {
    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view pads itself by the window's system insets, keeping the children clear of the
        // bars.
        setFitsSystemWindows(true);
    }
}
