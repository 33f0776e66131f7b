package com.seltedor.mi10launcher;

/**
 * Posted after the hidden-apps grid was laid out again: shows its first page.
 */
final class AppsLayoutUpdater implements Runnable {
    private final SimpleHideAppsView view;

    AppsLayoutUpdater(SimpleHideAppsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Always shows the first page, whichever page was shown before.
        view.snapToPage(0);
    }
}
