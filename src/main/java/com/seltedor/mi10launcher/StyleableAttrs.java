package com.seltedor.mi10launcher;

/**
 * The attribute arrays of the launcher's custom views, for obtainStyledAttributes.
 */
public final class StyleableAttrs {
    /** ClearAdCircle: index 0 is the text size of the percentage. */
    public static final int[] CLEAR_AD_CIRCLE = R.styleable.ClearAdCircle;

    private StyleableAttrs() {
    }
}
