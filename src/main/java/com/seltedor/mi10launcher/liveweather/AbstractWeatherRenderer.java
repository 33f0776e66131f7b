package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the GL weather renderers. It keeps the surface size, the layer's alpha and its fades,
 * the frame clock and pacing, the wind that horizontal drags give, and the host's data source, and
 * it loads the textures. Frames are drawn only on request, so a running layer asks for its next
 * frame at the end of each one.
 */
public abstract class AbstractWeatherRenderer implements GLSurfaceView.Renderer {
    /** A fade in or out takes this long. */
    private static final float FADE_MILLIS = 500f;

    protected final Context context;
    protected final LiveWeatherGLView view;
    /** Guards the wind, which the main thread writes and the GL thread reads. */
    protected final Object lock = new Object();
    /** The host's icons and state; set before the first frame. */
    protected LiveWeatherDataSource source;
    /** The surface size; each renderer stores it at the end of onSurfaceChanged. */
    protected int width;
    protected int height;
    /** The layer's alpha, passed to every draw. */
    protected volatile float frameAlpha;
    /** Pixels dragged sideways since the wind was last read. */
    protected float windValue;
    /** Set when the wind has been read: the next drag replaces the value instead of adding. */
    protected boolean windChanged = true;
    /** Uptime of the current frame. */
    protected long timeStamp;

