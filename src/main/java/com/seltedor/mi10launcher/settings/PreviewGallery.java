/*
 * A Gallery for previews that steps one item per fling and does not react to hardware keys.
 * onInterceptTouchEvent records the down position and pointer, and once horizontal movement passes
 * half the touch slop it marks a drag with touchState and sets the scrolling flag. onScroll then
 * uses that flag once, turning the first scroll after the drag starts into a fresh down at the
 * current point; later scrolls go to Gallery as usual.
 */
package com.seltedor.mi10launcher.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;
import android.widget.Scroller;

class PreviewGallery extends Gallery {
    private float lastMotionX;
    private boolean scrolling = false;
    /**
     * -1 means no pointer is tracked. It is set on ACTION_DOWN and cleared on ACTION_CANCEL.
     */
    private int activePointerId = -1;
    /**
     * 0 when idle. 1 once a drag has started, or when the scroller was still running at touch
     * down.
     */
    private int touchState = 0;
    private int touchSlop;
    private Scroller scroller;

    public PreviewGallery(Context context, AttributeSet attr) {
        this(context, attr, 0);
        this.setUnselectedAlpha(1.F);
    }

    public PreviewGallery(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.setUnselectedAlpha(1.F);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.scroller = new Scroller(context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling presses DPAD_LEFT or DPAD_RIGHT, so it moves exactly one item
        // instead of scrolling freely. It calls the parent handler because this class's own
        // onKeyDown swallows every key.
        return velocityX > 0.F ? super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null) : super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Once a drag has started, later moves are intercepted at once.
        if(action == MotionEvent.ACTION_MOVE && this.touchState != 0) {
            return true;
        }

        // The mask strips pointer-index bits, so secondary-pointer actions fall into no case.
        switch(action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                this.lastMotionX = ev.getX();
                this.activePointerId = ev.getPointerId(0);
                if(this.scroller.isFinished()) {
                    this.touchState = 0;
                } else {
                    this.touchState = 1;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(this.activePointerId);
                // -1 means the tracked pointer is not in this event, so the move is ignored.
                if(pointerIndex != -1) {
                    float x = ev.getX(pointerIndex);
                    int xDiff = (int) Math.abs(x - this.lastMotionX);
                    // The threshold is half the slop. With a scaled slop of 16 px, a move of more
                    // than 8 px from lastMotionX starts the drag. lastMotionX changes only here
                    // and on down, so smaller moves add up.
                    if(xDiff > this.touchSlop / 2) {
                        this.scrolling = true;
                        this.touchState = 1;
                        this.lastMotionX = x;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.touchState = 0;
                this.activePointerId = -1;
                break;
            }
        }

        // Every path that reaches this line returns false, so only the early MOVE check takes over
        // the touch stream.
        return false;
    }

    /**
     * Returns false without calling Gallery's handler, so key presses never move the selection and
     * are passed on as unhandled.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    /**
     * Key releases are likewise passed on unhandled, without reaching Gallery.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result;
        // The flag is set in onInterceptTouchEvent. Clearing it here makes the substitution happen
        // once per drag start.
        if(this.scrolling) {
            this.scrolling = false;
            result = super.onDown(e2);
        }
        else {
            result = super.onScroll(e1, e2, distanceX, distanceY);
        }
        return result;
    }
}
