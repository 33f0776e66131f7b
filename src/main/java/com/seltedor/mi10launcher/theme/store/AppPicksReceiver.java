/*
 * Caches the activity's apps tab when the app-picks broadcast arrives.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.seltedor.mi10launcher.R;

final class AppPicksReceiver extends BroadcastReceiver {
	final LOStoreTabHostActivity activity;
	AppPicksReceiver(final LOStoreTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// The action must be this app's package name plus the ".ACTION_APP_PICKS_IS_NEW" suffix.
		// The view is looked up only while appsTab is still null, so repeated broadcasts do
		// nothing after the first lookup.
		if(intent != null
				&& TextUtils.equals(intent.getAction(), context.getPackageName() + ".ACTION_APP_PICKS_IS_NEW")
				&& this.activity.appsTab == null) {
			this.activity.appsTab = (RadioButton) this.activity.findViewById(R.id.apps_tab);
		}

	}
}
