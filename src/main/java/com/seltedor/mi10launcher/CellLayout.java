package com.seltedor.mi10launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seltedor.mi10launcher.settings.LauncherPreferences2;

/**
 * One page of the grid: countX by countY cells, each holding at most one item view.
 */
public class CellLayout extends ViewGroup {
    public int countX;
    public int countY;
    public int cellWidth;
    public int cellHeight;
    public int widthGap;
    private boolean fixedCellSize;
    private boolean[][] occupied;
    /**
     * Holds every item view; the occupied table mirrors the cells they cover.
     */
    private final ShortcutContainer shortcutContainer;

    public CellLayout(Context context) {
        super(context);
        // The container is the direct child; items go into it, not into this layout.
        shortcutContainer = new ShortcutContainer(context, this);
        addView(shortcutContainer);
        // A new page takes the grid last set through AppSettings.apply.
        setGridSize(AppSettings.gridCountX, AppSettings.gridCountY);
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        // Rebuilds the table at the new size and marks the current children again; cells of
        // children past the new edge are left unmarked.
        occupied = new boolean[x][y];
        for (int i = 0; i < shortcutContainer.getChildCount(); i++) {
            markCells((LayoutParams) shortcutContainer.getChildAt(i).getLayoutParams(), true);
        }
        requestLayout();
    }

    public void setCellSize(int width, int height) {
        cellWidth = width;
        cellHeight = height;
        // From now on measuring sizes the page from the cells instead of the cells from the page.
        fixedCellSize = true;
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public ShortcutContainer getShortcutContainer() {
        return shortcutContainer;
    }

    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        // Rejects a negative start or a span past the grid; cells already taken are not checked.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.spanX > countX || lp.cellY + lp.spanY > countY) {
            return false;
        }
        // The child's id is replaced, e.g. with View.NO_ID.
        child.setId(childId);
        shortcutContainer.addView(child, index, lp);
        if (markCells) {
            markCells(lp, true);
        }
        return true;
    }

    public View getChildAt(int x, int y) {
        return shortcutContainer.getChildAtCell(x, y);
    }

    /** This launcher has no hotseat: no page is one. */
    public boolean isHotseat() {
        return false;
    }

    /** Puts the cell nearest to the point (x, y), in this page's pixels, into result. */
    public void findNearestArea(int x, int y, int spanX, int spanY, int[] result) {
        // Column from the x offset over cell plus gap, e.g. padding 10, cell 100, gap 20, x 250
        // gives column 2; the max avoids dividing by zero before measuring.
        int column = (x - getPaddingLeft()) / Math.max(1, cellWidth + widthGap);
        // In RTL the first column is on the right, so the index is mirrored.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            column = countX - 1 - column;
        }
        // Clamped so the whole span fits, e.g. 4 columns and span 2 allow columns 0 to 2; rows
        // have no gap.
        result[0] = Math.max(0, Math.min(countX - spanX, column));
        result[1] = Math.max(0, Math.min(countY - spanY, (y - getPaddingTop()) / Math.max(1, cellHeight)));
    }

    /**
     * Moves a child to the cell (x, y), sliding it there from where it was. Returns false when
     * there is no child to move.
     */
    public boolean animateViewIntoPosition(View child, int x, int y, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        // Only children of this page's item container can be moved.
        if (child == null || child.getParent() != shortcutContainer) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The old cells are freed before the new ones are marked, so overlapping old and new cells
        // stay marked.
        if (adjustOccupied) {
            markCells(lp, false);
        }
        // The child starts drawn at its old place and slides to zero, e.g. column 3 to 1 with cell
        // 100 and gap 20 starts 240 px off.
        int dx = (lp.cellX - x) * (cellWidth + widthGap);
        int dy = (lp.cellY - y) * cellHeight;
        lp.cellX = x;
        lp.cellY = y;
        if (adjustOccupied) {
            markCells(lp, true);
        }
        shortcutContainer.requestLayout();
        // Mirrored in RTL, where columns run right to left.
        child.setTranslationX(getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -dx : dx);
        child.setTranslationY(dy);
        child.animate().translationX(0).translationY(0).setDuration(duration).setStartDelay(delay);
        return true;
    }

    /** Empties the page. */
    public void resetLayout() {
        // Removes the items only; the item container itself stays.
        removeAllViews();
    }

    public boolean isOccupied(int x, int y) {
        // Cells outside the grid count as free.
        return x >= 0 && y >= 0 && x < countX && y < countY && occupied[x][y];
    }

    @Override
    public void removeView(View view) {
        // Views outside the item container are ignored.
        if (view.getParent() == shortcutContainer) {
            markCells((LayoutParams) view.getLayoutParams(), false);
            shortcutContainer.removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        shortcutContainer.removeAllViews();
        // Cleared at the current grid size.
        occupied = new boolean[countX][countY];
    }

    /** Applies the home screen label setting to the icons again and lays them out anew. */
    public void refreshLayout() {
        boolean labels = showIconLabels(getContext());
        for (int i = 0; i < shortcutContainer.getChildCount(); i++) {
            View child = shortcutContainer.getChildAt(i);
            if (child instanceof BubbleTextView) {
                ((BubbleTextView) child).setLabelsVisible(labels);
            }
        }
        shortcutContainer.requestLayout();
    }

    static boolean showIconLabels(Context context) {
        return LauncherPreferences2.getBooleanPrefOrResource(context, "ui_homescreen_general_show_icon_labels",
                R.bool.preferences_interface_homescreen_show_icon_labels_default);
    }

    private void markCells(LayoutParams lp, boolean value) {
        // Cells past the grid or below zero are skipped, so a span over the edge marks only its
        // inside part.
        for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Cells split the inner space evenly and the remainder is unused, e.g. 1000 px over 3
        // columns gives 333 px cells.
        if (!fixedCellSize && countX > 0 && countY > 0) {
            cellWidth = (width - getPaddingLeft() - getPaddingRight()) / countX;
            cellHeight = (height - getPaddingTop() - getPaddingBottom()) / countY;
        } else if (fixedCellSize) {
            // Asks for cells plus gaps plus padding, e.g. 4 cells of 100 with gap 10 and no
            // padding: 430 px.
            width = resolveSize(countX * cellWidth + Math.max(0, countX - 1) * widthGap
                    + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            height = resolveSize(countY * cellHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        // The container always gets exactly the space inside the padding.
        shortcutContainer.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        shortcutContainer.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + shortcutContainer.getMeasuredWidth(),
                getPaddingTop() + shortcutContainer.getMeasuredHeight());
    }

    /**
     * Where a child sits in the grid: its first cell and how many cells it spans.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
