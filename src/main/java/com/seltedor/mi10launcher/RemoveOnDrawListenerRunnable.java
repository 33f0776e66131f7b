package com.seltedor.mi10launcher;

import android.view.ViewTreeObserver;

final class RemoveOnDrawListenerRunnable implements Runnable {
    final StartOnDrawListener owner;
    final ViewTreeObserver.OnDrawListener listener;

    RemoveOnDrawListenerRunnable(StartOnDrawListener owner, ViewTreeObserver.OnDrawListener listener1) {
        this.owner = owner;
        listener = listener1;
    }

    @Override
    public final void run() {
        owner.target.getViewTreeObserver().removeOnDrawListener(listener);
    }
}
