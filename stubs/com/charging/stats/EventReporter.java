// Stand-in for the charging ad SDK's event reporter: records nothing.
package com.charging.stats;

import android.content.Context;

public final class EventReporter {
    private EventReporter() {
    }

    public static void logEvent(Context context, String event, String label) {
    }

    public static void reportEvent(Context context, String event) {
    }

    public static void reportEvent(Context context, String event, String label) {
    }
}
