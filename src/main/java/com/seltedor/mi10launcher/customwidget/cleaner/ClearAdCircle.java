/*
 * Circular percentage gauge for the cleaner dialog: a faint full ring, an arc whose sweep is the
 * progress in degrees, and centred text giving that progress as a percentage of 360. Callers set
 * the end angle with animateTo, then call startSweep. The animator runs linearly from the previous
 * progress down to 0 and back up to the target, and CircleUpdateListener feeds each value to
 * setProgress, which redraws. onSizeChanged must run before onDraw, because it builds arcBounds
 * and the centre point.
 */
package com.seltedor.mi10launcher.customwidget.cleaner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.StyleableAttrs;

public class ClearAdCircle extends View {

    /**
     * The one Paint is shared by every draw pass, which is why onDraw resets its color, style and
     * stroke width before each shape.
     */
    private Paint paint;
    private float radius;
    private float progress = 0f;
    private float startProgress = 0f;
    /**
     * Package-visible so CircleUpdateListener can read targetAngle and cancel the animator.
     */
    ValueAnimator animator;
    float targetAngle = 0f;

    private float strokeWidth = 20f;
    private float textHalfWidth = 0f;
    private float textSize = 70f;
    private int textColor = 0xff757575;
    private float centerX, centerY;
    private RectF arcBounds;
    private int textSizePx = 20;

    private float circleMarginPx = 0;
    private float outerRadius = 0;
    private float innerRadius = 0;
    private float circleMargin = 0f;

    public ClearAdCircle(Context context) {
        super(context);
        initPaint();
    }

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CLEAR_AD_CIRCLE);
        // Attribute index 0 of CLEAR_AD_CIRCLE sets the percentage text size, at 25 px when it is
        // absent. The one-argument constructor keeps the default of 20.
        textSizePx = typedArray.getDimensionPixelSize(0,25);
        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = getResources().getDimension(R.dimen.clear_strokeWidth);
        // Scales the resource stroke by 1.5; for example 8 px becomes 12 px.
        strokeWidth = strokeWidth / 2 * 3;
        circleMargin = getResources().getDimension(R.dimen.clear_circle_margin);
        textSize = getResources().getDimension(R.dimen.clear_textSize);
        // The paint gets three times the resource size and the field keeps three quarters of it:
        // 16 px gives 48 on the paint and 12 in the field. onDraw later replaces the paint size
        // with textSizePx.
        textSize = textSize * 3;
        paint.setTextSize(textSize);
        textSize = textSize / 4;

        // The 0 to 270 range here is replaced when animateTo sets new values.
        animator = ValueAnimator.ofFloat(0, 270);
        animator.addUpdateListener(new CircleUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Example: with targetAngle 270 the duration is 2000 * 270 / 360 = 1500 ms. The angle is
     * truncated to a long before the multiply, and if animateTo was never called the duration is
     * 0.
     */
    public final void startSweep() {
        animator.cancel();
        // 2000 ms for a full turn
        animator.setDuration(2000L * (long) targetAngle / 360L);
        animator.start();
    }

    /**
     * This only sets the keyframes and does not start anything. From progress 90 to a target of
     * 180 the value falls 90 to 0 over the first half of the duration, then rises 0 to 180 over
     * the second half.
     */
    public final void animateTo(float toAngle) {
        startProgress = progress;
        this.targetAngle = toAngle;
        animator.setFloatValues(startProgress, 0f, targetAngle);
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0x80cccccc);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, -90.0f, 360, false, paint);

        // Arcs under 180 degrees get one color; 180 and above take the upper branches.
        if (progress >= 280) {
            paint.setColor(0xffffe373);
        } else if (progress >= 180) {
            paint.setColor(0xffffe373);
        } else {
            paint.setColor(0xff80ed56);
        }
        canvas.drawArc(arcBounds, -90.0f, progress, false, paint);

        paint.setColor(textColor);
        paint.setStrokeWidth(0f);
        paint.setTextSize(textSizePx);

        // The cast applies before the arithmetic, so the division is integer: 270 degrees gives
        // 2700 / 36 = 75%, and 359 gives 99%.
        String text = "" + ((int) progress * 10 / 36) + "%";
        textHalfWidth = paint.measureText(text) / 2f;
        // Bounds cover every character except the trailing '%'. Only their height is used, to
        // lower the baseline by half of it so the digits sit vertically centred.
        paint.getTextBounds(text, 0, text.length() - 1, textBounds);
        canvas.drawText(text, centerX - textHalfWidth, (float) (centerY +
                textBounds.height() /
                        2), paint);
    }

    /**
     * Kept as a field so onDraw does not allocate a Rect on every frame.
     */
    Rect textBounds = new Rect();

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        radius = Math.min(w / 2, h / 2) - getPaddingLeft() - circleMargin;
        outerRadius = radius;
        innerRadius = outerRadius - circleMarginPx - strokeWidth;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The arc is inset by padding, margin and half the stroke so the stroke stays inside the
        // view. With w = 200, no padding, a margin of 10 and a stroke of 12, left is 16 and right
        // is 184.
        arcBounds = new RectF(getPaddingLeft() + circleMargin + circleMarginPx / 2 + strokeWidth
                / 2, getPaddingTop
                () + circleMargin + circleMarginPx /
                2 + strokeWidth / 2, w - getPaddingRight() - circleMargin - circleMarginPx / 2 -
                strokeWidth /
                        2, h - getPaddingBottom() - circleMargin - circleMarginPx / 2 - strokeWidth /
                2);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
