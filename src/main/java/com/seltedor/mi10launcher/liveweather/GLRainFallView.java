/*
 * Rain weather layer drawn by LiveWeatherRenderer on a translucent surface above the window. It
 * starts disabled and inactive, so isRunning reports false.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLRainFallView extends LiveWeatherGLView {

    public GLRainFallView(Context paramContext) {
        super(paramContext);
        setupEffect(paramContext);
    }

    public GLRainFallView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setupEffect(paramContext);
    }

    private void setupEffect(Context paramContext) {
        effectId = 203;
        enabled = false;
        active = false;
        // Set before setEffect, because GLSurfaceView accepts a config chooser only before its
        // renderer is installed. Effect id 203 is the value getCount returns.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setEffect(new LiveWeatherRenderer(paramContext, this));
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
    }

    public void onPause() {
        super.onPause();
        // Clears the drops on the screen and on the icons while paused so old drops do not
        // reappear on resume.
        if (renderer != null && renderer instanceof LiveWeatherRenderer) {
            ((LiveWeatherRenderer) renderer).resetScreenDrops();
            ((LiveWeatherRenderer) renderer).clearIconDrops();
        }
    }
}
