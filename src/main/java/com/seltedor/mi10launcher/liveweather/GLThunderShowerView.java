/*
 * Thunder shower weather layer drawn by RainRenderer on a translucent top surface, starting
 * disabled and inactive.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

import com.seltedor.mi10launcher.render.RenderState;

public class GLThunderShowerView extends LiveWeatherGLView {

    public GLThunderShowerView(Context context) {
        super(context);
        setupEffect(context);
    }

    public GLThunderShowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEffect(context);
    }

    private void setupEffect(Context context) {
        // Effect id 208 is the value getCount reports.
        effectId = 208;
        enabled = false;
        active = false;
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setEffect(new RainRenderer(context, this));
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
    }

    public void onPause() {
        super.onPause();
        // Pausing clears the static RenderState.active flag, which is shared state and not this
        // view's own active field. It then empties the rain drops and the drops on icons.
        RenderState.active = false;
        if ((renderer != null) && ((renderer instanceof RainRenderer))) {
            ((RainRenderer) renderer).resetRainDrops();
            ((RainRenderer) renderer).clearIconDrops();
        }
    }
}
