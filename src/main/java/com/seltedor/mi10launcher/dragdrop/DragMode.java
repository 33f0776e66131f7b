package com.seltedor.mi10launcher.dragdrop;

/**
 * What is being dragged: an app icon, a folder or a widget.
 */
public enum DragMode {
    ICON,
    FOLDER,
    WIDGET
}
