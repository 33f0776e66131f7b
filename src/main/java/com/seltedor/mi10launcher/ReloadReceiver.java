/*
 * Calls the launcher's reload() for every broadcast delivered, without looking at the intent;
 * which broadcasts arrive depends on how it is registered.
 */
package com.seltedor.mi10launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ReloadReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        launcher.reload();
    }
}
