/*
 * Runnable that applies a fixed alpha to a LiveWeatherGLView's renderer when it runs. It reads the
 * renderer at run time and skips the update when the renderer is null.
 */
package com.seltedor.mi10launcher.liveweather;

final class ViewAlphaUpdater implements Runnable {
    final LiveWeatherGLView view;
    final float alpha;

    ViewAlphaUpdater(LiveWeatherGLView view, float alpha) {
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        if (this.view.renderer != null) {
            this.view.renderer.setAlpha(this.alpha);
        }
    }
}
