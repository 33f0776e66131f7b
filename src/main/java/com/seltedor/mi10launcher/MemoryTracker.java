package com.seltedor.mi10launcher;

import android.content.Context;
import android.util.Log;

/**
 * Debug aid, on when debug_memory_enabled is set: logs the heap the process uses.
 */
public final class MemoryTracker {
    private MemoryTracker() {
    }

    /**
     * context is not used. Figures are whole KB; integer division drops the rest.
     */
    public static void init(Context context, String tag) {
        Runtime runtime = Runtime.getRuntime();
        // Used is total minus free: 48 MB total with 16 MB free logs 32768 KB.
        Log.d("MemoryTracker", tag + ": " + (runtime.totalMemory() - runtime.freeMemory()) / 1024
                + " KB used of " + runtime.maxMemory() / 1024 + " KB");
    }
}
