package com.seltedor.mi10launcher;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    final LauncherAppState appState;

    ContentChangeObserver(LauncherAppState appState1, Handler handler) {
        super(handler);
        appState = appState1;
    }

    @Override
    public final void onChange(boolean selfChange) {
    }
}
