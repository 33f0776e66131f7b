package com.seltedor.mi10launcher;

/**
 * Works on a LoadItem on an ItemLoadTask's background thread.
 */
interface LoadStartListener {
    /**
     * Runs off the main thread, so the views of item.page must not be touched here.
     */
    void onTaskStart(ItemLoadTask task, LoadItem item);
}
