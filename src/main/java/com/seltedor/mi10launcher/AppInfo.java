package com.seltedor.mi10launcher;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * A launchable activity of an installed app, as listed in the app drawer.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Bitmap iconBitmap;
    public int actionType;

    public AppInfo() {
    }

    /**
     * Copies the references, so the icon bitmap and component name are the same objects as the
     * source's.
     */
    public AppInfo(AppInfo info) {
        componentName = info.componentName;
        iconBitmap = info.iconBitmap;
        actionType = info.actionType;
        title = info.title;
    }
}
