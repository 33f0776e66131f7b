/*
 * Animates dandelion seeds as textured quads in a perspective scene whose z = 0 plane maps one
 * world unit to one pixel. onSurfaceChanged sizes everything from the view width, creates 25 seeds
 * and starts the releaser and recycler tasks. Each onDrawFrame applies scroll gusts and wind,
 * draws visible seeds by state, advances the gust, then recycles off-screen seeds and moves the
 * rest. Seeds pass through integer states: 0 drifting, 1 tipping, 2 lying, 4 lifting off, 8 blown
 * toward a point of the source, 32 parked and 16 drifting away. The tasks, onDrawFrame and
 * onSurfaceChanged all synchronise on the renderer, since they share the seed list and counters.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.opengl.GLU;
import android.os.Handler;
import android.os.SystemClock;

import com.dutils.math.RandomUtils;
import com.dutils.math.Vector3;
import com.seltedor.mi10launcher.R;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class DandelionRenderer extends AbstractWeatherRenderer {

    /**
     * Depth below z = 0 at which opacity reaches zero, 1000·scale. It is static, so every renderer
     * instance shares the value last set in onSurfaceChanged.
     */
    private static float fadeDepth = 0.0f;
    /**
     * A sixth of the view height. A lifting seed returns to drifting once it is higher than this
     * above the bottom of the z = 0 view.
     */
    private float groundLevel = 0.0f;
    /**
     * Scroll offset, 500·scale, beyond which a gust starts and grounded seeds are released.
     */
    private float windThreshold = 0.0f;

    /**
     * Adjusted on transitions. stuckCount rises on entering state 1 and falls on leaving 2,
     * flyingCount rises on entering 32 and falls on leaving it, and activeCount moves the opposite
     * way on each of these, plus one per spawned seed.
     */
    int activeCount = 0;
    int stuckCount = 0;
    int flyingCount = 0;

    private int iconCount = 0;

    /**
     * Holds only Dandelion objects, read and changed by the GL thread and by the handler tasks.
     */
    ArrayList particles = new ArrayList();
    /**
     * View width over 540, for example 2 on a 1080-wide view; sizes in the scene are multiplied by
     * it.
     */
    private float scale = 0.0f;
    private boolean redrawRequested = false;
    private float cameraDistance = 0.0f;
    /**
     * 0 for no gust, 1 for a gust pushing toward negative x (scroll below −windThreshold), 2 for
     * one pushing toward positive x.
     */
    public int windDirection = 0;
    /**
     * gustStart is the uptime when a gust began, and 0 when none runs. gustLast starts equal to it
     * and advances 30 ms per drawn frame, not with real time.
     */
    private long gustStart = 0L;
    private long gustLast = 0L;

    /**
     * Scratch vectors overwritten by resetParticle and the per-state motion code, used only inside
     * the synchronized GL callbacks; windForce instead carries the gust force between frames.
     */
    Vector3 acceleration = new Vector3();
    Vector3 spinStep = new Vector3();
    Vector3 windTarget = new Vector3();
    Vector3 windVelocity = new Vector3();
    Vector3 windForce = new Vector3();

    Vector3 baseOffset = new Vector3();
    Vector3 tempVelocity = new Vector3();

    /**
     * The index equals a seed's variant. Entries 0 to 4 are used at their loaded size, and entry 5
     * is scaled by scale.
     */
    private LiveWeatherSlot[] frames = new LiveWeatherSlot[6];
    private int[] frameResIds = new int[] {
            R.drawable.dandelion_1, R.drawable.dandelion_1s, R.drawable.dandelion_2,
            R.drawable.dandelion_2s, R.drawable.dandelion_3, R.drawable.dandelion_bug
    };

    /**
     * Every 6 seconds, when the source is null or not active, lifts at most one lying seed: the
     * first state-2 seed whose roll exceeds 80 goes to state 4. The task reposts itself whether or
     * not it changed anything, until stopTasks removes it.
     */
    public Runnable releaser = new Runnable() {
        @Override
        public final void run() {
            // The seeds and counts are shared with the frames on the GL thread.
            synchronized (DandelionRenderer.this) {
                int i = 0;
                if (source == null || !source.isActive()) {
                    while (true) {
                        int index = i;
                        if (index >= particles.size()) {
                            break;
                        }
                        // Seeds are tried in list order, so earlier ones are picked more often.
                        if (((Dandelion) particles.get(index)).state == 2 && RandomUtils.nextInt(1, 100) > 80) {
                            ((Dandelion) particles.get(index)).state = 4;
                            tempVelocity = ((Dandelion) particles.get(index)).getOrigin();
                            // A positive y makes the lift move upward.
                            if (tempVelocity.y < 0.0f) {
                                tempVelocity.y = -tempVelocity.y;
                            }
                            ((Dandelion) particles.get(index)).setOrigin(tempVelocity);
                            activeCount++;
                            stuckCount--;
                            break;
                        }
                        i = index + 1;
                    }
                }
            }
            handler.postDelayed(this, 6000L);
        }
    };
    /**
     * Every 8 seconds, sends each parked seed (32) whose own roll exceeds 60 back to drifting away
     * (16); unlike releaser, several seeds can change in one run.
     */
    public Runnable recycler = new Runnable() {
        @Override
        public final void run() {
            synchronized (DandelionRenderer.this) {
                int i = 0;
                while (true) {
                    int index = i;
                    if (index >= particles.size()) {
                        handler.postDelayed(this, 8000L);
                        return;
                    }
                    Dandelion quill = (Dandelion) particles.get(index);
                    if (quill != null && quill.state == 32 && RandomUtils.nextInt(1, 100) > 60) {
                        quill.state = 16;
                        activeCount++;
                        flyingCount--;
                    }
                    i = index + 1;
                }
            }
        }
    };
    /**
     * Created during construction, so its callbacks run on the constructing thread's looper.
     */
    public Handler handler = new Handler();

    DandelionRenderer(Context context, LiveWeatherGLView view) {
        super(context, view);
    }

    /**
     * Returns the pivot scaled by f as this frame's rotation step. If adding it would take
     * rotation.z beyond ±0.392699, the step's z is negated so the seed swings back, and the
     * negated pivot is passed to addPivot. Example: pivot.z 0.005, f 2 and rotation.z 0.39 would
     * give 0.40, past the limit, so −0.01 is returned.
     */
    private static Vector3 computeTilt(Dandelion dandelion, float f) {
        Vector3 vector = new Vector3();
        Vector3 p = new Vector3();
        Vector3 r = new Vector3();

        vector.copyFrom(dandelion.getPivot());
        vector.scale(f);
        r.copyFrom(dandelion.getRotation());
        r.add(vector);

        if (r.z > 0.392699f || r.z < -0.392699f) {
            vector.z = -vector.z;
            p.copyFrom(dandelion.getPivot());
            p.z = -p.z;
            dandelion.addPivot(p);
        }

        return vector;
    }

    /**
     * Opacity fades with depth. A z of 0 or more gives full opacity. At z = -fadeDepth it
     * reaches 0, for example z = -500·scale gives 0.5. Beyond -fadeDepth the abs() makes it rise
     * again, and the result is capped at 1.
     */
    private static void updateAlpha(Dandelion dandelion) {
        float _alpha = dandelion.getTranslation().z;
        if (_alpha > 0.0f) {
            _alpha = 0.0f;
        }
        _alpha = Math.abs(1.0f - Math.abs(_alpha / fadeDepth));
        if (_alpha > 1.0f) {
            _alpha = 1.0f;
        }
        dandelion.setOpacity(_alpha);
    }

    /**
     * Respawns a seed left of the view with a random position, per-frame velocity (stored as
     * origin), spin and frame. It puts the seed in state 0 without touching the counters. At z = 0
     * the recycle loop's left bound is −1.5·width, the low end of this x range, so there the seed
     * is not culled at once.
     */
    private void resetParticle(Dandelion dandelion, int viewWidth, int viewHeight) {
        windTarget.x = RandomUtils.nextFloat(-viewWidth * 1.5f, -viewWidth * 0.6f);
        windTarget.y = RandomUtils.nextFloat(-viewHeight * 0.45f, viewHeight * 0.5f);
        windTarget.z = RandomUtils.nextFloat(-scale * 400.0f, scale * 400.0f);

        acceleration.x = RandomUtils.nextFloat(viewWidth * 0.0012f, viewWidth * 0.002f);
        acceleration.y = RandomUtils.nextFloat(-viewWidth * 0.0016f, viewWidth * 0.0025f);
        // Seeds deeper than −100·scale get, on a coin flip, a strictly positive z speed, so they
        // move toward the camera.
        if (windTarget.z >= -scale * 100.0f || !RandomUtils.nextBoolean()) {
            acceleration.z = RandomUtils.nextFloat(-viewWidth * 0.0018f, viewWidth * 0.0023f);
        } else {
            acceleration.z = RandomUtils.nextFloat(viewWidth * 0.001f, viewWidth * 0.0022f);
        }

        spinStep.x = 0.0f;
        spinStep.y = 0.0f;
        spinStep.z = RandomUtils.nextFloat(-0.007f, 0.007f);
        // Spins in (−0.003, 0.003) are set to +0.003, so no seed spins slower than that.
        if (spinStep.z > -0.003f && spinStep.z < 0.003f) {
            spinStep.z = 0.003f;
        }

        windVelocity.x = 0.0f;
        windVelocity.y = 0.0f;
        windVelocity.z = 0.0f;

        float depth = windTarget.z;
        if (depth > 0.0f) {
            depth = 0.0f;
        }
        // Same fade as updateAlpha. z is at least −400·scale here, which gives at least 0.6
        // against fadeDepth 1000·scale, so no cap is needed.
        dandelion.setOpacity(Math.abs(1.0f - Math.abs(depth / fadeDepth)));

        dandelion.setOrigin(acceleration);
        dandelion.addPivot(spinStep);
        dandelion.setPosition(windTarget);
        dandelion.setRotation(windVelocity);

        // A seed in front of 150·scale that is receding takes nextInt(2, 4). Otherwise, a z speed
        // under 1e-5 takes nextInt(0, 2), a seed behind −300·scale approaching faster than
        // 0.0019·width takes nextInt(4, 6), and the rest take nextInt(2, 5).
        int frameType = 0;
        if (windTarget.z <= 150.0f * scale || acceleration.z >= 0.0f) {
            if (acceleration.z < 1.0E-5f) {
                frameType = RandomUtils.nextInt(0, 2);
            } else {
                if (windTarget.z < -scale * 300.0f && acceleration.z > viewWidth * 0.0019f) {
                    frameType = RandomUtils.nextInt(4, 6);
                } else {
                    frameType = RandomUtils.nextInt(2, 5);
                }
            }
        } else {
            frameType = RandomUtils.nextInt(2, 4);
        }
        if (frameType != 5) {
            dandelion.setWidth(frames[frameType].width);
            dandelion.setHeight(frames[frameType].height);
        } else {
            dandelion.setWidth(frames[frameType].width * scale);
            dandelion.setHeight(frames[frameType].height * scale);
        }
        dandelion.buildGeometry();

        // Per-frame tip limits read in state 1: getScale is the forward rotation at which tipping
        // ends, and getSway is the backward one.
        if (frameType == 0) {
            dandelion.setScale(1.30899f);
            dandelion.setSway(-1.29154f);
        } else if (frameType == 1) {
            dandelion.setScale(1.37881f);
            dandelion.setSway(-1.41371f);
        } else if (frameType == 2) {
            dandelion.setScale(1.23918f);
            dandelion.setSway(-1.29154f);
        } else if (frameType == 3) {
            dandelion.setScale(1.22173f);
            dandelion.setSway(-1.25663f);
        } else if (frameType == 4) {
            dandelion.setScale(1.309f);
            dandelion.setSway(-1.18682f);
        } else if (frameType == 5) {
            dandelion.setScale(1.22173f);
            dandelion.setSway(-1.23918f);
        }

        dandelion.setTexture(frames[frameType].texture);
        dandelion.variant = frameType;

        // fallSpeed is the blow distance, twice the width, which stepFall later returns in full.
        dandelion.fallSpeed = dandelion.getWidth() * 2.0f;
        dandelion.state = 0;
    }

    /**
     * New seeds count as active.
     */
    private Dandelion createParticle(int viewWidth, int viewHeight) {
        Dandelion dandelion = new Dandelion();
        resetParticle(dandelion, viewWidth, viewHeight);
        activeCount++;
        return dandelion;
    }

    /**
     * Each call decays windValue by 20% and returns it, snapping anything inside (−1, 1) to 0; for
     * example 10 becomes 8, then 6.4. windChanged is set on every call.
     */
    @Override
    public final float getWind() {
        float level = 0.0f;
        synchronized (lock) {
            if (windValue < 1.0f && windValue > -1.0f) {
                level = 0.0f;
                windValue = level;
                windChanged = true;
            } else {
                windChanged = true;
                windValue *= 0.8f;
                level = windValue;
            }
        }
        return level;
    }

    /**
     * Ignored while the source is active. Otherwise the next frame releases grounded seeds and
     * stops blown ones, then clears the flag.
     */
    public final void requestRedraw() {
        if (source == null || !source.isActive()) {
            redrawRequested = true;
        }
    }

    /**
     * Both tasks repost themselves, so they run until removed here; onSurfaceChanged posts them
     * again when the size changes.
     */
    public final void stopTasks() {
        handler.removeCallbacks(releaser);
        handler.removeCallbacks(recycler);
    }

    @Override
    public final synchronized void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

        long startTime = SystemClock.uptimeMillis();

        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // Calling getWind also decays the stored wind for the next frame.
        float windSpeed = getWind();
        int windDirectionDelta = getScrollX();

        // Wind of 15 or more in either direction is discarded for this frame.
        if (windSpeed <= -15.0f || windSpeed >= 15.0f) {
            windSpeed = 0.0f;
        }

        iconCount = 0;
        if (source != null) {
            iconCount = source.getCount();
        }

        // Blowing seeds toward the source needs it ready, idle and with a non-zero count.
        boolean windBlowing = false;
        if (source != null
                && source.isReady()
                && !source.isActive()
                && !source.isAnimating()
                && !source.isLoading()
                && iconCount != 0) {
            windBlowing = true;
        }

        boolean isUnderCover = false;
        if (source != null) {
            isUnderCover = source.isActive();
        }

        // Wind - stuck particles start falling
        if ((redrawRequested
                || Math.abs(windDirectionDelta) > windThreshold
                || Math.abs(windSpeed) > 1.0f)
                && (source == null || !source.isActive())) {
            // Sends every tipping or lying seed into lift-off (4) with an upward y. This happens
            // on a redraw request, a scroll past windThreshold, or wind above 1.
            for (int i = 0; i < particles.size(); i++) {
                Dandelion quill = (Dandelion) particles.get(i);
                if ((source == null || !source.isActive())
                        && (quill.state == 1 || quill.state == 2)) {
                    quill.state = 4;
                    activeCount++;
                    stuckCount--;
                    Vector3 vel = quill.getOrigin();
                    if (vel.y < 0.0f) {
                        vel.y = -vel.y;
                    }
                    quill.setOrigin(vel);
                }
            }
        }

        // Stop flying seeds if no wind
        if (redrawRequested || !windBlowing) {
            for (int i = 0; i < particles.size(); i++) {
                Dandelion quill = (Dandelion) particles.get(i);
                // Parked seeds move their count from flyingCount back to activeCount; seeds still
                // blowing (8) need no count change.
                if (quill.state == 8 || quill.state == 32) {
                    if (quill.state == 32) {
                        activeCount++;
                        flyingCount--;
                    }
                    quill.state = 16;
                }
            }
        }

        // Gust logic
        long gustNow = SystemClock.uptimeMillis();
        // A new gust starts only when none is running, so a later scroll waits for the current
        // gust to end.
        if (gustStart <= 0L) {
            if (windDirectionDelta > windThreshold) {
                windDirection = 2;
                gustStart = gustNow;
                gustLast = gustNow;
            } else if (windDirectionDelta < -windThreshold) {
                windDirection = 1;
                gustStart = gustNow;
                gustLast = gustNow;
            }
        }
        // Takes the force computed at the end of the previous frame, so the gust update below
        // affects the next frame's push.
        Vector3 gustVector = windForce;

        // Position update, culling, state computation, and draw
        for (int i = 0; i < particles.size(); i++) {
            Dandelion quill = (Dandelion) particles.get(i);

            // Grounded, blowing and parked seeds are not pushed. Drifting, lifting and leaving
            // seeds are pushed by the gust if one runs, else by the wind along x.
            if ((quill.state != 1)
                    && (quill.state != 8)
                    && (quill.state != 2)
                    && (quill.state != 32)) {

                if (windDirection != 0) {
                    quill.translate(gustVector.x, gustVector.y, gustVector.z);
                } else {
                    quill.translate(windSpeed, 0.0f, 0.0f);
                }
            }

            // Side cull
            float halfWidth = width / 2.0f;
            float halfHeight = height / 2.0f;
            float camDistance = cameraDistance;
            Vector3 pos = quill.getTranslation();
            float quillWidth = quill.getWidth();
            float quillHeight = quill.getHeight();

            // 0.414214 is tan 22.5°, half the 45° field of view, so sideBound is the half-height
            // of the view at the seed's depth and boundW is the half-width. A seed counts as on
            // screen while within one of its sizes of them.
            float sideBound = (camDistance - pos.z) * 0.414214f;
            float boundW = halfWidth / halfHeight * sideBound;
            int onScreen = (!(pos.x + quillWidth < -boundW)
                    && !(pos.x - quillWidth > boundW)
                    && !(pos.y + quillHeight < -sideBound)
                    && !(pos.y - quillHeight > sideBound)) ? 1 : 0;

            if (onScreen != 0) {
                switch (quill.state) {
                case 1:
                case 2:
                    if (!isUnderCover) {
                        // Offsetting by half the height tips the seed about its bottom edge.
                        quill.drawOffset(gl, 0.0f, quill.getHeight() / 2.0f, frameAlpha);
                    }
                    break;
                case 4: {
                    float slope = 0.0f / groundLevel;
                    float y = quill.getTranslation().y;
                    float dy = height / 2.0f + y;
                    float bx = 0.0f - slope * dy;
                    // The pivot slides from the bottom edge at dy 0 to the centre at dy =
                    // groundLevel, and is clamped there. Example: height 40, groundLevel 320 and
                    // dy 160 give by = 20 − 160·20/320 = 10.
                    float by = quill.getHeight() / 2.0f - dy * (quill.getHeight() / 2.0f / groundLevel);
                    if (bx < -1.0E-6f) bx = 0.0f;
                    if (by < -1.0E-6f) by = 0.0f;
                    quill.drawOffset(gl, bx, by, frameAlpha);
                    break;
                }
                case 8:
                    // Once the conditions to blow are lost, the seed turns to leaving (16) without
                    // being drawn this frame.
                    if (!windBlowing) {
                        quill.state = 16;
                    } else {
                        quill.draw(gl, frameAlpha);
                    }
                    break;
                case 16: {
                    quill.draw(gl, frameAlpha);
                    if (windBlowing) {
                        // Once the seed's screen point holds no source item, or there is no
                        // source, the seed returns to drifting with needsReset set.
                        int[] dims = toScreenCoordinates((int) quill.translation.x, (int) quill.translation.y);
                        int intersects = 0;
                        if (dims != null && (source == null || !source.hasItemAt(dims[0], dims[1]))) {
                            intersects = 1;
                        }
                        if (intersects != 0) {
                            quill.state = 0;
                            quill.needsReset = true;
                        }
                    }
                    break;
                }
                case 32:
                    quill.draw(gl, frameAlpha);
                    break;
                case 0: {
                    quill.draw(gl, frameAlpha);
                    if (!isUnderCover && windDirection == 0) {
                        // baseY is the half-height of the view at the seed's depth, so y −
                        // height/2 + baseY is the height of the seed's bottom edge above the
                        // view's bottom.
                        float baseY = (cameraDistance - quill.getTranslation().z) * 0.414214f;

                        int stuck = 0;
                        if (Math.abs(quill.getTranslation().z) <= 150.0f * scale
                                && quill.state == 0) {
                            // A seed near z = 0 whose bottom edge is between 1·scale and 4·scale
                            // above the bottom lands (state 1), at most 6 at a time. A replacement
                            // spawns when activeCount falls below 25.
                            if (stuckCount < 6
                                    && quill.translation.y - quill.getHeight() / 2.0f + baseY > 1.0f * scale) {
                                if (quill.translation.y - quill.getHeight() / 2.0f + baseY < 4.0f * scale) {
                                    quill.state = 1;
                                    activeCount--;
                                    stuckCount++;
                                    stuck = 1;
                                    if (activeCount < 25) {
                                        particles.add(createParticle(width, height));
                                    }
                                }
                            }
                        }

                        if (stuck == 0 && windBlowing) {
                            // Starts a blow only if fewer than 1.5 × iconCount seeds are
                            // parked, and only if the seed's predicted landing point clears the
                            // cover margins on all four sides.
                            if (!(flyingCount >= iconCount * 1.5f)) {
                                // Seeds farther than 135·scale from z = 0 are not blown.
                                if (Math.abs(quill.getTranslation().z) > 135.0f * scale) {
                                } else {
                                    // Pixels per world unit at the seed's depth: the view height
                                    // over the visible height, which is 1 at z = 0. The predicted
                                    // landing point is scaled by it before being mapped to the
                                    // screen.
                                    float fov = height / ((cameraDistance - quill.getTranslation().z) * 0.414214f * 2.0f);
                                    int leftPos = (int) (quill.getLeft() * fov);
                                    int topPos = (int) (quill.getTop() * fov);
                                    int[] dims = toScreenCoordinates(leftPos, topPos);
                                    if (dims != null) {
                                        int[] hCorners = null;
                                        if (source != null) {
                                            hCorners = source.getBounds(dims[0], dims[1]);
                                        }
                                        if (hCorners != null) {
                                            // hCorners 0 and 2 are compared with half the width,
                                            // and 1 and 3 with half the height; all four must
                                            // leave room for the seed.
                                            quill.needsReset = false;
                                            if (hCorners[0] >= quill.getWidth() / 2.0f
                                                    && hCorners[2] >= quill.getWidth() / 2.0f
                                                    && hCorners[1] >= quill.getHeight() / 2.0f
                                                    && hCorners[3] >= quill.getHeight() / 2.0f) {
                                                quill.state = 8;
                                                // Order matters: spin keeps the start point the blow
                                                // is measured from each frame, elapsed must be 0
                                                // before stepFall, and computeFall needs origin and
                                                // fallSpeed already set.
                                                Vector3 spinVec = new Vector3(quill.getTranslation().x,
                                                        quill.getTranslation().y, quill.getTranslation().z);
                                                quill.spin.copyFrom(spinVec);
                                                quill.elapsed = 0L;
                                                quill.computeFall();
                                            }
                                        } else {
                                            quill.needsReset = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
                }
            }
        }

        long dt = getFrameTime();
        // Frame time in 60 fps frames; for example 33 ms gives about 2.
        float delta = dt / 16.666666f;
        long gustDuration = gustLast - gustStart;
        boolean resetGust = false;

        if (windDirection != 0) {
            // gustLast advances 30 ms per frame, and the gust stops once it is more than 660 ms
            // past gustStart, so a gust lasts 22 steps.
            if (gustDuration > 660L) {
                resetGust = true;
            } else {
                int direction = windDirection;
                long start = gustStart;
                long last = gustLast;
                if (last == start) {
                    last += 30L;
                    gustLast = last;
                }
                gustLast = 30L + last;
                float base = 5.0f * scale;
                float ramp = 5.0f * scale;
                float tailStep = 1.0f * scale;
                // Step count since the gust began, 1 on its first frame.
                start = (last - start) / 30L;

                int position = (int) start;

                float magnitude;
                // Strength ramps up, then tails off. With scale 2, steps 1 to 3 give 20, 30 and
                // 40, then each step drops by 2, down to 2 at step 22.
                if (position > 22) {
                    magnitude = 0f;
                } else if (position > 3) {
                    int tail = position - 3;
                    magnitude = base + ramp * 3 - tailStep * tail;
                } else {
                    magnitude = base + ramp * position;
                }
                if (magnitude < 0f) {
                    magnitude = 0f;
                }
                if (direction == 1) {
                    magnitude = -magnitude;
                }
                windForce = new Vector3(magnitude, 0f, 0f);
            }
            // Ending the gust clears the timestamps so that a new scroll can start another.
            if (resetGust) {
                windDirection = 0;
                gustStart = 0L;
                gustLast = 0L;
                windForce = Vector3.ZERO;
            }
        }

        // Off-screen recycling and fall motion update
        for (int i = 0; i < particles.size(); i++) {
            Dandelion quill = (Dandelion) particles.get(i);
            float w = width;
            float h = height;
            float cam = cameraDistance;
            float qw = quill.getWidth();
            float qh = quill.getHeight();

            windTarget.copyFrom(quill.getTranslation());
            // At z = 0, edgeDist is the view height and passedCenterX the view width. A seed is
            // recycled when it is more than one width right or 1.5 widths left of centre, or more
            // than half the height above or below, each padded by its size.
            float edgeDist = (cam - windTarget.z) * 2.0f * 0.414214f;
            float passedCenterX = w / h * edgeDist;

            int offScreen = 0;
            if (!(windTarget.x - qw > passedCenterX)
                    && !(windTarget.x + qw < -passedCenterX * 1.5f)
                    && !(windTarget.y - qh > edgeDist / 2.0f)
                    && !(windTarget.y + qh < -edgeDist / 2.0f)) {
                offScreen = 0;
            } else {
                offScreen = 1;
            }

            if (offScreen != 0) {
                // Up to 25 active seeds are reused in place. Above that the seed is dropped and i
                // is stepped back, so the next seed, now at i, is not skipped.
                if (activeCount <= 25) {
                    resetParticle(quill, width, height);
                } else {
                    particles.remove(i);
                    activeCount--;
                    i--;
                    continue;
                }
            }

            // Motion update per state
            switch (quill.state) {
            case 0:
            case 16:
                // Velocity per frame times delta keeps speed independent of frame time. During a
                // gust the seed leans 0.03 per frame in the gust's direction, stopping short of
                // ±0.392699; otherwise computeTilt swings it.
                acceleration.copyFrom(quill.getOrigin());
                acceleration.scale(delta);
                if (windDirection == 1) {
                    if (quill.getRotation().z - 0.03f > -0.392699f) {
                        spinStep.x = 0.0f;
                        spinStep.y = 0.0f;
                        spinStep.z = -0.03f;
                        quill.getRotation().add(spinStep);
                    }
                } else if (windDirection == 2) {
                    if (quill.getRotation().z + 0.03f < 0.392699f) {
                        spinStep.x = 0.0f;
                        spinStep.y = 0.0f;
                        spinStep.z = 0.03f;
                        quill.getRotation().add(spinStep);
                    }
                } else {
                    spinStep = computeTilt(quill, delta);
                    quill.getRotation().add(spinStep);
                }
                quill.getTranslation().add(acceleration);
                updateAlpha(quill);
                break;
            case 1:
                windVelocity.copyFrom(quill.getRotation());
                // A forward lean grows by 0.02 to 0.07 a frame until it reaches getScale, and a
                // backward lean shrinks the same way until it falls below getSway; then the seed
                // lies in state 2. A rotation of exactly 0 tips forward.
                if (windVelocity.z >= 0.0f && windVelocity.z < quill.getScale()) {
                    spinStep.x = 0.0f;
                    spinStep.y = 0.0f;
                    spinStep.z = RandomUtils.nextFloat(0.02f, 0.07f);
                    quill.getRotation().add(spinStep);
                } else if (windVelocity.z < quill.getSway() || windVelocity.z >= 0.0f) {
                    ((Dandelion) particles.get(i)).state = 2;
                } else {
                    spinStep.x = 0.0f;
                    spinStep.y = 0.0f;
                    spinStep.z = RandomUtils.nextFloat(-0.07f, -0.02f);
                    quill.getRotation().add(spinStep);
                }
                break;
            case 4:
                // Lift-off moves like drifting but eases rotation back inside ±0.392699 by 0.03 a
                // frame.
                acceleration.copyFrom(quill.getOrigin());
                acceleration.scale(delta);
                quill.getTranslation().add(acceleration);
                updateAlpha(quill);
                windVelocity.copyFrom(quill.getRotation());
                if (windVelocity.z >= 0.392699f) {
                    spinStep.x = 0.0f;
                    spinStep.y = 0.0f;
                    spinStep.z = -0.03f;
                    quill.getRotation().add(spinStep);
                } else if (windVelocity.z <= -0.392699f) {
                    spinStep.x = 0.0f;
                    spinStep.y = 0.0f;
                    spinStep.z = 0.03f;
                    quill.getRotation().add(spinStep);
                }
                // Returns to drifting once the seed is more than groundLevel above the bottom of
                // the z = 0 view.
                if (!(quill.getTranslation().y + height / 2.0f <= groundLevel)) {
                    quill.state = 0;
                }
                break;
            case 8: {
                Vector3 pos = quill.getTranslation();
                // Position is rebuilt from the start point each frame, so the blow is the stepFall
                // displacement along the origin's direction, not a running sum. stepFall takes
                // milliseconds, not frames.
                pos.copyFrom(quill.spin);
                float stepX = quill.stepFall(dt);
                pos.x += stepX;
                pos.y += quill.getOrigin().y * stepX / quill.getOrigin().x;
                pos.z += 0.0f;
                spinStep = computeTilt(quill, delta);
                quill.getRotation().add(spinStep);
                // Once fallLimit passes, stepFall returns exactly fallSpeed, twice the width,
                // which parks the seed (32) and may spawn a replacement.
                if (stepX >= quill.getWidth() * 2.0f) {
                    quill.state = 32;
                    flyingCount++;
                    activeCount--;
                    if (activeCount < 25) {
                        particles.add(createParticle(width, height));
                    }
                }
                break;
            }
            default:
                break;
            }
        }

        // Cleared only now, after both release passes have seen it.
        redrawRequested = false;
        // Aims for one frame per 35 ms: 12 ms of work leaves a 23 ms delay, and an overrun gives
        // 0.
        int delay = 35 - (int) (SystemClock.uptimeMillis() - startTime);

        if (delay <= 0) {
            delay = 0;
        }

        scheduleNextFrame(delay);
    }

    @Override
    public final synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        // Rebuilds only on a size change. Example: width 1080 gives scale 2, fadeDepth 2000 and
        // windThreshold 1000, and groundLevel is height/6. All seeds and counters are replaced and
        // both tasks restarted.
        if (this.width != width || this.height != height) {
            scale = width * 1.0f / 540.0f;
            fadeDepth = 1000.0f * scale;
            windThreshold = 500.0f * scale;
            groundLevel = height / 6.0f;
            particles.clear();
            activeCount = stuckCount = flyingCount = 0;
            for (int i = 0; i < 25; i++) {
                particles.add(createParticle(width, height));
            }
            handler.removeCallbacks(releaser);
            handler.removeCallbacks(recycler);
            handler.postDelayed(releaser, 6000L);
            handler.postDelayed(recycler, 8000L);
        }
        this.width = width;
        this.height = height;

        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // 45° vertical field of view; only what lies between 1 and 5000 units from the camera is
        // drawn.
        GLU.gluPerspective(gl, 45.0f, (float) width / height, 1.0f, 5000.0f);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // 1.207107 is 0.5 / tan 22.5°, so the z = 0 plane shows exactly height units vertically
        // and width units horizontally, one unit per pixel there.
        cameraDistance = height * 1.207107f;
        GLU.gluLookAt(gl, 0.0f, 0.0f, cameraDistance, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Loads the six frame textures in frameResIds order.
        for (int i = 0; i < 6; i++) {
            frames[i] = loadTexture(gl, frameResIds[i]);
        }
        // A new GL context gives new texture names, which the seeds take at once.
        for (Object seed : particles) {
            ((Dandelion) seed).setTexture(frames[((Dandelion) seed).variant].texture);
        }
    }
}
