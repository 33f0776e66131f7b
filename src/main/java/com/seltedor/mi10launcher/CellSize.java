package com.seltedor.mi10launcher;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * Size in pixels of one workspace cell, worked out from the screen size, the grid and the
 * workspace padding; listeners hear of every change.
 */
public final class CellSize {
    public int width;
    public int height;
    public final Point gridSize;
    private final int paddingX;
    private final int paddingY;
    private final ArrayList<DragListener> listeners = new ArrayList<>();

    CellSize(int countX, int countY, int paddingX, int paddingY) {
        gridSize = new Point(countX, countY);
        this.paddingX = paddingX;
        this.paddingY = paddingY;
    }

    /**
     * Adding the same listener twice makes it called twice.
     */
    public void addChangeListener(DragListener listener) {
        listeners.add(listener);
    }

    void resize(Resources resources, int screenWidth, int screenHeight) {
        int startBar = resources.getDimensionPixelSize(R.dimen.launcher_startbar_height);
        // E.g. 1080 px wide, padding 24, 4 columns: (1080 - 48) / 4 = 258 px.
        width = (screenWidth - 2 * paddingX) / gridSize.x;
        // The start bar height comes off the height too; remainders are dropped.
        height = (screenHeight - startBar - 2 * paddingY) / gridSize.y;
    }

    /**
     * Resizes from the whole display first, then tells the listeners in the order they were added.
     */
    public void update(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        resize(resources, metrics.widthPixels, metrics.heightPixels);
        for (DragListener listener : listeners) {
            listener.onWorkspaceChanged(this);
        }
    }
}
