package com.seltedor.mi10launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seltedor.mi10launcher.gesture.FlingDetector;
import com.seltedor.mi10launcher.gesture.FlingListener;
import com.seltedor.mi10launcher.gesture.TouchGestureHandler;
import com.seltedor.mi10launcher.util.GestureActions;

/**
 * The gestures of the home screen, by the ids of GestureActions.performGestureAction: a vertical
 * fling up (3) or down (4), a double tap (7), and with two fingers a pinch in (5) or out (6), a
 * swipe up (10) or down (11) and a turn counterclockwise (12) or clockwise (13). Each runs its
 * chosen action while its Workspace flag is on and the home screen shows only its pages.
 */
final class WorkspaceGestures extends TouchGestureHandler implements FlingListener {
    /** How far two fingers must pinch or move together, in dp. */
    private static final float MIN_DISTANCE_DP = 48f;
    /**
     * A turn of more than this many degrees counts as a rotation.
     */
    private static final double MIN_TURN_DEGREES = 30;
    private final Launcher launcher;
    private final FlingDetector flingDetector = new FlingDetector();
    private final GestureDetector tapDetector;
    private final float minDistance;
    /** A second finger touched during this touch: it is no fling and no tap. */
    boolean twoFingers;
    /** The pages moved during this touch: a fling is a page turn. */
    private boolean pagesMoved;

    WorkspaceGestures(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        // dp to px: 48 dp at density 3 is 144 px.
        minDistance = MIN_DISTANCE_DP * launcher.getResources().getDisplayMetrics().density;
        flingDetector.setListener(this);
        tapDetector = new GestureDetector(launcher, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // A double tap is ignored once a second finger has gone down in the same touch.
                if (!twoFingers && Workspace.doubleTapGestureEnabled) {
                    perform(7);
                }
                return true;
            }
        });
    }

    /** Sees each touch event of the home screen; pagesMoved says the pages are off their place. */
    void onTouch(MotionEvent event, boolean pagesMoved) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new touch starts with one finger.
            twoFingers = false;
        }
        // Set before the detectors run, so onFling for this same event sees it.
        this.pagesMoved = pagesMoved;
        // handleEvent goes first: it sets twoFingers on the second finger's down, which the tap
        // and fling callbacks then check.
        handleEvent(event);
        tapDetector.onTouchEvent(event);
        flingDetector.onMotionEvent(event);
    }

    @Override
    public void onFling(int direction) {
        // Direction 0 is no fling. Any other direction is passed on as the gesture id, so it must
        // match the ids 3 and 4.
        if (direction != 0 && !twoFingers && !pagesMoved && Workspace.swipeGestureEnabled) {
            perform(direction);
        }
    }

    @Override
    protected void onTouchStart(int action, MotionEvent event) {
        // Only the second finger starts tracking; a third one does not restart it. firstEvent is a
        // copy, since the event passed in is not kept.
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
            twoFingers = true;
            firstEvent = MotionEvent.obtain(event);
            recordLastEvent(event);
            tracking = true;
        }
    }

    /** The gesture is judged when the first of the two fingers lifts. */
    @Override
    protected void onTouchMove(int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_MOVE) {
            recordLastEvent(event);
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Only the lift of one of the fingers judges the gesture. An UP or CANCEL only ends
            // tracking.
            if (action == MotionEvent.ACTION_POINTER_UP) {
                recordLastEvent(event);
                int gesture = twoFingerGesture();
                if (gesture != 0) {
                    perform(gesture);
                }
            }
            reset();
        }
    }

    /** A turn, else a pinch, else a swipe of the two fingers from the first event to the last; 0 for none. */
    private int twoFingerGesture() {
        // The raw difference lies within ±360, so adding 540 keeps the % operand positive. The
        // result is -180..180: a raw 350 becomes (350 + 540) % 360 - 180 = -10, a small
        // counterclockwise turn.
        double turn = Math.toDegrees(angle(lastEvent) - angle(firstEvent));
        turn = (turn + 540) % 360 - 180;
        float pinch = span(lastEvent) - span(firstEvent);
        // Average vertical move of the two fingers; negative is up.
        float move = (lastEvent.getY(0) + lastEvent.getY(1) - firstEvent.getY(0) - firstEvent.getY(1)) / 2;
        // A turn is checked first, so a pinch made during a large turn counts as a turn. A
        // disabled kind returns 0 and does not fall through to the next kind.
        if (Math.abs(turn) > MIN_TURN_DEGREES) {
            // y grows downwards, so a growing angle turns clockwise on the screen
            return Workspace.rotateGestureEnabled ? (turn > 0 ? 13 : 12) : 0;
        }
        if (Math.abs(pinch) > minDistance) {
            return Workspace.pinchGestureEnabled ? (pinch < 0 ? 5 : 6) : 0;
        }
        if (Math.abs(move) > minDistance) {
            return Workspace.twoFingerSwipeGestureEnabled ? (move < 0 ? 10 : 11) : 0;
        }
        return 0;
    }

    private static double angle(MotionEvent event) {
        // Direction of the line from finger 0 to finger 1, in radians.
        return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private void perform(int gesture) {
        if (launcher.state == LauncherStates.WORKSPACE && launcher.openFolder == null) {
            GestureActions.performGestureAction(gesture, launcher);
        }
    }
}
