/*
 * Callback that receives the direction FlingDetector reports on each lift: 3, 4 or 0.
 */
package com.seltedor.mi10launcher.gesture;

public abstract interface FlingListener{
    public abstract void onFling(int direction);
}
