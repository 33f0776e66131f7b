/*
 * Cloud weather layer that starts disabled and inactive. It draws through CloudRenderer on a
 * translucent surface above the window, and resets the cloud offset whenever it pauses.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLCloudyView extends LiveWeatherGLView {

    public GLCloudyView(Context context) {
        super(context);
        setupEffect(context);
    }

    public GLCloudyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEffect(context);
    }

    private void setupEffect(Context paramContext) {
        effectId = 207;
        enabled = false;
        active = false;
        // Must come before setEffect, because GLSurfaceView refuses a config chooser after
        // setRenderer. The 8-bit RGBA format gives the translucent surface its alpha channel.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setEffect(new CloudRenderer(paramContext, this));
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
    }

    public void onPause() {
        super.onPause();
        if ((renderer != null) && ((renderer instanceof CloudRenderer))) {
            ((CloudRenderer) renderer).resetOffset();
        }
    }
}
