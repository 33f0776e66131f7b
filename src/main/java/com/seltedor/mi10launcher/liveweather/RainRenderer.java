/*
 * Draws and animates a rain scene with OpenGL ES 1.0, in layers: small drops on the icons, 35 rain
 * streaks, four splash sprites, larger drops that slide down and fall off the icons, and lightning
 * bolts over a faint sky layer. onSurfaceCreated loads every texture and derives the drop size
 * from screen density. onSurfaceChanged then sizes and places all sprites and sets a projection in
 * which one GL unit is one pixel, with the origin at the screen centre. Each onDrawFrame clears
 * the buffers and draws every layer, possibly spawning one icon drop. It then advances the icon
 * drops, splashes, falling drops and lightning timeline, and schedules the next frame about 45 ms
 * after this one began. The falling-drop spawner in onDrawFrame and updateFallingDrops share
 * occupiedX and the wind flags, and the icon readiness reported by source gates spawning,
 * respawning and wind in all of them.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLU;
import android.os.SystemClock;

import com.dutils.math.RandomUtils;
import com.dutils.math.Vector3;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.render.RenderState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite arrays are allocated in the constructor, but every texture slot stays empty until
 * onSurfaceCreated, and sizes and positions until onSurfaceChanged, so drawing needs both of those
 * calls first.
 */
public final class RainRenderer extends AbstractWeatherRenderer {
    /**
     * Five bolt sprites: indices 0 to 3 are the bolts, each with its own screen region and size,
     * and index 4 is the full-screen layer that onSurfaceChanged assigns to skyLayer.
     */
    private RangedSprite[] flashes;
    /**
     * The bolt now playing, or null between bolts; onDrawFrame starts one by setting this and ends
     * it by setting it back to null.
     */
    private RangedSprite activeFlash;
    /**
     * Drawn under activeFlash while a bolt plays, at 0.4 or 0.2 opacity during the first 20% of
     * the bolt's range and at 0 afterwards.
     */
    private RangedSprite skyLayer;
    /**
     * Index into flashes of the bolt to play next; the guard in onDrawFrame keeps it below 4, so
     * the sky layer is never chosen as a bolt.
     */
    private int flashPosition;
    /**
     * Set by requestFlash; lets the next frame with no active bolt start one without the coin flip
     * and the 3000 ms wait.
     */
    private boolean flashRequested;
    /**
     * True from the moment a bolt is chosen until it ends; gates drawing the bolt and sets
     * RenderState.flashVisible.
     */
    private boolean atmosphereActive;
    /**
     * Three fade profiles: x, y and z are fractions of a bolt's range where its opacity peaks,
     * drops to zero and peaks again, e.g. 0.3, 0.5 and 0.8.
     */
    private Vector3[] flashPhases;
    Vector3 phases;
    private float lastWind;
    /**
     * Uptime in milliseconds when the last bolt ended or the surface was resized; a random bolt
     * may start only more than 3000 ms later.
     */
    private float lastFlashTime;
    
    /**
     * Maps an icon index, boxed as Integer, to the list of integer x positions of live falling
     * drops on that icon; the spawner rejects a new drop within dropWidth of any listed x.
     */
    private HashMap occupiedX;
    /**
     * FallingLayer drops spawned on icons; the spawner adds one only while fewer than 8 are in the
     * list.
     */
    private ArrayList fallingDrops;
    /**
     * One TintedSprite per icon as counted by getIconCount; syncIconCount grows or trims the list
     * to match.
     */
    private ArrayList iconDrops;
    private Random random;
    /**
     * Per-frame acceleration for falling drops; with y at -10 a drop falls 10 * f * f / 2 units
     * after f frames, e.g. 500 after 10.
     */
    private Vector3 gravity;
    /**
     * Set in onSurfaceCreated from density; at density 3 this is 40 by 56, and falling drops start
     * at half that size.
     */
    private float dropWidth;
    private float dropHeight;
    /**
     * True while tilt pushes falling drops sideways; the spawner adds no drops until
     * updateFallingDrops has emptied the list and cleared it.
     */
    private boolean windActive;
    /**
     * Sideways step per frame for falling drops while windActive: +15 or -15 when tilt is beyond
     * 30, else 0.
     */
    private float windSpeed;
    /**
     * Scratch vectors for updateFallingDrops and onDrawFrame; currentPosition is the vector a
     * drop's getTranslation returns, and the new position is written into it.
     */
    Vector3 currentPosition;
    Vector3 offset;
    Vector3 acceleration;
    Vector3 dropOrigin;
    Vector3 mScaleVector;
    Vector3 flashOffset;
    /**
     * Resource ids; the slot arrays below are filled from them in the same index order by
     * onSurfaceCreated, so the two arrays in each pair must stay the same length.
     */
    private int[] raindropTextureIds;
    private int[] splashTextureIds;
    private int[] smallIconTextureId;
    private int[] iconDropTextureId;
    private LiveWeatherSlot[] raindropTextures;
    private LiveWeatherSlot[] splashTextures;
    private LiveWeatherSlot[] iconTextures;
    private LiveWeatherSlot[] smallIconTextures;
    
    /**
     * Reused scratch holder for initSmallIconDrop; its vectors are handed to the sprite on every
     * call.
     */
    private CloudState iconDropParams;
    /**
     * Reused scratch holder for spawnLightningFlash.
     */
    private SunRayState rainDropParams;
    /**
     * Rain streaks; onSurfaceChanged puts indices 0 to 9 on layer 0, 10 to 19 on layer 2 and 20 to
     * 34 on layer 1.
     */
    private PrecipitationSprite[] rainDrops;
    /**
     * Four FogSprite sprites drawn with the three ts_screen_drop splash textures and animated by
     * updateLightningFlashes.
     */
    private FogSprite[] lightningFlashes;
    private int iconCount;
    /**
     * Pixel height of the icon rect last picked by the spawner; it scales a new drop's
     * slideFrames.
     */
    private int iconHeight;
    
    /**
     * Multiplier on bolt opacity, picked again from brightnessLevels each time a bolt ends.
     */
    private float brightness;
    private float[] brightnessLevels;
    private int[] flashTextureIds;
    private LiveWeatherSlot[] flashTextures;
    
