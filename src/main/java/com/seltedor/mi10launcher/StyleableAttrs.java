package com.seltedor.mi10launcher;

/**
 * Attribute lists for obtainStyledAttributes, each sorted by attribute id.
 */
public final class StyleableAttrs {
    /** HolographicImageView: index 1 is stateHotwordOn. */
    public static final int[] holographicAttrs = {android.R.attr.src, R.attr.stateHotwordOn};

    private StyleableAttrs() {
    }
}
