/*
 * Holds a launcher reference plus private drag, scroll, count and index values, all starting false
 * or zero.
 */
package com.seltedor.mi10launcher;

final class LauncherState {
    final Launcher launcher;
    private boolean dragging;
    private boolean scrolling;
    private int count;
    private int index;

    LauncherState(Launcher launcher) {
        this.launcher = launcher;
        dragging = false;
        scrolling = false;
        count = 0;
        index = 0;
    }
}
