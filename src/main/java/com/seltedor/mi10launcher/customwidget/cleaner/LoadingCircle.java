/*
 * Loading gauge drawn as a filled disc, a faint full ring, a progress arc and a percentage label
 * just below the centre. It uses the same keyframe animator scheme as ClearAdCircle at 3000 ms per
 * full turn. A LoadingCircleUpdateListener is registered on the animator, and callers may add
 * their own AnimatorListener. getProgress returns the value the running sweep started from until
 * the sweep reaches its target.
 */
package com.seltedor.mi10launcher.customwidget.cleaner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.seltedor.mi10launcher.R;

public class LoadingCircle extends View {

    private Paint paint;
    private float radius;
    private float progress = 0f;
    private float startProgress = 0f;
    ValueAnimator animator;
    float targetAngle = 0f;

    private float strokeWidth = 10f;
    private float textHalfWidth = 0f;
    private float textSize = 20f;
    private float centerX, centerY;
    private RectF arcBounds;

    /**
     * Shrinks both the arc bounds and innerRadius by this width.
     */
    private float circleStrokeWidth = 3f;

    private float circleRadius = 0;
    private float innerRadius = 0;

    public LoadingCircle(Context context)
    {
        super(context);
        initPaint();
    }

    public LoadingCircle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = getResources().getDimension(R.dimen.clear_strokeWidth);
        // Scales the resource stroke by 1.5; for example 8 px becomes 12 px.
        strokeWidth = strokeWidth / 2 * 3;
        circleStrokeWidth = getResources().getDimension(R.dimen.clear_circle_strokeWidth);
        textSize = getResources().getDimension(R.dimen.clear_textSize);
        // The paint keeps this size for every draw, since onDraw never resets it. The field holds
        // half of it as the baseline offset, so 20 px puts the text baseline 10 px below centre.
        paint.setTextSize(textSize);
        textSize = textSize / 2;

        animator = ValueAnimator.ofFloat(0, 270);
        animator.addUpdateListener(new LoadingCircleUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());
    }

    public final void startSweep()
    {
        animator.cancel();
        // 3000 ms for a full turn
        animator.setDuration(3000L * (long) targetAngle / 360L);
        animator.start();
    }

    /**
     * This sets keyframes only. A sweep from 90 to 240 first falls to 0 over half the duration,
     * then rises to 240.
     */
    public final void animateTo(float toAngle)
    {
        startProgress = progress;
        this.targetAngle = toAngle;
        animator.setFloatValues(startProgress, 0f, targetAngle);
    }

    public final void addListener(Animator.AnimatorListener listener)
    {
        animator.addListener(listener);
    }

    /**
     * While a sweep is pending this returns the value it started from; once setProgress reaches
     * the target, startProgress is 0 and the live value is returned. If the sweep began at 0 it
     * always returns the live value.
     */
    public final float getProgress()
    {
        return startProgress == 0f ? progress : startProgress;
    }

    public final void setProgress(float progress)
    {
        this.progress = progress;
        // A sweep ends at its target, after which the live value is returned again.
        if (progress == targetAngle) startProgress = 0f;
        invalidate();
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The disc is drawn first so the ring and arc paint over it.
        paint.setColor(0xeeffffff);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(centerX, centerY, circleRadius, paint);
        paint.setColor(0x22000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, -90.0f, 360, false, paint);

        // Three bands: under 180, 180 to 279, and 280 and above.
        if (progress >= 280)
        {
            paint.setColor(0xffff7366);
        } else if (progress >= 180)
        {
            paint.setColor(0xfffbd22c);
        } else
        {
            paint.setColor(0xff78cc5c);
        }
        canvas.drawArc(arcBounds, -90.0f, progress, false, paint);

        paint.setStrokeWidth(0f);
        // Integer arithmetic: 180 degrees gives 1800 / 36 = 50%.
        String text = (int) progress * 10 / 36 + "%";
        textHalfWidth = paint.measureText(text) / 2f;
        canvas.drawText(text, centerX - textHalfWidth, centerY + textSize, paint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only the left padding is subtracted, and the disc radius uses the full remaining
        // half-size.
        radius = Math.min(w / 2, h / 2) - getPaddingLeft();
        circleRadius = radius;
        innerRadius = circleRadius - circleStrokeWidth - strokeWidth;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // Example: with w = 100, no padding, a ring width of 3 and a stroke of 12, left is 7.5 and
        // right is 92.5.
        arcBounds = new RectF(getPaddingLeft() + circleStrokeWidth / 2 + strokeWidth / 2,
                getPaddingTop() + circleStrokeWidth / 2 + strokeWidth / 2,
                w - getPaddingRight() - circleStrokeWidth / 2 - strokeWidth / 2, h
                - getPaddingBottom() - circleStrokeWidth / 2 - strokeWidth / 2);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
