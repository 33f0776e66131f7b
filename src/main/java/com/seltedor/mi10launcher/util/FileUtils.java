package com.seltedor.mi10launcher.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Whether a file or folder is at the path. */
    public static boolean exists(String path) {
        // Folders count as well as files.
        return new File(path).exists();
    }
}
