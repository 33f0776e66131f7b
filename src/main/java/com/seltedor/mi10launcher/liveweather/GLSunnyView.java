/*
 * Sunlight weather layer drawn by SunLightRenderer on a translucent surface placed over the
 * window, starting disabled and inactive.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLSunnyView extends LiveWeatherGLView {

    public GLSunnyView(Context context) {
        super(context);
        setupEffect(context);
    }

    public GLSunnyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEffect(context);
    }

    private void setupEffect(Context context) {
        effectId = 206;
        enabled = false;
        active = false;
        // The config chooser must be set before setEffect installs the renderer. The 8-bit alpha
        // channel lets the translucent holder format show what lies beneath.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setEffect(new SunLightRenderer(context, this));
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
    }

    public void onPause() {
        super.onPause();
        if ((renderer != null) && ((renderer instanceof SunLightRenderer))) {
        }
    }
}
