/*
 * Handler tied to a ThemeInstalledView. It handles every message with the base Handler behaviour
 * only.
 */
package com.seltedor.mi10launcher.theme.store;

import android.os.Handler;
import android.os.Message;

final class ThemeInstalledHandler extends Handler {
	final ThemeInstalledView view;

	ThemeInstalledHandler(ThemeInstalledView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
	}
}
