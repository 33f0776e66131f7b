package com.seltedor.mi10launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A launcher-made widget on a home screen cell, such as the cleaner icon.
 */
public class CustomWidgetFrame extends FrameLayout {
    /**
     * Behaves as a plain FrameLayout; only its type differs.
     */
    public CustomWidgetFrame(Context context) {
        super(context);
    }
}
