package com.seltedor.mi10launcher;

/**
 * How the home screen icons are drawn in their cells: the padding at the sides of an icon and
 * its label, 0 as in layout/application.
 */
public final class IconProfile {
    /**
     * A plain value: nothing here clamps it or applies it.
     */
    public float horizontalPadding;
}
