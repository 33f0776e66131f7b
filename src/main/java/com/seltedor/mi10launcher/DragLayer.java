package com.seltedor.mi10launcher;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the workspace geometry the launcher was laid out with: the cell size made from the
 * screen size, the grid and the padding.
 */
public final class DragLayer {
    private final CellSize cellSize;

    DragLayer(Context context, Resources resources, int screenWidth, int screenHeight, int countX,
            int countY, int paddingX, int paddingY) {
        cellSize = new CellSize(countX, countY, paddingX, paddingY);
        // Worked out once from the given size; listeners are not told of this, only of later
        // updates.
        cellSize.resize(resources, screenWidth, screenHeight);
    }

    public CellSize getCellSize() {
        return cellSize;
    }
}
