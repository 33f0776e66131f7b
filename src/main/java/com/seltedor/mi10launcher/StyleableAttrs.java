package com.seltedor.mi10launcher;

/**
 * Attribute lists for obtainStyledAttributes, each sorted by attribute id.
 */
public final class StyleableAttrs {
    /** ClearAdCircle: index 0 is the text size of the percentage. */
    public static final int[] CLEAR_AD_CIRCLE = R.styleable.ClearAdCircle;
    /** HolographicImageView: index 1 is stateHotwordOn. */
    public static final int[] holographicAttrs = {android.R.attr.src, R.attr.stateHotwordOn};

    /**
     * Holds only constants, so it is never instantiated.
     */
    private StyleableAttrs() {
    }
}
