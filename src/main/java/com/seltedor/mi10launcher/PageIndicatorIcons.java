package com.seltedor.mi10launcher;

/**
 * The dot images of a page in a PageIndicator: one for the current page, one for the others.
 */
final class PageIndicatorIcons {
    /**
     * Drawable resource ids, passed to ImageView.setImageResource.
     */
    final int activeRes;
    final int inactiveRes;

    PageIndicatorIcons(int activeRes, int inactiveRes) {
        this.activeRes = activeRes;
        this.inactiveRes = inactiveRes;
    }
}
