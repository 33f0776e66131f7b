/*
 * Turns an arrow key pressed on a focused folder item into a rank step: left and right move one
 * place, mirrored in right-to-left layouts, and up and down move one row of the current page's
 * columns. The item view at the new rank takes the focus, its page shown first when needed; escape
 * closes the folder through the launcher.
 */
package com.seltedor.mi10launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Moves the focus between the items of an open folder with the arrow keys, to the next page when
 * needed; escape closes the folder.
 */
final class FolderKeyListener implements View.OnKeyListener {
    private final Folder folder;

    FolderKeyListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || !(v.getTag() instanceof ItemInfo)) {
            return false;
        }
        FolderPagedView content = folder.content;
        int rank = ((ItemInfo) v.getTag()).rank;
        int columns = content.getCurrentPage().countX;
        int step = content.mIsRtl ? -1 : 1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                rank -= step;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                rank += step;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                rank -= columns;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                rank += columns;
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                folder.mLauncher.closeFolder();
                return true;
            default:
                return false;
        }
        // A rank below 0 or past the capacity, or an empty place, leaves the key unhandled.
        View next = rank >= 0 && rank < content.getCapacity() ? content.getItemViewAt(rank) : null;
        if (next == null) {
            return false;
        }
        if (!content.isOnCurrentPage(rank)) {
            // With 9 items per page, rank 10 shows page 1.
            content.setCurrentPage(rank / content.getItemsPerPage());
        }
        return next.requestFocus();
    }
}
