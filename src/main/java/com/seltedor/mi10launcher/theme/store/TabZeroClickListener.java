/*
 * Click handler that switches the tab activity to tab index 0 through selectTab.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class TabZeroClickListener implements View.OnClickListener {

    final WallpaperTabActivity activity;

    TabZeroClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.selectTab(0);
    }
}
