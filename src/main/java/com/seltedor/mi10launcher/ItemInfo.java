package com.seltedor.mi10launcher;

/**
 * One item of the home screen as stored in the launcher database: where it sits (container,
 * screen, cell) and how many cells it spans.
 */
public class ItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_FOLDER = 2;
    /** The cleaner widget (customwidget/cleaner/CleanerWidget). */
    public static final int ITEM_TYPE_CUSTOM_WIDGET = 5;
    public static final long CONTAINER_DESKTOP = -100L;

    /**
     * An id of -1 becomes view id -1 in Launcher.getItemViewId, which is View.NO_ID.
     */
    public long id = -1L;
    public int itemType;
    public long container = CONTAINER_DESKTOP;
    public long screen;
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
    /**
     * The item's place in a folder, counted from 0 in reading order across its pages.
     */
    public int rank;
    public CharSequence title;
}
