/*
 * Draws six textured clouds that fade in, pulse in opacity, drift sideways in wind gusts and wrap
 * from one screen edge to the other. onSurfaceCreated loads one texture per cloud.
 * onSurfaceChanged reads those texture sizes, so it must come after; it places and sizes the
 * clouds and sets the camera. Each onDrawFrame reads the shared wind under the inherited lock,
 * runs or starts a gust, draws, updates fade and wrap state, then schedules the next frame. The
 * texture, resource id, depth offset and particle arrays line up by index.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.opengl.GLU;
import android.os.SystemClock;

import com.dutils.math.RandomUtils;
import com.dutils.math.Vector3;
import com.seltedor.mi10launcher.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class CloudRenderer extends AbstractWeatherRenderer {
    private TexturedParticle[] clouds;
    /**
     * Depth factor per cloud: onSurfaceChanged sets z to width times it, and the wrap bounds widen
     * for negative values, e.g. -2.2 scales the width term by 1.902.
     */
    private float[] cloudOffsets;
    private LiveWeatherSlot[] cloudTextures;
    private int[] cloudResIds;

    private float windDirection = 1.0f;
    /**
     * Gust length in milliseconds; gustElapsed grows by 35 per frame, so 1400 spans 40 frames.
     */
    private long gustDuration = 1400;
    private long gustElapsed = 0;
    private float windSpeed = 0;
    private boolean gusting = false;
    private float offset = 0.0f;

    /**
     * Returns a random vertical position for cloud i, scaled by the screen height.
     */
    private static float cloudJitter(int screen, int i) {
        // The band for cloud i is [0.07i, 0.07i + 0.07] of the screen height from centre, so cloud
        // 0 lies within 0 to 0.07 and cloud 5 within 0.35 to 0.42.
        float rand = RandomUtils.nextFloat(i * 0.07f + 0.5f, 0.57f + i * 0.07f);
        return screen * (rand - 0.5f);
    }

    public CloudRenderer(Context context, LiveWeatherGLView view) {
        super(context, view);
        cloudTextures = new LiveWeatherSlot[6];
        cloudOffsets = new float[]{-0.1f, 0.0f, 0.0f, -0.4f, -2.2f, -0.2f};
        cloudResIds = new int[]{
                R.drawable.cloud1, R.drawable.cloud2, R.drawable.cloud3,
                R.drawable.cloud4, R.drawable.cloud5, R.drawable.cloudfunny1};
        clouds = new TexturedParticle[6];
        for (int i = 0; i < clouds.length; i++) {
            clouds[i] = new TexturedParticle();
        }
    }

    @Override
    public final float getWind() {
        synchronized (lock) {
            float wind;
            // Only magnitudes of at least 1 pass through; smaller readings are zeroed in the
            // shared field as well as in the result, and windChanged is set either way.
            if (windValue <= -1.0f || windValue >= 1.0f) {
                wind = windValue;
                windChanged = true;
            } else {
                wind = 0.0f;
                windValue = 0.0f;
                windChanged = true;
            }
            return wind;
        }
    }

    public final void resetOffset() {
        offset = 0.0f;
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        long drawStart = SystemClock.uptimeMillis();
        float wind = getWind();
        // Wind beyond ±15 is clamped to ±15 and fixes the gust direction; anything in between
        // counts as calm. Reversing direction mid-gust restarts the gust from zero elapsed time.
        if (wind > 15.0f) {
            wind = 15.0f;
            if (gusting && windDirection == -1.0f) {
                gustElapsed = 0;
            }
            windDirection = 1.0f;
        } else if (wind >= -15.0f) {
            wind = 0.0f;
        } else {
            wind = -15.0f;
            if (gusting && windDirection == 1.0f) {
                gustElapsed = 0;
            }
            windDirection = -1.0f;
        }
        // A nonzero wind only arms a gust here, so movement starts on the next frame; a running
        // gust continues even after the wind falls back to calm.
        if (gusting) {
            gustElapsed += 35;
            if (gustElapsed < gustDuration) {
                float speedMult;
                // Speed rises for the first tenth of the gust, then falls linearly to zero at its
                // end: with 1400 the peak is 140 × 0.055 = 7.7, and at 1400 the decay 0.055 × 1260
                // / 9 is also 7.7.
                if (gustElapsed < 0.1f * gustDuration) {
                    speedMult = gustElapsed * 0.05f;
                } else {
                    float peakSpeed = (0.1f * gustDuration) * 0.055f;
                    float decaySpeed = 0.055f * (gustElapsed - 0.1f * gustDuration) / 9.0f;
                    speedMult = peakSpeed - decaySpeed;
                }
                // Scaled against a 1080-pixel width, so a 1080-wide surface moves every cloud 7.7
                // pixels per frame at the peak.
                windSpeed = width * speedMult / 1080.0f;
                float moveX = windSpeed * windDirection;
                for (int i = 0; i < clouds.length; i++) {
                    clouds[i].translate(moveX, 0.0f, 0.0f);
                }
            } else {
                gusting = false;
                gustElapsed = 0;
            }
        } else if (wind != 0.0f) {
            gusting = true;
        }
        for (int i = 0; i < clouds.length; i++) {
            clouds[i].draw(gl, frameAlpha);
        }
        long deltaTime = getFrameTime();
        for (int i = 0; i < clouds.length; i++) {
            float phase;
            TexturedParticle cloud = clouds[i];
            Vector3 translation = cloud.getTranslation();
            translation.add(cloud.getOrigin());
            phase = cloud.getPhase();
            float period = cloud.getPeriod();
            float opacity = cloud.getOpacity();
            // Fading in adds 0.02 per frame, so from 0 a cloud reaches 0.7 after 35 frames; its
            // phase only starts advancing after that.
            if (opacity < 0.7f) {
                opacity += 0.02f;
            } else {
                // Once a cloud has faded in past 0.7, its opacity pulses between 0.7 and 1.0 over
                // its period in milliseconds. With period 15000 and phase 7500, cos(pi) =
                // -1 gives 1.0.
                opacity = 0.85f - 0.15f * ((float) Math.cos(6.283185 / period * phase));
                phase += deltaTime;
            }
            cloud.setOpacity(opacity);
            // The phase wraps to 0 once it passes the period.
            if (phase > period) {
                phase = 0.0f;
            }
            cloud.setPhase(phase);
            // Even-indexed clouds wrap only when past the right bound, re-entering beyond the left
            // one at a random extra distance; odd-indexed clouds do the mirror.
            if (i % 2 == 0) {
                // Half the visible width, widened for clouds pushed back in depth, plus half the
                // drawn width of 4 × texture width; at offset 0 it is 0.5 × (width + 4 × texture
                // width).
                float threshold = 0.5f * (width * (1.0f - cloudOffsets[i] * 0.41f) + cloudTextures[i].width * 4);
                if (translation.x > threshold) {
                    float factorX = RandomUtils.nextFloat(0.5f, 0.65f);
                    translation.x = (-0.5f) * width * (1.0f - cloudOffsets[i] * 0.41f) - cloudTextures[i].width * 4 * factorX;
                    translation.y = cloudJitter(height, i);
                }
            } else {
                float threshold = 0.5f * (width * (1.0f - cloudOffsets[i] * 0.41f) + cloudTextures[i].width * 4);
                if (translation.x < -threshold) {
                    float factorX = RandomUtils.nextFloat(0.5f, 0.75f);
                    translation.x = 0.5f * width * (1.0f - cloudOffsets[i] * 0.41f) + cloudTextures[i].width * 4 * factorX;
                    translation.y = cloudJitter(height, i);
                }
            }
        }
        long drawDuration = SystemClock.uptimeMillis() - drawStart;
        // Frames aim at a 35 ms cycle: a draw that took 10 ms waits 25 ms, and one over 35 ms
        // schedules the next frame at once.
        long sleepTime = 35 - drawDuration;
        if (sleepTime <= 0) {
            sleepTime = 0;
        }
        scheduleNextFrame(sleepTime);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        int x;
        // Layout is rebuilt only when the size changes, and it reads cloudTextures sizes, so
        // onSurfaceCreated must have loaded them first.
        if (this.width != width || this.height != height) {
            Vector3 origin = new Vector3();
            float factorX = 1.5f;
            float factorY = 0.0f;
            float factorZ = 0.0f;
            Vector3 translation = new Vector3();
            x = 0;
            while (x < 6) {
                // Origin x alternates +1.5 and -1.5 (scaled to a 1080 width) between consecutive
                // clouds; start x is random within half of width plus 4 × texture width either
                // side of centre.
                origin.x = factorX * width / 1080.0f;
                factorX *= -1;
                float factorX2 = RandomUtils.nextFloat(-0.5f, 0.5f);
                translation.x = factorX2 * (width + cloudTextures[x].width * 4);
                translation.y = cloudJitter(height, x);
                translation.z = width * cloudOffsets[x];
                origin.y = factorY;
                origin.z = factorZ;
                factorX2 = RandomUtils.nextFloat(15000.0f, 18000.0f);
                clouds[x].setOpacity(0.0f);
                clouds[x].setPhase(0.0f);
                clouds[x].setPeriod(factorX2);
                clouds[x].setOrigin(origin);
                clouds[x].setPosition(translation);
                // Textures are sized against a 1920-pixel-high reference, taking 4 times the
                // texture's width and height.
                clouds[x].setWidth(cloudTextures[x].width * 4 * height / 1920.0f);
                clouds[x].setHeight(cloudTextures[x].height * 4 * height / 1920.0f);
                clouds[x].buildGeometry();
                clouds[x].setTexture(cloudTextures[x].texture);
                x++;
            }
        }
        this.width = width;
        this.height = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45.0f, ((float) width) / ((float) height), 1.0f, 5000.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // With a 45 degree vertical field of view, a camera at height × 1.207107 (0.5 / tan 22.5°)
        // makes the z = 0 plane span exactly height pixels, so positions there are in pixels.
        GLU.gluLookAt(gl, 0, 0, height * 1.207107f,
                0, 0, 0, 0, 1, 0);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        for (int i = 0; i < cloudResIds.length; i++) {
            cloudTextures[i] = loadTexture(gl, cloudResIds[i]);
            // A new GL context gives new texture names, which the clouds take at once.
            clouds[i].setTexture(cloudTextures[i].texture);
        }
    }
}
