/*
 * Pushes each animated value of a ClearAdCircle's animator into setProgress. It cancels the
 * animator on the frame whose value equals targetAngle exactly.
 */
package com.seltedor.mi10launcher.customwidget.cleaner;

import android.animation.ValueAnimator;

final class CircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearAdCircle circle;
    CircleUpdateListener(ClearAdCircle expandingCircle) {
        this.circle = expandingCircle;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        circle.setProgress(value);
        if (value == circle.targetAngle) {
            circle.animator.cancel();
        }
    }
}
