package com.seltedor.mi10launcher.dragdrop;

/**
 * Holds the accessible drag in progress, if any.
 */
public final class DragController {
    /**
     * Static: one drag at a time for the whole process, null until one is set.
     */
    private static DragInfo dragInfo;

    private DragController() {
    }

    public static DragInfo getDragInfo() {
        return dragInfo;
    }

    static void setDragInfo(DragInfo info) {
        dragInfo = info;
    }
}
