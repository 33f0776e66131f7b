package com.seltedor.mi10launcher;

/**
 * Told when the workspace's cell size or grid changes.
 */
public interface DragListener {
    /**
     * Called after the new cell size is stored, once per update.
     */
    void onWorkspaceChanged(CellSize cellSize);
}
