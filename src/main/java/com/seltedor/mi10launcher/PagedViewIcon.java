package com.seltedor.mi10launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An app of the all-apps drawer: its icon above its name; the AppInfo is the tag.
 */
public class PagedViewIcon extends BubbleTextView {
    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the app; its icon comes from the cache when the app has none yet. */
    public void bindAppInfo(AppInfo info, IconCache iconCache) {
        // The fetched icon is stored on info, so later binds of it skip the cache. Without a cache
        // a null icon stays null.
        if (info.iconBitmap == null && iconCache != null) {
            info.iconBitmap = iconCache.getIcon(info.componentName);
        }
        applyIcon(info.iconBitmap, info.title, info);
    }
}
