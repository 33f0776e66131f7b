package com.seltedor.mi10launcher.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes the stream, if any, ignoring a failure. */
    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, so callers can pass streams that were never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }
}
