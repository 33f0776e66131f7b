package com.seltedor.mi10launcher.theme.store;

/**
 * Despite the name, running it makes the owner exit.
 */
final class ThemeTabRefreshRunnable implements Runnable {

    final ThemeTabActivity mOwner;

    ThemeTabRefreshRunnable(ThemeTabActivity themeTabActivity) {
        mOwner = themeTabActivity;
    }

    @Override
    public final void run() {
        mOwner.exitApp();
    }

}
