package com.seltedor.mi10launcher.dragdrop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.ExploreByTouchHelper;

import com.seltedor.mi10launcher.CellLayout;
import com.seltedor.mi10launcher.LauncherAppState;

import java.util.List;

/**
 * Makes each cell of a CellLayout a virtual view for accessibility services while an item is
 * dragged: the cells where it can go are listed with a description of the drop, and clicking one
 * drops the item there.
 */
public abstract class DropTargetBase extends ExploreByTouchHelper {
    protected final CellLayout cellLayout;
    protected final Context context;

    public DropTargetBase(CellLayout cellLayout) {
        super(cellLayout);
        this.cellLayout = cellLayout;
        this.context = cellLayout.getContext();
    }

    /** What is said after the item was dropped on the cell. */
    protected abstract String getDropMessage(int cell);

    /** What the cell says it does with the item. */
    protected abstract String getDropDescription(int cell);

    /** The cell where the item goes when it is dropped on the given cell, or -1 when it can't go. */
    protected abstract int findTargetCell(int cell);

    @Override
    protected int getVirtualViewAt(float x, float y) {
        int[] cell = new int[2];
        cellLayout.findNearestArea((int) x, (int) y, 1, 1, cell);
        // Cells are numbered row by row, cell = x + y * countX: column 2 of row 1 in a 4-wide grid
        // is 6.
        int target = findTargetCell(cell[0] + cell[1] * cellLayout.getCountX());
        // A touch on a cell where the item can't go lands on no virtual view. A cell that
        // redirects reports its target cell instead.
        return target == -1 ? INVALID_ID : target;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> cells) {
        for (int cell = 0; cell < cellLayout.getCountX() * cellLayout.getCountY(); cell++) {
            // Only cells that are their own target are listed; a cell that sends the item
            // elsewhere is left out.
            if (findTargetCell(cell) == cell) {
                cells.add(cell);
            }
        }
    }

    @Override
    protected void onPopulateNodeForVirtualView(int cell, AccessibilityNodeInfoCompat node) {
        int x = cell % cellLayout.getCountX();
        int y = cell / cellLayout.getCountX();
        // The horizontal step includes the gap; the vertical step does not.
        int left = cellLayout.getPaddingLeft() + x * (cellLayout.cellWidth + cellLayout.widthGap);
        int top = cellLayout.getPaddingTop() + y * cellLayout.cellHeight;
        node.setBoundsInParent(new Rect(left, top, left + cellLayout.cellWidth, top + cellLayout.cellHeight));
        node.setContentDescription(getDropDescription(cell));
        if (findTargetCell(cell) == cell) {
            node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            node.setClickable(true);
        }
    }

    @Override
    protected boolean onPerformActionForVirtualView(int cell, int action, Bundle arguments) {
        // Same rule as the listing: only a cell that is its own target takes a click.
        if (action != AccessibilityNodeInfoCompat.ACTION_CLICK || findTargetCell(cell) != cell) {
            return false;
        }
        LauncherAccessibility accessibility = LauncherAppState.getInstance().getAccessibilityHelper();
        // False when there is no accessibility helper.
        return accessibility != null && accessibility.drop(cellLayout, cell, getDropMessage(cell));
    }
}
