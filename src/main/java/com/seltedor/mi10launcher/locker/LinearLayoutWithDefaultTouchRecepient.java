/*
 * LinearLayout that offers each touch to its children first. When nothing handles it and a
 * recipient view is set, the event is forwarded to that view with its coordinates shifted into the
 * recipient's space.
 */
package com.seltedor.mi10launcher.locker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout {
    private View touchRecipient;
    private final Rect hitRect = new Rect();

    public LinearLayoutWithDefaultTouchRecepient(Context context) {
        super(context);
    }

    public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setTouchRecipient(View view) {
        this.touchRecipient = view;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatched;
        if (this.touchRecipient == null) {
            dispatched = super.dispatchTouchEvent(event);
        } else if (super.dispatchTouchEvent(event)) {
            dispatched = true;
        } else {
            // forward unhandled touches to the recipient in its own coordinates
            this.hitRect.set(0, 0, 0, 0);
            // Offsetting an empty rect at 0,0 yields the recipient's position relative to this
            // layout, which is then added to the event location.
            this.offsetRectIntoDescendantCoords(this.touchRecipient, this.hitRect);
            // setLocation changes the event object itself, so any handler after this sees the
            // shifted coordinates.
            event.setLocation(event.getX() + this.hitRect.left, event.getY() + this.hitRect.top);
            dispatched = this.touchRecipient.dispatchTouchEvent(event);
        }

        return dispatched;
    }
}
