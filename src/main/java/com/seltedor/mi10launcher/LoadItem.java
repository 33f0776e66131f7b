package com.seltedor.mi10launcher;

import java.util.ArrayList;

/**
 * One page of the all-apps drawer for an ItemLoadTask: its apps, made ready in the background by
 * startListener and shown on the page by endListener.
 */
final class LoadItem {
    final LoadStartListener startListener;
    final LoadEndListener endListener;
    final CellLayout page;
    /**
     * The list is kept as given, not copied, so later changes to it show through.
     */
    final ArrayList<AppInfo> apps;

    LoadItem(LoadStartListener startListener, LoadEndListener endListener, CellLayout page, ArrayList<AppInfo> apps) {
        this.startListener = startListener;
        this.endListener = endListener;
        this.page = page;
        this.apps = apps;
    }
}
