package com.seltedor.mi10launcher.dragdrop;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.seltedor.mi10launcher.CellLayout;
import com.seltedor.mi10launcher.FolderInfo;
import com.seltedor.mi10launcher.ItemInfo;
import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.R;

/**
 * Accessibility support of a launcher, made while accessibility is on: the home screen items get
 * a "Move" action that starts an accessible drag; the pages then offer their cells as drop
 * targets (CellDropTarget) until the item is dropped.
 */
public final class LauncherAccessibility extends View.AccessibilityDelegate {
    final Launcher launcher;

    public LauncherAccessibility(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(R.id.action_move,
                launcher.getString(R.string.action_move)));
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Only a Move on a view whose tag is an ItemInfo starts a drag; every other action, or a
        // Move on any other view, keeps the platform's handling.
        if (action != R.id.action_move || !(host.getTag() instanceof ItemInfo)) {
            return super.performAccessibilityAction(host, action, args);
        }
        ItemInfo item = (ItemInfo) host.getTag();
        // Folders drag in FOLDER mode and everything else in ICON mode. The drag info stays set
        // until drop clears it.
        DragController.setDragInfo(new DragInfo(host, item instanceof FolderInfo ? DragMode.FOLDER : DragMode.ICON, item));
        for (CellLayout page : launcher.getWorkspacePages()) {
            // Every page becomes a drop target, not only the page of the host, so the item can be
            // moved to any page.
            ViewCompat.setAccessibilityDelegate(page, new CellDropTarget(page));
            page.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        return true;
    }

    /** Drops the dragged item on a cell of a page, says the message and ends the drag. */
    boolean drop(CellLayout page, int cell, String message) {
        DragInfo drag = DragController.getDragInfo();
        if (drag == null) {
            return false;
        }
        // The drag ends and the page delegates go before the item is placed, so a second drop
        // returns false.
        DragController.setDragInfo(null);
        for (CellLayout each : launcher.getWorkspacePages()) {
            ViewCompat.setAccessibilityDelegate(each, null);
        }
        // cell is a row-major index. With 4 columns, cell 9 is column 1, row 2.
        launcher.dropItem(drag.view, page, cell % page.getCountX(), cell / page.getCountX());
        page.announceForAccessibility(message);
        return true;
    }
}
