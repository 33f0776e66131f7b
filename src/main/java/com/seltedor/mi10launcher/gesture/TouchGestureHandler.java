/*
 * Base for touch gesture recognizers. handleEvent sends each masked action to onTouchStart until a
 * subclass sets tracking, and to onTouchMove after that. recordLastEvent keeps a copy of the
 * latest event and derives the elapsed time and the pressures at both ends. reset recycles both
 * stored events and stops tracking.
 */
package com.seltedor.mi10launcher.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGestureHandler{
    protected final Context context;
    protected float currentPressure;
    protected MotionEvent firstEvent;
    protected MotionEvent lastEvent;
    protected boolean tracking;
    protected long eventTimeDelta;
    protected float startPressure;

    public TouchGestureHandler(Context context){
        this.context = context;
    }

    protected void reset(){
        if (firstEvent != null){
            firstEvent.recycle();
            firstEvent = null;
        }
        if (lastEvent != null){
            lastEvent.recycle();
            lastEvent = null;
        }
        tracking = false;
    }

    protected abstract void onTouchStart(int action, MotionEvent event);

    public final boolean handleEvent(MotionEvent event){
        // Masking drops the pointer index bits, so a second finger going down reads as
        // ACTION_POINTER_DOWN whatever its index.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (!tracking){
            onTouchStart(action, event);
        }else{
            onTouchMove(action, event);
        }
        // Every event is reported as consumed, whatever the subclass did with it.
        return true;
    }

    protected abstract void onTouchMove(int action, MotionEvent event);

    protected void recordLastEvent(MotionEvent motionEvent){
        // firstEvent must already be set, since its time and pressure are read below.
        MotionEvent first = firstEvent;
        if (lastEvent != null){
            lastEvent.recycle();
            lastEvent = null;
        }
        // A copy is kept because the event passed in can be recycled after dispatch.
        lastEvent = MotionEvent.obtain(motionEvent);
        eventTimeDelta = (motionEvent.getEventTime() - first.getEventTime());
        currentPressure = motionEvent.getPressure(motionEvent.getActionIndex());
        startPressure = first.getPressure(first.getActionIndex());
    }
}
