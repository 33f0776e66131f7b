/*
 * Renders an animated rain layer with OpenGL ES over the icons reported by the inherited source:
 * streaks across the screen, two drifting fog sprites, small drops that slide down icons, larger
 * drops that slide, swell and drop off icons, and splash sprites along icon outlines and the
 * bottom edge. onSurfaceCreated loads textures and the drop size, onSurfaceChanged lays out the
 * scene for a new size and sets a camera in which one unit is one pixel with the origin at the
 * screen centre, and onDrawFrame draws every group and then advances each one for the next frame.
 * Splash sprites move between pre-filled pools and active lists instead of being allocated per
 * frame. The wind value is read and decayed under the inherited lock.
 */
package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLU;
import android.os.SystemClock;

import com.dutils.math.RandomUtils;
import com.dutils.math.Vector3;
import com.seltedor.mi10launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class LiveWeatherRenderer extends AbstractWeatherRenderer {
   private float lastScrollVelocity = 0.0F;
   /**
    * Maps an icon index to a list of the x positions of drops currently started on that icon, so
    * new drops can keep their distance; entries are removed as drops leave and the map is cleared
    * on scroll or when swinging ends.
    */
   private HashMap occupiedDropX = new HashMap();
   private float dropWidth = 0.0F;
   private float dropHeight = 0.0F;
   private int iconHeight = 0;
   private Random random = new Random();
   /**
    * One gravity vector shared by every falling drop; the fall phase scales a copy of it, never
    * the vector itself.
    */
   private Vector3 gravity = new Vector3(0.0F, -10.0F, 0.0F);
   private ArrayList fallingDrops = new ArrayList();
   private ArrayList iconSplashes = new ArrayList();
   private ArrayList bottomSplashes = new ArrayList();
   /**
    * Recycled splash sprites: 200 for icons and 50 for the bottom edge are created up front, taken
    * from index 0 when a splash starts and added back when it expires.
    */
   private ArrayList iconSplashPool = new ArrayList();
   private ArrayList bottomSplashPool = new ArrayList();
   private ArrayList iconDrops = new ArrayList();
   /**
    * Maps an icon index to its outline array from source.getCoords; values are read by column
    * offset inside the icon's rectangle, and columns holding -1 are never used for a splash.
    */
   private HashMap iconOutlines = new HashMap();
   private LiveWeatherSlot[] rainTextures = new LiveWeatherSlot[2];
   private LiveWeatherSlot[] screenDropTextures = new LiveWeatherSlot[3];
   private LiveWeatherSlot[] iconDropTextures = new LiveWeatherSlot[1];
   private LiveWeatherSlot[] smallRainTextures = new LiveWeatherSlot[1];
   private LiveWeatherSlot[] sprayTextures = new LiveWeatherSlot[3];
   /**
    * Set while drops drift sideways after the launcher goes inactive; while it is set no new drops
    * spawn and growing drops skip straight to falling.
    */
   private boolean swinging = false;
   /**
    * True when the cached outlines may not match the icons; splashes on icons are only spawned
    * while it is false.
    */
   private boolean outlinesDirty = true;
   /**
    * Reset in the constructor; onDrawFrame waits 1400 ms from this time before updating splashes.
    */
   private long startTime = SystemClock.uptimeMillis();
   private float swing = 0.0F;
   /**
    * Scratch vectors reused for each drop in updateFallingDrops; position and origin are assigned
    * the drop's own vectors, so writes to position move the drop directly.
    */
   Vector3 position = null;
   Vector3 offset = new Vector3();
   Vector3 acceleration = new Vector3();
   Vector3 origin = new Vector3();
   private int[] rainResIds = new int[]{R.drawable.raindrop_0, R.drawable.raindrop_1};
   private int[] screenDropResIds = new int[]{R.drawable.drops_screen1, R.drawable.drops_screen2, R.drawable.drops_screen3};
   private int[] smallRainResIds = new int[]{R.drawable.small_icon_rain};
   private int[] iconDropResIds = new int[]{R.drawable.drops_icon1};
   private int[] sprayResIds = new int[]{R.drawable.sprays_icon1, R.drawable.sprays_icon2, R.drawable.sprays_icon3};
   private ParticleSnapshot dropParams;
   private ParticleState fogParams;
   private ScreenDrop[] screenDrops;
   private int initialIconCount;
   private FogSprite[] fogSprites;

   /**
    * Pre-allocates the fixed-size sprite sets (35 screen streaks, 2 fog sprites) and fills both
    * splash pools; sizes, textures and positions are set later in onSurfaceChanged and
    * onSurfaceCreated.
    */
   LiveWeatherRenderer(Context context, LiveWeatherGLView view) {
      super(context, view);
      this.dropParams = new ParticleSnapshot(this);
      this.fogParams = new ParticleState(this);
      this.screenDrops = new ScreenDrop[35];
      this.initialIconCount = this.countIconSlots();
      this.fogSprites = new FogSprite[2];
      this.startTime = SystemClock.uptimeMillis();

      int i;
      for(i = 0; i < 35; ++i) {
         this.screenDrops[i] = new ScreenDrop();
      }

      for(i = 0; i < 2; ++i) {
         this.fogSprites[i] = new FogSprite();
      }

      for(i = 0; i < 200; ++i) {
         this.iconSplashPool.add(new PulsingSprite());
      }

      for(i = 0; i < 50; ++i) {
         this.bottomSplashPool.add(new PulsingSprite());
      }

   }

   /**
    * Places fog sprite index on a fresh random path; does nothing unless the source exists and is
    * not hidden.
    */
   private void resetFog(int index, int screenWidth, int screenHeight) {
      if (super.source != null && !super.source.isHidden()) {
         this.fogParams.velocity.x = 0.0F;
         this.fogParams.velocity.y = -4.0F;
         this.fogParams.velocity.z = 0.0F;
         // Each sprite gets its own half of the screen in centred coordinates: with width 1080,
         // index 0 starts between -486 and -54 and index 1 between 54 and 486.
         this.fogParams.position.x = RandomUtils.nextFloat((float)(screenWidth / 2) * ((float)index + 0.1F) - (float)screenWidth * 0.5F, (float)(screenWidth / 2) * ((float)index + 0.9F) - (float)screenWidth * 0.5F);
         this.fogParams.position.y = RandomUtils.nextFloat((float)screenHeight * 0.6F, (float)screenHeight * 0.8F);
         this.fogParams.position.z = 2.0F;
         // Lifetime in the same units updateFog adds each frame; the sprite is re-rolled at 62.5
         // percent of it.
         this.fogParams.duration = RandomUtils.nextFloat(9600.0F, 17280.0F);
         this.fogParams.rotation.x = 0.0F;
         this.fogParams.rotation.y = 0.0F;
         this.fogParams.rotation.z = -this.fogParams.velocity.x * 0.5F;
         int texture;
         // Two draws weight the pick toward textures 1 and 2; index 0 can only come from the
         // second branch.
         if (RandomUtils.nextBoolean()) {
            texture = RandomUtils.nextInt(1, 3);
         } else {
            texture = RandomUtils.nextInt(0, 3);
         }

         this.fogSprites[index].setOpacity(1.0F);
         this.fogSprites[index].setOrigin(this.fogParams.velocity);
         this.fogSprites[index].setPosition(this.fogParams.position);
         this.fogSprites[index].setDuration(this.fogParams.duration);
         this.fogSprites[index].setElapsed(0.0F);
         this.fogSprites[index].setRotation(this.fogParams.rotation);
         this.fogSprites[index].setPhase(this.screenDropTextures[texture].height);
         // Scales texture pixels by screen height over 1920, keeping the aspect ratio; a 400-pixel
         // texture on a 960-high screen becomes 200 units.
         this.fogSprites[index].setWidth((float)this.screenDropTextures[texture].width / 1920.0F * (float)screenHeight);
         this.fogSprites[index].setHeight((float)this.screenDropTextures[texture].height / 1920.0F * (float)screenHeight);
         this.fogSprites[index].buildGeometry();
         this.fogSprites[index].setTexture(this.screenDropTextures[texture].texture);
      }

   }

   /**
    * Prepares a pooled splash: type 0 is a straight spray that only animates in place, types 1 and
    * 2 are side sprays that arc left and right and rotate the opposite way. type also indexes
    * sprayTextures, so it must stay between 0 and 2.
    */
   private void initSplash(PulsingSprite splash, long time, int type, float width, float height, float distance, Vector3 at) {
      switch(type) {
      case 1:
      case 2: {
         splash.setPosition(at);
         splash.basePosition = at;
         // Over the 480 ms life of a side spray, start speed 2d/480 with deceleration -2d/480²
         // gives a rise of exactly distance: 2d - d = d, with speed reaching 0 at the end. For d =
         // 60 the speed starts at 0.25 per ms.
         float speed = 2.0F * distance / 480.0F;
         float speedX = type == 1 ? -0.5F * speed : 0.5F * speed;
         splash.setOrigin(new Vector3(speedX, speed, 0.0F));
         splash.acceleration = -2.0F * distance / 480.0F / 480.0F;
         float direction = type == 1 ? -1.0F : 1.0F;
         splash.addPivot(new Vector3(0.0F, 0.0F, direction * 0.003272F));
         splash.baseHeight = (float)((double)(type == 1 ? 0.25F : -0.25F) * 3.141592653589793D);
         break;
      }
      default:
         break;
      }

      splash.startTime = time;
      splash.setWidth(1.2F * width);
      splash.setHeight(1.2F * height);
      splash.buildGeometry();
      // Sprite sizes are 1.2 times the values passed in, which are already scaled to the screen.
      splash.setTexture(this.sprayTextures[type].texture);
      splash.setPosition(at);
      splash.setOpacity(0.0F);
      splash.type = type;
   }

   // Animates the splashes on the icons and spawns new ones along the icon outlines.
   private void updateIconSplashes(ArrayList rects, long now) {
      // rects come from source.getItems and are matched to outlines by index; with null nothing,
      // not even expiry, runs this frame.
      if (rects != null) {
         // Outlines are only re-read when the source is active and not animating, so a scroll
         // never caches positions that are still moving.
         boolean canRefresh = this.isActive() && !super.source.isAnimating();
         int count = super.source.getCount();
         // Also marks the cache stale when the icon count changed, so an added or removed icon
         // forces a full re-read.
         if (!this.isActive() || super.source.isAnimating() || count != this.iconOutlines.size()) {
            this.outlinesDirty = true;
         }

         if (this.outlinesDirty && canRefresh) {
            for(int i = 0; i < super.source.getCount(); ++i) {
               this.iconOutlines.put(i, super.source.getCoords(i));
            }

            this.outlinesDirty = false;
         }

         // Straight sprays live 240 ms and side sprays 480 ms; the elapsed time is passed to
         // animate with the matching total.
         for(int i = 0; i < this.iconSplashes.size(); ++i) {
            PulsingSprite splash = (PulsingSprite)this.iconSplashes.get(i);
            switch(splash.type) {
            case 0:
               if (now - splash.startTime <= 240L) {
                  splash.animate(now - splash.startTime, 240L);
                  break;
               }

               this.iconSplashes.remove(i);
               this.iconSplashPool.add(splash);
               // Steps back after a removal so the element shifted into slot i is not skipped.
               --i;
               break;
            case 1:
            case 2:
               if (now - splash.startTime <= 480L) {
                  splash.animate(now - splash.startTime, 480L);
                  break;
               }

               this.iconSplashes.remove(i);
               this.iconSplashPool.add(splash);
               --i;
               break;
            default:
               break;
            }
         }

         // No new splashes until the outlines are fresh, avoiding sprays placed on stale icon
         // shapes.
         if (!this.outlinesDirty) {
            // Spray sizes scale texture pixels by screen width over 1080 and height over 1920, in
            // integer maths before the cast.
            float splashWidth = (float)(this.sprayTextures[0].width * super.width / 1080);
            float splashHeight = (float)(this.sprayTextures[0].height * super.height / 1920);
            float sideWidth = (float)(this.sprayTextures[1].width * super.width / 1080);
            float sideHeight = (float)(this.sprayTextures[1].height * super.height / 1920);
            int size = rects.size();

            for(int i = 0; i < size; ++i) {
               int[] outline = (int[])this.iconOutlines.get(i);
               if (outline != null) {
                  Rect rect = (Rect)rects.get(i);
                  int rectWidth = rect.right - rect.left;
                  boolean nearBottom = (float)rect.bottom > (float)super.height * 0.88F;
                  // Two or more pooled sprites must remain because up to two splashes, one
                  // straight and one side, can be taken for this icon.
                  if (this.iconSplashPool.size() > 1) {
                     // Splash on a flat part of the icon's top edge.
                     float x = RandomUtils.nextFloat(splashWidth / 2.0F, (float)rectWidth - splashWidth / 2.0F);
                     // x must leave half a spray width inside the outline array, or the right-hand
                     // lookup below would run past its end.
                     if (splashWidth / 2.0F + x < (float)outline.length) {
                        float rise = RandomUtils.nextFloat(splashHeight, 5.0F * splashHeight);
                        // The outline must change by less than rise across half a spray width on
                        // each side of x, so straight sprays only land on fairly flat stretches;
                        // the int casts keep every index above 0.
                        if ((int)(x - splashWidth / 2.0F) > 0 && (int)x > 0 && (int)(splashWidth / 2.0F) > 0
                              && (float)(outline[(int)x] - outline[(int)(x - splashWidth / 2.0F)]) < rise
                              && (float)(outline[(int)(splashWidth / 2.0F + x)] - outline[(int)x]) < rise && outline[(int)x] != -1) {
                           int screenX = (int)((float)rect.left + x);
                           float top = (float)(outline[(int)x] + rect.top);
                           // For icons whose bottom lies below 88 percent of the screen height the
                           // offset is added to the outline top instead of subtracted.
                           int[] point = this.toGlCoordinates(screenX,
                                 (int)((nearBottom ? rise - splashHeight / 1920.0F * (float)super.height : -rise + splashHeight / 1920.0F * (float)super.height) + top));
                           PulsingSprite splash = (PulsingSprite)this.iconSplashPool.get(0);
                           this.initSplash(splash, now, 0, splashWidth, splashHeight, rise, new Vector3((float)point[0], (float)point[1], 0.0F));
                           this.iconSplashes.add(splash);
                           this.iconSplashPool.remove(0);
                        }
                     }

                     // Side spray where the outline slopes away.
                     float sideX = RandomUtils.nextFloat(sideWidth / 2.0F, (float)(rectWidth * 6));
                     if (!(sideWidth / 2.0F + sideX >= (float)outline.length)) {
                        float sideRise = RandomUtils.nextFloat(sideHeight, 2.5F * sideHeight);
                        int type;
                        // Compares the outline at sideX with the point sideRise to the right and
                        // to the left: a change of at least sideRise on the right only gives type
                        // 1, on both sides skips this icon, and otherwise type 2 is used when the
                        // left side changes or a coin flip says so.
                        if (!(sideX + sideRise >= (float)outline.length) && !((float)(outline[(int)sideX] - outline[(int)(sideX + sideRise)]) < sideRise)) {
                           if (sideX - sideRise >= 0.0F && (float)(outline[(int)sideX] - outline[(int)(sideX - sideRise)]) >= sideRise) {
                              // Skips the rest of this icon; its straight spray, if any, has
                              // already been added.
                              continue;
                           }

                           type = 1;
                        } else {
                           type = sideX - sideRise >= 0.0F && (float)(outline[(int)sideX] - outline[(int)(sideX - sideRise)]) >= sideRise
                                 || !RandomUtils.nextBoolean() ? 2 : 1;
                        }

                        // Same flatness and bounds test as the straight spray, but against the
                        // side spray's width and rise.
                        if ((int)(sideX - sideWidth / 2.0F) > 0 && (int)sideX > 0 && (float)(int)sideWidth / 2.0F > 0.0F
                              && (float)(outline[(int)sideX] - outline[(int)(sideX - sideWidth / 2.0F)]) < sideRise
                              && (float)(outline[(int)(sideWidth / 2.0F + sideX)] - outline[(int)sideX]) < sideRise && outline[(int)sideX] != -1) {
                           int[] point = this.toGlCoordinates((int)((float)rect.left + sideX),
                                 (int)((nearBottom ? sideRise : sideWidth / 2.0F) + (float)(outline[(int)sideX] + rect.top)));
                           PulsingSprite splash = (PulsingSprite)this.iconSplashPool.get(0);
                           this.initSplash(splash, now, type, sideWidth, sideHeight, sideRise, new Vector3((float)point[0], (float)point[1], 0.0F));
                           this.iconSplashes.add(splash);
                           this.iconSplashPool.remove(0);
                        }
                     }
                  }
               }
            }
         }
      }

   }

   // Drops slide down to the icon's bottom, grow there and then fall off.
   private void updateFallingDrops(float scrollSpeed) {
      // Each drop passes through three phases driven by its own fields: slide down from its start,
      // grow at rest, then fall under gravity.
      for(int i = 0; i < this.fallingDrops.size(); ++i) {
         // A scroll discards the drops, and with them their places in the occupancy map.
         if (super.source.isAnimating()) {
            this.fallingDrops.clear();
            this.occupiedDropX.clear();
            break;
         }

         // While the launcher is inactive, a zero swing is replaced by the current scroll
         // direction times 15, or stays 0 when the scroll speed is 30 or less. Swinging stays on
         // until every drop has fallen.
         if (!this.isActive() && this.swing == 0.0F) {
            this.swinging = true;
            if (Math.abs(scrollSpeed) <= 30.0F) {
               this.swing = 0.0F;
            } else {
               this.swing = scrollSpeed / Math.abs(scrollSpeed) * 15.0F;
            }
         }

         FallingLayer drop = (FallingLayer)this.fallingDrops.get(i);
         this.position = drop.getTranslation();
         this.offset.copyFrom(drop.getVelocity());
         this.origin = drop.getOrigin();
         float y = this.position.y;
         if (!(Math.abs(drop.getOrigin().y - y) >= drop.slideDistance) && !drop.settled) {
            ++drop.frame;
            // Converts frames to time so the slide ends after slideFrames frames. Position is
            // origin + v·t + a·t²/2 with a = v²/2d, which moves exactly slideDistance down and
            // ends with speed 0. Example: slideDistance 100, slideFrames 20, v = -2 gives step 5,
            // t = 100 at the last frame, v·t = -200, a = 0.02, a·t²/2 = 100, total -100.
            float step = drop.slideDistance * 2.0F / (-drop.getVelocity().y * (float)drop.slideFrames);
            this.offset.scale((float)drop.frame * step);
            this.acceleration.set(0.0F, drop.getVelocity().y * drop.getVelocity().y / (drop.slideDistance * 2.0F), 0.0F);
            this.acceleration.scale(step * ((float)drop.frame * step * (float)drop.frame) / 2.0F);
            this.offset.add(this.acceleration);
            this.offset.add(drop.getOrigin());
            this.position.copyFrom(this.offset);
            // Settling by frame count also stops the slide if rounding keeps the distance check
            // from firing.
            if (drop.frame == drop.slideFrames) {
               drop.settled = true;
            }
         } else if (!(drop.scale >= 2.0F) && !this.swinging) {
            drop.setFallStart(this.position);
            drop.growth += 0.01F;
            drop.scale += 0.01F;
            drop.setWidth(this.dropWidth / 2.0F * drop.scale);
            drop.setHeight(this.dropHeight / 2.0F * drop.scale);
            drop.buildGeometry();
            drop.frame = 0;
         } else {
            if (drop.settled) {
               drop.settled = false;
            }

            // Fall phase: frame counts again from 0, so the drop moves gravity·frame²/2 from its
            // fall start; with gravity -10 it is 500 units lower after 10 frames.
            Vector3 fallStart = drop.getFallStart();
            ++drop.frame;
            this.acceleration.copyFrom(drop.getGravity());
            if (!this.swinging) {
               this.offset.set(0.0F, 0.0F, 0.0F);
            } else {
               // While swinging, the horizontal distance already covered is kept so the swing
               // added below accumulates, moving the drop by swing units per frame.
               this.offset.set(this.position.x - fallStart.x, 0.0F, 0.0F);
            }

            this.acceleration.scale((float)(drop.frame * drop.frame) / 2.0F);
            this.offset.add(this.acceleration);
            this.offset.add(fallStart);
            this.position.copyFrom(this.offset);
            if (this.swinging) {
               this.position.x += this.swing;
               // Tilts the drop along its path, the angle between the sideways step and the
               // current fall speed.
               drop.getRotation().z = (float)Math.atan((double)(this.swing / (this.acceleration.y * (float)drop.frame)));
            }
         }

         // Removes drops that have left the bottom of the screen, and, once the source is
         // inactive, drops that never started growing.
         if (this.position.y < (float)(-super.height / 2) || !this.isActive() && drop.growth == 0.0F) {
            this.fallingDrops.remove(i);
            // Frees this drop's slot on its icon so a new drop may start at that x again.
            ArrayList occupied = (ArrayList)this.occupiedDropX.get(drop.iconIndex);
            if (occupied != null) {
               for(int j = 0; j < occupied.size(); ++j) {
                  if (((Integer)occupied.get(j)).equals((int)drop.getOrigin().x)) {
                     occupied.remove(j);
                     break;
                  }
               }
            }

            --i;
         }
      }

      // Swinging only ends once every drop is gone; the occupancy map is cleared with it.
      if (this.fallingDrops.size() == 0 && this.swinging) {
         this.occupiedDropX.clear();
         this.swinging = false;
         this.swing = 0.0F;
      }

   }

   /**
    * Gives the small icon drop at index a new random start and its resting points; the drop is
    * marked hidden when no icon lies under the start, or the stop point would be above the start.
    */
   private void resetIconDrop(int index, int screenWidth, int screenHeight) {
      this.dropParams.velocity.x = 0.0F;
      this.dropParams.velocity.y = -54.0F;
      this.dropParams.velocity.z = 0.0F;
      this.dropParams.position.x = RandomUtils.nextFloat((float)screenWidth * -0.5F, (float)screenWidth * 0.5F);
      this.dropParams.position.y = RandomUtils.nextFloat((float)screenHeight * -0.5F, (float)screenHeight * 0.5F);
      this.dropParams.position.z = 0.0F;
      // Centred coordinates to screen pixels: on 1080 by 1920, position (100, 200) becomes screen
      // point (640, 760).
      int screenX = (int)(this.dropParams.position.x + (float)screenWidth * 0.5F);
      int screenY = -((int)(this.dropParams.position.y - (float)screenHeight * 0.5F));
      if (super.source != null) {
         int[] edges = super.source.getBounds(screenX, screenY);
         boolean hidden;
         // All four distances from getBounds must be non-zero; a zero on any side hides the drop.
         if (edges != null && edges[0] != 0 && edges[1] != 0 && edges[2] != 0 && edges[3] != 0) {
            this.dropParams.stopPosition.x = this.dropParams.position.x;
            // Stop point lies edges[3] below the start, moved up by 4 plus the small rain texture
            // height; the mid point is halfway between start and stop.
            this.dropParams.stopPosition.y = this.dropParams.position.y - (float)edges[3] + 4.0F + (float)this.smallRainTextures[0].height;
            this.dropParams.stopPosition.z = this.dropParams.position.z;
            this.dropParams.midPosition.x = this.dropParams.position.x;
            this.dropParams.midPosition.y = (this.dropParams.stopPosition.y + this.dropParams.position.y) / 2.0F;
            this.dropParams.midPosition.z = this.dropParams.position.z;
            // Starts within 12 pixels of the left or right edge are pushed inward by 12; stop and
            // mid points keep the unshifted x.
            if (edges[0] < 12) {
               this.dropParams.position.x += 12.0F;
            } else if (edges[2] < 12) {
               this.dropParams.position.x -= 12.0F;
            }

            hidden = !(this.dropParams.stopPosition.y <= this.dropParams.position.y);
         } else {
            hidden = true;
         }

         this.dropParams.rotation.x = 0.0F;
         this.dropParams.rotation.y = 0.0F;
         this.dropParams.rotation.z = -this.dropParams.velocity.x * 0.5F;
         TintedSprite drop = (TintedSprite)this.iconDrops.get(index);
         drop.setOpacity(0.0F);
         drop.setOrigin(this.dropParams.velocity);
         drop.setFalling(false);
         drop.setHidden(hidden);
         drop.setPosition(this.dropParams.position);
         drop.setStopPosition(this.dropParams.stopPosition);
         drop.setMidPosition(this.dropParams.midPosition);
         drop.setScaleFactor(0.8F);
         drop.setRotation(this.dropParams.rotation);
         // Sized from the small rain texture at 0.8 scale relative to screen height over 1920,
         // matching the 0.8 scale factor set above.
         drop.setWidth((float)this.smallRainTextures[0].width * 0.8F / 1920.0F * (float)screenHeight);
         drop.setHeight((float)this.smallRainTextures[0].height * 0.8F / 1920.0F * (float)screenHeight);
         drop.buildGeometry();
         drop.setTexture(this.smallRainTextures[0].texture);
      }

   }

   // Animates the splashes at the bottom of the screen and spawns new ones.
   private void updateBottomSplashes(long now) {
      // Same expiry rules as the icon splashes: 240 ms for straight sprays, 480 ms for side
      // sprays, then back to the pool.
      for(int i = 0; i < this.bottomSplashes.size(); ++i) {
         PulsingSprite splash = (PulsingSprite)this.bottomSplashes.get(i);
         switch(splash.type) {
         case 0:
            if (now - splash.startTime <= 240L) {
               splash.animate(now - splash.startTime, 240L);
               break;
            }

            this.bottomSplashes.remove(i);
            this.bottomSplashPool.add(splash);
            --i;
            break;
         case 1:
         case 2:
            if (now - splash.startTime <= 480L) {
               splash.animate(now - splash.startTime, 480L);
               break;
            }

            this.bottomSplashes.remove(i);
            this.bottomSplashPool.add(splash);
            --i;
            break;
         default:
            break;
         }
      }

      // Nothing new spawns unless two or more sprites are pooled.
      if (this.bottomSplashPool.size() > 1) {
         float splashWidth = (float)(this.sprayTextures[0].width * super.width / 1080);
         float splashHeight = (float)(this.sprayTextures[0].height * super.height / 1920);
         float sideWidth = (float)(this.sprayTextures[1].width * super.width / 1080);
         float sideHeight = (float)(this.sprayTextures[1].height * super.height / 1920);
         float x = 0.0F;

         // Walks x across the screen in random steps of up to half the remaining width, spawning a
         // straight spray above the bottom edge at each stop; the loop stops while one pooled
         // sprite is still left for the side spray below.
         while(splashWidth / 2.0F + x < (float)super.width && this.bottomSplashPool.size() > 1) {
            float rise = RandomUtils.nextFloat(splashHeight, 5.0F * splashHeight);
            x += RandomUtils.nextFloat(splashWidth / 2.0F, ((float)super.width - splashWidth / 2.0F) / 2.0F);
            int[] point = this.toGlCoordinates((int)x, (int)((float)super.height - rise));
            PulsingSprite splash = (PulsingSprite)this.bottomSplashPool.get(0);
            this.initSplash(splash, now, 0, splashWidth, splashHeight, rise, new Vector3((float)point[0], (float)point[1], 0.0F));
            this.bottomSplashes.add(splash);
            this.bottomSplashPool.remove(0);
         }

         // One side spray per frame, kept two spray widths away from either screen edge, with a
         // random direction.
         float sideX = RandomUtils.nextFloat(2.0F * sideWidth, (float)super.width - 2.0F * sideWidth);
         if (!(sideWidth / 2.0F + sideX >= (float)super.width)) {
            float sideRise = RandomUtils.nextFloat(sideHeight, 2.0F * sideHeight);
            int type = RandomUtils.nextBoolean() ? 1 : 2;
            int[] point = this.toGlCoordinates((int)sideX, super.height);
            PulsingSprite splash = (PulsingSprite)this.bottomSplashPool.get(0);
            this.initSplash(splash, now, type, sideWidth, sideHeight, sideRise, new Vector3((float)point[0], (float)point[1], 0.0F));
            this.bottomSplashes.add(splash);
            this.bottomSplashPool.remove(0);
         }
      }

   }

   /**
    * Keeps one small drop per icon slot and advances each one: hidden drops are re-rolled,
    * scrolling or an inactive source knocks drops off to fall and fade, and resting drops ease
    * down between their limits.
    */
   private void updateIconDrops(float scrollSpeed) {
      if (this.isActive()) {
         this.syncIconDrops();
      }

      for(int i = 0; i < this.iconDrops.size(); ++i) {
         TintedSprite drop = (TintedSprite)this.iconDrops.get(i);
         // During an icon animation drops are made invisible and set falling, so they fade out and
         // re-roll once it ends.
         if (super.source != null && super.source.isAnimating()) {
            drop.setOpacity(0.0F);
            drop.setFalling(true);
         } else if (drop.isHidden() && this.isActive()) {
            this.resetIconDrop(i, super.width, super.height);
         } else {
            Vector3 dropPosition = drop.getTranslation();
            Vector3 lower = drop.getLowerLimit();
            Vector3 upper = drop.getUpperLimit();
            float alpha = drop.getOpacity();
            boolean falling = drop.isFalling();
            Vector3 motion = drop.getOrigin();
            // A scroll faster than 2.1 either way, or an inactive source, starts the fall.
            // Sideways speed is 0.3 times the scroll speed, e.g. 20 gives 6, and is capped at 13
            // once the speed exceeds 40.
            if (!falling && (scrollSpeed > 2.1F || scrollSpeed < -2.1F) || !this.isActive() && !falling) {
               drop.setFalling(true);
               drop.setOpacity(1.0F);
               falling = true;
               if (Math.abs(scrollSpeed) > 40.0F) {
                  motion.x = scrollSpeed / Math.abs(scrollSpeed) * 13.0F;
               } else {
                  motion.x = 0.3F * scrollSpeed;
               }

               motion.y = 0.0F;
            }

            if (!falling) {
               motion.x = 0.0F;
            }

            if (falling) {
               // Speed grows by 54 per frame while opacity drops 0.017 per frame from 1, so the
               // drop is re-rolled after roughly 118 frames.
               motion.y += -54.0F;
               motion.z = 0.0F;
               dropPosition.add(motion);
               motion.copyFrom(motion);
               drop.setOrigin(motion);
               drop.setOpacity(alpha - 0.017F);
               if (alpha < -1.0F && this.isActive()) {
                  this.resetIconDrop(i, super.width, super.height);
               }
            } else if (motion.y < 0.0F && dropPosition.y < upper.y && dropPosition.y > lower.y) {
               drop.setOpacity(1.0F);
               drop.setScaleFactor((float)((double)((upper.y - dropPosition.y) / (upper.y - lower.y)) * 0.2D + 0.8D));
               drop.setWidth(this.dropWidth * drop.getScaleFactor());
               drop.setHeight(this.dropHeight * drop.getScaleFactor());
               drop.buildGeometry();
               motion.y += 0.05F;
               if (motion.y > 0.0F) {
                  motion.y = 0.0F;
               }

               motion.z = 0.0F;
               dropPosition.add(motion);
               motion.copyFrom(motion);
               drop.setOrigin(motion);
            } else if (motion.y != 0.0F && dropPosition.y >= lower.y) {
               if (!(motion.y >= 0.0F) && !(dropPosition.y <= upper.y)) {
                  drop.setOpacity(1.0F - (dropPosition.y - upper.y) / (upper.y - lower.y));
               }
               motion.y = -1.2F;
               motion.z = 0.0F;
               dropPosition.add(motion);
               motion.copyFrom(motion);
               drop.setOrigin(motion);
            } else {
               // Any other drop fades by 0.02 per frame and is re-rolled once its opacity falls
               // below 0.
               drop.setOpacity(alpha - 0.02F);
               if (alpha < 0.0F && this.isActive()) {
                  this.resetIconDrop(i, super.width, super.height);
               }
            }
         }
      }

   }

   /**
    * Advances each fog sprite by step and re-rolls it once 62.5 percent of its duration has
    * passed.
    */
   private void updateFog(long step) {
      for(int i = 0; i < 2; ++i) {
         FogSprite fog = this.fogSprites[i];
         Vector3 fogPosition = fog.getTranslation();
         // A sprite that has risen more than half a screen above its phase is re-rolled early when
         // the source is missing or hidden.
         if ((double)(fogPosition.y - fog.getPhase()) > 0.5D * (double)super.height && (super.source == null || super.source.isHidden())) {
            this.resetFog(i, super.width, super.height);
         } else {
            float duration = fog.getDuration();
            float elapsed = (float)step + fog.getElapsed();
            fog.setElapsed(elapsed);
            fog.update();
            if (elapsed > 0.625F * duration) {
               this.resetFog(i, super.width, super.height);
            } else {
               // Opacity stays 1 for the first half of the duration, then falls linearly to 0 by
               // 62.5 percent: with duration 16000, elapsed 9000 gives 1 - 1000 / 2000 = 0.5.
               fog.setOpacity(elapsed >= 0.5F * duration ? (elapsed - duration > -duration * 3.0F / 8.0F ? 0.0F : 1.0F - (elapsed - 0.5F * duration) / (0.125F * duration)) : 1.0F);
               Vector3 motion = fog.getOrigin();
               motion.x = 0.0F;
               // Vertical speed follows a sine over the duration, between 0 and -8 units per frame
               // at 1920 height, scaled to the screen height.
               motion.y = elapsed < 0.75F * duration ? (float)((Math.sin((double)elapsed * (6.283185D / (double)duration)) + 1.0D) * -4.0D * (double)super.height / 1920.0D) : 0.0F;
               motion.z = 0.0F;
               fogPosition.add(motion);
               motion.copyFrom(motion);
            }
         }
      }

   }

   /**
    * Never returns less than 1: a missing source or zero icons both give one slot.
    */
   private int countIconSlots() {
      int fallback = 1;
      int count;
      if (super.source != null) {
         count = super.source.getCount();
      } else {
         count = 1;
      }

      return count != 0 ? count : fallback;
   }

   /**
    * Grows or shrinks the drop list to the slot count, adding new sprites at the end or removing
    * from the end.
    */
   private void syncIconDrops() {
      int size = this.iconDrops.size();
      int wanted = this.countIconSlots();
      if (size != wanted) {
         if (size < wanted) {
            for(int i = 0; i < wanted - size; ++i) {
               this.iconDrops.add(new TintedSprite());
            }
         } else {
            for(; size > wanted; --size) {
               this.iconDrops.remove(size - 1);
            }
         }
      }

   }

   /**
    * Active only when the source exists, is ready, is not hidden and is not loading; most spawning
    * and re-rolling is gated on this.
    */
   private boolean isActive() {
      return super.source != null && super.source.isReady() && !super.source.isHidden() && !super.source.isLoading();
   }

   /**
    * Returns the wind and decays it by 10 percent per call, so a value of 20 returns 18; values
    * between -1 and 1 are snapped to 0 and 0 is returned. windChanged is set on every call.
    */
   @Override
   public final float getWind() {
      float result = 0.0F;
      synchronized(super.lock) {
         if (!(super.windValue >= 1.0F) && !(super.windValue <= -1.0F)) {
            super.windValue = 0.0F;
            super.windChanged = true;
         } else {
            super.windChanged = true;
            super.windValue *= 0.9F;
            result = super.windValue;
         }

         return result;
      }
   }

   /**
    * Removes from the end so no element shifts during the loop.
    */
   public final void clearIconDrops() {
      if (this.iconDrops != null) {
         int size = this.iconDrops.size();

         for(int i = 0; i < size; ++i) {
            this.iconDrops.remove(size - i - 1);
         }
      }

   }

   /**
    * Rebuilds all 35 screen streaks in place.
    */
   public final void resetScreenDrops() {
      for(int i = 0; i < 35; ++i) {
         this.screenDrops[i].rebuild();
      }

   }

   /**
    * Draws all sprite groups with the state from the previous update, may start one falling drop,
    * then updates every group and schedules the next frame.
    */
   @Override
   public final void onDrawFrame(GL10 gl) {
      super.onDrawFrame(gl);
      long frameStart = SystemClock.uptimeMillis();
      gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      // Each getWind call decays the wind, and this method calls it twice per frame, so wind falls
      // by about 19 percent per frame.
      float scrollSpeed = this.getWind();

      int i;
      // Drawing order sets layering: icon drops, streaks, fog, icon splashes, bottom splashes,
      // then falling drops on top.
      for(i = 0; i < this.iconDrops.size(); ++i) {
         TintedSprite drop = (TintedSprite)this.iconDrops.get(i);
         if (!drop.isHidden()) {
            drop.draw(gl, super.frameAlpha);
         }
      }

      for(i = 0; i < 35; ++i) {
         if (this.isOnScreen(this.screenDrops[i], (float)this.width / 2.0F, (float)super.height / 2.0F)) {
            this.screenDrops[i].setWind(scrollSpeed);
            this.screenDrops[i].draw(gl, super.frameAlpha);
         }
      }

      for(i = 0; i < 2; ++i) {
         if (this.isOnScreen(this.fogSprites[i], (float)this.width / 2.0F, (float)super.height / 2.0F)) {
            this.fogSprites[i].draw(gl, super.frameAlpha);
         }
      }

      for(i = 0; i < this.iconSplashes.size(); ++i) {
         ((PulsingSprite)this.iconSplashes.get(i)).draw(gl, super.frameAlpha);
      }

      for(i = 0; i < this.bottomSplashes.size(); ++i) {
         ((PulsingSprite)this.bottomSplashes.get(i)).draw(gl, super.frameAlpha);
      }

      int dropCount = this.fallingDrops.size();
      ArrayList rects;
      if (super.source != null) {
         rects = super.source.getItems();
         if (rects != null) {
            int rectCount = rects.size();
            // At most one drop starts per frame, only while fewer than 8 exist, icons are present,
            // the source is active and drops are not swinging.
            if (dropCount < 8 && rectCount != 0 && this.isActive() && !this.swinging) {
               int iconIndex = RandomUtils.nextInt(0, rectCount);
               Rect rect = (Rect)rects.get(iconIndex);
               this.iconHeight = rect.bottom - rect.top;
               int screenX = RandomUtils.nextInt(rect.left, rect.right);
               int screenY = RandomUtils.nextInt(rect.top, rect.bottom);
               int[] point = this.toGlCoordinates(screenX, screenY);
               int[] edges = super.source.getBounds(screenX, screenY);
               // Random gate thinned by icon count: with 20 icons the bound is (int)(3000 / 900) +
               // 1 = 4 and only a draw of 0 passes; more icons lower the bound and raise the
               // chance per frame.
               if (edges != null && RandomUtils.nextInt(0, (int)(3000.0F / (float)(rectCount * 45)) + 1) <= 0) {
                  boolean free = true;
                  ArrayList occupied = (ArrayList)this.occupiedDropX.get(iconIndex);
                  // Rejects points closer to any icon edge than half the drop size.
                  if ((float)edges[0] < this.dropWidth / 2.0F || (float)edges[1] < this.dropHeight / 2.0F || (float)edges[2] < this.dropWidth / 2.0F || (float)edges[3] < this.dropHeight / 2.0F) {
                     free = false;
                  }

                  // Keep new drops apart from drops already on this icon.
                  if (occupied != null && free) {
                     // Rejects a point within one drop width of an existing drop on this icon:
                     // with width 40 and an entry at 300, x between 260 and 340 is refused.
                     for(int j = 0; j < occupied.size(); ++j) {
                        if ((float)point[0] > (float)((Integer)occupied.get(j)).intValue() - this.dropWidth
                              && (float)point[0] < (float)((Integer)occupied.get(j)).intValue() + this.dropWidth) {
                           free = false;
                           break;
                        }
                     }
                  }

                  if (free) {
                     ArrayList drops = this.fallingDrops;
                     int screenWidth = super.width;
                     float x = (float)point[0];
                     float y = (float)point[1];
                     float distance = (float)edges[3];
                     FallingLayer drop = new FallingLayer();
                     Vector3 velocity = new Vector3();
                     Vector3 start = new Vector3();
                     Vector3 rotation = new Vector3();
                     velocity.x = 0.0F;
                     // Start speed scales with screen width: on 1080 it lies between 1.08 and 2.16
                     // units downward.
                     velocity.y = RandomUtils.nextFloat((float)(-screenWidth) * 0.001F, (float)(-screenWidth) * 0.002F);
                     velocity.z = 0.0F;
                     start.x = x;
                     start.y = y;
                     start.z = 0.0F;
                     rotation.x = 0.0F;
                     rotation.y = 0.0F;
                     rotation.z = 0.0F;
                     drop.slideDistance = distance;
                     drop.setOpacity(1.0F);
                     drop.scale = 1.0F;
                     drop.setVelocity(velocity);
                     drop.setPosition(start);
                     drop.setInitialVelocity(velocity);
                     drop.setRotation(rotation);
                     drop.setOrigin(start);
                     drop.frame = 0;
                     drop.setGravity(this.gravity);
                     drop.setWidth(this.dropWidth / 2.0F);
                     drop.setHeight(this.dropHeight / 2.0F);
                     drop.settled = false;
                     // Frames for the slide: distance 90 on an icon 180 high gives 90 / 180 / 2 ×
                     // 60 = 15; anything under 10 becomes 30.
                     drop.slideFrames = (int)(distance / (float)this.iconHeight / 2.0F * 60.0F);
                     if (drop.slideFrames < 10) {
                        drop.slideFrames = 30;
                     }

                     drop.buildGeometry();
                     drop.setTexture(this.iconDropTextures[0].texture);
                     drop.iconIndex = iconIndex;
                     drops.add(drop);
                     // Records the start x on this icon; updateFallingDrops removes it again by
                     // matching the origin's int x.
                     if (occupied == null) {
                        ArrayList newOccupied = new ArrayList();
                        newOccupied.add(Integer.valueOf(point[0]));
                        this.occupiedDropX.put(iconIndex, newOccupied);
                     } else {
                        occupied.add(Integer.valueOf(point[0]));
                     }

                     // Counting the new drop makes it draw in this same frame.
                     ++dropCount;
                  }
               }
            }
         }
      } else {
         rects = null;
      }

      for(i = 0; i < dropCount; ++i) {
         ((FallingLayer)this.fallingDrops.get(i)).draw(gl, super.frameAlpha);
      }

      // Updates run after drawing, so their results show on the next frame.
      long step = this.getFrameTime();
      this.updateIconDrops(scrollSpeed);
      this.updateFog(step);
      this.updateFallingDrops(scrollSpeed);
      // Splashes wait until 1400 ms after construction.
      if (frameStart - this.startTime > 1400L) {
         this.updateIconSplashes(rects, frameStart);
         this.updateBottomSplashes(frameStart);
      }

      this.lastScrollVelocity = this.getWind();
      // Aims at one frame per 45 ms: a frame that took 30 ms waits 15 ms more, one over 45 ms
      // schedules at once.
      this.scheduleNextFrame(Math.max(0, (int)(45L - (SystemClock.uptimeMillis() - frameStart))));
   }

   /**
    * Rebuilds the scene only when the size changes, then resets the viewport and camera every
    * time.
    */
   @Override
   public final void onSurfaceChanged(GL10 gl, int width, int height) {
      this.syncIconDrops();
      // Compares against the stored size before it is overwritten below.
      if (this.width != width || this.height != height) {
         int i;
         if (this.isActive() && !super.source.isAnimating()) {
            for(i = 0; i < this.iconDrops.size(); ++i) {
               this.resetIconDrop(i, width, height);
            }
         }

         // Recreates all 35 streaks: indices below 20 get type 0 and the rest type 2.
         for(i = 0; i < 35; ++i) {
            this.screenDrops[i].create(width, height);
            if (i < 20) {
               this.screenDrops[i].setType(0);
            } else if (i < 40) {
               this.screenDrops[i].setType(2);
            } else {
               this.screenDrops[i].setType(1);
            }

            // Streak size scales with the screen: on 1080 by 1920 each is 8.1 wide and 182.4 long.
            float length = 0.095F * (float)height;
            int type = this.screenDrops[i].getSide();
            this.screenDrops[i].setWidth(0.0075F * (float)width);
            this.screenDrops[i].setHeight(length);
            this.screenDrops[i].applyGust(length);
            this.screenDrops[i].buildGeometry();
            // getSide picks which of the two rain textures this streak uses, so it must return 0
            // or 1.
            this.screenDrops[i].setTexture(this.rainTextures[type].texture);
         }

         for(i = 0; i < 2; ++i) {
            this.resetFog(i, width, height);
         }
      }

      this.width = width;
      this.height = height;
      gl.glViewport(0, 0, width, height);
      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadIdentity();
      GLU.gluPerspective(gl, 45.0F, (float)width * 1.0F / (float)height, 1.0F, 5000.0F);
      gl.glMatrixMode(GL10.GL_MODELVIEW);
      gl.glLoadIdentity();
      // With a 45 degree field of view, an eye at 1.207107 times the height sees exactly that
      // height at z = 0, so one unit equals one pixel and the origin sits at the screen centre.
      GLU.gluLookAt(gl, 0.0F, 0.0F, (float)height * 1.207107F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
   }

   /**
    * Loads every texture array used by the drawing and update code, so it must run before the
    * first onSurfaceChanged and onDrawFrame.
    */
   @Override
   public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

      int i;
      for(i = 0; i < 2; ++i) {
         this.rainTextures[i] = this.loadTexture(gl, this.rainResIds[i]);
      }

      for(i = 0; i < 3; ++i) {
         this.screenDropTextures[i] = this.loadTexture(gl, this.screenDropResIds[i]);
      }

      for(i = 0; i <= 0; ++i) {
         this.iconDropTextures[0] = this.loadTexture(gl, this.iconDropResIds[0]);
      }

      for(i = 0; i <= 0; ++i) {
         this.smallRainTextures[0] = this.loadTexture(gl, this.smallRainResIds[0]);
      }

      for(i = 0; i < 3; ++i) {
         this.sprayTextures[i] = this.loadTexture(gl, this.sprayResIds[i]);
      }

      // Drop size follows screen density: density 3 gives 40 by 56 units and density 2 about 26.7
      // by 37.3.
      this.dropWidth = super.context.getResources().getDisplayMetrics().density / 3.0F * 40.0F;
      this.dropHeight = super.context.getResources().getDisplayMetrics().density / 3.0F * 56.0F;
   }
}
