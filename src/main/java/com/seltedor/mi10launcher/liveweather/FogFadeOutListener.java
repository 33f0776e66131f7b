/*
 * Listener for stop()'s 500 ms fade-out: state is -1 while it runs, then 0, and on end phase
 * becomes 100, which makes reset() do nothing. Because Android calls onAnimationEnd after a
 * cancel, a cancelled fade-out also sets phase to 100.
 */
package com.seltedor.mi10launcher.liveweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FogFadeOutListener extends AnimatorListenerAdapter {
    final FogWeatherView owner;

    FogFadeOutListener(FogWeatherView view) {
        this.owner = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.state = 0;
        owner.phase = 100;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.state = -1;
    }
}