    /**
     * Assumes about 60 frames a second until a real interval has been measured.
     */
    private long frameTime = 16;
    /** 1 while fading in, -1 while fading out, 0 at rest. */
    private volatile int fadeState;
    private volatile boolean running;
    private float touchX;
    private long touchTime;
    private float dragVelocity;
    private int scrollX;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            view.requestRender();
        }
    };

    AbstractWeatherRenderer(Context context, LiveWeatherGLView view) {
        this.context = context;
        this.view = view;
    }

    /** Advances the frame clock and the fade; every renderer calls this first. */
    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        // On the first frame timeStamp is 0, so 16 ms is used instead of the whole uptime.
        frameTime = timeStamp == 0 ? 16 : now - timeStamp;
        timeStamp = now;
        if (fadeState != 0) {
            // At 16 ms a frame, alpha moves 16 / 500 = 0.032 per frame, so a full fade takes about
            // 31 frames.
            float alpha = frameAlpha + fadeState * frameTime / FADE_MILLIS;
            if (alpha >= 1) {
                alpha = 1;
                fadeState = 0;
            } else if (alpha <= 0) {
                alpha = 0;
                fadeState = 0;
                // A finished fade-out ends running, so scheduleNextFrame posts nothing more until
                // start.
                running = false;
            }
            frameAlpha = alpha;
        }
    }

    /** Milliseconds since the previous frame. */
    public final long getFrameTime() {
        return frameTime;
    }

    /** Asks for the next frame after the delay while the layer runs or fades. */
    protected final void scheduleNextFrame(long delay) {
        // Frames go on while running or fading; once a fade-out is done, only an outside
        // requestRender draws again.
        if (running || fadeState != 0) {
            view.postDelayed(nextFrame, delay);
        }
    }

    /**
     * Decodes the drawable at its own size and uploads it as a texture. The slot holds its height,
     * width and texture name.
     */
    protected final LiveWeatherSlot loadTexture(GL10 gl, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled off keeps the texture at the drawable's pixel size whatever the screen density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        int[] names = new int[1];
        gl.glGenTextures(1, names, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The size is read before recycle. Once texImage2D has uploaded the pixels, GL no longer
        // needs the bitmap.
        LiveWeatherSlot slot = new LiveWeatherSlot(this, null);
        slot.height = bitmap.getHeight();
        slot.width = bitmap.getWidth();
        slot.texture = names[0];
        bitmap.recycle();
        return slot;
    }

    /** Screen pixels to scene units: origin at the centre, y up. */
    protected final int[] toGlCoordinates(int x, int y) {
        // On a 1080 x 1920 surface, pixel (0, 0) becomes (-540, 960).
        return new int[] {x - width / 2, height / 2 - y};
    }

    /** Scene units to screen pixels, or null off the screen. */
    protected final int[] toScreenCoordinates(int x, int y) {
        int screenX = x + width / 2;
        int screenY = height / 2 - y;
        // Edges are inclusive: screenX equal to width still counts as on screen.
        boolean off = screenX < 0 || screenX > width || screenY < 0 || screenY > height;
        return off ? null : new int[] {screenX, screenY};
    }

    /** Whether the sprite's quad overlaps the area of the given half size around the centre. */
    protected final boolean isOnScreen(SpriteBase sprite, float halfWidth, float halfHeight) {
        float x = sprite.getTranslation().x;
        float y = sprite.getTranslation().y;
        float halfSpriteWidth = sprite.getWidth() / 2;
        float halfSpriteHeight = sprite.getHeight() / 2;
        // A quad that only touches the edge of the area counts as on screen.
        return x + halfSpriteWidth >= -halfWidth && x - halfSpriteWidth <= halfWidth
                && y + halfSpriteHeight >= -halfHeight && y - halfSpriteHeight <= halfHeight;
    }

    /** Reads the wind; the renderers that use it decay it in their own way. */
    public float getWind() {
        synchronized (lock) {
            // The next drag replaces the wind instead of adding to what was read.
            windChanged = true;
            return windValue;
        }
    }

    /** The speed, in pixels a second, of the last drag that ended; read once. */
    protected final int getScrollX() {
        synchronized (lock) {
            int scroll = scrollX;
            // Cleared so each gust is read only once.
            scrollX = 0;
            return scroll;
        }
    }

    /** Takes a touch of the host: horizontal drags make wind, and their end a gust. */
    public void onTouch(float x, float y, int action) {
        synchronized (lock) {
            long now = SystemClock.uptimeMillis();
            if (action == MotionEvent.ACTION_DOWN) {
                // A tap with no movement therefore ends with a scrollX of 0.
                dragVelocity = 0;
            } else {
                float dx = x - touchX;
                // Moves of 10 and then 5 px between reads give 15; after a getWind, a move of 3
                // gives 3.
                windValue = windChanged ? dx : windValue + dx;
                windChanged = false;
                // A move with dx 0, such as an UP at the last spot, keeps the velocity of the
                // drag.
                if (dx != 0) {
                    // 20 px in 10 ms gives 2000 px a second. Max(1, …) stops a division by zero
                    // when two events share a millisecond.
                    dragVelocity = dx * 1000f / Math.max(1, now - touchTime);
                }
                if (action == MotionEvent.ACTION_UP) {
                    scrollX = (int) dragVelocity;
                }
            }
            // Every action, DOWN included, sets the reference point for the next dx.
            touchX = x;
            touchTime = now;
        }
    }

    /** Takes the host's data source; must come before the first frame. */
    public final void handleTouch(LiveWeatherDataSource dataSource) {
        source = dataSource;
    }

    public final void setAlpha(float alpha) {
        frameAlpha = alpha;
    }

    /** The layer's alpha. */
    public final float getSpeed() {
        return frameAlpha;
    }

    /** The fade: 1 fading in, -1 fading out, 0 at rest. */
    public final int getFrameCount() {
        return fadeState;
    }

    /** Fades the layer in and keeps drawing frames. */
    public final void start() {
        // running is set before the render request, so the first frame already schedules the next.
        running = true;
        fadeState = 1;
        view.requestRender();
    }

    /** Fades the layer out; drawing stops when it is clear. */
    public final void stop() {
        // running stays true until onDrawFrame brings alpha to 0.
        fadeState = -1;
        view.requestRender();
    }

    public final void resume() {
        view.requestRender();
    }

    /** New weather data: a renderer may flash; then a frame is drawn. */
    public final void update() {
        requestFlash();
        view.requestRender();
    }

    public void requestFlash() {
    }

    /** The layer is released: no more frames are requested. */
    public final void reset() {
        // No new frames are scheduled after this, but a nextFrame already posted is not removed.
        running = false;
        fadeState = 0;
    }
}
