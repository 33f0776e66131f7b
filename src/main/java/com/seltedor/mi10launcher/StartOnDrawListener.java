/*
 * Starts an animator on the first draw of its target view, then posts its own removal from the
 * view's tree observer.
 */
package com.seltedor.mi10launcher;

import android.animation.Animator;
import android.view.View;
import android.view.ViewTreeObserver;

final class StartOnDrawListener implements ViewTreeObserver.OnDrawListener {
    final Animator animator;
    final View target;
    private boolean drawn;

    StartOnDrawListener(Animator animator, View view) {
        this.animator = animator;
        target = view;
        drawn = false;
    }

    @Override
    public final void onDraw() {
        // The flag stops draws that happen before the posted removal from starting the animator
        // twice.
        if (!drawn) {
            drawn = true;
            if (animator.getDuration() != 0L) {
                animator.start();
                target.post(new RemoveOnDrawListenerRunnable(this, this));
            }
        }
    }
}
