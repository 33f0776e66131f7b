/*
 * Listener for the 2.5 s fade-ins started by FogWeatherView.fadeIn(). It sets the view's state to
 * 1 while the fade runs and back to 0 when it ends. On end it also sets fadeStatus to 101 and
 * re-enables the view; on cancel it drops the view's AnimatorSet and re-enables it.
 */
package com.seltedor.mi10launcher.liveweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FogAnimationListener extends AnimatorListenerAdapter {
    final FogWeatherView owner;

    FogAnimationListener(FogWeatherView view) {
        this.owner = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.animatorSet = null;
        owner.enabled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.enabled = true;
        owner.fadeStatus = 101;
        owner.state = 0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.state = 1;
    }
}
