package com.seltedor.mi10launcher.dragdrop;

import android.view.View;

import com.seltedor.mi10launcher.ItemInfo;

/**
 * The item of an accessible drag: its view, its kind and its place and size.
 */
public final class DragInfo {
    public final View view;
    public final DragMode mode;
    public final ItemInfo itemInfo;

    /**
     * Built only inside the dragdrop package. The fields are final, so a changed drag needs a new
     * DragInfo.
     */
    DragInfo(View view, DragMode mode, ItemInfo itemInfo) {
        this.view = view;
        this.mode = mode;
        this.itemInfo = itemInfo;
    }
}
