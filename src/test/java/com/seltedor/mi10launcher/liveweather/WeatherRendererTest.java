/*
 * Drives each weather renderer against FakeGl. The view's handleTouch supplies FakeIcons and its
 * onTouch feeds drags. Sprite positions are read in GL coordinates centred on the surface with y
 * growing upward, so screen x 300 becomes 300 - 540 and screen y 500 becomes 960 - 500. Private
 * lists and maps are reached through reflection to count drops, sparkles and occupied places. The
 * icon flags are flipped on FakeIcons between frames to stand for scrolls and hidden pages.
 */
package com.seltedor.mi10launcher.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;

import com.seltedor.mi10launcher.render.RenderState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each effect's renderer driven through its view as the GL thread would: laid out on a 1080 x 1920
 * surface, then frames 40 ms apart.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRendererTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FakeGl gl = new FakeGl();

    private void frames(AbstractWeatherRenderer renderer, int count) {
        for (int i = 0; i < count; i++) {
            // The looper is advanced before each draw, so anything the view posted to the main
            // thread for a time up to that point runs before the frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            renderer.onDrawFrame(gl.gl);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class and not its superclasses, so the
        // field must be declared by that renderer class. The cast is unchecked, so a wrong type
        // fails only where the result is used.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** 20 icons of 270 x 384 that tile the screen. */
    private static FakeIcons tiles() {
        FakeIcons icons = new FakeIcons();
        // Rows start at y 0, 384, 768, 1152 and 1536, and columns at x 0, 270, 540 and 810, which
        // gives 5 rows x 4 columns.
        for (int y = 0; y < 1920; y += 384) {
            for (int x = 0; x < 1080; x += 270) {
                icons.rects.add(new Rect(x, y, x + 270, y + 384));
            }
        }
        return icons;
    }

    private static float meanX(List<? extends SpriteBase> sprites) {
        float sum = 0;
        for (SpriteBase sprite : sprites) {
            sum += sprite.getTranslation().x;
        }
        // An empty list gives 0 / 0, which is NaN.
        return sum / sprites.size();
    }

    /** Puts the sprites in the middle of the screen, away from the edges where they wrap. */
    private static void centre(List<? extends SpriteBase> sprites) {
        for (SpriteBase sprite : sprites) {
            sprite.getTranslation().set(0, 0, 0);
        }
    }

    @Test
    public void snowFallsBlowsWithADragAndDripsOffTheIconsOnARefresh() {
        GLSnowFallView view = new GLSnowFallView(context);
        view.handleTouch(new FakeIcons(new Rect(100, 400, 400, 700)));
        SnowRenderer snow = view.snowRenderer;
        gl.surface(snow);
        // With one icon and a laid-out surface, snow starts with 100 flakes, all 100 counted as
        // recycled, and 100 idle drops.
        assertEquals(100, snow.flakes.size());
        assertEquals(100, snow.recycledCount);
        assertEquals(100, snow.idleDrops.size());

        view.start();
        Flake flake = (Flake) snow.flakes.get(0);
        float top = flake.getTranslation().y;
        frames(snow, 3);
        // Since y grows upward, a flake that has fallen shows a smaller y after three frames.
        assertTrue(flake.getTranslation().y < top);
        // No refresh has happened yet, so no drop is active.
        assertTrue(snow.activeDrops.isEmpty());

        centre(snow.flakes);
        // After centring, a 300 px drag to the right must push every flake to a positive x within
        // one frame.
        view.onTouch(100, 500, MotionEvent.ACTION_DOWN);
        view.onTouch(400, 500, MotionEvent.ACTION_MOVE);
        frames(snow, 1);
        for (Object blown : snow.flakes) {
            assertTrue(((Flake) blown).getTranslation().x > 0); // 15 px of wind beat the sway
        }

        view.reset();
        frames(snow, 1);
        // reset starts the dripping: at least 7 drops are active after one frame. Each has an x
        // inside the icon's span 100 to 400 shifted by -540, that is -440 to -140.
        assertTrue(snow.activeDrops.size() >= 7);
        for (Object drop : snow.activeDrops) {
            float x = ((Drop) drop).getTranslation().x;
            assertTrue(x >= 100 - 540 && x <= 400 - 540);
        }
    }

    @Test
    public void dandelionSeedsStayTwentyFiveWhenTheSurfaceTurns() {
        DandelionRenderer dandelion = (DandelionRenderer) new GLDandelionView(context).renderer;
        gl.surface(dandelion);
        // Turning the surface from 1080 x 1920 to 1920 x 1080 must keep the active seed count at
        // 25.
        dandelion.onSurfaceChanged(gl.gl, 1920, 1080);
        assertEquals(25, dandelion.activeCount);
    }

    @Test
    public void sunSparklesFollowEveryTouchOnASurfaceWiderThan1080() throws Exception {
        GLSunnyView view = new GLSunnyView(context);
        view.handleTouch(new FakeIcons());
        SunLightRenderer sun = (SunLightRenderer) view.renderer;
        sun.onSurfaceCreated(gl.gl, null);
        // Uses a 1440 x 2560 surface, wider than the 1080 the other tests use. The 21 frames of 40
        // ms come to 840 ms.
        sun.onSurfaceChanged(gl.gl, 1440, 2560);
        frames(sun, 21); // the flare waits 800 ms
        // Forty taps at one point with a frame after each; any sparkle whose y turns NaN fails the
        // test.
        for (int touch = 0; touch < 40; touch++) {
            view.onTouch(300, 500, MotionEvent.ACTION_DOWN);
            frames(sun, 1);
            for (FlexibleParticle sparkle : (FlexibleParticle[]) field(sun, "sparkleParticles")) {
                assertFalse(Float.isNaN(sparkle.getTranslation().y));
            }
        }
    }

    @Test
    public void rainSlidesDropsDownTheIconsAndADragShakesThemOff() throws Exception {
        GLRainFallView view = new GLRainFallView(context);
        FakeIcons icons = tiles();
        view.handleTouch(icons);
        LiveWeatherRenderer rain = (LiveWeatherRenderer) view.renderer;
        gl.surface(rain);
        ArrayList<TintedSprite> iconDrops = field(rain, "iconDrops");
        ArrayList<FallingLayer> fallingDrops = field(rain, "fallingDrops");
        // One sliding drop per tile, so 20 for the 20 icons.
        assertEquals(20, iconDrops.size());

        TintedSprite resting = null;
        // Keeps the last drop in list order that is not hidden.
        for (TintedSprite drop : iconDrops) {
            resting = drop.isHidden() ? resting : drop;
        }
        float restingY = resting.getTranslation().y;
        frames(rain, 2);
        assertTrue(resting.getTranslation().y < restingY); // it creeps down while it fades in
        // Waits up to 100 frames, 4 s of clock, for the first drop to leave an icon, and stops as
        // soon as one does.
        for (int i = 0; i < 100 && fallingDrops.isEmpty(); i++) {
            frames(rain, 1);
        }
        FallingLayer falling = fallingDrops.get(0);
        // A falling drop is fully opaque and moves down, its y shrinking, over two more frames.
        assertEquals(1f, falling.getOpacity(), 0f);
        float fallingY = falling.getTranslation().y;
        frames(rain, 2);
        assertTrue(falling.getTranslation().y < fallingY);

        // 40 more frames, 1.6 s, give drops time to reach the bottom and leave splashes.
        frames(rain, 40);
        assertFalse(((ArrayList<?>) field(rain, "bottomSplashes")).isEmpty());

        // Once the icons report animating, one frame clears every falling drop and sets every
        // sliding drop falling.
        icons.animating = true;
        frames(rain, 1);
        assertTrue(fallingDrops.isEmpty());
        for (TintedSprite drop : iconDrops) {
            assertTrue(drop.isFalling());
        }
    }

    @Test
    public void thunderFlashesOnRequestAndDropsFallWhenTheIconsHide() throws Exception {
        GLThunderShowerView view = new GLThunderShowerView(context);
        FakeIcons icons = tiles();
        view.handleTouch(icons);
        RainRenderer thunder = (RainRenderer) view.renderer;
        gl.surface(thunder);
        ArrayList<TintedSprite> iconDrops = field(thunder, "iconDrops");
        assertEquals(20, iconDrops.size());
        // Besides the 20 icon drops, thunder holds 35 rain drops in its array.
        assertEquals(35, ((Object[]) field(thunder, "rainDrops")).length);

        // After 15 frames, 600 ms, update asks for a flash. RenderState.flashVisible is a shared
        // static, so it is sampled over three frames and any true reading counts.
        frames(thunder, 15); // the first flash ends
        view.update();
        boolean flashed = false;
        for (int i = 0; i < 3; i++) {
            frames(thunder, 1);
            flashed |= RenderState.flashVisible;
        }
        assertTrue(flashed);

        icons.hidden = true;
        // With the icons hidden, one frame must leave each sliding drop either hidden or falling.
        frames(thunder, 1);
        for (TintedSprite drop : iconDrops) {
            assertTrue(drop.isHidden() || drop.isFalling());
        }
    }

    @Test
    public void sunFlaresWhereTouchedAndDrawsEachRayTexture() throws Exception {
        GLSunnyView view = new GLSunnyView(context);
        view.handleTouch(new FakeIcons());
        SunLightRenderer sun = (SunLightRenderer) view.renderer;
        gl.surface(sun);
        frames(sun, 21); // the flare waits 800 ms

        view.onTouch(300, 500, MotionEvent.ACTION_DOWN);
        // bound is cleared after the touch so only the next frame's texture binds are checked.
        gl.bound.clear();
        frames(sun, 1);
        FlexibleParticle flare = ((FlexibleParticle[]) field(sun, "flareParticles"))[0];
        // A touch at (300, 500) puts the first flare at GL (300 - 540, 960 - 500) = (-240, 460).
        assertEquals(300 - 540, flare.getTranslation().x, 0f);
        assertEquals(960 - 500, flare.getTranslation().y, 0f);
        // textures 1-8 are the light spots, 9 the halo, 10-13 the four rays
        for (int ray = 10; ray <= 13; ray++) {
            assertTrue(gl.bound.contains(ray));
        }
    }

    @Test
    public void cloudsDriftFadeInAndOutAndAGustPushesThem() throws Exception {
        GLCloudyView view = new GLCloudyView(context);
        CloudRenderer cloud = (CloudRenderer) view.renderer;
        gl.surface(cloud);
        // List.of copies the array into an immutable list, but the particles themselves are
        // shared, so centring through the list moves the renderer's clouds.
        List<TexturedParticle> clouds = List.of((TexturedParticle[]) field(cloud, "clouds"));

        view.start();
        assertEquals(1, view.getFrameCount());
        // start fades the clouds in: the frame count is 1 at first, and 14 frames (560 ms) later
        // the speed is full and the count is 0.
        frames(cloud, 14);
        assertEquals(1f, view.getSpeed(), 0f);
        assertEquals(0, view.getFrameCount());
        centre(clouds);
        // quads is zeroed so that one frame's draws are counted alone: six quads, one per cloud.
        gl.quads = 0;
        frames(cloud, 1);
        assertEquals(6, gl.quads);
        assertEquals(0f, meanX(clouds), 0.01f); // three drift right, three left

        view.onTouch(100, 500, MotionEvent.ACTION_DOWN);
        view.onTouch(300, 500, MotionEvent.ACTION_MOVE);
        // A 200 px drag to the right moves the clouds' mean x past 5 px within five frames.
        frames(cloud, 5);
        assertTrue(meanX(clouds) > 5);

        view.stop();
        // 14 frames after stop the clouds have faded out to speed 0.
        frames(cloud, 14);
        assertEquals(0f, view.getSpeed(), 0f);
    }

    @Test
    public void dandelionSeedsDriftInAndAFlingBlowsThem() {
        GLDandelionView view = new GLDandelionView(context);
        view.handleTouch(new FakeIcons(new Rect(100, 400, 400, 700)));
        DandelionRenderer dandelion = (DandelionRenderer) view.renderer;
        gl.surface(dandelion);
        assertEquals(25, dandelion.particles.size());
        assertEquals(25, dandelion.activeCount);

        centre(dandelion.particles);
        // From the centre and with no wind, one frame moves every seed to a positive x.
        frames(dandelion, 1);
        for (Object seed : dandelion.particles) {
            assertTrue(((Dandelion) seed).getTranslation().x > 0);
        }

        view.onTouch(100, 500, MotionEvent.ACTION_DOWN);
        // The move comes 500 px away only 10 ms after the down, then the finger lifts. After one
        // frame windDirection reads 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        view.onTouch(600, 500, MotionEvent.ACTION_MOVE);
        view.onTouch(600, 500, MotionEvent.ACTION_UP);
        frames(dandelion, 1);
        assertEquals(2, dandelion.windDirection);
    }

    @Test
    public void everyEffectDrawsBeforeTheHostHandsItTheIcons() {
        LiveWeatherGLView[] views = {new GLSnowFallView(context), new GLRainFallView(context),
            new GLDandelionView(context), new GLSunnyView(context), new GLCloudyView(context),
            new GLThunderShowerView(context)};
        // Each renderer gets a surface and two frames before any handleTouch call, and the test
        // passes only if none of them throws without icons.
        for (LiveWeatherGLView view : views) {
            gl.surface(view.renderer);
            frames(view.renderer, 2);
        }
    }

    @Test
    public void aScrollThatClearsTheSlidingDropsFreesTheirPlacesOnTheIcons() throws Exception {
        LiveWeatherGLView[] views = {new GLRainFallView(context), new GLThunderShowerView(context)};
        // Rain and thunder keep their icon places in differently named maps, occupiedDropX and
        // occupiedX. After a scroll, signalled by animating, both the falling drops and that map
        // must be empty.
        String[] places = {"occupiedDropX", "occupiedX"};
        for (int v = 0; v < views.length; v++) {
            FakeIcons icons = tiles();
            views[v].handleTouch(icons);
            AbstractWeatherRenderer rain = views[v].renderer;
            gl.surface(rain);
            ArrayList<?> fallingDrops = field(rain, "fallingDrops");
            for (int i = 0; i < 100 && fallingDrops.isEmpty(); i++) {
                frames(rain, 1);
            }
            assertFalse(fallingDrops.isEmpty());

            icons.animating = true;
            frames(rain, 1);
            assertTrue(fallingDrops.isEmpty());
            assertTrue(((HashMap<?, ?>) field(rain, places[v])).isEmpty());
        }
    }
}
