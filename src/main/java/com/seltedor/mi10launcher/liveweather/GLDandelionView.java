/*
 * Dandelion weather layer whose renderer runs timed tasks on its own handler. Resuming schedules
 * those tasks, pausing or detaching stops them, and reset only requests a redraw. It keeps the
 * base class's enabled and active defaults, so isRunning reports true.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLDandelionView extends LiveWeatherGLView {

    /**
     * Assigned during construction, so the lifecycle methods below can call it directly.
     */
    private DandelionRenderer dandelionRenderer;

    public GLDandelionView(Context context) {
        super(context);
        setupEffect(context);
    }

    public GLDandelionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEffect(context);
    }

    private void setupEffect(Context context) {
        effectId = 205;
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        dandelionRenderer = new DandelionRenderer(context, this);
        setEffect(dandelionRenderer);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
    }

    @Override
    public final void reset() {
        if (dandelionRenderer != null) {
            dandelionRenderer.requestRedraw();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dandelionRenderer.stopTasks();
    }

    public void onPause() {
        super.onPause();
        dandelionRenderer.stopTasks();
    }

    public void onResume() {
        super.onResume();
        // The releaser runs 6 seconds after resume and the recycler 8 seconds after, both posted
        // on the renderer's handler.
        dandelionRenderer.handler.postDelayed(dandelionRenderer.releaser, 6000L);
        dandelionRenderer.handler.postDelayed(dandelionRenderer.recycler, 8000L);
    }
}
