/*
 * Content observer that LauncherAppState registers on the launcher settings URI; its callbacks
 * arrive on the Handler passed to the constructor.
 */
package com.seltedor.mi10launcher;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    final LauncherAppState appState;

    ContentChangeObserver(LauncherAppState appState, Handler handler) {
        super(handler);
        this.appState = appState;
    }

    @Override
    public final void onChange(boolean selfChange) {
    }
}
