// Stand-in for the analytics agent: records nothing.
package com.stats.agent;

import android.content.Context;

public final class StatsAgent {
    private StatsAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    /** error: a message or a Throwable. */
    public static void reportError(Context context, Object error) {
    }
}
