/*
 * Removes the given weather view from the launcher once its animation ends, then tells the
 * launcher via onWeatherViewRemoved. Since Animator calls onAnimationEnd after a cancel too, a
 * cancelled animation still removes the view.
 */
package com.seltedor.mi10launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class WeatherViewRemoveListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View view;

    WeatherViewRemoveListener(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        launcher.removeWeatherView(view);
        launcher.onWeatherViewRemoved();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
