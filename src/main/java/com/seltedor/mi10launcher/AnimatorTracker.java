package com.seltedor.mi10launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the target view draw the first frame of an animation as soon as it starts.
 */
final class AnimatorTracker extends AnimatorListenerAdapter {
    private final View view;

    /**
     * Registers itself on the animator, so creating one is all it takes to take effect.
     */
    AnimatorTracker(Animator animator, View view) {
        this.view = view;
        animator.addListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // A null view makes the listener do nothing.
        if (view != null) {
            view.invalidate();
        }
    }
}
