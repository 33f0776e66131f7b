/*
 * Click handler that switches the tab activity to tab index 1 through selectTab.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class TabOneClickListener implements View.OnClickListener {

    final WallpaperTabActivity activity;

    TabOneClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.selectTab(1);
    }
}
