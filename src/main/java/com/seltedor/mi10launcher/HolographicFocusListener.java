package com.seltedor.mi10launcher;

import android.view.View;

/**
 * Marks a HolographicImageView focused while it has the focus, so that it glows.
 */
final class HolographicFocusListener implements View.OnFocusChangeListener {
    private final HolographicImageView view;

    HolographicFocusListener(HolographicImageView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The flag is set before refreshEffect, so the refresh sees the new focus state.
        view.mFocused = hasFocus;
        view.refreshEffect();
    }
}
