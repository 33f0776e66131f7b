package com.seltedor.mi10launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class WeatherViewRemoveListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View view;

    WeatherViewRemoveListener(Launcher launcher1, View view1) {
        super();
        launcher = launcher1;
        view = view1;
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
