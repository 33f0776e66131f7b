/*
 * Comparator for ThemeItem objects, ordered by their lastModified field.
 */
package com.seltedor.mi10launcher.theme.store;

import com.seltedor.mi10launcher.theme.store.model.ThemeItem;

import java.util.Comparator;

/**
 * Sorts ThemeItems by ascending last-modified time; equal times compare as 0.
 */
final class ThemeDateComparator implements Comparator {
	final ThemeInstalledView view;

	ThemeDateComparator(ThemeInstalledView view) {
		this.view = view;
	}

	@Override
	public final int compare(Object first, Object second) {
		ThemeItem firstItem = (ThemeItem) first;
		ThemeItem secondItem = (ThemeItem) second;
		// Explicit comparisons avoid the overflow that subtracting long values into an int could
		// cause. For example, 5 against 9 yields -1.
		return firstItem.lastModified > secondItem.lastModified ? 1 : (firstItem.lastModified == secondItem.lastModified ? 0 : -1);
	}
}
