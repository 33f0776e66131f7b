/*
 * Click listener that selects tab 0 of its ThemeTabActivity, whichever view was clicked.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class ThemeTabFirstClickListener implements View.OnClickListener {

    final ThemeTabActivity mOwner;

    ThemeTabFirstClickListener(ThemeTabActivity themeTabActivity) {
        mOwner = themeTabActivity;
    }

    @Override
    public final void onClick(View view) {
        mOwner.selectTab(0);
    }

}
