/*
 * Update listener that feeds each animated value into the launcher's reveal outline as its
 * progress, skipping frames while no outline is set.
 */
package com.seltedor.mi10launcher;

import android.animation.ValueAnimator;

final class AnimatorFloatListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;

    AnimatorFloatListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (launcher.revealOutline != null) {
            launcher.revealOutline.setProgress((Float) animation.getAnimatedValue());
        }
    }
}
