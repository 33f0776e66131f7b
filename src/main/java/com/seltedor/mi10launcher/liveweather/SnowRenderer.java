/*
 * Animates a snow scene with OpenGL ES 1.x: falling flakes, three large blurred side flakes, a
 * ground ice strip, three stacked bank layers, a 200-particle burst and small drops shed from the
 * items reported by source. onSurfaceCreated loads every texture, onSurfaceChanged sizes the
 * geometry and seeds flakes when the surface size changes, and onDrawFrame first draws the current
 * state, then advances it and schedules the next frame. Flakes move through states 0 (falling), 1
 * (sliding down a pile), 2 (settled) and 3 (released), and activeCount, recycledCount and
 * meltedCount are adjusted on each transition. onWeatherChanged and releaseStuckFlakes send piled
 * flakes back to falling, and horizontal drift comes from the decaying windValue or from a
 * scroll-triggered gust. The vectors velocity, position, spin and offset are scratch space shared
 * by all of these methods, so each use fills them just before handing them on.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLU;
import android.os.Handler;
import android.os.SystemClock;

import com.dutils.math.RandomUtils;
import com.dutils.math.Vector3;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.ItemInfo;
import com.seltedor.mi10launcher.ShortcutInfo;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SnowRenderer extends AbstractWeatherRenderer {
    /**
     * Number of flakes in state 1 or 2. It goes up on entering state 1 and down when a flake
     * leaves state 1 or 2.
     */
    int activeCount = 0;
    /**
     * Drops currently animating. Each one comes from idleDrops and goes back there once it fades
     * or leaves the screen.
     */
    ArrayList activeDrops;
    /**
     * Scratch vector, refilled before every use by the spawn, reset and update code.
     */
    Vector3 velocity;
    // 雪花
    ArrayList flakes;

    /**
     * Posted by scheduleRefresh with a 5000 ms delay and removed by cancelRefresh.
     */
    public Runnable refreshTask;
    /**
     * Count of flakes in circulation. createFlake raises it, and settling or removing a flake
     * lowers it. onDrawFrame compares it with 100 to decide whether to remove or add flakes.
     */
    int recycledCount = 0;
    /**
     * Refreshed each frame from source.getCount(). A nonzero value is one of the conditions for
     * letting flakes pile up.
     */
    private int touchCount = 0;
    // 后侧雪花
        private Flake[] sideFlakes;
    /**
     * Initial upward speed of each of the 200 particles, stored by onWeatherChanged so opacity can
     * be computed as a fraction of it.
     */
    private float[] dropSpeeds;
    // 样式
    private LiveWeatherSlot flakeTextures[];
    private int flakeResIds[];
    /**
     * Burst particles, launched upward from the bottom edge by onWeatherChanged and drawn only
     * while dropsActive is set.
     */
    private Particle[] particles;//背屏
    // 动画样式
    private LiveWeatherSlot dropTextures[];
    private int dropResIds[];
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that constructs the
     * renderer.
     */
    Handler handler;
    /**
     * Surface width captured in onSurfaceChanged. A scroll beyond plus or minus this value starts
     * a gust.
     */
    private int lastWidth = 0;
    /**
     * Builds one falling flake that starts above the visible area. The type draw is re-rolled
     * toward lower indexes: a 4 is redrawn with chance 0.6, a 3, 5 or 6 with chance 0.65, and a 2
     * with chance 0.5. The flake's size follows its texture, scaled against a 1920x1080 reference
     * in landscape or 1080x1920 in portrait. Each call raises recycledCount.
     */
    private Flake createFlake(int w, int h) {
        Flake flake = new Flake();

        // 下雪飘扬随机
        int type = RandomUtils.nextInt(0, 7);
        // Re-rolling here makes the lower-index textures more common than a single uniform draw
        // would.
        if (type >= 3 && type <= 6) {
            if (type == 4) {
                if (RandomUtils.chance(0.6f)) type = RandomUtils.nextInt(0, 3);
            } else {
                if (RandomUtils.chance(0.65f)) type = RandomUtils.nextInt(0, 3);
            }
        } else if (type == 2) {
            if (RandomUtils.chance(0.5f)) type = RandomUtils.nextInt(0, 2);
        }

        // 初始化态
        velocity.y = RandomUtils.nextFloat(-w * 0.0015f, -w * 0.005f) * 2.0f;

        // Types below 2 drift sideways at 0.2 of their fall speed, the others at 0.7. For example,
        // with w = 1080 the fall speed before doubling lies between -1.62 and -5.4.
        if ( type < 2) velocity.x = velocity.y * 0.2f;
        else velocity.x = velocity.y * 0.7f;

        // The drift direction is chosen at random so that flakes spread to both sides.
        if (RandomUtils.nextBoolean()) velocity.x = -velocity.x;
        velocity.z = 0;

        // The per-frame rotation increments around each axis are stored through addPivot and read
        // back with getPivot while the flake falls.
        spin.x = RandomUtils.nextFloat(0.05f, 0.1f);
        spin.y = RandomUtils.nextFloat(0.05f, 0.1f);
        spin.z = RandomUtils.nextFloat(0.04f, 0.06f);

        position.x = RandomUtils.nextFloat((float) -w, (float) w);
        // y runs from 0.5h to 1.5h. The top edge is at h/2 in the centred coordinates, so flakes
        // start at or above the top and enter over time instead of all at once.
        position.y = RandomUtils.nextFloat(h * 0.5f, h * 1.5f);
        position.z = 0;

        offset.x = 0;
        offset.y = 0;
        offset.z = 0;

        // A random starting phase of the sine sway, in radians over one full turn, keeps flakes
        // from swinging in step.
        flake.angle = RandomUtils.nextFloat(0, 6.283185f);

        flake.setOrigin(velocity);
        flake.addPivot(spin);
        flake.setPosition(position);
        flake.setRotation(offset);
        // The size is scaled to the current surface relative to the reference resolution. For
        // example, a 40 px texture on a 540-wide portrait surface becomes 20 units wide.
        if (w > h) {
            flake.setWidth((w * flakeTextures[type].width / 1920.0f));
            flake.setHeight(h * flakeTextures[type].height / 1080.0f);
        } else {
            flake.setWidth((w * flakeTextures[type].width / 1080.0f));
            flake.setHeight(h * flakeTextures[type].height / 1920.0f);
        }
        flake.buildGeometry();

        flake.setTexture(flakeTextures[type].texture);

        flake.state = 0;
        // baseY is the full slide distance, three flake widths. Case 1 in onDrawFrame uses it once
        // the slide period has passed, and a flake that has slid this far settles into state 2.
        flake.baseY = flake.getWidth() * 3;

        recycledCount++;

        return flake;
    }
    /**
     * Re-seeds one side flake with the blur texture. size, drawn from 0.5..3.0, is both the size
     * multiplier and the speed band: larger flakes fall and drift faster.
     */
    private void resetFlake(Flake flake, int w, int h) {
        // Both start coordinates are derived from w, including the vertical range of w to 1.5w.
        position.x = RandomUtils.nextFloat(-w * 0.8f, w * 0.8f);
        position.y = RandomUtils.nextFloat(w * 1f, w * 1.5f);
        position.z = 0;
        flake.angle = RandomUtils.nextFloat(0, 6.283185f);

        // 动画
        spin.x = RandomUtils.nextFloat(0.05f, 0.1f);
        spin.y = RandomUtils.nextFloat(0.05f, 0.1f);
        spin.z = RandomUtils.nextFloat(0.04f, 0.06f);

        offset.x = 0;
        offset.y = 0;
        offset.z = 0;
        int type = RandomUtils.nextInt(0, 1);
        float size = RandomUtils.nextFloat(0.5f, 3.0f);
        if (size < 1f) { // 小雪花
            velocity.x = RandomUtils.nextFloat(-w * 0.006f, w * 0.006f);
            velocity.y = RandomUtils.nextFloat(-w * 0.008f, -w * 0.012f);
            velocity.z = 0;
        } else if (size < 1.7f) { // 中等大雪花
            velocity.x = RandomUtils.nextFloat(-w * 0.008f, w * 0.008f);
            velocity.y = RandomUtils.nextFloat(-w * 0.010f, -w * 0.015f);
            velocity.z = 0;
        } else if (size < 2.5f) { // 大雪花
            velocity.x = RandomUtils.nextFloat(-w * 0.01f, w * 0.01f);
            velocity.y = RandomUtils.nextFloat(-w * 0.015f, -w * 0.02f);
            velocity.z = 0;
        } else { // 超大雪花
            velocity.x = RandomUtils.nextFloat(-w * 0.015f, w * 0.015f);
            velocity.y = RandomUtils.nextFloat(-w * 0.025f, -w * 0.03f);
            velocity.z = 0;
        }
        // Same reference-resolution scaling as createFlake, multiplied by the random size factor.
        if (w > h) {
            flake.setWidth((blurTextures[type].width * size * w / 1920.0f));
            flake.setHeight(size * blurTextures[type].height * h / 1080.0f);
        } else {
            flake.setWidth((blurTextures[type].width * size * w / 1080.0f));
            flake.setHeight(size * blurTextures[type].height * h / 1920.0f);
        }
        flake.setOrigin(velocity);
        flake.addPivot(spin);
        flake.setPosition(position);
        flake.setRotation(offset);
        flake.buildGeometry();
        flake.setTexture(blurTextures[type].texture);
    }
    /**
     * Scratch vector for positions, shared by every method that places flakes, drops or particles.
     */
    Vector3 position;
    /**
     * Allows a spawn pass for drops. It is set from the source state each frame and cleared after
     * a pass unless the pass was triggered by dataChanged.
     */
    private boolean spawnEnabled;

    private IceLayer[] iceLayers;
    private LiveWeatherSlot iceTextures[];
    private int iceResIds[];
    /**
     * Time of the last onSurfaceChanged seeding. The side flakes stay still until 5000 ms after
     * it.
     */
    private long lastSpawnTime;
    // 雪地痕迹
    private BottomLayer[] bottomLayers;
    private LiveWeatherSlot bottomTextures[];
    private int bottomResIds[];
    /**
     * Set by onWeatherChanged and cleared at the end of every frame, so it forces exactly one drop
     * spawn pass that skips the bottom-row filter.
     */
    private boolean dataChanged;
    /**
     * Start time for the ice strip: it becomes visible 3000 ms after this time, then fades in from
     * that moment.
     */
    private long shakeStartTime = 0;
    private LiveWeatherSlot shakeTextures[];
    private int shakeResIds[];
    /**
     * Start of the current bank-layer phase: the 10 s wait before the first layer, or the 6 s fade
     * of the current layer.
     */
    private long bottomStartTime = 0;
    private boolean bottomShowing,iceVisible = false;
    /**
     * Scratch vector used to zero a flake's rotation on spawn.
     */
    Vector3 offset;
    /**
     * Number of leading rects dropped by the bottom-row filter. It is added to loop indexes so
     * source.getItem and setState address the same items as the trimmed list.
     */
    private int offsetIndex;
    /**
     * True while the particle burst runs. It is recomputed each frame as whether any particle is
     * still above the bottom edge.
     */
    private boolean dropsActive;
        /**
         * Scratch vector for per-frame rotation increments.
         */
        Vector3 spin;
    private LiveWeatherSlot blurTextures[];
    // 随风摇曳样式
    private int blurResIds[];
    /**
     * Highest bank layer being drawn, from 0 to 2. Layers up to this index are drawn each frame.
     */
    private int bottomLevel = 0;
    /**
     * All 100 drops are allocated once and only move between idleDrops and activeDrops, so the
     * spawn loop never allocates.
     */
    private Drop[] dropPool;
    /**
     * 1 is a gust toward negative x and 2 a gust toward positive x, each started by scrolling past
     * lastWidth.
     */
    public int windState; // 0 无风
    /**
     * Advanced by 30 on every computeWind call, so a gust's progress is counted in frames, not
     * real time.
     */
    private long windTime = 0;
    private Vector3 wind;  //风的矩阵偏移
    private long windStartTime = 0;
    /**
     * Pool of drops ready for reuse. The spawn loop takes from its front and stops when it is
     * empty.
     */
    ArrayList idleDrops;
    /**
     * Gust strength at the current step. With width 1080, cw and upX are 10 and downX is 2. Step 1
     * gives 20 and step 3 gives 40, then the value falls by 2 per step, down to 2 at step 22, and
     * is clamped at 0. side 1 mirrors it to negative x. The first call moves windTime 60 past the
     * start so that it reports step 1.
     */
    private Vector3 computeWind(int side) {
        if (windTime == windStartTime) windTime = windStartTime + 30;
        windTime += 30;
        // 步数按本次累加前的时间计算
        long span = windTime - windStartTime - 30;
        float cw = width * 5.0f / 540;
        int steps = (int) (span / 30);
        float upX = width * 5.0f / 540;
        float downX = 1f * width / 540;
        float now;
        if (steps > 22) {
            now = 0;
        } else if (steps > 3) {
            now = cw + upX * 3 - (steps - 3) * downX;
        } else {
            now = cw;
            now += steps * upX;
        }

        if (now < 0) now = 0;
        if (side == 1) now = -now;
        return new Vector3(now, 0, 0);
    }

    // 随机让部分融化中的雪花重新飘落
    static void releaseStuckFlakes(SnowRenderer renderer) {
        // A state-2 flake is released only when its random draw is above 80. The counters are
        // moved back exactly as in the release branch of onDrawFrame.
        for (int i = 0; i < renderer.flakes.size(); i++) {
            Flake flake = (Flake) renderer.flakes.get(i);
            if (flake != null && flake.state == 2 && RandomUtils.nextInt(1, 100) > 80) {
                flake.state = 3;
                renderer.recycledCount++;
                renderer.meltedCount--;
                renderer.activeCount--;
            }
        }
    }

    /**
     * Each call decays windValue by a factor of 0.96 under the lock and snaps values within plus
     * or minus 1 to 0. The returned value is clamped to plus or minus 15 while the stored one is
     * not; for example, 20 returns 15 and stores 19.2. onDrawFrame calls it once per frame, so the
     * decay is per frame.
     */
    @Override
    public final float getWind() {
        synchronized (lock) {
            float value;
            if (windValue < 1 && windValue > -1) {
                windValue = 0;
                value = windValue;
                windChanged = true;
            } else {
                windChanged = true;
                windValue *= 0.96f;
                value = windValue;
                if (value > 15)
                    value = 15;
                else if (value < -15) value = -15;
            }
            return value;
        }
    }
    /**
     * Draws first, then advances every element for the next frame, so what is drawn always lags
     * the update by one frame. It ends by scheduling the next frame about 45 ms after this one
     * began.
     */
    @Override
    public final void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        long begin = SystemClock.uptimeMillis();
        // The frame time is divided by 16.666666 below to get a step factor of 1 at 60 fps.
        long _frameTime = getFrameTime();
        gl.glClearColor(0, 0, 0, 0);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        Vector3 _wind = wind;
        // Reading the wind here also decays it. The same value drives both flake drift and the
        // direction of drops spawned later in this frame.
        float x = getWind();
        // Half-extents of the centred coordinate system, used for the on-screen tests.
        float adjustW = width / 2;
        float adjustH = height / 2;
        if (source != null) {
            // A loading or hidden source stops the particle burst at once.
            if (source.isLoading() || source.isHidden()) {
                dropsActive = false;
            }
        }
        int i;
        // 雪花
        for (i = 0; i < flakes.size(); i++) {
            Flake flake = (Flake) flakes.get(i);

            // Flakes that are sliding or settled stay attached to their pile and are not pushed by
            // the wind.
            if (flake.state != 2 && flake.state != 1) {
                if (windState == 0)
                    flake.translate(x, 0, 0);
                else
                    flake.translate(_wind.x, _wind.y, _wind.z);
            }

            // Off-screen flakes are still updated below, but they are not drawn.
            if (!isOnScreen(flake, adjustW, adjustH)) continue;

            flake.draw(gl, frameAlpha);
        }
        // Side flakes are drifted by the same wind but are only drawn while on screen.
        for (i = 0; i < 3; i++) {
            if (windState == 0)
                sideFlakes[i].translate(x, 0, 0);
            else
                sideFlakes[i].translate(_wind.x, _wind.y, _wind.z);

            if (isOnScreen(sideFlakes[i], adjustW, adjustH)) sideFlakes[i].draw(gl, frameAlpha);
        }
        // 地面雪
        if (iceVisible) {
            // Loop with a single pass over the one ice layer.
            for (i = 0; i <= 0; i++) iceLayers[0].draw(gl, frameAlpha);
        }
        // 地面痕迹雪
        for (i = 0; i < activeDrops.size(); i++) {
            Drop drop = (Drop) activeDrops.get(i);
            drop.draw(gl, frameAlpha);
        }
        //背屏
        if (bottomShowing) {
            // Layers below bottomLevel stay drawn, so the bank builds up layer by layer.
            for (i=0;i<=bottomLevel; i++){
                bottomLayers[i].draw(gl, frameAlpha);
            }

            if (bottomLevel < 2){
                // Every 6000 ms the next layer starts, matching the 6000 ms fade used for opacity,
                // so each layer is fully opaque before the next begins.
                if (timeStamp - bottomStartTime > 6000){
                    bottomLevel++;
                    bottomStartTime = timeStamp;
                }
            }
        }

        if (dropsActive) {
            // All 200 particles are drawn, including those set to opacity 0.
            for (i = 0; i < 200; i++) {
                particles[i].draw(gl, frameAlpha);
            }
        }
        // Step factor relative to 60 fps; a 33 ms frame gives about 2.
        float frameTime = _frameTime / 16.666666f;
        int scrollx = getScrollX();
        long curTime = SystemClock.uptimeMillis();
        // A new gust can start only when no gust is running, because resetWind sets windStartTime
        // back to 0.
        if (windStartTime <= 0) {
            if ( scrollx > lastWidth) {
                windState = 2;
                windTime = windStartTime = curTime;
            } else if (scrollx < -lastWidth) {
                windState = 1;
                windTime = windStartTime = curTime;
            }
        }
        // Measured before computeWind advances windTime. Once it exceeds 660 (22 steps of 30), the
        // gust ends.
        long windDuration = windTime - windStartTime;
        if (windState == 1) {
            if (windDuration > 22 * 30) {
                resetWind();
            } else {
                wind = computeWind(1);
            }
        } else if (windState == 2) {
            if (windDuration > 22 * 30) {
                resetWind();
            } else {
                wind = computeWind(2);
            }
        }
        // Flakes may pile up only while the source is ready, idle, not animating and has at least
        // one item.
        touchCount = source != null ? source.getCount() : 0;
        boolean squeeze = false;
        // 雪花堆积处理
        if (source != null && source.isReady() && (!source.isLoading()) && (!source.isActive())
                && (!source.isAnimating()) && (touchCount != 0)) {
            squeeze = true;
        }
        // 雪花
        for (i = 0; i < flakes.size(); i++) {
            Flake flake = (Flake) flakes.get(i);

            // Each case moves a flake between states and adjusts the counters that pair with that
            // move.
            switch (flake.state) {
                case 0:
                case 3: {
                    // The stored velocity is copied into scratch, so the sway below changes only
                    // this frame's step, not the flake's base velocity.
                    position.copyFrom(flake.getTranslation());
                    velocity.copyFrom(flake.getOrigin());

                    // 左右飘动效果
                    flake.angle += 0.01f * frameTime;
                    // The sway factor is 0 at the top edge and 3 at the bottom edge. For example,
                    // at mid-screen (y = 0) it is 1.5, times 0.7, times the sine of the phase.
                    velocity.x *= Math.sin(flake.angle) * (3.0f - (position.y + height / 2.0f) * 3.0f / height) * 0.7f;

                    // This step is not scaled by frameTime, unlike the side flakes and particles.
                    flake.getTranslation().add(velocity);
                    position.copyFrom(flake.getTranslation());

                    // 判断位置
                    if (position.y >= -height / 2.0f) {
                        // A flake that drifted more than a width off either side is put back
                        // inside the outer band on a random side.
                        if (position.x > width || position.x < -width) {
                            position.x = RandomUtils.nextFloat(-width, -width * 0.5f);
                            if (RandomUtils.nextBoolean()) position.x = -position.x;
                        }
                    } else {
                        // Below the bottom edge, surplus flakes beyond 100 in circulation are
                        // removed instead of recycled. --i keeps the index on the element that
                        // shifted into this slot, and break leaves the switch.
                        if (recycledCount > 100) {
                            flakes.remove(i);
                            --recycledCount;
                            --i;
                            break;
                        }

                        // The flake is recycled to a random x across the screen, just above the
                        // top edge, and falls as a fresh state-0 flake.
                        position.x = RandomUtils.nextFloat(-width / 2.0f, width / 2.0f);
                        position.y = RandomUtils.nextFloat(height * 0.5f, height * 0.5f + 30);
                        position.z = 0;
                        flake.state = 0;
                    }

                    flake.getTranslation().copyFrom(position);

                    // 旋转效果
                    spin.copyFrom(flake.getPivot());
                    // The rotation step is scaled by the frame factor so that the spin rate is
                    // independent of frame rate.
                    spin.scale(frameTime);
                    flake.getRotation().add(spin);

                    // 判断下面的堆积数量
                    if (flake.state == 3 && squeeze) {
                        // A released flake that is no longer over an item at its screen position
                        // becomes an ordinary falling flake again.
                        int x2 = (int) (flake.getTranslation().x);
                        int y = (int) (flake.getTranslation().y);
                        int[] rc = toScreenCoordinates(x2, y);
                        if (rc != null && (!source.hasItemAt(rc[0], rc[1])))
                            flake.state = 0;
                    }
                    break;
                }
                case 1: {
                    // Without the conditions for piling, a sliding flake is released and its slide
                    // timer is cleared.
                    if (!squeeze) {
                        flake.state = 3;
                        activeCount--;
                        flake.period = 0;
                    } else {
                        // Each frame the position is rebuilt from the stored pile point plus the
                        // slide distance, not accumulated.
                        Vector3 p = flake.getTranslation();
                        p.copyFrom(flake.position); //  底部堆积中心位置

                        // Slide time advances by a fixed 50 per frame, regardless of the real
                        // frame time.
                        flake.elapsed += 50;

                        float elapsed = flake.elapsed;
                        float _v = flake.getOrigin().y;
                        // Within the slide period, the distance follows v·t plus half·a·t², with v
                        // taken as the fall speed divided by 50. After the period it jumps to
                        // baseY, three flake widths.
                        float dy = Math.abs(flake.elapsed <= flake.period ? Math.abs(_v) / 50.0f * elapsed + 0.5f * flake.acceleration * elapsed * elapsed : flake.baseY);
                        // The slide moves toward the side the flake was drifting, with the
                        // horizontal share set by its drift-to-fall ratio.
                        float dx = flake.getOrigin().x > 0 ? dy : -dy;
                        p.x += dx * Math.abs(flake.getOrigin().x / flake.getOrigin().y);
                        p.y -= dy;
                        p.z = 0;

                        spin.copyFrom(flake.getPivot());
                        spin.scale(0.5f);
                        flake.getRotation().add(spin);

                        // Having slid three widths, the flake settles.
                        if (dy >= flake.getWidth() * 3) {
                            flake.state = 2;

                            // 融化后，是否还要吸附下一个
                            if (RandomUtils.nextInt(0, 100) <= 15) {
                                // About one settling flake in six looks for a pile below it.
                                int[] rc = toScreenCoordinates((int) (flake.getX()), (int) (flake.getY()));

                                // 降到下面的堆积物上
                                if (rc != null) {
                                    int[] edges = source.getBounds(rc[0], rc[1]);
                                    // The item below must leave at least the flake's width on the
                                    // left and right and its height on the other two sides before
                                    // the flake can continue onto it.
                                    if (edges != null
                                            && edges[0] >= flake.getWidth()
                                            && edges[1] >= flake.getWidth()
                                            && edges[2] >= flake.getHeight()
                                            && edges[3] >= flake.getHeight()) {
                                        if (RandomUtils.nextInt(0, 100) > 15) {
                                            // Continuing means starting a new slide from the
                                            // current point, with the timer reset and the slide
                                            // constants recomputed.
                                            flake.state = 1;
                                            activeCount++;

                                            flake.position.copyFrom(flake.getTranslation());
                                            flake.elapsed = 0;
                                            flake.computeConstants();
                                        } else {
                                            flake.state = 3;
                                        }
                                    }
                                }
                            }

                            // Counted as settled even when it was just sent on into state 1 or 3
                            // above.
                            meltedCount++;
                            // When fewer than 100 flakes remain in circulation, a new one replaces
                            // the flake that settled.
                            recycledCount--;
                            // 增加补充
                            if (recycledCount < 100) flakes.add(createFlake(width, height));
                        }
                    }
                    break;
                }
                case 2: {
                    // 是否还在融化
                    if (!squeeze) {
                        // When piling stops, a settled flake is released and all three counters
                        // are moved back.
                        flake.state = 3;
                        flake.period = 0;
                        recycledCount++;
                        meltedCount--;
                        activeCount--;
                    }
                    break;
                }
            }
        }
        // 地面雪
        if (!iceVisible){
            // The ice strip appears 3000 ms after shakeStartTime, and that moment becomes the
            // start of its fade.
            if (timeStamp - shakeStartTime >= 3000) {
                iceVisible = true;
                shakeStartTime = timeStamp;
            }
        }
        if (iceVisible) {
            // Opacity grows by 0.1 per second up to 0.8, reached 8 s after appearing. The current
            // uptime is used when timeStamp has no positive value.
            float alpha = ((timeStamp <= 0L ? SystemClock.uptimeMillis() : timeStamp) - shakeStartTime) / 10000f; // 10s
            if (alpha > 0.8f) alpha = 0.8f;
            for (i = 0; i <= 0; i++) iceLayers[i].setOpacity(alpha);
        }
        // 地面雪积雪
        if (bottomLevel != 2 || 0.0001f <= 1 - bottomLayers[bottomLevel].getOpacity()){
            // The bank layers start 10 s after bottomStartTime. At that moment the timer is reset,
            // so layer 0 starts at opacity 0.
            if (!bottomShowing){
                if (timeStamp - bottomStartTime > 1000*10){
                    bottomStartTime = timeStamp;
                    bottomShowing  = true;
                    bottomLevel =0;
                    float alpha = (timeStamp - bottomStartTime)/6000F;
                    if (alpha > 1) alpha = 1;
                    bottomLayers[bottomLevel].setOpacity(alpha);
                }
            }else {
                // The current layer fades in over 6000 ms. For example, 3000 ms in, its opacity is
                // 0.5.
                float alpha = (timeStamp- bottomStartTime) / 6000f;
                if (alpha > 1) alpha = 1;
                bottomLayers[bottomLevel].setOpacity(alpha);
            }
        }
        //背屏更新
        if (dropsActive) {
            float gravity;
            // Narrower surfaces get weaker gravity, so the burst rises to a height in proportion
            // to the screen.
            if (width < 1080) gravity = 0.07f;
            else gravity = 0.1f;

            // Cleared first and set again if any particle is still above the bottom, so the burst
            // ends once the last one has fallen out.
            dropsActive = false;
            for (i = 0; i < 200; i++) {
                Particle particle = particles[i];
                position.copyFrom(particle.getTranslation());
                velocity.copyFrom(particle.getOrigin());

                if(velocity.y > 0){
                    // On the way up, the first 40 particles fade as they slow; the others keep the
                    // opacity set at launch.
                    if (i<40) {
                        particles[i].setOpacity(velocity.y / dropSpeeds[i]);
                    }
                }else {
                    // On the way down, the first 40 stay hidden, while the rest fade as their fall
                    // speed approaches their launch speed. For example, with launch speed 3, a
                    // velocity of -1.5 gives 0.5.
                    if (i<40) {
                        particles[i].setOpacity(0);
                    }else {
                        particles[i].setOpacity(1.0f + velocity.y / dropSpeeds[i]);
                    }

                }

                position.x += velocity.x * frameTime;
                // Position uses the average velocity over the step. For example, with g 0.1, step
                // 1 and vy 3, y rises 2.95 and vy becomes 2.9.
                position.y += (velocity.y - gravity / 2.0f * frameTime) * frameTime;
                velocity.y -= gravity * frameTime;

                particles[i].setOrigin(velocity);
                particle.getTranslation().copyFrom(position);

                // Checked per particle, so a single particle above the bottom keeps the burst
                // running.
                if (position.y > -height / 2.0f) dropsActive = true;
            }
        }
        // 最后刷新根据返回值,看是否要打开更新标志位
        boolean hasTouch = source != null && source.isReady();
        // 地面痕迹雪
        for (i = 0; i < activeDrops.size(); i++) {
            Drop drop = (Drop) activeDrops.get(i);
            // Drops advance by the raw frame time in milliseconds, not the 60 fps step factor.
            drop.update(_frameTime);
            // Faded or off-screen drops go back to the pool. --i re-examines the index that the
            // removal shifted.
            if (drop.getOpacity() == 0 || !isOnScreen(drop, width / 2.0f, height/ 2.0f)) {
                idleDrops.add(activeDrops.get(i));
                activeDrops.remove(i);
                --i;
            }
        }

        // When the source is ready, spawning is allowed only while it is neither loading nor
        // active. Otherwise the earlier value is kept.
        if(hasTouch) spawnEnabled = !source.isLoading() && !source.isActive();
        // 刷新
        if ((dataChanged || (!hasTouch)) && spawnEnabled) {
            // A spawn pass runs after a data change, or on every frame without a ready source as
            // long as spawnEnabled is still set.
            ArrayList rects = source.getItems();
            offsetIndex = 0;
            if (rects != null) {
                // 清除已经不在现实区域
                if (!dataChanged) {
                    // Without a data change, leading rects whose bottom lies below 88% of the
                    // height are skipped and counted in offsetIndex.
                    while (rects.size() > 0) {
                        Rect rc = (Rect) rects.get(0);
                        if (rc.bottom <= height * 0.88f) {
                            break;
                        } else {
                            rects.remove(0);
                            ++offsetIndex;
                        }
                    }
                }

                // 添加
                if (rects.size() > 0) {
                    int r_w = width;
                    int r_h = height;
                    // Target number of items that shed drops: all of them for up to 3 rects,
                    // otherwise 70% truncated. For example, 10 rects give 7. The result is never 0
                    // here, so the division below is safe from zero.
                    int lineCount = (rects.size() > 3 ? (int) (rects.size() * 0.70f) : rects.size());
                    int dropNumPer = idleDrops.size() / lineCount;
                    // The pool is shared out evenly and capped at 9 per item. For example, 100
                    // idle drops over 7 items gives 14, capped to 9.
                    if (dropNumPer > 9) dropNumPer = 9;
                    // n counts the items not yet considered, for the selection draw below.
                    int n = rects.size();
                    spawnLoop:
                    for (int i2 = 0; i2 < rects.size(); i2++) {
                        ItemInfo rs = source.getItem(i2 + offsetIndex);
                        if (rs != null && rs instanceof ShortcutInfo) {
                            // Items with scale below 1.5 never shed drops and only reduce the
                            // candidate count.
                            if (((ShortcutInfo) rs).getScale() < 1.5f) {
                                n--;
                            } else {
                                if (lineCount > 0) {
                                    // lineCount/n 概率出生
                                    if (lineCount < n) {
                                        // Selection sampling: an item is picked with probability
                                        // lineCount/n, so about lineCount of the remaining n items
                                        // are chosen. When lineCount is at least n, every
                                        // remaining item is picked without using up lineCount.
                                        if (RandomUtils.nextInt(0, n * 100 + 1) >= lineCount * 100) {
                                            n--;
                                            continue;
                                        } else {
                                            n--;
                                            lineCount--;
                                        }
                                    }
                                    // The drop count varies randomly around dropNumPer for each
                                    // item.
                                    int dropNum = RandomUtils.nextInt(dropNumPer - 2, dropNumPer + 3);
                                    Rect rc = (Rect) rects.get(i2);
                                    for (int di=0; di<dropNum; di++){
                                        // 空闲雪滴用完则结束全部生成
                                        if (idleDrops.size() <= 0) break spawnLoop;
                                        Drop drop = (Drop) idleDrops.get(0);
                                        // texSize scales both the drop's size and its gravity, and
                                        // sets how strongly the wind pushes it sideways.
                                        float texSize = RandomUtils.nextFloat(0.0f, 1.0f);
                                        // The sideways push has the opposite sign to the wind
                                        // value x. The two branches swap the bounds so that the
                                        // smaller value comes first for either sign.
                                        float wi = -x * 0.2f * texSize;
                                        if (x <= 0) {
                                            velocity.x = RandomUtils.nextFloat(0.0003f * wi * r_w, wi * 0.0005f * r_w);
                                        } else {
                                            velocity.x = RandomUtils.nextFloat(0.0005f * wi * r_w, wi * 0.0003f * r_w);
                                        }
                                        velocity.y = -r_h * 0.0015f;
                                        velocity.z = 0;
                                        int rcHeight = rc.bottom - rc.top;
                                        // Rect coordinates have their origin at the top left with
                                        // y pointing down. They are converted to centred, y-up
                                        // coordinates, and drops start in the top third of the
                                        // rect. For example, with height 2000, top 500 and rect
                                        // height 150, y lies between 450 and 500.
                                        position.x = RandomUtils.nextFloat(rc.left - 0.5f * r_w, rc.right - 0.5f * r_w);
                                        position.y = RandomUtils.nextFloat(0.5f * r_h - rc.top - rcHeight / 3.0f, 0.5f * r_h - rc.top);
                                        position.z = 0;
                                        drop.setOrigin(velocity);
                                        drop.setPosition(position);
                                        int pi = 0;
                                        if (texSize < 0) pi = 1;
                                        // Same reference-resolution scaling as the flakes.
                                        if (r_w > r_h) {
                                            drop.setWidth(dropTextures[pi].width * texSize * r_w / 1920.0f);
                                            drop.setHeight(dropTextures[pi].height * texSize * r_h / 1080.0f);
                                        } else {
                                            drop.setWidth(dropTextures[pi].width * texSize * r_w / 1080.0f);
                                            drop.setHeight(dropTextures[pi].height * texSize * r_h / 1920.0f);
                                        }
                                        drop.buildGeometry();
                                        // Larger drops fall faster. For example, with height 2000
                                        // and texSize 0.5, the numerator is -3.5, giving about
                                        // -0.00021 after both divisions.
                                        drop.gravity = ((-r_h * 0.001f) - (texSize * (r_h * 0.0015f))) / 16.666666f / 1000;
                                        // initialVelocity receives the start position, which reset
                                        // then uses.
                                        drop.initialVelocity.copyFrom(position);
                                        drop.reset();
                                        drop.setTexture(dropTextures[pi].texture);
                                        activeDrops.add(drop);
                                        // Removing the drop just used from the front of the pool
                                        // means the next iteration takes a fresh one.
                                        idleDrops.remove(0);
                                    }

                                    // The item is told, by its index in the full list, that it has
                                    // shed drops.
                                    source.setState((i2 + offsetIndex));
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    offsetIndex = 0;
                }
            }
            // 刷新了数据,处理完成后,关闭刷新标志位
            spawnEnabled = (!dataChanged ? false : spawnEnabled);
        }
        // Cleared every frame, so one onWeatherChanged causes only one unfiltered spawn pass.
        dataChanged = false;
        long curTime1 = SystemClock.uptimeMillis();
        //侧面雪花,5秒后才开始移动
        if (curTime1 - lastSpawnTime >= 5000) {
            // Side flakes use the same 60 fps step factor, and unlike the main flakes their whole
            // velocity is scaled by it.
            float scale = _frameTime / 16.666666f;
            for (i = 0; i < 3; i++) {
                Flake flake = sideFlakes[i];
                position.copyFrom(flake.getTranslation());
                // A side flake counts as on screen until its top passes below the bottom edge.
                if (position.y >= -height / 2.0f - flake.getHeight()) {
                    position.copyFrom(flake.getTranslation());
                    velocity.copyFrom(flake.getOrigin());

                    flake.angle += 0.01f * scale;
                    velocity.x *= Math.sin(flake.angle) * (3.0f - (position.y + height/ 2.0f) * 3.0f / height) * 0.7f;
                    velocity.scale(scale);

                    flake.getTranslation().add(velocity);
                    position.copyFrom(flake.getTranslation());

                    // 判断位置
                    if (!(position.x <= width && position.x >= -width)) {
                        position.x = RandomUtils.nextFloat(-width, -width * 0.5f);
                        if (RandomUtils.nextBoolean()) position.x = -position.x;
                    } else {
                        flake.getTranslation().copyFrom(position);
                        // 旋转效果
                        spin.copyFrom(flake.getPivot());
                        spin.scale(scale);
                        flake.getRotation().add(spin);
                    }
                } else {
                    // 1/100概率
                    if (RandomUtils.chance(0.01f)) {
                        // Once below the screen, each side flake has a 1% chance per frame of
                        // being reseeded, so they come back after a random pause.
                        resetFlake(flake, width, height);
                    }
                }
            }
        }


        // Frames are paced to about 45 ms each: the work time is subtracted, and the delay never
        // goes below 0.
        scheduleNextFrame(Math.max(0, (int) (45 - (SystemClock.uptimeMillis() - begin))));
    }

    /**
     * The layout work runs only when the size actually changes. It appends 100 new flakes, sizes
     * the ice strip, bank layers and particles, reseeds the side flakes and restarts the refresh
     * task. The projection is rebuilt on every call.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int w, int h) {
        if (width != w || height != h) {
            int i;
            // Uses the new w and h because width and height are updated only after this block.
            for (i = 0; i < 100; i++) flakes.add(createFlake(w, h));
            for (i = 0; i <= 0; i++) {
                position.x = 0;
                // The strip is a quarter of the height tall and centred at -0.375h, so its bottom
                // edge lies on the screen bottom at -0.5h.
                position.y = -0.75f * h / 2.0f;
                position.z = 0;

                iceLayers[0].setWidth(w);
                iceLayers[0].setHeight(0.25f * h);

                iceLayers[0].setPosition(position);
                iceLayers[0].buildGeometry();
                iceLayers[0].setTexture(iceTextures[0].texture);
            }
            // 背屏
            bottomStartTime = SystemClock.uptimeMillis();
            // bottomStartTime was just reset, so the bank layers wait another 10 s after every
            // size change.
            for (i = 0; i < 3; i++) {
                float imageH = bottomTextures[i].height;
                float repeatY;
                float repeatX = 1f;
                // A wide surface scales the layer height to keep its aspect ratio. For example, a
                // 200 px tall, 1080 wide texture on a 1440 surface becomes 266.7 tall. A narrower
                // surface trims a fixed number of pixels per layer and shows the texture unscaled,
                // cut to the layer's size.
                if (w >= bottomTextures[i].width) {
                    imageH = (float) w * bottomTextures[i].height / bottomTextures[i].width;
                    repeatY = 1;
                    repeatX = 1;
                } else if (w < bottomTextures[i].width) {
                    float div;
                    // On narrow surfaces each layer trims its own fixed amount from its texture
                    // height.
                    if (i == 0) {
                        div = 7;
                    } else if (i == 1) {
                        div = 19;
                    } else {
                        div = 13;
                    }

                    // For example, layer 0 with a 200 px texture becomes 193 tall with repeatY
                    // 0.965.
                    imageH = bottomTextures[i].height - div;
                    repeatY = imageH / bottomTextures[i].height;
                    repeatX = (float) w / bottomTextures[i].width;
                } else {
                    repeatY = 0;
                    repeatX = 0;
                }

                position.x = 0;
                // Centring at half the layer height above the bottom edge makes each layer rest on
                // the screen bottom.
                position.y = -h / 2f + imageH / 2;
                position.z = 0;

                bottomLayers[i].setWidth(w);
                bottomLayers[i].setHeight(imageH);
                bottomLayers[i].setRepeatX(repeatX);
                bottomLayers[i].setRepeatY(repeatY);

                bottomLayers[i].setPosition(position);
                bottomLayers[i].buildGeometry();
                bottomLayers[i].setTexture(bottomTextures[i].texture);
            }

            for (i = 0; i < 200; i++) {
                // 动画雪花选择
                int pi = RandomUtils.nextInt(0, 9);
                // Below 1080 wide, particles shrink with the surface, width by w/648 and height by
                // h/1152. Otherwise they keep their texture's native size.
                if (w < 1080) {
                    particles[i].setWidth((shakeTextures[pi].width * w * 5.0f / 3240.0f));
                    particles[i].setHeight(shakeTextures[pi].height * h * 5.0f / 5760.0f);
                } else {
                    particles[i].setWidth(shakeTextures[pi].width);
                    particles[i].setHeight(shakeTextures[pi].height);
                }

                particles[i].buildGeometry();
                particles[i].setTexture(shakeTextures[pi].texture);
            }
            //侧面雪花
            for (i = 0; i < 3; i++) resetFlake(sideFlakes[i], w, h);
            // Starts the 5000 ms wait before the side flakes move.
            lastSpawnTime = SystemClock.uptimeMillis();

            // Becomes the scroll distance that triggers a gust.
            lastWidth = w;
            // Cancelling first keeps at most one refresh task pending.
            cancelRefresh();
            scheduleRefresh();
        }

        width = w;
        height = h;

        gl.glViewport(0, 0, w, h);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A 45° vertical field of view with the eye at h·1.207107 makes the plane z = 0 exactly h
        // units tall, since h/2 divided by tan 22.5° (0.4142) is about 1.2071h. As a result, one
        // unit equals one pixel in the centred coordinates used everywhere above.
        GLU.gluPerspective(gl, 45.0f, ((float) w * 1.0f) / h, 1.0f, 5000.0f);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, 0, 0, (float) h * 1.207107f, 0, 0, 0, 0.0f, 1.0f, 0.0f);
    }
    /**
     * Sets the fixed-function state used by every draw and loads all textures into their slot
     * arrays. This must run before onSurfaceChanged, which reads the texture sizes.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glEnable(GL10.GL_TEXTURE_2D);

        // With modulate mode, texture colour is multiplied by the current colour, which lets the
        // draw calls fade sprites.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // 初始化雪花
        int i;
        // Each loop count matches the length of its resource id array.
        for (i = 0; i < 7; i++) flakeTextures[i] = loadTexture(gl, flakeResIds[i]);

        // 雪地
        for (i = 0; i <= 0; i++) {
            iceTextures[i] = loadTexture(gl, iceResIds[i]);
        }

        // 雪滴
        for (i = 0; i < 2; i++) dropTextures[i] = loadTexture(gl, dropResIds[i]);

        // 雪地痕迹
        for (i = 0; i < 3; i++) bottomTextures[i] = loadTexture(gl, bottomResIds[i]);

        // 动画雪花
        for (i = 0; i < 9; i++) shakeTextures[i] = loadTexture(gl, shakeResIds[i]);

        //侧面雪花
        for (i = 0; i <= 0; i++) blurTextures[i] = loadTexture(gl, blurResIds[i]);

        // 初始时间
        if (!iceVisible) shakeStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Marks the data as changed for the next spawn pass. If the source is visible and ready, it
     * also relaunches the particle burst, rewinds the bank layers and releases every piled flake.
     */
    public final void onWeatherChanged() {
        dataChanged = true;
        if (source != null && !source.isLoading() && !source.isHidden()) {
            dropsActive = true;
            int n;
            // A bank that has grown past layer 0 is cut back to layer 1 at half opacity, with
            // layer 2 cleared.
            if (bottomLevel>0){
                // The loop header sets bottomLevel to 1 and layer 1's opacity before the loop
                // clears the layers above it.
                for (bottomLevel = 1,bottomLayers[bottomLevel].setOpacity(0.5f),n = bottomLevel + 1;n<3;++n){
                    bottomLayers[n].setOpacity(0.0f);
                }
                // The layer timer goes back half a fade, to match the half opacity.
                bottomStartTime = SystemClock.uptimeMillis() - 3000;
            }
            // All 200 particles are relaunched, including any still in flight.
            for (n = 0; n < 200; ++n) {
                velocity.x = RandomUtils.nextFloat(-width * 0.005f, width * 0.005f);
                // Positive y speeds send the particles upward from just above the bottom edge,
                // between 0.95 and 1.0 of the half-height below centre.
                velocity.y = RandomUtils.nextFloat(height * 0.0015f, height * 0.003f);
                velocity.z = 0.0f;
                // Stored so that the opacity in onDrawFrame is the current speed as a fraction of
                // the launch speed.
                dropSpeeds[n] = velocity.y;
                position.x = RandomUtils.nextFloat(-width / 2.0f, width / 2.0f);
                position.y = RandomUtils.nextFloat(-height / 2.0f * 0.95f, -height / 2.0f * 1.0f);
                position.z = 0.0f;
                particles[n].setOpacity(1.0f);
                particles[n].setOrigin(velocity);
                particles[n].setPosition(position);
            }
            for (n = 0; n < flakes.size(); ++n) {
                final Flake flake = (Flake) flakes.get(n);
                // Both pile states are released to falling. meltedCount and recycledCount change
                // only for state 2, matching how the flake entered that state.
                if (flake.state == 2 || flake.state == 1) {
                    if (flake.state == 2) {
                        --this.meltedCount;
                        ++this.recycledCount;
                    }
                    --this.activeCount;
                    flake.state = 3;
                }
            }
        }
    }

    /**
     * Allocates texture slots, the drop pool, layers, particles and side flakes. Textures are
     * loaded only later, in onSurfaceCreated, and geometry is built in onSurfaceChanged.
     */
    SnowRenderer(final Context context, final LiveWeatherGLView view) {
        super(context, view);
        this.flakes = new ArrayList<>();
        this.flakeTextures = new LiveWeatherSlot[7];

        this.iceTextures = new LiveWeatherSlot[1];
        this.dropTextures = new LiveWeatherSlot[2];
        this.bottomTextures = new LiveWeatherSlot[3];

        // 动画雪花
        this.shakeTextures = new LiveWeatherSlot[9];
        this.blurTextures = new LiveWeatherSlot[1];
        // 地面雪
        this.iceVisible = false;
        this.spawnEnabled = false;

        this.dropsActive = false;
        // One entry per particle, the same length as particles.
        this.dropSpeeds = new float[200];
        this.offsetIndex = 0;
        this.activeDrops = new ArrayList<>();
        this.idleDrops = new ArrayList<>();
        this.lastSpawnTime = 0L;
        // The scratch vectors must exist before any spawn or update method runs.
        this.velocity = new Vector3();
        this.spin = new Vector3();
        this.position = new Vector3();
        //offset偏差
        this.offset = new Vector3();
        // 风的大小,根据滑动来判断
        this.windStartTime = 0L;
        this.windTime = 0L;
        this.wind = new Vector3();

        this.windState = 0;
        this.flakeResIds = new int[] {
           R.drawable.snowflake_1,
                        R.drawable.snowflake_2,
                        R.drawable.snowflake_3,
                        R.drawable.snowflake_4,
                        R.drawable.snowflake_5,
                        R.drawable.snowflake_6,
                        R.drawable.snowflake_7
        };

        this.iceResIds = new int[] {
                        R.drawable.snowice_bottom
        };

        this.dropResIds = new int[] {
             R.drawable.snowdrop_1,
                        R.drawable.snowdrop_2
        };

        this.bottomResIds = new int[]{
                R.drawable.snowbottom_1, R.drawable.snowbottom_2, R.drawable.snowbottom_3
        };

        this.shakeResIds = new int[]{
               R.drawable.snowbottomshake1,
                        R.drawable.snowbottomshake2,
                        R.drawable.snowbottomshake3,
                        R.drawable.snowbottomshake4,
                        R.drawable.snowbottomshake5,
                        R.drawable.snowbottomshake6,
                        R.drawable.snowbottomshake7,
                        R.drawable.snowbottomshake8,
                        R.drawable.snowbottomshake9
        };

        this.blurResIds = new int[] {
               R.drawable.snowblur_1
        };

        // Built once so that cancelRefresh can remove the same instance that scheduleRefresh
        // posts.
        this.refreshTask = new RefreshTask(this);

        int i;
        // 雪地
        this.iceLayers = new IceLayer[1];
        for (i = 0; i <= 0; ++i) {
            this.iceLayers[i] = new IceLayer();
        }

        // 预创建雪滴
        this.dropPool = new Drop[100];
        // Every drop starts idle.
        for (i = 0; i < 100; ++i) {
            this.idleDrops.add(this.dropPool[i] = new Drop());
        }

        // 雪地痕迹
        this.bottomLayers = new BottomLayer[3];
        for (i = 0; i < 3; ++i) {
            this.bottomLayers[i] = new BottomLayer();
        }

        // 背屏
        this.particles = new Particle[200];
        for (int j = 0; j < 200; ++j) {
            this.particles[j] = new Particle();
        }

        this.sideFlakes = new Flake[3];
        for (i = 0; i < 3; ++i) {
            this.sideFlakes[i] = new Flake();
        }

        // new Handler() uses the calling thread's Looper, so construction must happen on a thread
        // that has one.
        this.handler = new Handler();
    }

    /**
     * Removes any pending refreshTask. It is a no-op when the handler is null.
     */
    public final void cancelRefresh() {
        if (this.handler != null) {
            this.handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Ends the gust and lets a new one start, since onDrawFrame checks for windStartTime <= 0.
     */
    private void resetWind() {
        windState = 0;
        windTime = windStartTime = 0;
        // Assigns the shared ZERO vector instead of clearing the existing wind vector.
        wind = Vector3.ZERO;
    }

    /**
     * Posts refreshTask once, 5000 ms from now. Callers cancel first to avoid stacking.
     */
    public final void scheduleRefresh() {
        if (this.handler != null) {
            this.handler.postDelayed(refreshTask, 5000);
        }
    }

    /**
     * Number of flakes in state 2, raised when a flake settles and lowered when one is released.
     */
    int meltedCount ;
}
