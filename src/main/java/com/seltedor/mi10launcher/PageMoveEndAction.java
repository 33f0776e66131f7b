package com.seltedor.mi10launcher;

import android.view.View;

/**
 * Ends the slide of a folder item that moves one place, onto another page or cell: the item is
 * put back without its slide offset and placed at its new rank.
 */
final class PageMoveEndAction implements Runnable {
    private final FolderPagedView pagedView;
    private final View view;
    private final float oldTranslationX;
    private final int newRank;

    PageMoveEndAction(FolderPagedView pagedView, View view, float oldTranslationX, int newRank) {
        this.pagedView = pagedView;
        this.view = view;
        this.oldTranslationX = oldTranslationX;
        this.newRank = newRank;
    }

    @Override
    public void run() {
        pagedView.mPendingAnimations.remove(view);
        // Restores the translation saved before the slide, so the view lands at its new rank with
        // no leftover offset.
        view.setTranslationX(oldTranslationX);
        ((CellLayout) view.getParent().getParent()).removeView(view);
        // The view must leave its old CellLayout first, since a View can have only one parent; its
        // tag must be a ShortcutInfo.
        pagedView.addViewToPage(view, (ShortcutInfo) view.getTag(), newRank);
    }
}