    /**
     * Only allocates state; the loop bounds 35, 4 and 5 match the array sizes used literally
     * throughout the class.
     */
    RainRenderer(Context context, LiveWeatherGLView view) {
        super(context, view);
        this.lastWind = 0.0F;
        this.occupiedX = new HashMap();
        this.dropWidth = 0.0F;
        this.dropHeight = 0.0F;
        this.iconHeight = 0;
        this.random = new Random();
        this.gravity = new Vector3(0.0F, -10.0F, 0.0F);
        this.fallingDrops = new ArrayList();
        this.iconDrops = new ArrayList();
        this.raindropTextures = new LiveWeatherSlot[2];
        this.splashTextures = new LiveWeatherSlot[3];
        this.iconTextures = new LiveWeatherSlot[1];
        this.smallIconTextures = new LiveWeatherSlot[1];
        this.windActive = false;
        this.windSpeed = 0.0F;
        this.currentPosition = null;
        this.offset = new Vector3();
        this.acceleration = new Vector3();
        this.dropOrigin = new Vector3();
        this.mScaleVector = new Vector3();
        this.raindropTextureIds = new int[] { R.drawable.raindrop_0, R.drawable.raindrop_1 };
        this.splashTextureIds = new int[] { R.drawable.ts_screen_drop1, R.drawable.ts_screen_drop2, R.drawable.ts_screen_drop3};
        this.smallIconTextureId = new int[] { R.drawable.small_icon_rain};
        this.iconDropTextureId = new int[] { R.drawable.drops_icon1};
        this.flashTextureIds = new int[] { R.drawable.flash_a, R.drawable.flash_b, R.drawable.flash_c, R.drawable.flash_d, R.drawable.flash_bg};
        this.flashTextures = new LiveWeatherSlot[5];
        this.flashOffset = new Vector3(0.0F, 0.0F, 0.0F);
        this.flashPosition = 0;
        this.atmosphereActive = false;
        this.flashRequested = false;
        this.flashPhases = null;
        this.phases = new Vector3();
        this.brightnessLevels = new float[] { 1.0F, 0.85F, 0.7F };
        this.brightness = 1.0F;
        this.iconDropParams = new CloudState(this);
        this.rainDropParams = new SunRayState(this);
        this.rainDrops = new PrecipitationSprite[35];
        // Reads source as the superclass constructor left it; with no source this gives 1.
        this.iconCount = getIconCount();
        this.lightningFlashes = new FogSprite[4];
        int n;
        
        for (n = 0; n < 35; n++) {
            this.rainDrops[n] = new PrecipitationSprite();
        }
        for (n = 0; n < 4; n++) {
            this.lightningFlashes[n] = new FogSprite();
        }
        this.flashes = new RangedSprite[5];
        for (n = 0; n < 5; n++) {
            this.flashes[n] = new RangedSprite();
        }
        this.flashPhases = new Vector3[3];
        this.flashPhases[0] = new Vector3(0.3F, 0.5F, 0.8F);
        this.flashPhases[1] = new Vector3(0.2F, 0.4F, 0.6F);
        this.flashPhases[2] = new Vector3(0.1F, 0.4F, 0.5F);
    }
    
    /**
     * Restarts splash sprite flashId at a random spot, from -45% to 45% of the width and from -15%
     * to 45% of the height around the centre, drifting down by 1.5 each frame; it does nothing
     * while source is missing or hidden.
     */
    private void spawnLightningFlash(int flashId, int screenWidth, int screenHeight)
    {
        if ((this.source == null) || (this.source.isHidden()))
            return;
        this.rainDropParams.velocity.x = 0.0F;
        this.rainDropParams.velocity.y = -1.5F;
        this.rainDropParams.velocity.z = 0.0F;
        this.rainDropParams.position.x = RandomUtils.nextFloat((float)-screenWidth * 0.45F, (float)screenWidth * 0.45F);
        this.rainDropParams.position.y = RandomUtils.nextFloat((float)-screenHeight * 0.15F, (float)screenHeight * 0.45F);
        // move z axis
        this.rainDropParams.position.z = 2.0F;
        // Lifetime in the same units as the delta that updateLightningFlashes adds to elapsed each
        // frame.
        this.rainDropParams.duration = RandomUtils.nextFloat(3072.0F, 3456.0F);
        this.rainDropParams.rotation.x = 0.0F;
        this.rainDropParams.rotation.y = 0.0F;
        this.rainDropParams.rotation.z = (-this.rainDropParams.velocity.x * 0.5F);
        RandomUtils.nextBoolean();
        // Picks one of the three splash textures; its height also goes to setPhase.
        int textureIndex = RandomUtils.nextInt(0, 3);
        this.lightningFlashes[flashId].setOpacity(1.0F);
        this.lightningFlashes[flashId].setColor(this.rainDropParams.scale);
        this.lightningFlashes[flashId].setOrigin(this.rainDropParams.velocity);
        this.lightningFlashes[flashId].setPosition(this.rainDropParams.position);
        this.lightningFlashes[flashId].setDuration(this.rainDropParams.duration);
        this.lightningFlashes[flashId].setElapsed(0.0F);
        this.lightningFlashes[flashId].setRotation(this.rainDropParams.rotation);
        this.lightningFlashes[flashId].setPhase(this.splashTextures[textureIndex].height);
        // Sizes the texture relative to a 1920-pixel-tall screen, e.g. a 96 by 96 texture becomes
        // 54 by 54 at a height of 1080.
        this.lightningFlashes[flashId].setWidth(this.splashTextures[textureIndex].width / 1920.0F * screenHeight);
        this.lightningFlashes[flashId].setHeight(this.splashTextures[textureIndex].height / 1920.0F * screenHeight);
        this.lightningFlashes[flashId].buildGeometry();
        this.lightningFlashes[flashId].setTexture(this.splashTextures[textureIndex].texture);
    }
    
