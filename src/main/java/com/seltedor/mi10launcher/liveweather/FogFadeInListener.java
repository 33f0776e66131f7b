/*
 * Listener for start()'s 500 ms fade-in: state is 1 while it runs, then 0, and phase becomes 101
 * on end. The cancel callback is empty, but Android calls onAnimationEnd after a cancel too, so
 * phase becomes 101 either way.
 */
package com.seltedor.mi10launcher.liveweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FogFadeInListener extends AnimatorListenerAdapter {
    final FogWeatherView owner;

    FogFadeInListener(FogWeatherView view) {
        this.owner = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.state = 0;
        owner.phase = 101;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.state = 1;
    }
}
