package com.seltedor.mi10launcher;

import java.util.ArrayList;

/**
 * The home screen items the model has loaded, in the order they are bound.
 */
final class ItemQueue {
    /**
     * A plain ArrayList with no locking; it must be filled and read on one thread or under a
     * shared lock.
     */
    final ArrayList<ItemInfo> items = new ArrayList<>();
}
