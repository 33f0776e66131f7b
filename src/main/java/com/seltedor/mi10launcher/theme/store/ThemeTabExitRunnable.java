/*
 * Runnable that calls exitApp on its ThemeTabActivity when run.
 */
package com.seltedor.mi10launcher.theme.store;

final class ThemeTabExitRunnable implements Runnable {

    final ThemeTabActivity mOwner;

    ThemeTabExitRunnable(ThemeTabActivity themeTabActivity) {
        mOwner = themeTabActivity;
    }

    @Override
    public final void run() {
        mOwner.exitApp();
    }

}
