package com.seltedor.mi10launcher.locker;

/** Clears the pattern shown on the setup screen; posted with a delay after a refused pattern. */
final class ClearPatternRunnable implements Runnable {
    private final ChooseLockPattern activity;

    ClearPatternRunnable(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This also puts the view back in Correct mode, not only empties the grid.
        activity.lockPatternView.clearPattern();
    }
}
