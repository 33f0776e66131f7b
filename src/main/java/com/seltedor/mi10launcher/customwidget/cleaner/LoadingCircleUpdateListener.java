package com.seltedor.mi10launcher.customwidget.cleaner;

import android.animation.ValueAnimator;

/**
 * Pushes animator values into the loading circle and stops the animator when the value equals the
 * target exactly.
 */
final class LoadingCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingCircle circle;

    LoadingCircleUpdateListener(LoadingCircle circle) {
        this.circle = circle;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        circle.setProgress(value);
        // Compared with ==, so a value that only comes near targetAngle leaves the animator
        // running.
        if (value == circle.targetAngle) {
            circle.animator.cancel();
        }
    }
}
