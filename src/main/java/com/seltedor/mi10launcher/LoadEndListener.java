package com.seltedor.mi10launcher;

/**
 * Shows a LoadItem on the main thread once its ItemLoadTask's background work is done.
 */
interface LoadEndListener {
    /**
     * Runs on the main thread, after onTaskStart has finished with the same item.
     */
    void onTaskEnd(ItemLoadTask task, LoadItem item);
}
