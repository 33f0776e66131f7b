/*
 * Receiver that reloads the installed-theme view on any broadcast it gets. The intent's action is
 * not checked.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ThemeInstalledReceiver extends BroadcastReceiver {
	final ThemeInstalledView view;

	ThemeInstalledReceiver(ThemeInstalledView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.view.refresh();
	}
}
