/*
 * Plain mutable holder for an item's type, intent, screen, times and cell position.
 */
package com.seltedor.mi10launcher;

import android.content.Intent;

final class PendingItemInfo {
    int type;
    Intent intent;
    long screen;
    long startTime;
    int endTime;
    int cellX;
    int cellY;
}
