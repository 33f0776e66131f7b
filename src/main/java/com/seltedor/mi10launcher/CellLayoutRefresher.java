/*
 * Refreshes every workspace page with layout suppressed, so the workspace does no layout passes
 * while each page refreshes.
 */
package com.seltedor.mi10launcher;

final class CellLayoutRefresher implements Runnable {
    final Launcher launcher;

    CellLayoutRefresher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        if (launcher.workspace != null) {
            launcher.workspace.setLayoutSuppressed(true);
            // Pages are refreshed only while attached to a window, but suppression is cleared
            // either way. Every child must be a CellLayout.
            if (launcher.workspace.getWindowToken() != null) {
                int i = launcher.workspace.getChildCount();
                for (int j = 0; j < i; j++) {
                    ((CellLayout) launcher.workspace.getChildAt(j)).refreshLayout();
                }

            }
            launcher.workspace.setLayoutSuppressed(false);
        }
    }
}
