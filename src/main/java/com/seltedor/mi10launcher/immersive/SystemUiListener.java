package com.seltedor.mi10launcher.immersive;

import android.view.View;

/**
 * Keeps the system bars hidden while the overlay is showing.
 */
final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener{
    final ImmersiveLayer layer;

    SystemUiListener(ImmersiveLayer immersiveLayer){
        layer = immersiveLayer;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility){
        // 6 is the value HideSystemUiTask sets. Any other value, such as bars coming back,
        // re-hides them after 3 s.
        if (visibility != 6){
            layer.postDelayed(layer.hideUiRunnable, 3000L);
        }
    }
}
