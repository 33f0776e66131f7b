/*
 * Renders a sunny scene with OpenGL ES 1.x: eight light spots orbit on tilted ellipses, four pairs
 * of rays pulse and swing, a halo pulses and spins, four flares and four sparkles burst out from a
 * touched point, and a status-bar shade lies on top. onSurfaceCreated loads the textures into
 * slots. onSurfaceChanged sizes and places every element against a 1080x1920 reference and sets a
 * camera where one unit is one pixel. onDrawFrame first draws with the current state, then
 * advances the animation and reschedules itself about every 45 ms. onTouch only records one down,
 * which the next eligible frame turns into a flare burst; between 20:00 and 06:00 the layers fade
 * down.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.opengl.GLU;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.seltedor.mi10launcher.R;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SunLightRenderer extends AbstractWeatherRenderer {

    /**
     * Entry i goes with lightSprites[i]; x radii are in 1080-wide units and y radii in 1920-tall
     * units, and both are rescaled in onSurfaceChanged.
     */
    private int[] majorRadii = {230, 280, 380, 430, 600, 580, 650, 760}; //水平x方向
    private int[] minorRadii = {100, 115, 170, 180, 250, 255, 325, 380}; //垂直y方向
    /**
     * Start of the pause before light spots are shown; onDrawFrame sets it to -1 once the pause
     * has passed, and sets it to the current time again when an orbit ends.
     */
    private long lightSpotStartTime = SystemClock.uptimeMillis();
    private long createdTime = SystemClock.uptimeMillis();
    /**
     * Set by resetFlare to 0.7 or 1.0; it multiplies the flare zoom both at reset and while flare
     * 0 grows in onDrawFrame.
     */
    private float scaleFactor = 1.0f;
    /**
     * Length of that pause in ms: 2500 at first, then a random 5000 to 9000 after each completed
     * orbit.
     */
    private long lightSpotDelay = 2500;
    private float touchX = 0.0f;
    private float touchY = 0.0f;
    /**
     * Set by onTouch and cleared only after the flare block in onDrawFrame has used it.
     */
    private boolean touched = false;
    /**
     * Filled by loadTexture in onSurfaceCreated; their width, height and texture are read back in
     * onSurfaceChanged to size each element.
     */
    private LiveWeatherSlot[] lightSpotSlots = new LiveWeatherSlot[8];
    private LiveWeatherSlot[] haloSlots = new LiveWeatherSlot[1];
    /**
     * Ray pair k takes its size and texture from sunnyLightSlots[k].
     */
    private LiveWeatherSlot[] sunnyLightSlots = new LiveWeatherSlot[4];
    private LiveWeatherSlot[] flareSlots = new LiveWeatherSlot[4];
    private LiveWeatherSlot[] sparkleSlots = new LiveWeatherSlot[4];
    private LiveWeatherSlot[] shaderSlots = new LiveWeatherSlot[1];
    /**
     * Each resource array is indexed in step with its slot array.
     */
    private int[] lightSpotResIds = {R.drawable.lightspot1, R.drawable.lightspot2, R.drawable.lightspot3, R.drawable.lightspot4, R.drawable.lightspot5, R.drawable.lightspot6, R.drawable.lightspot7, R.drawable.lightspot8};
    private int[] haloResIds = {R.drawable.sunholo};
    private int[] sunnyLightResIds = {R.drawable.sunnylight1, R.drawable.sunnylight2, R.drawable.sunnylight3, R.drawable.sunnylight4};
    private int[] flareResIds = {R.drawable.suncrosslight, R.drawable.sunradio, R.drawable.sunring, R.drawable.sunrainbow};
    /**
     * Sparkles reuse four of the light-spot images.
     */
    private int[] sparkleResIds = {R.drawable.lightspot1, R.drawable.lightspot4, R.drawable.lightspot6, R.drawable.lightspot7};
    private int[] shaderResIds = {R.drawable.statusbarshader};
    private LightSprite[] lightSprites;
    private FlexibleParticle[] haloParticles;
    private FlexibleParticle[] sunnyLightParticles;
    private FlexibleParticle[] flareParticles;
    private FlexibleParticle[] sparkleParticles;
    private FlexibleParticle[] shaderParticles;

    SunLightRenderer(Context context, LiveWeatherGLView view) {
        super(context, view);
        this.createdTime = SystemClock.uptimeMillis();
        this.lightSprites = new LightSprite[8];
        this.haloParticles = new FlexibleParticle[1];
        // Eight particles form four ray pairs: indices 2k and 2k+1 share texture k and a timing
        // state.
        this.sunnyLightParticles = new FlexibleParticle[8];
        this.flareParticles = new FlexibleParticle[4];
        this.sparkleParticles = new FlexibleParticle[4];
        this.shaderParticles = new FlexibleParticle[1];
        // Every array element is created here, so the surface and draw methods index them without
        // null checks.
        int i;
        for (i = 0; i < 8; ++i) {
            this.lightSprites[i] = new LightSprite();
        }
        for (i = 0; i < 1; ++i) {
            this.haloParticles[i] = new FlexibleParticle();
        }
        for (i = 0; i < 8; ++i) {
            this.sunnyLightParticles[i] = new FlexibleParticle();
        }
        for (i = 0; i < 4; ++i) {
            this.flareParticles[i] = new FlexibleParticle();
        }
        for (i = 0; i < 4; ++i) {
            this.sparkleParticles[i] = new FlexibleParticle();
        }
        for (i = 0; i < 1; ++i) {
            this.shaderParticles[i] = new FlexibleParticle();
        }
    }

    // Rises from minValue to maxValue and back down as elapsed runs from 0 to duration.
    private static float oscillate(float elapsed, float minValue, float maxValue, float duration) {
        // Example for the halo zoom (0.95 to 1.05) with duration 6000: elapsed 0 gives 0.95,
        // elapsed 3000 gives sin(pi/2) = 1 and so 1.05, and elapsed 6000 gives 0.95 again.
        return (float) (minValue + (maxValue - minValue) * Math.sin(Math.PI * elapsed / duration));
    }

    /**
     * Restarts one burst element at the touched point. Indices 0 to 3 are flares and 4 to 7 are
     * sparkles, which onDrawFrame passes as j + 4. The pivot set here is read back in onDrawFrame
     * as a per-frame spin, and the origin as a per-frame drift.
     */
    private void resetFlare(final FlexibleParticle flexibleParticle, final int index, final float x, final float y, final boolean dimAtNight) {
        flexibleParticle.setElapsed(0.0f);
        // Only the calls from onSurfaceChanged pass true, so the dimmed 0.7 size applies to the
        // first burst at night, and a touch restores full size.
        if (isNight() && dimAtNight)
            this.scaleFactor = 0.7f;
        else
            this.scaleFactor = 1.0f;
        // toGlCoordinates never gives null; if it did, the flare would centre on the scene origin.
        int[] point = toGlCoordinates((int) this.touchX, (int) this.touchY);
        if (point == null) {
            point = new int[]{0, 0};
        }
        flexibleParticle.setPosition(new com.dutils.math.Vector3(point[0], point[1], 0.0f));
        flexibleParticle.setZoom(3.0f * this.scaleFactor);
        flexibleParticle.setOpacity(0.8f);
        // Cases 0 and 3 keep only the shared setup; flare 0 gets its growth in onDrawFrame.
        switch (index) {
            case 0:
            case 3: {
                break;
            }
            case 1: {
                // Flare 1 starts at a random angle and spins at +0.04 rad per frame; flare 2 spins
                // the other way at -0.04.
                flexibleParticle.setRotation(new com.dutils.math.Vector3(0.0f, 0.0f, com.dutils.math.RandomUtils.nextFloat(0.0f, 6.283185f)));
                flexibleParticle.addPivot(new com.dutils.math.Vector3(0.0f, 0.0f, 0.04f));
                break;
            }
            case 2: {
                flexibleParticle.addPivot(new com.dutils.math.Vector3(0.0f, 0.0f, -0.04f));
                break;
            }
            default: {
                // Sparkles sit on the line from the touch point through (x, y), at px + (x -
                // px)(index - 2). Index 4 is therefore at twice the offset and index 7 at five
                // times it. Each drifts outward by 6% of its offset per frame; for example, a 50
                // unit offset puts sparkle 4 at 100 units, moving 3 units per frame.
                final float dx = (x - point[0]) * (index - 3);
                final float dy = (y - point[1]) * (index - 3);
                flexibleParticle.setZoom(2.0f * this.scaleFactor);
                flexibleParticle.setPosition(new com.dutils.math.Vector3(dx + x, dy + y, 0.0f));
                flexibleParticle.setOrigin(new com.dutils.math.Vector3(dx * 0.06f, dy * 0.06f, 0.0f));
                break;
            }
        }
    }

    /**
     * Night means local hours 0 to 5 and 20 to 23.
     */
    private static boolean isNight() {
        boolean b = false;
        final Calendar instance = Calendar.getInstance();
        if (instance != null) {
            final int value = instance.get(Calendar.HOUR_OF_DAY);
            if (value < 6 || value >= 20) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public final void onTouch(final float x, final float y, final int action) { //touch滑动定点
        // Only a down is taken, and only one touch is kept until the next frame consumes it, by
        // which point touched is cleared.
        if ((this.source == null || !this.source.isAnimating()) && action == MotionEvent.ACTION_DOWN
                && !this.touched) {
            this.touchX = x;
            this.touchY = y;
            this.touched = true;
        }
    }

    @Override
    public final void onDrawFrame(final GL10 gl10) {
        super.onDrawFrame(gl10);
        final long uptimeMillis = SystemClock.uptimeMillis();
        // Clears to zero alpha each frame, so only what is drawn below shows.
        gl10.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); // GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT
        // Light spots are drawn only after the pause has passed. They are drawn first, so every
        // later layer lies over them.
        if (uptimeMillis - this.lightSpotStartTime > this.lightSpotDelay) {
            for (int i = 0; i < 8; ++i) {
                this.lightSprites[i].draw(gl10, this.frameAlpha);
            }
            // With both set to -1, now - (-1) > -1 holds on every later check, so the spots keep
            // drawing and moving until an orbit ends and a new start time and delay are set.
            this.lightSpotStartTime = -1L;
            this.lightSpotDelay = -1L;
        }
        // Draw order sets the layering: rays, then halo, then flares and sparkles, and the shade
        // last on top.
        for (int i = 0; i < 8; ++i) {
            this.sunnyLightParticles[i].drawPivoted(gl10, this.frameAlpha);
        }
        for (int i = 0; i < 1; ++i) {
            this.haloParticles[i].draw(gl10, this.frameAlpha);
        }
        // Flares and sparkles stay hidden for the first 800 ms after construction.
        if (uptimeMillis - this.createdTime > 800L) {
            for (int i = 0; i < 4; ++i) {
                this.flareParticles[i].draw(gl10, this.frameAlpha);
            }
            for (int i = 0; i < 4; ++i) {
                this.sparkleParticles[i].draw(gl10, this.frameAlpha);
            }
        }
        for (int i = 0; i < 1; ++i) {
            this.shaderParticles[i].draw(gl10, this.frameAlpha);
        }

        // LightSprite fades by 0.02 per frame, so a full fade takes about 50 frames, roughly 2.25
        // s at 45 ms. Flares are passed 0.5 where every other layer is passed 0.
        if (isNight()) {
            for (int i = 0; i < 8; ++i) {
                this.sunnyLightParticles[i].fadeOutTo(0.0F);
            }
            for (int i = 0; i < 8; ++i) {
                this.lightSprites[i].fadeOut();
            }
            for (int i = 0; i < 4; ++i) {
                this.sparkleParticles[i].fadeOutTo(0.0F);
            }
            for (int i = 0; i < 1; ++i) {
                this.haloParticles[i].fadeOutTo(0.0F);
            }
            for (int i = 0; i < 4; ++i) {
                this.flareParticles[i].fadeOutTo(0.5F);
            }
            for (int i = 0; i < 1; ++i) {
                this.shaderParticles[i].fadeOutTo(0.0F);
            }
        } else {
            for (int i = 0; i < 8; ++i) {
                this.sunnyLightParticles[i].fadeIn();
            }
            for (int i = 0; i < 8; ++i) {
                this.lightSprites[i].fadeIn();
            }
            for (int i = 0; i < 4; ++i) {
                this.sparkleParticles[i].fadeIn();
            }
            for (int i = 0; i < 1; ++i) {
                this.haloParticles[i].fadeIn();
            }
            for (int i = 0; i < 4; ++i) {
                this.flareParticles[i].fadeIn();
            }
            for (int i = 0; i < 1; ++i) {
                this.shaderParticles[i].fadeIn();
            }
        }

        // Elapsed time for this frame in ms; each phase timer below advances by it.
        final long frameTime = getFrameTime();
        // This is the same gate as at the top, and it is already true once the spots have been
        // drawn this frame.
        if (uptimeMillis - this.lightSpotStartTime > this.lightSpotDelay) {
            for (int i = 0; i < 8; ++i) {
                final float angle = this.lightSprites[i].getAngle();
                final float speed = this.lightSprites[i].getSpeed();
                // The orbit ends when the next step would pass 2*pi. The sprite then goes back to
                // angle 0, invisible and at unit scale, and a new pause of 5 to 9 s starts.
                if (angle + speed > 6.283185307179586) {
                    this.lightSprites[i].setAngle(0.0f);
                    this.lightSprites[i].setOpacity(0.0f);
                    this.lightSprites[i].setScale(1.0f);
                    this.lightSpotStartTime = SystemClock.uptimeMillis();
                    this.lightSpotDelay = com.dutils.math.RandomUtils.nextInt(5000, 9000);
                } else {
                    float step;
                    if (angle <= 3.141592653589793) {
                        // The step grows with distance from pi: step = speed + |pi - angle| *
                        // speed * 0.6. At angle 0 this is 0.05236 + 0.0987 = 0.151, while at pi it
                        // is only 0.05236, so a spot is slowest at the far end of its ellipse.
                        step = (float) ((3.141592653589793 - angle) * speed * 0.6000000238418579 + speed);
                    } else {
                        step = (float) ((angle - 3.141592653589793) * speed * 0.6000000238418579 + speed);
                    }
                    this.lightSprites[i].setAngle(step + angle);
                    final LightSprite lightSprite = this.lightSprites[i];
                    // Opacity and scale use the angle before this step, plus speed.
                    final float phase = angle + speed;
                    float opacity;
                    if (phase > 3.0f && phase < 3.283185f) {
                        opacity = 1.0f;
                    } else if (phase <= 3.0f) {
                        // Fades in linearly over phase 0 to 3, with phase 1.5 giving 0.5. It holds
                        // 1 between 3 and 3.283185, and then falls as (2*pi - phase)/3, which is
                        // exactly 1.0 at 3.283185, so the curve has no jump.
                        opacity = phase / 3.0f;
                    } else {
                        opacity = (float) ((6.283185307179586 - phase) / 3.0);
                    }
                    lightSprite.setOpacity(opacity);
                    final LightSprite lightSprite2 = this.lightSprites[i];
                    final float scalePhase = angle + speed;
                    float scale;
                    if (scalePhase <= 3.141592653589793) {
                        // Scale runs from 0.8 at phase 0 to 1.2 at pi and back to 0.8 at 2*pi;
                        // phase pi/2 gives 1.0.
                        scale = (float) (scalePhase * 0.4f / 3.141592653589793 + 0.800000011920929);
                    } else {
                        scale = (float) (0.4000000059604645 - (scalePhase - 3.141592653589793) * 0.4000000059604645 / 3.141592653589793 + 0.800000011920929);
                    }
                    lightSprite2.setScale(scale);
                }
                // Runs for every sprite, including one just reset, so a reset sprite moves
                // straight back to its offset point.
                this.lightSprites[i].updatePosition();
            }
        }
        // The halo zoom cycles between 0.95 and 1.05 over a period of 5.5 to 7 s, and its opacity
        // cycles between 0.3 and 1.0 over 14 to 18 s. It also turns by its pivot z, -0.006 rad per
        // frame, on every frame.
        for (int i = 0; i < 1; ++i) {
            this.haloParticles[i].update();
            final com.dutils.math.Vector3 rotationSpeed = this.haloParticles[i].getPivot();
            final com.dutils.math.Vector3 rotation = this.haloParticles[i].getRotation();
            final float elapsed = this.haloParticles[i].getElapsed();
            final float period = this.haloParticles[i].getPeriod();
            final float fadeElapsed = this.haloParticles[i].getFadeElapsed();
            final float fadeDuration = this.haloParticles[i].getFadeDuration();
            final float zoom = oscillate(elapsed, 0.95f, 1.05f, period);
            final float opacity = oscillate(fadeElapsed, 0.3f, 1.0f, fadeDuration);
            final float nextElapsed = elapsed + frameTime;
            final float nextFadeElapsed = fadeElapsed + frameTime;
            // Once the next value would pass the end of its cycle, a timer goes back to 0 rather
            // than carrying over the remainder.
            if (nextFadeElapsed > fadeDuration) {
                this.haloParticles[i].setFadeElapsed(0.0f);
            } else {
                this.haloParticles[i].setFadeElapsed(nextFadeElapsed);
            }
            if (nextElapsed > period) {
                this.haloParticles[i].setElapsed(0.0f);
            } else {
                this.haloParticles[i].setElapsed(nextElapsed);
            }
            this.haloParticles[i].setOpacity(opacity);
            rotation.z += rotationSpeed.z;
            this.haloParticles[i].setRotation(rotation);
            this.haloParticles[i].setZoom(zoom);
        }
        for (int i = 0; i < 4; ++i) {
            // Only the even member of each pair is read; the odd member is given the same timers,
            // opacity and rotation, so both stay in step.
            this.sunnyLightParticles[i * 2].update();
            final float angle = this.sunnyLightParticles[i * 2].getAngle();
            final com.dutils.math.Vector3 rotationSpeed = this.sunnyLightParticles[i * 2].getPivot();
            final com.dutils.math.Vector3 rotation = this.sunnyLightParticles[i * 2].getRotation();
            final float elapsed = this.sunnyLightParticles[i * 2].getElapsed();
            final float period = this.sunnyLightParticles[i * 2].getPeriod();
            final float fadeElapsed = this.sunnyLightParticles[i * 2].getFadeElapsed();
            final float fadeDuration = this.sunnyLightParticles[i * 2].getFadeDuration();
            // Random restart angle for pair i, within [-0.08 + 0.08i, 0.08i]; for pair 2 this is
            // [0.08, 0.16], so the pairs stay fanned 0.08 apart.
            final float resetAngle = com.dutils.math.RandomUtils.nextFloat(-0.08f + i * 0.08f, 0.0f + i * 0.08f);
            final float zoom = oscillate(elapsed, 0.9f, 1.35f, period);
            final float zoom2 = oscillate(elapsed, 1.0f, 1.25f, period);
            // Opacity goes from 0 up to 1 and back to 0 once per fade cycle.
            final float opacity = oscillate(fadeElapsed, 0.0f, 1.0f, fadeDuration);
            final float nextElapsed = elapsed + frameTime;
            final float nextFadeElapsed = fadeElapsed + frameTime;
            // At the end of a fade cycle the pair only gets a new angle; the rest of its updates
            // skip this one frame.
            if (nextFadeElapsed > fadeDuration) {
                this.sunnyLightParticles[i * 2].setFadeElapsed(0.0f);
                this.sunnyLightParticles[i * 2 + 1].setFadeElapsed(0.0f);
                this.sunnyLightParticles[i * 2].setAngle(resetAngle);
                this.sunnyLightParticles[i * 2 + 1].setAngle(resetAngle);
            } else {
                this.sunnyLightParticles[i * 2].setFadeElapsed(nextFadeElapsed);
                this.sunnyLightParticles[i * 2 + 1].setFadeElapsed(nextFadeElapsed);
                if (nextElapsed > period) {
                    this.sunnyLightParticles[i * 2].setElapsed(0.0f);
                    this.sunnyLightParticles[i * 2 + 1].setElapsed(0.0f);
                } else {
                    this.sunnyLightParticles[i * 2].setElapsed(nextElapsed);
                    this.sunnyLightParticles[i * 2 + 1].setElapsed(nextElapsed);
                }
                this.sunnyLightParticles[i * 2].setOpacity(opacity);
                this.sunnyLightParticles[i * 2 + 1].setOpacity(opacity);
                rotation.z += rotationSpeed.z;
                this.sunnyLightParticles[i * 2].setRotation(rotation);
                this.sunnyLightParticles[i * 2 + 1].setRotation(rotation);
                // The two rays of a pair drift at 0.0013 and 0.001 rad per frame, so they slowly
                // separate until the next reset.
                this.sunnyLightParticles[i * 2].setAngle(angle - 0.0013f);
                this.sunnyLightParticles[i * 2 + 1].setAngle(angle - 0.001f);
                this.sunnyLightParticles[i * 2].setZoom(zoom);
                this.sunnyLightParticles[i * 2 + 1].setZoom(zoom2);
            }
        }
        if (uptimeMillis - this.createdTime > 800L) {
            float flareX = 0.0f;
            float flareY = 0.0f;

            if (this.touched) {
                final int[] point = toGlCoordinates((int) this.touchX, (int) this.touchY);
                // The new flare point lies on a circle of radius 50*w/1080 around the touch, and its
                // x is picked within that radius.
                flareX = com.dutils.math.RandomUtils.nextFloat(-50.0f * this.width / 1080.0f + point[0], 50.0f * this.width / 1080.0f + point[0]);
                // Worked case: with w = 1080 the radius is 50. An x offset of 30 then gives a y
                // offset of +/-sqrt(2500 - 900) = +/-40, with the sign chosen at random.
                flareY = (float) (point[1] + ((com.dutils.math.RandomUtils.nextBoolean() ? -1.0f : 1.0f) * Math.sqrt(Math.pow(50.0 * this.width / 1080.0, 2.0) - Math.pow(flareX - point[0], 2.0))));
            }
            // Flare 0's elapsed, in seconds, is shared by every flare and sparkle, so spin and
            // drift all slow from full speed toward zero together over one second.
            final float progress = (this.flareParticles[0].getElapsed() + frameTime) / 1000.0f;
            int i = 0;
            while (i < 4) {
                final FlexibleParticle flexibleParticle = this.flareParticles[i];
                if (this.touched) {
                    this.resetFlare(flexibleParticle, i, flareX, flareY, false);
                } else {
                    // Once an element passes 1000 ms, the break leaves it and every later flare
                    // untouched until the next touch resets them.
                    if (flexibleParticle.getElapsed() > 1000.0f) {
                        break;
                    }
                    flexibleParticle.setElapsed(flexibleParticle.getElapsed() + frameTime);
                    final float elapsed = flexibleParticle.getElapsed();
                    // Opacity falls linearly from 0.8 to 0 over 1000 ms; at 500 ms it is 0.4.
                    flexibleParticle.setOpacity((1000.0f - elapsed) / 1000.0f * 0.8f);
                    if (i <= 0) {
                        // Flare 0 grows from zoom 3 to 6 (times scaleFactor) over the second; at
                        // 500 ms it is 4.5.
                        flexibleParticle.setZoom((elapsed / 1000.0f * 3.0f + 3.0f) * this.scaleFactor);
                    } else if (i > 0 && i < 4) {
                        final com.dutils.math.Vector3 rotation = flexibleParticle.getRotation();
                        final com.dutils.math.Vector3 rotationSpeed = flexibleParticle.getPivot();
                        final float speedZ = rotationSpeed.z;
                        // Spin decays linearly; for example, flare 1 turns 0.04 rad per frame at
                        // the start and 0.02 at the halfway point.
                        rotation.add(new com.dutils.math.Vector3(0.0f, 0.0f, speedZ * (1.0f - progress)));
                    }
                }
                ++i;
            }
            for (int j = 0; j < 4; ++j) {
                final FlexibleParticle flexibleParticle2 = this.sparkleParticles[j];
                if (this.touched) {
                    this.resetFlare(flexibleParticle2, j + 4, flareX, flareY, false);
                } else {
                    if (flexibleParticle2.getElapsed() > 1000.0f) {
                        break;
                    }
                    flexibleParticle2.setElapsed(flexibleParticle2.getElapsed() + frameTime);
                    final float elapsed = flexibleParticle2.getElapsed();
                    flexibleParticle2.setOpacity((1000.0f - elapsed) / 1000.0f * 0.8f);
                    final com.dutils.math.Vector3 position = flexibleParticle2.getTranslation();
                    final com.dutils.math.Vector3 velocity = flexibleParticle2.getOrigin();
                    final float vx = velocity.x;
                    final float vy = velocity.y;
                    final float vz = velocity.z;
                    // Sparkles move by their origin vector scaled by (1 - progress), so they coast
                    // to a stop at one second.
                    position.add(new com.dutils.math.Vector3(vx * (1.0f - progress), vy * (1.0f - progress), vz * (1.0f - progress)));
                }
            }
            // The flag is cleared only inside the 800 ms gate, so a touch made earlier waits for
            // that point, and onTouch ignores further downs in the meantime.
            this.touched = false;
        }
        // Aims for one frame every 45 ms: a frame that took 12 ms schedules the next one in 33 ms,
        // and one that took over 45 ms schedules it at once.
        scheduleNextFrame((int) Math.max(0L, 45L - (SystemClock.uptimeMillis() - uptimeMillis)));
    }

    @Override
    public final void onSurfaceChanged(final GL10 gl10, final int w, final int h) {

        // Elements are rebuilt only when the size changes; the viewport, projection and camera
        // below are reset on every call.
        if (this.width != w || this.height != h) {
            for (int i = 0; i < 8; ++i) {
                this.lightSprites[i].setOpacity(0.0f);   //透明度
                // The texture's width and height, both scaled by height to keep the aspect ratio.
                this.lightSprites[i].setWidth(this.lightSpotSlots[i].width * h / 1920.0f);
                this.lightSprites[i].setHeight(this.lightSpotSlots[i].height * h / 1920.0f);
                this.lightSprites[i].setMajorRadius((int) (this.majorRadii[i] * w / 1080.0f));
                // Major (x) radii scale with width while minor (y) radii scale with height.
                this.lightSprites[i].setMinorRadius((int) (this.minorRadii[i] * h / 1920.0f));
                this.lightSprites[i].setAngle(0.0f);
                this.lightSprites[i].initSpread();
                this.lightSprites[i].initSpeed();
                // Light-spot orbits start at (-500, 900) in 1080x1920 units, near the top-left
                // corner given the camera set at the end of this method.
                this.lightSprites[i].setOffsetX((int) (w * -500 / 1080.0f));//横向偏移
                this.lightSprites[i].setOffsetY((int) (h * 900 / 1920.0f));//纵向偏移
                this.lightSprites[i].setScale(1.0f);
                this.lightSprites[i].buildGeometry();
                this.lightSprites[i].setTexture(this.lightSpotSlots[i].texture);
                this.lightSprites[i].updatePosition();
            }
            com.dutils.math.Vector3 acceleration = new com.dutils.math.Vector3();
            com.dutils.math.Vector3 position = new com.dutils.math.Vector3();
            com.dutils.math.Vector3 rotation = new com.dutils.math.Vector3();
            // (-540, 960) in reference units is the top-left corner, so the halo is centred there.
            position.x = (-540.0f * w / 1080.0f);   //座标位置
            position.y = (960.0f * h / 1920.0f);
            position.z = 0.0f;
            rotation.x = 0.0f;
            rotation.y = 0.0f;
            rotation.z = 0.0f;

            for (int j = 0; j < 1; ++j) {
                acceleration.x = 0.0f;
                acceleration.y = 0.0f;
                // This z value becomes the halo's pivot, which onDrawFrame adds to its rotation
                // every frame.
                acceleration.z = -0.006f;
                this.haloParticles[j].setOpacity(0.0f);
                // The halo and rays are drawn at four times their texture size, scaled by height.
                this.haloParticles[j].setWidth(this.haloSlots[j].width * 4 * h / 1920.0f);
                this.haloParticles[j].setHeight(this.haloSlots[j].height * 4 * h / 1920.0f);
                this.haloParticles[j].setZoom(1.0f);
                this.haloParticles[j].setPosition(position);   //座标位置
                this.haloParticles[j].setRotation(rotation);
                this.haloParticles[j].addPivot(acceleration);
                this.haloParticles[j].setElapsed(0.0f);
                this.haloParticles[j].setPeriod(com.dutils.math.RandomUtils.nextFloat(5500.0f, 7000.0f));
                this.haloParticles[j].setFadeElapsed(0.0f);
                this.haloParticles[j].setFadeDuration(com.dutils.math.RandomUtils.nextFloat(14000.0f, 18000.0f));
                this.haloParticles[j].buildGeometry();
                this.haloParticles[j].setTexture(this.haloSlots[j].texture);
            }

            com.dutils.math.Vector3 acceleration2 = new com.dutils.math.Vector3();
            com.dutils.math.Vector3 position2 = new com.dutils.math.Vector3();
            com.dutils.math.Vector3 position3 = new com.dutils.math.Vector3();
            com.dutils.math.Vector3 rotation2 = new com.dutils.math.Vector3();
            position2.x = (w * -300 / 1080.0f);   //座标位置
            position2.y = (h * 400 / 1920.0f);
            position2.z = 0.0f;
            position3.x = (w * -540 / 1080.0f);
            position3.y = (h * 960 / 1920.0f);
            position3.z = 0.0f;
            for (int k = 0; k < 4; ++k) {
                acceleration2.x = 0.0f;
                acceleration2.y = 0.0f;
                acceleration2.z = 0.0f;
                this.sunnyLightParticles[k * 2].setOpacity(0.0f);
                this.sunnyLightParticles[k * 2 + 1].setOpacity(0.0f);
                this.sunnyLightParticles[k * 2].setWidth(this.sunnyLightSlots[k].width * 4 * h / 1920.0f);
                this.sunnyLightParticles[k * 2 + 1].setWidth(this.sunnyLightSlots[k].width * 4 * h / 1920.0f);
                this.sunnyLightParticles[k * 2].setHeight(this.sunnyLightSlots[k].height * 4 * h / 1920.0f);
                this.sunnyLightParticles[k * 2 + 1].setHeight(this.sunnyLightSlots[k].height * 4 * h / 1920.0f);

                // Pivot offset of +0.6 of the width and -0.6 of the height, given to each ray
                // below through setPivot.
                rotation2.x = this.sunnyLightParticles[k * 2].getWidth() * 0.5f * 1.2f;
                rotation2.y = -this.sunnyLightParticles[k * 2].getHeight() * 0.5f * 1.2f;
                rotation2.z = 0.0F;

                this.sunnyLightParticles[k * 2].setZoom(1.0f);
                this.sunnyLightParticles[k * 2 + 1].setZoom(1.0f);
                this.sunnyLightParticles[k * 2].setPosition(position2);   //座标位置
                this.sunnyLightParticles[k * 2 + 1].setPosition(position2);
                this.sunnyLightParticles[k * 2].setRotation(position3);
                this.sunnyLightParticles[k * 2 + 1].setRotation(position3);
                this.sunnyLightParticles[k * 2].addPivot(acceleration2);
                this.sunnyLightParticles[k * 2 + 1].addPivot(acceleration2);
                // The starting angles fan out by pair: pair 0 takes [-0.2, -0.12] and pair 3 takes
                // [0.04, 0.12].
                final float startAngle = com.dutils.math.RandomUtils.nextFloat(-0.2f + k * 0.08f, -0.12f + k * 0.08f);
                this.sunnyLightParticles[k * 2].setAngle(startAngle);
                this.sunnyLightParticles[k * 2 + 1].setAngle(startAngle);
                this.sunnyLightParticles[k * 2].setElapsed(0.0f);
                this.sunnyLightParticles[k * 2 + 1].setElapsed(0.0f);
                this.sunnyLightParticles[k * 2].setPeriod(startAngle);
                this.sunnyLightParticles[k * 2 + 1].setPeriod(startAngle);
                this.sunnyLightParticles[k * 2].setFadeElapsed(0.0f);
                this.sunnyLightParticles[k * 2 + 1].setFadeElapsed(0.0f);
                // Each pair has its own fade length: pair 0 takes 7.5 to 8 s and pair 3 takes 9 to
                // 9.5 s, so the pairs fall out of phase.
                final float fadeDuration = com.dutils.math.RandomUtils.nextFloat(7500.0f + 500.0f * k, 8000.0f + 500.0f * k);
                this.sunnyLightParticles[k * 2].setFadeDuration(fadeDuration);
                this.sunnyLightParticles[k * 2 + 1].setFadeDuration(fadeDuration);
                this.sunnyLightParticles[k * 2].setPivot(rotation2);
                this.sunnyLightParticles[k * 2 + 1].setPivot(rotation2);
                this.sunnyLightParticles[k * 2].buildGeometry();
                this.sunnyLightParticles[k * 2 + 1].buildGeometry();
                this.sunnyLightParticles[k * 2].setTexture(this.sunnyLightSlots[k].texture);
                this.sunnyLightParticles[k * 2 + 1].setTexture(this.sunnyLightSlots[k].texture);
            }

            // Flares are centred using the previous this.width, since this.width is updated only at the
            // end of this method.
            final float flareX = com.dutils.math.RandomUtils.nextFloat(-50.0f * this.width / 1080.0f, 50.0f * this.width / 1080.0f);
            final float flareY = (float) ((com.dutils.math.RandomUtils.nextBoolean() ? -1.0f : 1.0f) * Math.sqrt(Math.pow(50.0 * this.width / 1080.0, 2.0) - Math.pow(flareX, 2.0)));
            for (int index = 0; index < 4; ++index) {
                this.flareParticles[index].setWidth(this.flareSlots[index].width * h / 1920.0f);
                this.flareParticles[index].setHeight(this.flareSlots[index].height * h / 1920.0f);
                this.flareParticles[index].buildGeometry();
                this.flareParticles[index].setTexture(this.flareSlots[index].texture);
                // Passing true here dims the first burst to 0.7 if it is night when the surface
                // changes.
                this.resetFlare(this.flareParticles[index], index, flareX, flareY, true);
            }
            for (int index = 0; index < 4; ++index) {
                this.sparkleParticles[index].setWidth(this.sparkleSlots[index].width * h / 1920.0f);
                this.sparkleParticles[index].setHeight(this.sparkleSlots[index].height * h / 1920.0f);
                this.sparkleParticles[index].buildGeometry();
                this.sparkleParticles[index].setTexture(this.sparkleSlots[index].texture);
                this.resetFlare(this.sparkleParticles[index], index + 4, flareX, flareY, true);
            }
            float statusBarHeight = 0.0f;
            if (this.source != null) {
                // The shade's height comes from the data source; without a source it stays 0.
                statusBarHeight = this.source.getShadowTop();
            }

            com.dutils.math.Vector3 shaderPosition = new com.dutils.math.Vector3();
            shaderPosition.x = -w * 0.25f;
            // Since the camera puts the top edge at y = h/2, a y of (h - statusBarHeight)/2 is
            // half the bar's height below that edge.
            shaderPosition.y = (h - statusBarHeight) * 0.5f;
            shaderPosition.z = 0.0f;
            for (int i = 0; i < 1; ++i) {
                this.shaderParticles[i].setZoom(1.0f);
                this.shaderParticles[i].setWidth(w * 0.5f);
                this.shaderParticles[i].setHeight(statusBarHeight);
                this.shaderParticles[i].setPosition(shaderPosition);
                this.shaderParticles[i].buildGeometry();
                this.shaderParticles[i].setTexture(this.shaderSlots[i].texture);
            }
        }
        // The new size is stored only after the rebuild, so the check above compares against the
        // previous size.
        this.width = w;
        this.height = h;
        gl10.glViewport(0, 0, w, h);
        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();
        GLU.gluPerspective(gl10, 45.0f, w * 1.0f / h, 1.0f, 5000.0f);
        gl10.glMatrixMode(GL10.GL_MODELVIEW);
        gl10.glLoadIdentity();
        // tan(22.5 degrees) = 0.41421, and 1/(2 * 0.41421) = 1.207107, so from z = 1.207107h a 45
        // degree view spans exactly h units at z = 0. One scene unit is then one pixel, with the
        // origin at the centre of the screen.
        GLU.gluLookAt(gl10, 0.0f, 0.0f, 1.207107f * h, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
    }

    @Override
    public final void onSurfaceCreated(final GL10 gl10, final EGLConfig eglConfig) {
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY); // GL_VERTEX_ARRAY
        gl10.glEnable(GL10.GL_TEXTURE_2D); // GL_TEXTURE_2D
        // MODULATE multiplies each texel by the current glColor, which is how the tint set in draw
        // dims a texture.
        gl10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); // GL_TEXTURE_COORD_ARRAY
        for (int i = 0; i < 8; ++i) {
            this.lightSpotSlots[i] = loadTexture(gl10, this.lightSpotResIds[i]);
            this.lightSprites[i].setTexture(this.lightSpotSlots[i].texture);
        }
        for (int j = 0; j <= 0; ++j) {
            this.haloSlots[j] = loadTexture(gl10, this.haloResIds[j]);
            this.haloParticles[j].setTexture(this.haloSlots[j].texture);
        }
        for (int k = 0; k < 4; ++k) {
            this.sunnyLightSlots[k] = loadTexture(gl10, this.sunnyLightResIds[k]);
            this.sunnyLightParticles[k * 2].setTexture(this.sunnyLightSlots[k].texture);
            this.sunnyLightParticles[k * 2 + 1].setTexture(this.sunnyLightSlots[k].texture);
        }
        for (int l = 0; l < 4; ++l) {
            this.flareSlots[l] = loadTexture(gl10, this.flareResIds[l]);
            this.flareParticles[l].setTexture(this.flareSlots[l].texture);
        }
        for (int n = 0; n < 4; ++n) {
            this.sparkleSlots[n] = loadTexture(gl10, this.sparkleResIds[n]);
            this.sparkleParticles[n].setTexture(this.sparkleSlots[n].texture);
        }
        for (int n2 = 0; n2 <= 0; ++n2) {
            this.shaderSlots[n2] = loadTexture(gl10, this.shaderResIds[n2]);
            this.shaderParticles[n2].setTexture(this.shaderSlots[n2].texture);
        }
    }

}
