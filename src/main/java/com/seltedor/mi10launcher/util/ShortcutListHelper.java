package com.seltedor.mi10launcher.util;

/**
 * Owner of the folder fill utilities ShortcutTimeComparator (shortcuts by time) and ItemDispatchTask
 * (adds shortcuts to a folder). No code of the launcher fills a folder through them.
 */
final class ShortcutListHelper {
}
