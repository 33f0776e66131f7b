package com.seltedor.mi10launcher.immersive;

/**
 * Needs layer.launcher to be non-null when it runs.
 */
final class HideSystemUiTask implements Runnable{
    final ImmersiveLayer layer;

    HideSystemUiTask(ImmersiveLayer immersiveLayer){
        layer = immersiveLayer;
    }

    @Override
    public final void run(){
        layer.launcher.getWindow().getDecorView().setSystemUiVisibility(6);
    }
}
