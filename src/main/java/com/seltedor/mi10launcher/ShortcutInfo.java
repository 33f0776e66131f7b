package com.seltedor.mi10launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * An app icon on the home screen: the intent it starts and its icon.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    public long timestamp;
    private Bitmap icon;

    public ShortcutInfo() {
        // Every new ShortcutInfo starts as an application item.
        itemType = ITEM_TYPE_APPLICATION;
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * The icon's density over the baseline of 160 dpi, 0 without an icon; the snow effect drips off
     * icons of 1.5 and up.
     */
    public float getScale() {
        // An icon of 240 dpi gives 240 / 160 = 1.5.
        return icon == null ? 0f : icon.getDensity() / (float) DisplayMetrics.DENSITY_DEFAULT;
    }
}
