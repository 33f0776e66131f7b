/*
 * Refreshes the theme tab on a package broadcast when the package name, taken from the intent's
 * data string, starts with com.seltedor.mi10launcher.theme. It also refreshes when AppHelper
 * reports that some app handles com.kk.launcher.themes; that test does not depend on which package
 * changed.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltedor.mi10launcher.util.AppHelper;

final class ThemeTabPackageReceiver extends BroadcastReceiver {

    final ThemeTabActivity mOwner;

    ThemeTabPackageReceiver(ThemeTabActivity themeTabActivity) {
        mOwner = themeTabActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String datastr = intent.getDataString();
        boolean isKKThemePak =
                datastr.startsWith("package:com.seltedor.mi10launcher.theme");
        if (isKKThemePak
                || AppHelper.canHandleAction(context, "com.kk.launcher.themes")) {
            ThemeTabActivity.refreshTab(mOwner);
        }
    }

}
