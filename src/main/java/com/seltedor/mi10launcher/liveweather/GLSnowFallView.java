/*
 * Snow weather layer that keeps a typed SnowRenderer. It schedules the renderer's refresh on
 * resume and cancels it on pause or detach, and reset forwards to the renderer's weather-change
 * handling.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLSnowFallView extends LiveWeatherGLView {

    /**
     * Stays null only until setupEffect runs in the constructor.
     */
    SnowRenderer snowRenderer = null;

    public GLSnowFallView(Context paramContext) {
        super(paramContext);
        setupEffect(paramContext);
    }

    public GLSnowFallView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setupEffect(paramContext);
    }

    private void setupEffect(Context context) {
        // Unlike the rain and cloud views, enabled and active keep the base defaults, so isRunning
        // returns true. Effect id 202 is the value getCount reports.
        effectId = 202;
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        snowRenderer = new SnowRenderer(context, this);
        setEffect(snowRenderer);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
    }

    @Override
    public final void reset() {
        if (snowRenderer != null) {
            snowRenderer.onWeatherChanged();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        snowRenderer.cancelRefresh();
    }

    public void onPause() {
        super.onPause();
        snowRenderer.cancelRefresh();
    }

    public void onResume() {
        super.onResume();
        snowRenderer.scheduleRefresh();
    }
}
