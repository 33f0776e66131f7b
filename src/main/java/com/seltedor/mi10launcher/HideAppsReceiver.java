package com.seltedor.mi10launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the hidden-apps screen when the screen goes off, so that the hidden apps are not left
 * open behind the lock screen.
 */
final class HideAppsReceiver extends BroadcastReceiver {
    private final HideAppsShowActivity activity;

    HideAppsReceiver(HideAppsShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_SCREEN_OFF reaches only receivers registered in code, so this one has to be
        // registered at run time. Other actions are ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