    /**
     * Moves every falling drop through three stages, sliding to a stop on its icon, growing, then
     * falling, and drops it from fallingDrops and occupiedX once it leaves the bottom of the
     * screen; tilt decides the wind.
     */
    private void updateFallingDrops(float tilt)
    {
        for (int counter1 = 0; counter1 < this.fallingDrops.size(); counter1++)
        {
            // A scroll discards the drops, and with them their places in occupiedX.
            if (this.source.isAnimating())
            {
                this.fallingDrops.clear();
                this.occupiedX.clear();
                break;
            }
            // While icons are not ready, the first drop checked fixes the wind for the whole
            // burst, e.g. tilt -45 gives -45 / 45 * 15 = -15.
            if ((!isIconReady()) && (this.windSpeed == 0.0F))
            {
                this.windActive = true;
                if (Math.abs(tilt) > 30.0F) this.windSpeed = (tilt / Math.abs(tilt) * 15.0F);
                else this.windSpeed = 0.0F;
            }
            FallingLayer drop = (FallingLayer)this.fallingDrops.get(counter1);
            
            this.currentPosition = drop.getTranslation();
            this.offset.copyFrom(drop.getVelocity());
            this.dropOrigin = drop.getOrigin();
            float currentY = this.currentPosition.y;
            // Stage one runs until the drop is slideDistance below its origin or has been marked
            // settled.
            if (!(Math.abs(drop.getOrigin().y - currentY) >= drop.slideDistance) && !drop.settled)
            {
                // slide down the icon until the slide distance is covered
                drop.frame += 1;
                // Each frame stands for step time units, chosen so that the drop's speed falls
                // from its velocity to 0 after slideFrames frames. Example: slideDistance 100,
                // speed -2, slideFrames 30 gives step 3.33 and a total time of 100; -2 * 100 +
                // 0.02 * 100 * 100 / 2 = -100, the full slide.
                float step = drop.slideDistance * 2.0F / (-drop.getVelocity().y * drop.slideFrames);
                this.offset.scale(drop.frame * step);
                // Upward deceleration v * v / (2 * slideDistance); the position is origin + v * t
                // + a * t * t / 2, with t = frame * step.
                this.acceleration.set(0.0F, drop.getVelocity().y * drop.getVelocity().y / (drop.slideDistance * 2.0F), 0.0F);
                this.acceleration.scale(step * (drop.frame * step * drop.frame) / 2.0F);
                this.offset.add(this.acceleration);
                this.offset.add(drop.getOrigin());
                this.currentPosition.copyFrom(this.offset);
                // Marks the drop settled so that the next frame goes to growth even if rounding
                // left it just short of the distance.
                if (drop.frame == drop.slideFrames)
                {
                    drop.settled = true;
                }
            }
            else if ((drop.scale < 2.0F) && (!this.windActive))
            {
                // Stage two pins the fall start to where the drop rests and grows it by 0.01 a
                // frame, from scale 1 to 2 in about 100 frames; growth stays nonzero from then on.
                drop.setFallStart(this.currentPosition);
                drop.growth += 0.01F;
                drop.scale += 0.01F;
                drop.setWidth(this.dropWidth / 2.0F * drop.scale);
                drop.setHeight(this.dropHeight / 2.0F * drop.scale);
                drop.buildGeometry();
                drop.frame = 0;
            }
            else
            {
                // Stage three is reached once the drop is grown or wind is active; it clears
                // settled and restarts frame counting from the fall start.
                if (drop.settled) drop.settled = false;
                Vector3 fallStart = drop.getFallStart();
                drop.frame += 1;
                this.acceleration.copyFrom(drop.getGravity());
                if (this.windActive)
                {
                    this.offset.set(this.currentPosition.x - fallStart.x, 0.0F, 0.0F);
                }else{
                    this.offset.set(0.0F, 0.0F, 0.0F);
                }
                
                // The fall is fallStart + gravity * f * f / 2; under wind the x offset keeps the x
                // already reached, so x then moves by windSpeed each frame.
                this.acceleration.scale(drop.frame * drop.frame / 2.0F);
                this.offset.add(this.acceleration);
                this.offset.add(fallStart);
                this.currentPosition.copyFrom(this.offset);
                
                if (this.windActive)
                {
                    this.currentPosition.x += this.windSpeed;
                    // Tilts the drop towards the wind; as the falling term grows with the frame
                    // count the angle shrinks towards zero.
                    drop.getRotation().z = ((float)Math.atan(this.windSpeed / (this.acceleration.y * drop.frame)));
                }
            }
            
            // Drops below the bottom edge go away, as do drops that never grew while icons are not
            // ready.
            if ((this.currentPosition.y < -this.height / 2.0F) || ((isIconReady() == false) && (drop.growth == 0.0F)))
            {
                this.fallingDrops.remove(counter1);
                // The int iconIndex is boxed to Integer, matching the keys put by onDrawFrame; the
                // x entry is matched by the drop's origin x, which was set from the same integer.
                ArrayList arr = (ArrayList)this.occupiedX.get(drop.iconIndex);
                if (arr != null){
                    for (int counter = 0; counter < arr.size(); counter++){
                        if (((Integer)arr.get(counter)).equals((int)drop.getOrigin().x)){
                            arr.remove(counter);
                            break;
                        }
                    }
                }
                // Steps back so that the drop shifted into this index by the removal is checked
                // too.
                --counter1;
            }
        }
        // Wind ends only when every drop has gone; this also re-enables spawning in onDrawFrame.
        if ((this.fallingDrops.size() == 0) && (this.windActive))
        {
            this.occupiedX.clear();
            this.windActive = false;
            this.windSpeed = 0.0F;
        }
    }
    
