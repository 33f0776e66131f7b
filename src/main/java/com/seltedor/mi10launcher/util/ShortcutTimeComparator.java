/*
 * Orders shortcuts by ascending timestamp. Long.compare keeps large differences from overflowing,
 * and arguments that are not ShortcutInfo throw ClassCastException.
 */
package com.seltedor.mi10launcher.util;

import com.seltedor.mi10launcher.ShortcutInfo;

import java.util.Comparator;

final class ShortcutTimeComparator implements Comparator<Object> {

	final ShortcutListHelper owner;

	ShortcutTimeComparator(ShortcutListHelper helper) {
		owner = helper;
	}

	public final int compare(Object obj, Object obj1) {
		ShortcutInfo shortcutinfo = (ShortcutInfo) obj;
		ShortcutInfo shortcutinfo1 = (ShortcutInfo) obj1;
		return Long.compare(shortcutinfo.timestamp,
				shortcutinfo1.timestamp);
	}
}
