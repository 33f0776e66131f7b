/*
 * Delayed task that tells the launcher the immersive layer timed out, then removes the layer.
 */
package com.seltedor.mi10launcher.immersive;

final class ExitOverlayTask implements Runnable{
    final ImmersiveLayer layer;

    ExitOverlayTask(ImmersiveLayer immersiveLayer){
        layer = immersiveLayer;
    }

    @Override
    public final void run(){
        layer.launcher.onImmersiveLayerTimeout();
        layer.dismiss();
    }
}
