package com.seltedor.mi10launcher;

import android.os.AsyncTask;

final class ItemLoadTask extends AsyncTask {
    int pageIndex;
    int count;
    int taskId;

    ItemLoadTask(int i, int j) {
        count = 0;
        pageIndex = i;
        taskId = j;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        LoadItem items[] = (LoadItem[]) params;
        int i = items.length;
        Object result = null;
        if (i == 1) {
            LoadItem loaditem = items[0];
            loaditem.startListener.onTaskStart(this, loaditem);
            result = items[0];
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        LoadItem loaditem = (LoadItem) obj;
        loaditem.endListener.onTaskEnd(this, loaditem);
    }
}
