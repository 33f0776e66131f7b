/*
 * Unregisters a draw listener from its owner's target view. It is posted rather than run inline
 * because ViewTreeObserver forbids removing a draw listener from inside onDraw().
 */
package com.seltedor.mi10launcher;

import android.view.ViewTreeObserver;

final class RemoveOnDrawListenerRunnable implements Runnable {
    final StartOnDrawListener owner;
    final ViewTreeObserver.OnDrawListener listener;

    RemoveOnDrawListenerRunnable(StartOnDrawListener owner, ViewTreeObserver.OnDrawListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        owner.target.getViewTreeObserver().removeOnDrawListener(listener);
    }
}
