package com.seltedor.mi10launcher;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app icon on the home screen: the intent it starts and its icon.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    public long timestamp;
    private Bitmap icon;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
