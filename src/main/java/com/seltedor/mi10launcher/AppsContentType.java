package com.seltedor.mi10launcher;

/**
 * What the all-apps drawer shows.
 */
public enum AppsContentType {
    /**
     * The only value, so every drawer content is applications.
     */
    Applications
}
