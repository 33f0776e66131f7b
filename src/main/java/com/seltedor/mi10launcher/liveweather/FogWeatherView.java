/*
 * Draws a full-screen fog image that the user can wipe away with a finger, and fades the whole
 * layer in and out through its view alpha. The constructor paints the fog into an offscreen
 * bitmap; touches erase round strokes from that bitmap, and onDraw copies it to the screen. Every
 * fade cancels the current AnimatorSet and starts a new one whose listener writes state, phase,
 * fadeStatus or enabled back into this view. Those fields gate later calls: reset() does nothing
 * after a stop() fade-out has ended until phase is set back, and touches are ignored until alpha
 * reaches 1.
 */
package com.seltedor.mi10launcher.liveweather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.seltedor.mi10launcher.R;

import java.io.InputStream;

public final class FogWeatherView extends View implements WeatherLayer {
    private int screenWidth;
    private int screenHeight;
    private float radius;
    private Paint fillPaint = new Paint();
    private Paint strokePaint;
    private Paint dotPaint;
    private Path trailPath;
    private boolean initialized = false;
    float fadeAlpha = 0.0f;
    private Bitmap drawBitmap;
    private Bitmap fogBitmap;
    protected LiveWeatherDataSource dataSource;
    /**
     * Gates reset(); FogAnimationListener sets it back to true when a fadeIn() set ends or is
     * cancelled.
     */
    boolean enabled = true;
    private Canvas canvas;
    private Context context = null;
    int state = 0;
    /**
     * Starts at 102; FogAnimationListener sets 101 when a fadeIn() set ends, and start() is
     * skipped while it is 100.
     */
    int fadeStatus = 102;
    private int peakAlpha = 204;
    private float touchX = -100.0f;
    private float touchY = -100.0f;
    private boolean drawing = false;
    private Rect dirtyRect = new Rect();

    @Override
    public void release() {
    }

    @Override
    public void update() {
    }

    public FogWeatherView(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Sizes come from the display, not the view, so the offscreen bitmap is screen-sized even
        // before layout. For example, 0.046296 × 1080 ≈ 50 px is the stroke width, and dots use
        // half of it, 25 px, as their radius.
        this.radius = 0.046296F * this.screenWidth;
        this.strokePaint = new Paint();
        this.strokePaint.setAlpha(0);
        // DST_IN keeps the destination scaled by the source alpha, so with alpha 0 every pixel
        // this paint covers becomes transparent and the stroke erases fog instead of painting.
        this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeWidth(this.radius);
        this.dotPaint = new Paint();
        this.dotPaint.setAlpha(0);
        this.dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setDither(true);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dotPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dotPaint.setStrokeWidth(this.radius / 2.0f);
        this.trailPath = new Path();
        // The offscreen canvas draws into this bitmap; onTouch and updateFogTexture change it, and
        // onDraw only copies it out.
        this.drawBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight,
                Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas();
        this.canvas.setBitmap(this.drawBitmap);
        this.canvas.drawBitmap(createFogBitmap(), 0.0f, 0.0f, null);
    }

    /**
     * Decodes the fog drawable and scales it to the screen. The unscaled source is recycled unless
     * it already has the screen's size, so only the scaled copy is kept.
     */
    private Bitmap createFogBitmap() {
        Bitmap bitmap;
        try (InputStream in = this.context.getResources().openRawResource(R.drawable.fog_blank)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        Bitmap fogBitmap = Bitmap.createScaledBitmap(bitmap, this.screenWidth, this.screenHeight,
                true);
        if (fogBitmap != bitmap) {
            bitmap.recycle();
        }
        return fogBitmap;
    }

    final void fadeIn() {
        // Cancelling the old set before starting the new one matters: its listener's cancel and
        // end callbacks run inside cancel(), before the new listener's start sets state to 1, so
        // state ends up describing the new fade.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
        // The fade always starts from 0, whatever the current alpha is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});
        animator.setDuration(2500);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.addListener(new FogAnimationListener(this));
        this.animatorSet.play(animator);
        this.animatorSet.start();
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public void reset() {
        // Fades out from the current alpha over 2.5 s only when no data source is animating, the
        // view is enabled, and phase is not 100, which is the value left by a completed stop();
        // ready is cleared first.
        if ((this.dataSource == null || !this.dataSource.isAnimating()) && enabled && phase != 100) {
            ready = false;
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", new float[]{getAlpha(), 0.0f});
            animator.setDuration(2500);
            animatorSet = new AnimatorSet();
            animatorSet.addListener(new WeatherAnimatorListener(this));
            animatorSet.play(animator);
            animatorSet.start();
        }
    }

    @Override
    public void start() {
        // A quick 500 ms fade from 0 to 1; it is skipped while fadeStatus is 100, and when it ends
        // FogFadeInListener sets phase to 101.
        if (fadeStatus != 100) {
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});
            animator.setDuration(500);
            animatorSet = new AnimatorSet();
            animatorSet.addListener(new FogFadeInListener(this));
            animatorSet.play(animator);
            animatorSet.start();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void stop() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
        // Fades from the current alpha rather than from 1, so stopping mid-fade has no jump; after
        // 500 ms FogFadeOutListener sets phase to 100, which blocks reset().
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha",
                new float[]{getAlpha(), 0.0f});
        animator.setDuration(500);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.addListener(new FogFadeOutListener(this));
        this.animatorSet.play(animator);
        this.animatorSet.start();
    }

