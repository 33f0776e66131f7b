/*
 * Runnable that adds each shortcut of a list to a folder, in list order, when run; every element
 * must be a ShortcutInfo or the cast throws.
 */
package com.seltedor.mi10launcher.util;

import com.seltedor.mi10launcher.FolderInfo;
import com.seltedor.mi10launcher.ShortcutInfo;

import java.util.ArrayList;

final class ItemDispatchTask implements Runnable {

	final ShortcutListHelper owner;
	final ArrayList items;
	final FolderInfo folder;

	ItemDispatchTask(ShortcutListHelper helper, ArrayList shortcuts, FolderInfo folder) {
		owner = helper;
		items = shortcuts;
		this.folder = folder;
	}

	public final void run() {

        for(int i = 0; i < items.size(); i++)
        {
            folder.add((ShortcutInfo) items.get(i));
        }
	}
}
