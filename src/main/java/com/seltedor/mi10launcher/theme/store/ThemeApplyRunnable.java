/*
 * Applies the installed theme at a given position in ThemeInstalledView. It reposts itself every
 * 500 ms while applyWallpaper returns true. Once it returns false, it broadcasts the theme change
 * if the package differs from the current one, moves the isApplied flag and updates
 * currentPackage. Finally it dismisses the progress dialog.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Intent;

import com.seltedor.mi10launcher.theme.store.model.ThemeItem;

final class ThemeApplyRunnable implements Runnable {
	final ThemeInstalledView view;
	final int position;

	ThemeApplyRunnable(ThemeInstalledView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public final void run() {
		boolean changed = false;
		ThemeItem item = (ThemeItem) this.view.themes.get(this.position);
		// The progress dialog stays up during retries because dismissProgress runs only on this
		// branch's else side.
		if(this.view.applyWallpaper(item.packageName)) {
			// try again later
			this.view.skipWallpaper = true;
			this.view.delayHandler.postDelayed(this, 500L);
		} else {
			this.view.skipWallpaper = false;

			try {
				// With no currentPackage, no broadcast or flag update happens; only the progress
				// dialog is dismissed.
				if(this.view.currentPackage != null) {
					if(!this.view.currentPackage.equals(item.packageName)) {
						changed = true;
					}

					if(changed) {
						Intent intent = new Intent("com.seltedor.mi10launcher.ACTION_APPLY_THEME");
						intent.putExtra("EXTRA_THEME_PKG", item.packageName);
						intent.putExtra("EXTRA_THEME_NAME", item.name);
						this.view.context.sendBroadcast(intent);
					}

					int previousPosition;
					// If the current package has no recorded position, position 1 has its flag
					// cleared instead.
					if(this.view.positionByPackage.get(this.view.currentPackage) != null) {
						previousPosition = ((Integer) this.view.positionByPackage.get(this.view.currentPackage)).intValue();
					} else {
						previousPosition = 1;
					}

					ThemeItem previousItem = (ThemeItem) this.view.themes.get(previousPosition);
					previousItem.isApplied = false;
					this.view.currentPackage = item.packageName;
					item.isApplied = true;
				}
			} catch (Exception e) {
			}

			// This runs after the try block, so a failure inside it still closes the progress
			// dialog.
			this.view.dismissProgress();
		}
	}
}
