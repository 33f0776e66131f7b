package com.seltedor.mi10launcher;

import java.util.ArrayList;

/**
 * A folder on the home screen; its items have the folder's id as their container.
 */
public class FolderInfo extends ItemInfo {
    public final ArrayList<ShortcutInfo> contents = new ArrayList<>();
    public long containerId;

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item) {
        // The item's container is set from containerId at the time of adding, so containerId must
        // be set before items are added.
        item.container = containerId;
        contents.add(item);
    }
}