    @Override
    public void setDensity(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public int getFrameCount() {
        // The listeners write the direction here: 1 while a fade-in runs, -1 while stop()'s
        // fade-out runs, and 0 once one of them ends.
        return this.state;
    }

    @Override
    public float getSpeed() {
        return getAlpha();
    }

    @Override
    public int getCount() {
        // Returns the fixed value 204 held in peakAlpha.
        return this.peakAlpha;
    }

    public final void updateFogTexture() {
        // Repaints the fog over the whole offscreen bitmap, undoing any wiping. SRC replaces
        // destination pixels outright, so wiped transparent areas regain the fog's colour and
        // alpha, and MIRROR tiling fills any part of the view rectangle beyond the bitmap.
        this.fogBitmap = createFogBitmap();
        this.fillPaint.setShader(
                new BitmapShader(this.fogBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAlpha(255);
        this.fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.fillPaint);
        invalidate();
    }

    @Override
    public void handleTouch(LiveWeatherDataSource dataSource) {
        // Stores the data source that reset() consults; until this is called, reset() treats the
        // source as not animating.
        this.dataSource = dataSource;
    }

    // Wipes the fog along the touch trail once the layer is fully visible.
    @Override
    public void onTouch(float x, float y, int action) {
        if (getAlpha() >= 1.0f) {
            // Grows dirtyRect to cover a square of half-side radius around the point. The
            // rectangle starts empty at the origin and is only ever enlarged here, so for
            // on-screen touches it stays anchored at (0,0): with radius 50, a touch at (300,400)
            // gives left 0, top 0, right 350 and bottom 450.
            if (x - this.radius < this.dirtyRect.left) {
                this.dirtyRect.left = (int) (x - this.radius);
            }
            if (y - this.radius < this.dirtyRect.top) {
                this.dirtyRect.top = (int) (y - this.radius);
            }
            if (x + this.radius > this.dirtyRect.right) {
                this.dirtyRect.right = (int) (x + this.radius);
            }
            if (y + this.radius > this.dirtyRect.bottom) {
                this.dirtyRect.bottom = (int) (y + this.radius);
            }
            switch (action) {
                // A down starts a trail and clears a dot. An up finishes the trail and stamps
                // a dot at the end point. A move extends the trail.
                case MotionEvent.ACTION_DOWN:
                    this.touchX = x;
                    this.touchY = y;
                    this.trailPath.reset();
                    this.trailPath.moveTo(this.touchX, this.touchY);
                    this.canvas.drawCircle(x, y, this.radius / 2.0f, this.dotPaint);
                    invalidate(this.dirtyRect);
                    this.drawing = true;
                    return;
                case MotionEvent.ACTION_UP:
                    if (this.drawing) {
                        // The trail is closed at the last recorded move point and stroked into the
                        // offscreen bitmap, while the dot covers the point where the finger
                        // lifted.
                        this.trailPath.lineTo(this.touchX, this.touchY);
                        this.canvas.drawPath(this.trailPath, this.strokePaint);
                        this.canvas.drawCircle(x, y, this.radius / 2.0f, this.dotPaint);
                        this.trailPath.reset();
                        invalidate(this.dirtyRect);
                        this.drawing = false;
                        return;
                    }
                    return;
                case MotionEvent.ACTION_MOVE:
                    if (this.drawing) {
                        float dx = Math.abs(x - this.touchX);
                        float dy = Math.abs(y - this.touchY);
                        if (dx >= 4.0f || dy >= 4.0f) {
                            // Smooths fast moves: a jump of 4 px or more on either axis adds a
                            // quadratic curve with the previous point as control, ending halfway
                            // to the new point. For example, moving from (100,100) to (110,100)
                            // gives quadTo(100,100,105,100); smaller moves add a straight segment.
                            this.trailPath.quadTo(this.touchX, this.touchY, (this.touchX + x) / 2.0f,
                                    (this.touchY + y) / 2.0f);
                        } else {
                            this.trailPath.lineTo(x, y);
                        }
                        this.touchX = x;
                        this.touchY = y;
                        // Moves only extend the path; the erase is stroked into the bitmap by
                        // onDraw on the redraw this invalidate triggers.
                        invalidate(this.dirtyRect);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Alpha is zeroed before attaching so the first frame is invisible and fadeIn() starts
        // from transparent; resetting phase to 102 lets reset() run again after a stop().
        setAlpha(0.0f);
        super.onAttachedToWindow();
        fadeIn();
        this.phase = 102;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees both bitmaps; drawBitmap is allocated only in the constructor.
        if (this.drawBitmap != null) {
            this.drawBitmap.recycle();
            this.drawBitmap = null;
        }
        if (this.fogBitmap != null) {
            this.fogBitmap.recycle();
            this.fogBitmap = null;
        }
        this.phase = 102;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Copies the offscreen bitmap to the screen, then strokes the in-progress trail into the
        // offscreen bitmap rather than onto the screen canvas, so each move's erase shows on the
        // following draw.
        canvas.drawBitmap(this.drawBitmap, 0.0f, 0.0f, null);
        if (this.trailPath != null && this.strokePaint != null) {
            this.canvas.drawPath(this.trailPath, this.strokePaint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Set to 102 on attach and detach, 101 when start()'s fade-in ends, and 100 when stop()'s
     * fade-out ends; reset() is skipped at 100.
     */
    int phase = 102;
    AnimatorSet animatorSet = null;
    boolean ready = false;
    /**
     * Posting message 256 here runs fadeIn(); the implicit no-argument Handler constructor binds
     * the handler to the looper of the thread that creates the view.
     */
    Handler handler = new FogViewHandler(this);
}
