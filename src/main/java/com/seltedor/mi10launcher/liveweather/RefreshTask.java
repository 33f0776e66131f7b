/*
 * Runs SnowRenderer.releaseStuckFlakes on the renderer, then re-posts itself on the renderer's
 * handler to run again 5000 ms later.
 */
package com.seltedor.mi10launcher.liveweather;

final class RefreshTask implements Runnable {
    final SnowRenderer renderer;

    RefreshTask(SnowRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        SnowRenderer.releaseStuckFlakes(this.renderer);
        this.renderer.handler.postDelayed(this, 5000L);
    }
}
