/*
 * Writes a batch of queued launches off the main thread. onPreExecute runs on the UI thread,
 * copies the manager's two pending lists and clears them, so launches recorded later go to the
 * next batch. doInBackground then increments the favorite row and the hour's mostuse row for each
 * launch, and sets saved.
 */
package com.seltedor.mi10launcher.favorite;

import android.content.ComponentName;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

final class SaveLaunchTask extends AsyncTask<Void, Void, Void> {
	final FavoriteManager owner;
	List components;
	List hours;

	SaveLaunchTask(FavoriteManager owner) {
		this.owner = owner;
	}

	@Override
	protected final void onPreExecute() {
		this.components = new ArrayList(owner.pendingComponents);
		this.hours = new ArrayList(owner.pendingHours);
		owner.pendingComponents.clear();
		owner.pendingHours.clear();
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		for (int i = 0; i < this.components.size(); i++) {
			ComponentName component = (ComponentName) this.components.get(i);
			this.owner.saveFavorite(component.flattenToString(), component.getPackageName());
			// Index i of hours matches index i of components because both were snapshotted
			// together.
			int hour = ((Integer) this.hours.get(i)).intValue();
			this.owner.saveMostUse(component.flattenToString(), component.getPackageName(), hour);
		}
		this.owner.saved = true;
		return null;
	}
}
