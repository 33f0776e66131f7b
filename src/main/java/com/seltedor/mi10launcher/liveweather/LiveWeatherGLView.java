/*
 * GLSurfaceView base for the weather layers that forwards each WeatherLayer call to an
 * AbstractWeatherRenderer installed by setEffect. Most calls do nothing while no renderer is set;
 * handleTouch is the exception and needs setEffect to have run first. Subclasses set effectId,
 * enabled and active before installing their renderer.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class LiveWeatherGLView extends GLSurfaceView implements WeatherLayer {

    protected AbstractWeatherRenderer renderer;
    /**
     * Starts at -1, and release sets it to 0.
     */
    protected float lastValue = -1f;
    /**
     * Returned by getCount; subclasses replace the default 200 with their own id.
     */
    protected int effectId = 200;
    protected boolean enabled = true;
    protected boolean active = true;

    public LiveWeatherGLView(Context context) {
        super(context);
    }

    public LiveWeatherGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
    }

    @Override
    public final void release() {
        lastValue = 0;
        if (renderer != null) {
            renderer.reset();
        }
    }

    @Override
    public final void setDensity(float density) {
        if (renderer != null) {
            // The alpha change is queued so that it runs on the GL rendering thread instead of the
            // caller's thread.
            queueEvent(new ViewAlphaUpdater(this, density));
        }
    }

    @Override
    public final void update() {
        if (renderer != null) {
            renderer.update();
        }
    }

    @Override
    public final int getCount() {
        return effectId;
    }

    @Override
    public final float getSpeed() {
        return renderer != null ? renderer.getSpeed() : 0;
    }

    @Override
    public final void onTouch(float x, float y, int motionEventType) {
        if (renderer != null) {
            renderer.onTouch(x, y, motionEventType);
        }
    }

    public final void setEffect(AbstractWeatherRenderer r) {
        super.setRenderer(r);
        renderer = r;
        // Called after setRenderer, because GLSurfaceView needs a renderer before the render mode
        // can be set. WHEN_DIRTY draws a frame only when a render is requested.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public final void handleTouch(LiveWeatherDataSource data) {
        renderer.handleTouch(data);
    }

    @Override
    public final int getFrameCount() {
        return renderer != null ? renderer.getFrameCount() : 0;
    }

    @Override
    public final void stop() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    @Override
    public final void start() {
        if (renderer != null) {
            renderer.start();
        }
    }

    @Override
    public final boolean isRunning() {
        return active;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (renderer != null) {
            renderer.resume();
        }
    }
}
