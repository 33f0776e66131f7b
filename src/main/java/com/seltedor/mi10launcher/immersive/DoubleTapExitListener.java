/*
 * Gesture callback that dismisses the immersive layer on a double tap, but only when the layer has
 * a launcher with a window manager. The tap counts as handled either way.
 */
package com.seltedor.mi10launcher.immersive;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapExitListener extends GestureDetector.SimpleOnGestureListener{
    final ImmersiveLayer layer;

    DoubleTapExitListener(ImmersiveLayer immersiveLayer){
        layer = immersiveLayer;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event){
        if ((layer.launcher != null) && (layer.launcher.getWindowManager() != null)){
            layer.dismiss();
        }
        return true;
    }
}
