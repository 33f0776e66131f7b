package com.seltedor.mi10launcher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks a HolographicImageView pressed from the touch down to its end, so that it glows.
 */
final class HolographicTouchListener implements View.OnTouchListener {
    private final HolographicImageView view;

    HolographicTouchListener(HolographicImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // A touch down sets pressed, and an up or cancel clears it; moves leave it unchanged.
            view.mPressed = action == MotionEvent.ACTION_DOWN;
            view.refreshEffect();
        }
        // Returning false leaves the view's own touch handling in place, so taps and long presses
        // still work.
        return false;
    }
}