    /**
     * This places a small icon drop at a random point and asks the callback for the icon margins
     * there. The drop stops 4 units plus the texture height above the icon's bottom margin. If
     * any margin is 0 or missing, or the stop point lies above the start, the drop stays hidden.
     */
    private void initSmallIconDrop(int index, int width, int height)
    {
        iconDropParams.velocity.x = 0.0F;
        iconDropParams.velocity.y = -54.0F;
        iconDropParams.velocity.z = 0.0F;
        iconDropParams.startPosition.x = RandomUtils.nextFloat(width * -0.5F, width * 0.5F);
        iconDropParams.startPosition.y = RandomUtils.nextFloat(height * -0.5F, height * 0.5F);
        iconDropParams.startPosition.z = 0.0F;
        // Converts the centred GL start point into screen pixels with y pointing down, e.g. width
        // 1080 and x -200 give 340, height 1920 and y 300 give 660.
        int x = (int)(iconDropParams.startPosition.x + width * 0.5F);
        int y = -(int)(iconDropParams.startPosition.y - height * 0.5F);

        if (source == null)
            return;
            
        int[] margins = source.getBounds(x, y);
        boolean hidden;
        if ((margins != null) && (margins[0] != 0) && (margins[1] != 0) && (margins[2] != 0) && (margins[3] != 0))
        {
            iconDropParams.stopPosition.x = iconDropParams.startPosition.x;
            iconDropParams.stopPosition.y = iconDropParams.startPosition.y - margins[3] + 4.0F + smallIconTextures[0].height;
            iconDropParams.stopPosition.z = iconDropParams.startPosition.z;
            iconDropParams.midPosition.x = iconDropParams.startPosition.x;
            // Halfway point between start and stop, stored on the sprite together with the stop
            // point.
            iconDropParams.midPosition.y = (iconDropParams.stopPosition.y + iconDropParams.startPosition.y) / 2.0F;
            iconDropParams.midPosition.z = iconDropParams.startPosition.z;
            
            // This shifts the start 12 units away from a side with less than 12 units of margin.
            // The stop and mid points keep the unshifted x.
            if (margins[0] < 12)
                iconDropParams.startPosition.x += 12.0F;
            else if (margins[2] < 12)
                iconDropParams.startPosition.x -= 12.0F;
            hidden = !(iconDropParams.stopPosition.y <= iconDropParams.startPosition.y);
        }
        else
            hidden = true;
        iconDropParams.rotation.x = 0.0F;
        iconDropParams.rotation.y = 0.0F;
        iconDropParams.rotation.z = (-iconDropParams.velocity.x * 0.5F);
        TintedSprite drop = (TintedSprite)this.iconDrops.get(index);
        // The drop starts invisible and not falling; updateIconDrops fades it in as it slides
        // down.
        drop.setOpacity(0.0F);
        drop.setOrigin(iconDropParams.velocity);
        drop.setFalling(false);
        drop.setHidden(hidden);
        drop.setPosition(iconDropParams.startPosition);
        drop.setStopPosition(iconDropParams.stopPosition);
        drop.setMidPosition(iconDropParams.midPosition);
        drop.setScaleFactor(0.8F);
        drop.setRotation(iconDropParams.rotation);
        // Scales the texture to 0.8 of its size relative to a 1920-pixel-tall screen, using the
        // height passed in rather than this.height.
        drop.setWidth(smallIconTextures[0].width * 0.8F / 1920.0F * height);
        drop.setHeight(smallIconTextures[0].height * 0.8F / 1920.0F * height);
        drop.buildGeometry();
        drop.setTexture(smallIconTextures[0].texture);
    }
    
    /**
     * Advances each splash sprite by delta. Its opacity is 1 until 40% of its duration, fades
     * linearly to 0 at 65% and stays 0 afterwards. Its scale goes from 0.5 to 1 within 3%, then
     * stretches to 0.85 wide and 1.5 tall by 65%. Sprites past their duration are respawned only
     * when a random draw exceeds 7.
     */
    private void updateLightningFlashes(long delta)
    {
        int i = 0;
        while (true)
        {
            if (i >= 4)
                return;
            FogSprite flash = this.lightningFlashes[i];
            Vector3 position = flash.getTranslation();
            float duration = flash.getDuration();
            // Elapsed is stored before the tests below, so a sprite that is not respawned stays
            // past its end and is tested again on the next frame.
            float elapsed = (float)delta + flash.getElapsed();
            flash.setElapsed(elapsed);
            flash.update();
            if(elapsed > 1.0F * duration){
                // once a flash has run its course, sometimes spawn a new one
                if(RandomUtils.nextInt(0, 10) > 7){
                    spawnLightningFlash(i, this.width, this.height);
                }
            }else{
                float alpha;
                // Example with duration 3200: full opacity until 1280, fading until 2080, so at
                // 1680 alpha is 1 - 400 / 800 = 0.5.
                if(elapsed > 0.4F * duration){
                    if(elapsed > 0.4F * duration && elapsed <= 0.65F * duration){
                        alpha = 1.0F - (elapsed - 0.4F * duration) / (0.25F * duration);
                    }else{
                        alpha = 0.0F;
                    }
                }else{
                    alpha = 1.0F;
                }
                flash.setOpacity(alpha);
                this.mScaleVector.z = 1.0F;
                // The scale vector is passed through setColor; z stays 1.
                if(elapsed <= 0.03F * duration){
                    this.mScaleVector.x = 0.5F * elapsed / (0.03F * duration) + 0.5F;
                    this.mScaleVector.y = 0.5F * elapsed / (0.03F * duration) + 0.5F;
                }else if(elapsed > 0.03F * duration && elapsed <= 0.65F * duration){
                    // From 3% to 65% of the duration, x shrinks linearly from 1 to 0.85 while y
                    // grows from 1 to 1.5.
                    this.mScaleVector.x = 1.0F - 0.15F * (elapsed - 0.03F * duration) / (0.62F * duration);
                    this.mScaleVector.y = (elapsed - 0.03F * duration) * 0.5F / (0.62F * duration) + 1.0F;
                }else{
                    this.mScaleVector.x = 0.85F;
                    this.mScaleVector.y = 1.5F;
                }
                flash.setColor(this.mScaleVector);
                Vector3 velocity = flash.getOrigin();
                velocity.x = 0.0F;
                // Drift per frame is -(sin(2 * pi * elapsed / duration) + 1) * 1.5 scaled by
                // height / 1920: at height 1920 it is -1.5 at the start, -3 at a quarter of the
                // duration and 0 from 75% onwards.
                velocity.y = elapsed < 0.75F * duration
                        ? (float)((Math.sin(elapsed * (6.283185307179586 / duration)) + 1.0) * -1.5 * this.height / 1920.0)
                        : 0.0F;
                velocity.z = 0.0F;
                position.add(velocity);
                velocity.copyFrom(velocity);
            }
            
            i += 1;
        }
    }
    
