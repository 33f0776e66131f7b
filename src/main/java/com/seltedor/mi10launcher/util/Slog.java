package com.seltedor.mi10launcher.util;

import android.util.Log;

/**
 * Debug trace points: each call logs the place it was called from.
 */
public final class Slog {
    private Slog() {
    }

    public static void trace() {
        // Index 0 is trace itself. Index 1 is the method that called it.
        Log.d("Slog", String.valueOf(new Throwable().getStackTrace()[1]));
    }
}
