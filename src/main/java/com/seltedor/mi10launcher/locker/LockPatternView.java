/*
 * Turns touches into an ordered list of grid dots and draws that list. onTouchEvent resets the
 * pattern on ACTION_DOWN, adds each dot the finger passes through via addCellAt, and on ACTION_UP
 * hands a copy to the PatternListener. onDraw paints the pattern in the colour of displayMode. The
 * pattern list and the drawn flags are always changed together, and setPattern and setDisplayMode
 * let the owner show a stored pattern, mark it wrong or animate it.
 */
package com.seltedor.mi10launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A square 3x3 grid of dots on which a pattern is drawn with one finger. The dots are joined in
 * the order the finger reaches them; lifting the finger reports the pattern to the listener.
 */
public class LockPatternView extends View {
    /** How long each dot of the help animation takes to appear. */
    private static final long ANIMATE_STEP = 700L;
    private static final int COLOR_DOT = 0xFF9E9E9E;
    private static final int COLOR_CORRECT = 0xFF2196F3;
    private static final int COLOR_WRONG = 0xFFF44336;
    private static final int COLOR_ANIMATE = 0xFF4CAF50;

    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    /**
     * Marks the dots already in the pattern, so addCellAt can skip a dot that the finger crosses a
     * second time.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw draws the line to the finger
     * only during that time.
     */
    private boolean patternInProgress;
    private float fingerX;
    private float fingerY;
    private long animateStart;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /** In stealth mode the dots reached and the path are not shown, unless the pattern is wrong. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        if (displayMode == DisplayMode.Animate) {
            animateStart = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    /** Shows this pattern (a list of Cell) in the given mode. */
    public void setPattern(DisplayMode displayMode, List pattern) {
        resetPattern();
        for (Object cell : pattern) {
            this.pattern.add((Cell) cell);
            drawn[((Cell) cell).row][((Cell) cell).column] = true;
        }
        setDisplayMode(displayMode);
    }

    public void clearPattern() {
        resetPattern();
        setDisplayMode(DisplayMode.Correct);
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            Arrays.fill(row, false);
        }
    }

    /** Keeps the grid square: the shorter side wins. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /** The dot whose hit area (the middle 60% of its cell) holds this point, or null. */
    private Cell cellAt(float x, float y) {
        // Uses floor, not a cast, so a point just left of or above the grid gives -1 and is
        // refused instead of rounding to 0.
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
        // Example: with a cell width of 100 and no padding, x = 170 falls in column 1, whose
        // centre is 150. It is 20 off, within 30, so it hits; x = 190 is 40 off and misses.
        if (row < 0 || row > 2 || column < 0 || column > 2
                || Math.abs(x - centerX(column)) > cellWidth() * 0.3f
                || Math.abs(y - centerY(row)) > cellHeight() * 0.3f) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        // A point outside every hit area, or on a dot already used, changes nothing, so each dot
        // appears at most once per drawn pattern.
        if (cell == null || drawn[cell.row][cell.column]) {
            return;
        }
        // Fires on the first dot actually reached, which need not be where the finger went down.
        if (pattern.isEmpty() && listener != null) {
            listener.onPatternStart();
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views, so no later events of that gesture
        // reach this one.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a new pattern and drops any wrong or animated display.
                resetPattern();
                displayMode = DisplayMode.Correct;
                patternInProgress = true;
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The batched points between move events are checked too, so a quick swipe cannot
                // pass over a dot unseen.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                patternInProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    // Passes a copy, so the listener's list does not change when the next touch
                    // resets this one; a touch that reached no dot reports nothing.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                patternInProgress = false;
                resetPattern();
                break;
            default:
                return true;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shown = pattern.size();
        int color = COLOR_CORRECT;
        if (displayMode == DisplayMode.Wrong) {
            color = COLOR_WRONG;
        } else if (displayMode == DisplayMode.Animate) {
            color = COLOR_ANIMATE;
            // Cycles from 0 dots up to all of them, adding one every 700 ms. Example: with 4 dots,
            // 2100 ms after the start gives 3 % 5 = 3 dots; at 3500 ms it gives 5 % 5 = 0, and the
            // cycle begins again.
            shown = (int) ((SystemClock.uptimeMillis() - animateStart) / ANIMATE_STEP % (pattern.size() + 1));
            // Schedules the next frame, so the animation keeps running as long as the mode stays
            // Animate.
            postInvalidateDelayed(ANIMATE_STEP);
        }
        if (inStealthMode && displayMode != DisplayMode.Wrong) {
            // All three drawing steps below are bounded by shown, so zero leaves only the grey
            // dots.
            shown = 0;
        }
        float radius = Math.min(cellWidth(), cellHeight()) * 0.1f;
        paint.setStrokeWidth(radius);
        paint.setColor(color);
        for (int i = 1; i < shown; i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        // While a pattern is being drawn, a line runs from the last shown dot to the finger's last
        // position.
        if (patternInProgress && shown > 0) {
            Cell last = pattern.get(shown - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, paint);
        }
        paint.setColor(COLOR_DOT);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // The grey dots are drawn after the lines so that they sit on top; the reached
                // dots are then covered by larger circles in the mode's colour.
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
        paint.setColor(color);
        for (int i = 0; i < shown; i++) {
            Cell cell = pattern.get(i);
            canvas.drawCircle(centerX(cell.column), centerY(cell.row), radius * 2f, paint);
        }
    }
}
