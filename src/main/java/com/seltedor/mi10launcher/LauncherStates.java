package com.seltedor.mi10launcher;

/**
 * What the launcher shows: the home screen, the all-apps drawer, or a search overlay being
 * pulled in from the left of the first page.
 */
enum LauncherStates {
    /**
     * SearchBar puts the launcher back to WORKSPACE when the search closes.
     */
    WORKSPACE,
    APPS,
    SEARCH
}
