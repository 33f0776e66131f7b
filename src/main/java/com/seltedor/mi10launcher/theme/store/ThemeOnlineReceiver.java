/*
 * Broadcast receiver that asks its ThemeOnlineView to refresh on every intent it receives,
 * ignoring the intent's content.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ThemeOnlineReceiver extends BroadcastReceiver {

    final ThemeOnlineView mOwner;

    ThemeOnlineReceiver(ThemeOnlineView themeOnlineView) {
        mOwner = themeOnlineView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        mOwner.refresh();
    }

}
