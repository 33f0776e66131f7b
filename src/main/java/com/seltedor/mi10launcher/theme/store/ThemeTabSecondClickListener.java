/*
 * Click listener that selects tab 1 of its ThemeTabActivity, whichever view was clicked.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class ThemeTabSecondClickListener implements View.OnClickListener {

    final ThemeTabActivity mOwner;

    ThemeTabSecondClickListener(ThemeTabActivity themeTabActivity) {
        mOwner = themeTabActivity;
    }

    @Override
    public final void onClick(View view) {
        mOwner.selectTab(1);
    }

}
