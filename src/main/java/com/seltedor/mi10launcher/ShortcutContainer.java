/*
 * Measures and places child views from their CellLayout.LayoutParams cell and span, using the
 * owning CellLayout's cell size, column gap and column count, mirrored in right-to-left layouts;
 * it also finds the child covering a given cell. Columns are separated by widthGap while rows sit
 * edge to edge.
 */
package com.seltedor.mi10launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the item views of a CellLayout and places each in its cells.
 */
public class ShortcutContainer extends ViewGroup {
    /**
     * Supplies cellWidth, cellHeight, widthGap and countX, read afresh at each measure and layout.
     */
    private final CellLayout cellLayout;

    ShortcutContainer(Context context, CellLayout cellLayout) {
        super(context);
        this.cellLayout = cellLayout;
    }

    /**
     * Returns the first child whose span covers the cell, or null; e.g. cellX 1 with spanX 2
     * covers columns 1 and 2.
     */
    public View getChildAtCell(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.spanX && y >= lp.cellY && y < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Inner gaps are counted but not outer ones: spanX 2 with cells of 200 and gap 10
            // gives 410.
            int width = lp.spanX * cellLayout.cellWidth + (lp.spanX - 1) * cellLayout.widthGap;
            int height = lp.spanY * cellLayout.cellHeight;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Takes whatever size its parent offers, whatever the children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Mirrors the column: with countX 4, cellX 0 and spanX 2 start at column 2.
            int column = rtl ? cellLayout.countX - lp.cellX - lp.spanX : lp.cellX;
            // Each column steps by cell plus gap, e.g. column 2 at 2 × (200 + 10) = 420.
            int x = column * (cellLayout.cellWidth + cellLayout.widthGap);
            int y = lp.cellY * cellLayout.cellHeight;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
