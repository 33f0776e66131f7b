/*
 * Feeds touch events into a velocity tracker. When the finger lifts, it classifies the gesture as
 * a vertical fling up or down, or neither, and reports the result to the listener. The tracker is
 * created on the first event and released after each lift, so every gesture is measured from
 * scratch.
 */
package com.seltedor.mi10launcher.gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class FlingDetector{
    private VelocityTracker velocityTracker = null;
    private FlingListener listener = null;
    private final int maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();

    public final void onMotionEvent(MotionEvent motionEvent){
        if (velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
        // Velocity is measured only once the finger lifts.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP){
            // Velocities are in pixels per second, capped at the system's maximum fling speed.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocityX = (int) velocityTracker.getXVelocity();
            int velocityY = (int) velocityTracker.getYVelocity();
            if (listener != null){
                // 4: fling down, 3: fling up, 0: no vertical fling
                int direction = 0;
                // For example, vy 500 with vx 100 gives 4, and vy -500 with vx 0 gives 3. vy 150
                // gives 0 because it is under the 200 threshold.
                if ((velocityY > velocityX) && (velocityY > 200)){
                    direction = 4;
                }else if ((velocityY < velocityX) && (velocityY < -200)){
                    direction = 3;
                }
                // Called on every lift, even when no fling was found, with direction 0 in that
                // case.
                listener.onFling(direction);
            }
            if (velocityTracker != null){
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }

    public final void setListener(FlingListener flingListener){
        listener = flingListener;
    }
}
