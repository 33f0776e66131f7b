/*
 * Supplies the drop behaviour of one CellLayout to DropTargetBase: the message and description for
 * dropping the current drag on a cell, and the cell the drop should land on, or -1 when it cannot
 * land there. Cells are addressed by one row-major index, split into a column and a row using the
 * layout's column count. Each method reads the drag state from DragController and compares the
 * view in the cell with the dragged view, so an empty cell and the item's own cell are treated
 * alike.
 */
package com.seltedor.mi10launcher.dragdrop;

import android.text.TextUtils;
import android.view.View;

import com.seltedor.mi10launcher.AppInfo;
import com.seltedor.mi10launcher.CellLayout;
import com.seltedor.mi10launcher.FolderInfo;
import com.seltedor.mi10launcher.ItemInfo;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.ShortcutInfo;

import java.util.ArrayList;

public final class CellDropTarget extends DropTargetBase {
    public CellDropTarget(CellLayout cellLayout) {
        super(cellLayout);
    }

    @Override
    protected final String getDropMessage(int cell) {
        String message;
        // Row-major split: with 4 columns, cell 9 is column 9 % 4 = 1 and row 9 / 4 = 2.
        int x = cell % this.cellLayout.getCountX();
        int y = cell / this.cellLayout.getCountX();
        DragInfo dragInfo = DragController.getDragInfo();
        View v = this.cellLayout.getChildAt(x, y);
        if (v == null || v == dragInfo.view) {
            message = this.context.getString(R.string.item_moved);
        } else {
            ItemInfo item = (ItemInfo) v.getTag();
            // Dropping on an app or shortcut makes a folder and dropping on a folder adds to it;
            // any other item gives an empty message.
            if ((item instanceof AppInfo) || (item instanceof ShortcutInfo)) {
                message = this.context.getString(R.string.folder_created);
            } else if (!(item instanceof FolderInfo)) {
                message = "";
            } else {
                message = this.context.getString(R.string.added_to_folder);
            }
        }
        return message;
    }

    @Override
    protected final String getDropDescription(int cell) {
        String description;
        int x = cell % this.cellLayout.getCountX();
        int y = cell / this.cellLayout.getCountX();
        DragInfo dragInfo = DragController.getDragInfo();
        View v = this.cellLayout.getChildAt(x, y);
        if (v == null || v == dragInfo.view) {
            // Row and column are shown 1-based, so cell 9 in a 4-column grid reads as row 3,
            // column 2; in the hotseat the index plus one is used instead.
            if (this.cellLayout.isHotseat()) {
                description = this.context.getString(R.string.move_to_hotseat_position, Integer.valueOf(cell + 1));
            } else {
                description = this.context.getString(R.string.move_to_empty_cell, Integer.valueOf(y + 1), Integer.valueOf(x + 1));
            }
        } else {
            ItemInfo itemInfo = (ItemInfo) v.getTag();
            if (itemInfo instanceof ShortcutInfo) {
                description = this.context.getString(R.string.create_folder_with, itemInfo.title);
            } else if (itemInfo instanceof FolderInfo) {
                if (TextUtils.isEmpty(itemInfo.title)) {
                    // an untitled folder is described by its lowest ranked app
                    ArrayList<ShortcutInfo> apps = ((FolderInfo) itemInfo).contents;
                    ShortcutInfo targetInfo = null;
                    for (ShortcutInfo si : apps) {
                        // The strict comparison keeps the first of equal ranks; with ranks 2, 0, 5
                        // the app of rank 0 is chosen.
                        if (targetInfo == null || targetInfo.rank > si.rank) {
                            targetInfo = si;
                        }
                    }
                    if (targetInfo != null) {
                        return this.context.getString(R.string.add_to_folder_with_app, targetInfo.title);
                    }
                }
                // Also reached when an untitled folder has no apps, which gives the empty title.
                description = this.context.getString(R.string.add_to_folder, itemInfo.title);
            } else {
                description = "";
            }
        }
        return description;
    }

    @Override
    protected final int findTargetCell(int touchCellIndex) {
        int touchX = touchCellIndex % this.cellLayout.getCountX();
        int touchY = touchCellIndex / this.cellLayout.getCountX();
        DragInfo dragInfo = DragController.getDragInfo();
        // Widgets cannot be dropped into the hotseat.
        if (dragInfo.mode == DragMode.WIDGET && this.cellLayout.isHotseat()) {
            touchCellIndex = -1;
        } else if (dragInfo.mode == DragMode.WIDGET) {
            // look for a top-left cell from which the whole span covers only free cells
            for (int w = 0; w < dragInfo.itemInfo.spanX; w++) {
                for (int h = 0; h < dragInfo.itemInfo.spanY; h++) {
                    // Shifts the top-left corner left and up so the touched cell stays inside the
                    // span. For a 2 by 2 widget touched at (3, 1), the corners tried are (3, 1),
                    // (3, 0), (2, 1) and (2, 0), and the first whose cells are all free wins.
                    int targetX = touchX - w;
                    int targetY = touchY - h;
                    if (targetX >= 0 && targetY >= 0) {
                        boolean available = true;
                        for (int tx = targetX; tx < targetX + dragInfo.itemInfo.spanX && available; tx++) {
                            for (int ty = targetY; ty < targetY + dragInfo.itemInfo.spanY; ty++) {
                                // A span running past the grid edge counts as unavailable, as does
                                // any occupied cell.
                                if (tx >= this.cellLayout.getCountX() || ty >= this.cellLayout.getCountY() || this.cellLayout.isOccupied(tx, ty)) {
                                    available = false;
                                    break;
                                }
                            }
                        }
                        if (available) {
                            // Turns the chosen corner back into a row-major index.
                            return targetX + (this.cellLayout.getCountX() * targetY);
                        }
                    }
                }
            }
            // No placement fits, so the drop is refused.
            touchCellIndex = -1;
        } else {
            View v = this.cellLayout.getChildAt(touchX, touchY);
            // An empty cell or the item's own cell is returned unchanged. A cell holding another
            // item is a target only when a non-folder drag lands on an app, folder or shortcut. A
            // folder drag onto any item is refused.
            if (v != null && v != dragInfo.view) {
                if (dragInfo.mode != DragMode.FOLDER) {
                    ItemInfo item = (ItemInfo) v.getTag();
                    if ((item instanceof AppInfo) || (item instanceof FolderInfo) || (item instanceof ShortcutInfo)) {
                        return touchCellIndex;
                    }
                }
                touchCellIndex = -1;
            }
        }
        return touchCellIndex;
    }
}
