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
        // The flags HideSystemUiTask sets. Any other value, such as bars coming back,
        // re-hides them after 3 s.
        if (visibility != (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)){
            layer.postDelayed(layer.hideUiRunnable, 3000L);
        }
    }
}
