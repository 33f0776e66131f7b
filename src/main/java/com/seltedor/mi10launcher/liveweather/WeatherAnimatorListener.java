/*
 * Ties an animator's lifecycle to a FogWeatherView: start disables it with fadeStatus 100, cancel
 * resets and re-enables it with fadeStatus 101, and a normal end sets phase 102.
 */
package com.seltedor.mi10launcher.liveweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class WeatherAnimatorListener extends AnimatorListenerAdapter {
    final FogWeatherView owner;
    /** Set by a cancel; Android still calls onAnimationEnd after onAnimationCancel. */
    private boolean canceled;

    WeatherAnimatorListener(FogWeatherView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.enabled = false;
        this.owner.fadeStatus = 100;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.canceled) {
            return;
        }
        // A view not yet ready gets its fog texture refreshed and message 256 posted to its
        // handler one second later.
        if (!this.owner.ready) {
            this.owner.updateFogTexture();
            this.owner.handler.sendEmptyMessageDelayed(256, 1000L);
        }
        this.owner.phase = 102;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.canceled = true;
        this.owner.reset();
        this.owner.enabled = true;
        this.owner.fadeStatus = 101;
    }
}
