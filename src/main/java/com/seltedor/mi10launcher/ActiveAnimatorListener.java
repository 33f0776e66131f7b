/*
 * Keeps AnimationHelper.weakAnimators in step with running animators: each start adds the animator
 * as a key with a null value, and each cancel or end removes it again.
 */
package com.seltedor.mi10launcher;

import android.animation.Animator;

final class ActiveAnimatorListener implements Animator.AnimatorListener {
    @Override
    public final void onAnimationCancel(Animator animator) {
        AnimationHelper.weakAnimators.remove(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        AnimationHelper.weakAnimators.remove(animator);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        AnimationHelper.weakAnimators.put(animator, null);
    }
}