    /**
     * Runs each icon drop's cycle: set up while hidden, slide down while fading in, slow and grow
     * near the stop, then fade out and be set up again. Tilt beyond 2.1, or icons not being ready,
     * knocks a drop loose so that it falls and fades.
     */
    private void updateIconDrops(float tilt){
        if(isIconReady()){
            this.syncIconCount();
        }
        
        for(int counter = 0; counter < this.iconDrops.size(); counter++){
            TintedSprite drop = (TintedSprite)this.iconDrops.get(counter);
            // While the icon layer is animating, every drop is made invisible and falling, so it
            // is set up again only after its fade counter runs out.
            if(this.source != null && this.source.isAnimating()){
                drop.setOpacity(0.0F);
                drop.setFalling(true);
            }else if(drop.isHidden() && isIconReady()){
                // The hidden flag is set by initSmallIconDrop when no usable margins were found,
                // so hidden drops retry at a new random point each frame.
                this.initSmallIconDrop(counter, this.width, this.height);
            }else{
                Vector3 position = drop.getTranslation();
                Vector3 lowerLimit = drop.getLowerLimit();
                Vector3 stopPosition = drop.getUpperLimit();
                float alpha = drop.getOpacity();
                boolean falling = drop.isFalling();
                Vector3 velocity = drop.getOrigin();
                // A drop starts falling only once; it then keeps that state until it is set up
                // again.
                if((!falling && (tilt > 2.1F || tilt < -2.1F)) || (!isIconReady() && !falling)){
                    drop.setFalling(true);
                    drop.setOpacity(1.0F);
                    // Sideways speed is 0.3 times the tilt up to 40 and 13 beyond it, e.g. tilt 10
                    // gives 3 and tilt -50 gives -13.
                    if(Math.abs(tilt) <= 40.0F){
                        velocity.x = 0.3F * tilt;
                    }else{
                        velocity.x = tilt / Math.abs(tilt) * 13.0F;
                    }
                    velocity.y = 0.0F;
                    falling = true;
                }
                if(falling == false){
                    velocity.x = 0.0F;
                }
                if(falling){
                    // Falling speed grows by 54 each frame, so the drop leaves the screen quickly.
                    velocity.y += -54.0F;
                    velocity.z = 0.0F;
                    position.add(velocity);
                    velocity.copyFrom(velocity);
                    drop.setOrigin(velocity);
                    drop.setOpacity(alpha - 0.017F);
                    // Opacity keeps dropping past 0; the drop is set up again only when it goes
                    // below -1, about 118 frames after starting at full opacity.
                    if(alpha < -1.0F && isIconReady()){// if fade is over
                        this.initSmallIconDrop(counter, this.width, this.height);
                    }
                }else{
                    // Above the stop point and still moving down: opacity rises towards 1 as the
                    // drop nears the stop, then it moves at -1.2 below.
                    if(!(velocity.y >= 0.0F) && !(position.y <= stopPosition.y)){
                        drop.setOpacity(1.0F - (position.y - stopPosition.y) / (stopPosition.y - lowerLimit.y));
                    }else{
                        // Between the stop and lower points the drop is fully visible, grows from
                        // scale 0.8 towards 1.0 and slows by 0.05 a frame, from -1.2 to 0 in 24
                        // frames.
                        if(velocity.y < 0.0F && position.y < stopPosition.y && position.y > lowerLimit.y){
                            drop.setOpacity(1.0F);
                            drop.setScaleFactor(0.8F + 0.2F * (stopPosition.y - position.y) / (stopPosition.y - lowerLimit.y));
                            drop.setWidth(this.dropWidth * drop.getScaleFactor());
                            drop.setHeight(this.dropHeight * drop.getScaleFactor());
                            drop.buildGeometry();
                            velocity.y += 0.05F;
                            if(velocity.y > 0.0F){
                                velocity.y = 0.0F;
                            }
                            velocity.z = 0.0F;
                            position.add(velocity);
                            velocity.copyFrom(velocity);
                            drop.setOrigin(velocity);
                            continue;
                        }
                        // Once stopped, or below the lower point, the drop fades by 0.02 a frame
                        // and is set up again when its opacity goes below 0.
                        if(velocity.y == 0.0F || position.y < lowerLimit.y){
                            drop.setOpacity(alpha - 0.02F);
                            if(alpha < 0.0F && isIconReady()){
                                this.initSmallIconDrop(counter, this.width, this.height);
                            }
                            continue;
                        }
                    }
                    // Any other state slides the drop down at a fixed 1.2 per frame.
                    velocity.y = -1.2F;
                    velocity.z = 0.0F;
                    position.add(velocity);
                    velocity.copyFrom(velocity);
                    drop.setOrigin(velocity);
                }
            }
        }
    }
    
    /**
     * Returns the icon count from source, or 1 when there is no source or it reports 0, so there
     * is always at least one icon drop.
     */
    private int getIconCount()
    {
        int i = 1;
        if (this.source != null)
            i = this.source.getCount();
        if (i == 0)
            i = 1;
        return i;
    }
    
    /**
     * Adds new sprites or removes them from the end until iconDrops.size() equals getIconCount();
     * new sprites are set up on their first update.
     */
    private void syncIconCount()
    {
        int i = this.iconDrops.size();
        int j = getIconCount();
        if (i != j)
            if (i < j)
            {
                int k = 0;
                while (k < j - i)
                {
                    this.iconDrops.add(new TintedSprite());
                    k += 1;
                }
               
            }
            // Runs only when the list is longer than the target, since after the adding branch i
            // is still below j.
            for (; i > j; i--)
                this.iconDrops.remove(i - 1);
            return;
    }

    /**
     * True while the icon layer is shown, not hidden and not busy.
     */
    private boolean isIconReady() {
        boolean flag = false;
        if (source == null)
        {
            flag = false;
        }
        else if (source.isReady() && !source.isHidden() && !source.isLoading())
        {
            flag = true;
        }
        return flag;
    }
    
    //needs to be in thread safe block
    @Override
    public final float getWind() {
        // The read is marked under the lock. The returned wind is read after the lock is released.
        synchronized (this.lock)
        {
            // windValue is read again at the end of every frame in onDrawFrame, so this flag is
            // set twice per frame.
            this.windChanged = true;
        }
        return windValue;
    }
    
    /**
     * Removes from the end to avoid shifting elements; the next syncIconCount while icons are
     * ready refills the list.
     */
    public final void clearIconDrops()
    {
        if (this.iconDrops != null)
        {
            int size = this.iconDrops.size();
            for (int i = 0; i < size; i++)
                this.iconDrops.remove(size - i - 1);
        }
    }
    
    /**
     * Calls reset on all 35 streaks; their size and texture from onSurfaceChanged are not rebuilt
     * here.
     */
    public final void resetRainDrops()
    {
        for (int i = 0; i < 35; i++)
            this.rainDrops[i].reset();
    }
    
    /**
     * Takes effect on the next frame with no active bolt; a request made while a bolt plays is
     * cleared when that bolt ends.
     */
    @Override
    public final void requestFlash()
    {
        flashRequested = true;
    }
    
