/*
 * Task that hides the navigation bar and the status bar on the launcher's window. SystemUiListener
 * posts it again whenever the bars' visibility changes to anything else.
 */
package com.seltedor.mi10launcher.immersive;

import android.view.View;

final class HideSystemUiTask implements Runnable{
    final ImmersiveLayer layer;

    HideSystemUiTask(ImmersiveLayer immersiveLayer){
        layer = immersiveLayer;
    }

    @Override
    public final void run(){
        layer.launcher.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
