/*
 * Runs one LoadItem: its start listener on the worker thread, then its end listener on the main
 * thread.
 */
package com.seltedor.mi10launcher;

import android.os.AsyncTask;

final class ItemLoadTask extends AsyncTask {
    int pageIndex;
    int count;
    int generation;

    ItemLoadTask(int pageIndex, int generation) {
        count = 0;
        this.pageIndex = pageIndex;
        this.generation = generation;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // Callers must pass a LoadItem[] as the parameters array; with anything other than exactly
        // one item the result is null.
        LoadItem items[] = (LoadItem[]) params;
        Object result = null;
        if (items.length == 1) {
            LoadItem item = items[0];
            item.startListener.onTaskStart(this, item);
            result = items[0];
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        LoadItem item = (LoadItem) obj;
        item.endListener.onTaskEnd(this, item);
    }
}