    /**
     * Drawing happens first, in back-to-front order, and updates after it, so each frame shows the
     * state computed during the previous one.
     */
    @Override
    public final void onDrawFrame(GL10 gl) 
    {
        super.onDrawFrame(gl);
        long time = SystemClock.uptimeMillis();
        gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // The clear colour has zero alpha, so anything not drawn stays transparent.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        float wind = this.getWind();
        // Integer halving, so an odd width of 1081 gives 540.
        float halfWidth = (float)(this.width / 2);
        float halfHeight = (float)(this.height / 2);
        //draw icon drops
        for (int counter = 0;counter < this.iconDrops.size();counter++){
            if(((TintedSprite)this.iconDrops.get(counter)).isHidden()==false){
                ((TintedSprite)this.iconDrops.get(counter)).draw(gl, this.frameAlpha);
            }
        }
        // Only streaks inside the half extents are given the wind and drawn.
        for (int counter = 0; counter < 35; counter++)
            if (isOnScreen(this.rainDrops[counter], halfWidth, halfHeight)){
                this.rainDrops[counter].addWind(wind);
                this.rainDrops[counter].draw(gl, this.frameAlpha);
            }
        for (int counter = 0;counter < 4;counter++){
            if (isOnScreen(this.lightningFlashes[counter], halfWidth, halfHeight))
                this.lightningFlashes[counter].draw(gl, this.frameAlpha);
        }
        
        // Counts falling drops before spawning; it is raised when a drop is added so that the draw
        // loop below includes the new drop.
        int currentDrawable = this.fallingDrops.size();
        if(source!=null){
            ArrayList iconRects = this.source.getItems();
            if(iconRects!=null){
                
                int size=iconRects.size();
                // At most one drop is tried per frame, and only with fewer than 8 drops, some
                // icons present, icons ready and no wind.
                if((currentDrawable < 8) && (size != 0) &&
                        ((isIconReady()) && (this.windActive == false))){
                    int iconIndex = RandomUtils.nextInt(0, size);
                    Rect rect=(Rect)iconRects.get(iconIndex);
                    
                    // Screen-pixel height of the chosen icon, later used to set slideFrames.
                    this.iconHeight = (rect.bottom - rect.top);
                    
                    int screenX = RandomUtils.nextInt(rect.left, rect.right);
                    int screenY = RandomUtils.nextInt(rect.top, rect.bottom);
                    
                    // worldPoint is the GL position for the random screen point, and margins are
                    // the distances from that point to the icon edges.
                    int[] worldPoint=toGlCoordinates(screenX, screenY);
                    int[] margins=this.source.getBounds(screenX, screenY);
                    
                    // The random bound shrinks as the icon count grows: 20 icons give (int)(3000 /
                    // 900 + 1) = 4, and 67 or more icons give 1.
                    if(margins!=null && RandomUtils.nextInt(0, (int)(3000.0F / (size * 45) + 1.0F)) <= 0){
                        ArrayList occupied = (ArrayList)this.occupiedX.get(Integer.valueOf(iconIndex));
                        
                        boolean canSpawn = true;
                        
                        // The point must lie at least half a drop away from every icon edge.
                        if((margins[0] < this.dropWidth / 2.0F) ||
                                (margins[1] < this.dropHeight / 2.0F) ||
                                (margins[2] < this.dropWidth / 2.0F) ||
                                (margins[3] < this.dropHeight / 2.0F))
                        {
                            canSpawn = false; 
                        }else{
                            // Rejects a point within one drop width of any x already used on the
                            // same icon.
                            if((occupied!=null)&&(canSpawn != false)){
                                for(int i = 0; i < occupied.size();i++){
                                    if((worldPoint[0] > ((Integer)occupied.get(i)).intValue() - this.dropWidth) &&
                                            (worldPoint[0] < ((Integer)occupied.get(i)).intValue() + this.dropWidth))
                                    {
                                        canSpawn = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if(canSpawn != false){
                            ArrayList drops = this.fallingDrops;
                            int screenWidth = this.width;
                            float spawnX = worldPoint[0];
                            float spawnY = worldPoint[1];
                            float bottomMargin = margins[3];
                            FallingLayer drop=new FallingLayer();
                            Vector3 velocity=new Vector3();
                            Vector3 spawnPoint=new Vector3();
                            Vector3 rotation=new Vector3();
                            velocity.x = 0.0F;
                            // Starting speed scales with width, e.g. width 1080 gives a value
                            // between -1.08 and -2.16 per frame.
                            velocity.y = RandomUtils.nextFloat(-screenWidth * 0.001F, -screenWidth * 0.002F);
                            velocity.z = 0.0F;
                            spawnPoint.x = spawnX;
                            spawnPoint.y = spawnY;
                            spawnPoint.z = 0.0F;
                            rotation.x = 0.0F;
                            rotation.y = 0.0F;
                            rotation.z = 0.0F;
                            // The drop slides the whole bottom margin before it stops.
                            drop.slideDistance = (bottomMargin);
                            drop.setOpacity(1.0F);
                            drop.scale = 1.0F;
                            drop.setVelocity(velocity);
                            drop.setPosition(spawnPoint);
                            drop.setInitialVelocity(velocity);
                            drop.setRotation(rotation);
                            drop.setOrigin(spawnPoint);
                            drop.frame = 0;
                            drop.setGravity(this.gravity);
                            drop.setWidth(this.dropWidth / 2.0F);
                            drop.setHeight(this.dropHeight / 2.0F);
                            drop.settled = false;
                            // Slide time in frames is margin / icon height / 2 * 60, e.g. 100 /
                            // 200 / 2 * 60 = 15; anything under 10, such as a 20-pixel margin
                            // giving 3, becomes 30.
                            drop.slideFrames = (int)(bottomMargin / iconHeight / 2.0F * 60.0F);
                            if (drop.slideFrames < 10)
                                drop.slideFrames = 30;
                            drop.buildGeometry();
                            drop.setTexture(this.iconTextures[0].texture);
                            drop.iconIndex = iconIndex;
                            drops.add(drop);
                            
                            // occupiedX holds, per icon index, the x values in use. Entries are
                            // removed in updateFallingDrops when a drop leaves, and the whole map
                            // is cleared when wind or a scroll empties the list.
                            if (occupied == null)
                            {
                                ArrayList newOccupied = new ArrayList();
                                newOccupied.add(Integer.valueOf(worldPoint[0]));
                                occupiedX.put(Integer.valueOf(iconIndex), newOccupied);
                            }
                            else
                                occupied.add(Integer.valueOf(worldPoint[0]));
                            currentDrawable++;
                        }
                    }
                }
            }
        }
        
        // Draws the drops in the list, including any added this frame.
        for(int j= 0; j< currentDrawable; j++){
            ((FallingLayer)this.fallingDrops.get(j)).draw(gl, this.frameAlpha);
        }
        
        // Drawn last, so the sky layer and the bolt cover every other layer.
        if ((this.atmosphereActive) && (this.activeFlash != null)){
            RenderState.flashVisible = true;
            this.skyLayer.draw(gl, this.frameAlpha);
            this.activeFlash.draw(gl, this.frameAlpha);
        }
        else
        {
            RenderState.flashVisible = false;
        }
        // The same frame time advances both the splash sprites and the bolt.
        long frameTime = this.getFrameTime();
        this.updateIconDrops(wind);
        this.updateLightningFlashes(frameTime);
        this.updateFallingDrops(wind);

        // A bolt lasts its range; the elapsed time is kept on the sprite.
        if (this.activeFlash != null){
            float duration = this.activeFlash.getRange();
            float elapsed = this.activeFlash.getElapsed() + frameTime;
            this.activeFlash.setElapsed(elapsed);
            
            // When a bolt ends, the sprite that just played gets a new offset in its own region
            // and a random fade profile for its next showing.
            if(elapsed>duration){
                if(this.activeFlash != null){
                    int rand = RandomUtils.nextInt(0, 3);
                    
                    if(this.flashPosition == 0){
                        flashOffset.x = RandomUtils.nextFloat(-this.width * 0.2F, this.width * 0.2F);
                        flashOffset.y = RandomUtils.nextFloat(0.0F, this.height * 0.1F);
                    }
                    else if(this.flashPosition==1){
                        flashOffset.x = RandomUtils.nextFloat(-this.width * 0.35F, -this.width * 0.25F);
                        flashOffset.y = RandomUtils.nextFloat(0.0F, this.height * 0.25F);
                    }else if(this.flashPosition==2){
                        flashOffset.x = RandomUtils.nextFloat(this.width * 0.2F, this.width * 0.3F);
                        flashOffset.y = RandomUtils.nextFloat(this.height * 0.1F, this.height * 0.3F);
                    }else if(this.flashPosition==3){
                        flashOffset.x = RandomUtils.nextFloat(-this.width * 0.2F, 0.0F);
                        flashOffset.y = RandomUtils.nextFloat(this.height * 0.35F, this.height * 0.4F);
                    }
                    
                    this.activeFlash.setPosition(this.flashOffset);
                    this.activeFlash.phases = this.flashPhases[rand];
                }
                this.activeFlash.setOpacity(0.0F);
                this.activeFlash.setElapsed(0.0F);
                // Ending also clears any pending request, picks the next bolt, restarts the 3000
                // ms cooldown and picks a new brightness.
                this.flashRequested = false;
                this.activeFlash = null;
                this.atmosphereActive = false;
                this.flashPosition = RandomUtils.nextInt(0, 4);
                this.lastFlashTime = SystemClock.uptimeMillis();
                int level = RandomUtils.nextInt(0, 3);
                if(level < this.brightnessLevels.length)
                    this.brightness = this.brightnessLevels[level];
            }else{
                float alpha;
                RangedSprite flash = this.activeFlash;
                
                if(this.activeFlash!=null){
                    this.phases = this.activeFlash.phases;
                    boolean validPhases;
                    if(this.phases == null)validPhases = false;
                    else
                        validPhases = !(this.phases.x < 0.0F) && !(this.phases.y <= this.phases.x)
                        && !(this.phases.z <= this.phases.y) && !(this.phases.z >= 1.0F);
                    // Only an ordered profile, 0 <= x < y < z < 1, is used; otherwise the bolt
                    // stays invisible. Example with profile 0.3, 0.5, 0.8 and range 1000: alpha
                    // rises to 1 by 300, falls to 0 by 500, rises again by 800 and falls by 1000;
                    // at 400 it is 1 - 100 / 200 = 0.5.
                    if(validPhases){
                        if(elapsed<= this.phases.x*duration){
                            alpha = elapsed/ (this.phases.x*duration);    
                        }
                        else{
                            if(elapsed>this.phases.x * duration && elapsed <= this.phases.y * duration){
                                alpha = 1.0F -(elapsed- this.phases.x*duration)/((this.phases.y - this.phases.x)* duration);
                            }else{
                                if(elapsed > this.phases.y * duration && elapsed<= this.phases.z * duration){
                                    alpha = (elapsed - this.phases.y * duration)/((this.phases.z - this.phases.y) * duration);
                                }else{
                                    if(elapsed > this.phases.z * duration && elapsed <= duration){
                                        alpha =1.0F - (elapsed-this.phases.z*duration)/((1.0F-this.phases.z) * duration);
                                    }else
                                        alpha = 0.0F;
                                }
                            }
                        }
                    }
                    else{
                        alpha = 0.0F;
                    }
                }
                else
                    alpha = 0;
                // The profile's alpha is scaled by the brightness picked when the last bolt ended.
                flash.setOpacity(alpha*this.brightness);
            }
            // Bolt 0 lights the sky at 0.4 and the others at 0.2, only for the first 20% of the
            // range.
            if(elapsed> 0.2F * duration){
                skyLayer.setOpacity(0.0F);
            }else{
                if(this.flashPosition != 0){
                    skyLayer.setOpacity(0.2F);
                }else{
                    skyLayer.setOpacity(0.4F);
                }
            }
        }else{
            // cooledDown is true only when more than 3000 ms have passed since lastFlashTime.
            boolean cooledDown = SystemClock.uptimeMillis() - this.lastFlashTime <= 3000.0F?false :true;

            if (((RandomUtils.nextBoolean() == true) && (cooledDown)) || (this.flashRequested))
            {
                this.flashRequested= false;
                // Keeps the index on bolts 0 to 3, away from the sky layer at index 4.
                if (this.flashPosition >= 4)
                    this.flashPosition = 0;
                this.activeFlash = this.flashes[this.flashPosition];
                this.atmosphereActive = true;
            }
        }
        this.lastWind = this.getWind();
        
        // Waits for the rest of a 45 ms frame, measured from the start of this call, e.g. 12 ms of
        // work gives 33 and 60 ms gives 0.
        time = Math.max(0, 45L - (SystemClock.uptimeMillis() - time));
        this.scheduleNextFrame((int)time);
    }
    
    /**
     * Syncs the icon drops on every call, but rebuilds all sprites only when the size has changed,
     * then stores the new size and resets both matrices.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height)
    {
        this.syncIconCount();
        if ((this.width != width) || (this.height != height))
        {
            // Uses the new width and height passed in, because this.width and this.height still
            // hold the old size here.
            if(isIconReady()){
                for(int n = 0;n < this.iconDrops.size();n++){
                    initSmallIconDrop(n, width, height);
                }
            }
            int n = 0;
            // Each streak is 1.5% of the width by 13.3% of the height, e.g. 16.2 by 255.4 on a
            // 1080 by 1920 screen.
            while(n < 35){
                this.rainDrops[n].start(width, height);
                if(n < 10){
                    this.rainDrops[n].setLayer(0);
                }else{
                    if(n < 20){
                        this.rainDrops[n].setLayer(2);
                    }else
                        this.rainDrops[n].setLayer(1);
                }
                
                float dropLength = 0.133F*height;
                int textureIndex = this.rainDrops[n].getRandomSide();
                this.rainDrops[n].setWidth(0.015F*width);
                this.rainDrops[n].setHeight(dropLength);
                this.rainDrops[n].applyGust(dropLength);
                this.rainDrops[n].buildGeometry();
                this.rainDrops[n].setTexture(raindropTextures[textureIndex].texture);
                n += 1;
            }
            n = 0;
            // All four splash sprites restart at new positions sized to the new height.
            while(n < 4){
                spawnLightningFlash(n, width, height);
                n += 1;
            }
            
            n = 0;
            while(n < 5){
                // Each bolt's base size is its texture size scaled to the screen height relative
                // to 1920.
                float flashWidth = height*(flashTextures[n].width/1920.0F);
                float flashHeight = flashTextures[n].height/1920.0F*height;
                int colorIndex = RandomUtils.nextInt(0, 3);
                
                // Bolts 0 and 4 fill the screen; bolt 1 is scaled by 3, bolt 2 by 4 and bolt 3 by
                // 2 in width and 3 in height; the offset regions match those used in onDrawFrame.
                if(n==0){
                    flashOffset.x = RandomUtils.nextFloat(-width*0.2F, width*0.2F);
                    flashOffset.y = RandomUtils.nextFloat(0.0F, height*0.1F);
                    flashWidth = width;
                    flashHeight = height;
                }else{
                    if(n==1){
                        flashOffset.x = RandomUtils.nextFloat(-width*0.35F, -width*0.25F);
                        flashOffset.y = RandomUtils.nextFloat(0.0F, height*0.25F);
                        flashWidth *= 3.0F;
                        flashHeight *= 3.0F;
                    }else{
                        if(n==2){
                            flashOffset.x = RandomUtils.nextFloat(width*0.2F, width*0.3F);
                            flashOffset.y = RandomUtils.nextFloat(height*0.1F, height*0.3F);
                            flashWidth *= 4.0F;
                            flashHeight *= 4.0F;
                        }else{
                            if(n==3){
                                flashOffset.x = RandomUtils.nextFloat(-width*0.2F, 0.0F);
                                flashOffset.y = RandomUtils.nextFloat(height*0.35F, height*0.4F);
                                flashWidth *= 2.0F;
                                flashHeight *= 3.0F;
                            }else{
                                if(n==4){
                                    flashOffset.x = 0.0F;
                                    flashOffset.y = 0.0F;
                                    flashWidth = width;
                                    flashHeight = height;
                                }
                            }
                        }
                    }
                }
                
                this.flashes[n].setPosition(flashOffset);
                this.flashes[n].setWidth(flashWidth);
                this.flashes[n].setHeight(flashHeight);
                this.flashes[n].resetRange();
                this.flashes[n].setElapsed(0.0F);
                this.flashes[n].setOpacity(0.0F);
                this.flashes[n].phases = flashPhases[colorIndex];
                this.flashes[n].buildGeometry();
                this.flashes[n].setTexture(this.flashTextures[n].texture);
                
                n += 1;
            }
            // A bolt is made active right away, so lightning starts on the first frame after a
            // resize.
            this.flashPosition = RandomUtils.nextInt(0, 4);
            this.activeFlash = this.flashes[this.flashPosition];
            this.lastFlashTime = SystemClock.uptimeMillis();
            // The full-screen fifth sprite serves only as the sky layer.
            this.skyLayer = this.flashes[4];
        }
        this.width = width;
        this.height = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A 45-degree field of view; the camera distance below makes one unit equal one pixel.
        GLU.gluPerspective(gl, 45.0F, width * 1.0F / height, 1.0F, 5000.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // With half the field of view at 22.5 degrees, tan(22.5 degrees) is 0.41421, and 0.5 /
        // 0.41421 = 1.207107, so at z = 0 the view spans exactly height units with the origin at
        // the centre.
        GLU.gluLookAt(gl, 0.0F, 0.0F, 1.207107F * height, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
    }
    
    /**
     * Sets up GL state and loads every texture into its slot; this must run before
     * onSurfaceChanged, which reads the slots' sizes and textures.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config){
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // This sets GL_TEXTURE_ENV_MODE to GL_MODULATE, so each sprite's colour and alpha
        // multiply its texture; the alpha fades rely on this.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        
        for (int i = 0; i < 2; i++)
            this.raindropTextures[i] = loadTexture(gl, this.raindropTextureIds[i]);
        for (int i = 0; i < 3; i++)
            this.splashTextures[i] = loadTexture(gl, this.splashTextureIds[i]);
        
        // Each of these loops runs once, for the single icon texture and the single small icon
        // texture.
        for (int i = 0; i <= 0; i++)
            this.iconTextures[0] = loadTexture(gl, this.iconDropTextureId[0]);
        
        for (int i = 0; i <= 0; i++)
            this.smallIconTextures[0] = loadTexture(gl, this.smallIconTextureId[0]);
        
        for (int i = 0; i < 5; i++)
            this.flashTextures[i] = loadTexture(gl, this.flashTextureIds[i]);
        
        // The drop size scales with density relative to 3, e.g. density 2 gives 26.67 by 37.33.
        this.dropWidth = this.context.getResources().getDisplayMetrics().density / 3.0F * 40.0F;
        this.dropHeight = this.context.getResources().getDisplayMetrics().density / 3.0F * 56.0F;
    }
}
