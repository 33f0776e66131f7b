/*
 * Moves one falling particle and builds its model matrix. respawn sets a random x within spread, a
 * height tied to length, and a depth, launch velocity, gravity and size chosen by type; update or
 * updateLoop then advance position along a closed-form constant-acceleration path and track the
 * current direction in heading, which buildTransform turns into a tilt. Wind from addWind or
 * setWind accumulates in windSpeed, which respawn feeds into horizontal motion and then cuts to a
 * fifth. Times are seconds on create's doubled nanoTime clock, and every instance shares one
 * Random and the scratch delta vector.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.math.Matrix4f;

import java.nio.FloatBuffer;
import java.util.Random;

public final class Precipitation
{
    private static final com.dutils.math.Vector3    ZERO            = com.dutils.math.Vector3.ZERO;
    /**
     * One generator is shared by every instance and by randomSide; respawn and updateLoop reseed
     * it, so draws from it in any instance change what the others get next.
     */
    private static final Random                 RANDOM          = new Random();
    private static final com.dutils.math.Vector3    DOWN            = new com.dutils.math.Vector3(0.0f, -1.0f, 0.0f);
    private com.dutils.math.Vector3                 position;
    private com.dutils.math.Vector3                 gravity;
    /**
     * Launch velocity from the last respawn, kept constant through the flight; update adds the
     * effect of force to position in closed form and keeps the current direction of travel in
     * heading instead.
     */
    private com.dutils.math.Vector3                 velocity;
    /**
     * Starts as the launch velocity and gains force times dt on each step, so in update it equals
     * velocity plus force times the time since respawn.
     */
    private com.dutils.math.Vector3                 heading;
    private com.dutils.math.Vector3                 force;
    private com.dutils.math.Vector3                 delta;
    private com.dutils.math.Vector3                 origin;
    private Matrix4f                            modelMatrix;
    private Matrix4f                            rotationMatrix;
    private Matrix4f                            translationMatrix;
    private float                               scale;
    private float                               size;
    private double                              startTime;
    private float                               elapsed;
    private float                               spread;
    private float                               length;
    private float                               windSpeed;
    private float                               lastWind;
    private int                                 type;
    private boolean                             transitioning;
    private float                               fade;
    private float                               windStart;
    
    private Precipitation(float spread, float length, final double startTime, final boolean transitioning)
    {
        super();
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.heading = new com.dutils.math.Vector3();
        this.force = new com.dutils.math.Vector3();
        this.origin = new com.dutils.math.Vector3(0.0f, 0.0f, 0.0f);
        // delta points at the static Vector3.TEMP rather than at a vector of its own, so every
        // instance writes the same object and its contents matter only between being set and being
        // added within one step.
        this.delta = com.dutils.math.Vector3.TEMP;
        this.modelMatrix = new Matrix4f();
        this.translationMatrix = new Matrix4f();
        this.rotationMatrix = new Matrix4f();
        this.gravity = new com.dutils.math.Vector3(0.0f, -500.0f, 0.0f);
        this.scale = 1.0f;
        this.size = 1.0f;
        this.startTime = 0.0f;
        this.elapsed = 0.0f;
        this.spread = 0.0f;
        this.length = 0.0f;
        this.windSpeed = 0.0f;
        this.lastWind = 0.0f;
        this.type = 0;
        this.transitioning = false;
        this.fade = 1.0f;
        this.windStart = 0.0f;
        // spread and length are assigned before respawn because it reads them, together with
        // windSpeed, type and a scale already at 1 that it divides gravity by.
        this.spread = spread;
        this.length = length;
        // slowFall takes the same flag as transitioning, so a particle created in transition
        // starts with the weak -10 gravity and a slower launch; atTop false places it at a random
        // height.
        this.respawn(startTime, transitioning, transitioning, false);
    }
    
    public static Precipitation create(final float spread, final float length, final boolean transitioning)
    {
        // Time runs at twice the nanoTime rate, in seconds, for example 1.5e9 ns gives 3.0; update
        // must get times on the same clock. It is a double: after days of uptime a float would
        // step in tens of milliseconds.
        double time = 2.0;
        final long nanoTime = System.nanoTime();
        time *= nanoTime;
        return new Precipitation(spread, length, time / 1.0E9, transitioning);
    }
    
    // slowFall: start with a slow fall and weak gravity; atTop: start at the top edge
    private void respawn(final double startTime, final boolean transitioning, final boolean slowFall, final boolean atTop)
    {
        // Reseeding from nanoTime on each respawn; the generator's own next value goes into the
        // seed, so two respawns in the same clock tick still differ.
        Precipitation.RANDOM.setSeed(System.nanoTime() + Precipitation.RANDOM.nextLong());
        final float random = Precipitation.RANDOM.nextFloat();
        float length;
        if (transitioning) {
            this.position.x = (random - 0.5f) * this.spread;
            length = this.length * (0.5f + Precipitation.RANDOM.nextFloat());
            this.position.y = length;
            this.startTransition();
        }
        else {
            this.position.x = (random - 0.5f) * this.spread;
            // atTop puts the particle at exactly half of length, for example 50 for length 100;
            // the other branch draws 0.5 to 1.5 of length times 1.2, so 60 to 180.
            if (atTop) {
                length = this.length * 0.5f;
                this.position.y = length;
            }
            else {
                length = this.length * (0.5f + Precipitation.RANDOM.nextFloat());
                length *= 1.2f;
                this.position.y = length;
            }
        }
        this.randomizeOffset();
        // The horizontal launch speed is windSpeed capped at 150 with its sign kept, so -400
        // becomes -150.
        float windSpeed = Math.abs(this.windSpeed);
        if (windSpeed > 150.0f) {
            windSpeed = 150.0f * (this.windSpeed / windSpeed);
        }
        else {
            windSpeed = this.windSpeed;
        }
        this.velocity.set(windSpeed, 0.0f, 0.0f);
        if (slowFall) {
            this.randomizeVelocity();
            this.gravity.set(0.0f, -10.0f, 0.0f);
        }
        else {
            switch (this.type) {
                default: {
                    this.velocity.y = -(0.6f + Precipitation.RANDOM.nextFloat() * 0.2f) * this.length;
                    break;
                }
                case 1: {
                    final float fall = -(0.4f + Precipitation.RANDOM.nextFloat() * 0.3f) * this.length;
                    final float halfLength = this.length * 0.5f;
                    float slowdown;
                    if (this.transitioning) {
                        // Each type-1 respawn while transitioning multiplies fade by exp(-0.2),
                        // about 0.819; on about the 24th respawn it drops under 0.01 and the
                        // transition ends with fade back at 1.
                        this.fade = (float)(this.fade * Math.exp(-0.2f));
                        if (this.fade < 0.01f) {
                            this.fade = 1.0f;
                            this.transitioning = false;
                        }
                        slowdown = halfLength * this.fade;
                    }
                    else {
                        slowdown = 0.0f;
                    }
                    // halfLength times fade is subtracted, raising the downward launch speed by up
                    // to half of length; for example length 100 and fade 0.819 add about 41.
                    this.velocity.y = fall - slowdown;
                    break;
                }
                case 0: {
                    this.velocity.y = -(Precipitation.RANDOM.nextFloat() * 0.3f + 0.3f) * this.length;
                    break;
                }
            }
            this.gravity.set(0.0f, -500.0f, 0.0f);
        }
        this.heading.copyFrom(this.velocity);
        // windSpeed is snapped to zero when tiny and then cut to a fifth on every respawn, so
        // accumulated wind dies away over successive respawns unless more is added; for example
        // 1000 becomes 200.
        if (Math.abs(this.windSpeed) < 0.01f) {
            this.windSpeed = 0.0f;
        }
        this.windSpeed *= 0.2f;
        final float absWind = Math.abs(this.windSpeed);
        if (absWind > 300.0f) {
            windSpeed = this.windSpeed / absWind * 300.0f;
        }
        else {
            windSpeed = this.windSpeed;
        }
        if (slowFall) {
            this.gravity.x = windSpeed;
        }
        else {
            this.gravity.x = windSpeed + -10.0f;
        }
        // force is gravity divided by scale; update and updateLoop integrate force, not gravity,
        // so force must be recomputed after any change to gravity.
        this.force.set(this.gravity.x / this.scale, this.gravity.y / this.scale, this.gravity.z / this.scale);
        this.randomizeSize();
        this.startTime = startTime;
        this.elapsed = 0.0f;
    }
    
    public static int randomSide() {
        return Precipitation.RANDOM.nextInt(2);
    }
    
    private void randomizeOffset() {
        // Depth is 1.2 times length; length 100 gives 120, so type 0 puts z in -48 to -36, type 1
        // in -24 to 12, and any other type in 36 to 60.
        final float depth = 1.2f * this.length;
        switch (this.type) {
            default: {
                this.position.z = depth * (0.19999999f * Precipitation.RANDOM.nextFloat() + 0.3f);
                break;
            }
            case 1: {
                this.position.z = depth * (-0.2f + Precipitation.RANDOM.nextFloat() * 0.3f);
                break;
            }
            case 0: {
                this.position.z = depth * (0.099999994f * Precipitation.RANDOM.nextFloat() + -0.4f);
                break;
            }
        }
    }
    
    private void randomizeSize() {
        // Sizes fall in 0.4 to 0.5 for type 0, 0.5 to 0.65 for type 1 and 0.6 to 0.8 otherwise;
        // PrecipitationSprite multiplies its tint by this value.
        switch (this.type) {
            default: {
                this.size = 0.6f + 0.2f * Precipitation.RANDOM.nextFloat();
                break;
            }
            case 1: {
                this.size = 0.5f + 0.15f * Precipitation.RANDOM.nextFloat();
                break;
            }
            case 0: {
                this.size = 0.4f + 0.1f * Precipitation.RANDOM.nextFloat();
                break;
            }
        }
    }
    
    private void randomizeVelocity() {
        // Only the vertical component is set, leaving x as the caller left it; speeds are 0.2 to
        // 0.3 of length for type 0, 0.2 to 0.4 for type 1 and 0.25 to 0.36 otherwise.
        switch (this.type) {
            default: {
                this.velocity.y = -(0.25f + 0.11f * Precipitation.RANDOM.nextFloat()) * this.length;
                break;
            }
            case 1: {
                this.velocity.y = -(Precipitation.RANDOM.nextFloat() * 0.2f + 0.2f) * this.length;
                break;
            }
            case 0: {
                this.velocity.y = -(0.1f * Precipitation.RANDOM.nextFloat() + 0.2f) * this.length;
                break;
            }
        }
    }
    
    private void startTransition() {
        this.transitioning = true;
        this.fade = 1.0f;
    }
    
    public final float getSize() {
        return this.size;
    }
    
    public final void applyGust(final float height) {
        // buildTransform shifts by minus this origin after rotating, so with height equal to a
        // centred quad's height the centre of its top edge sits on position and the quad turns
        // about that point.
        this.origin.set(0.0f, height / 2.0f, 0.0f);
    }
    
    public final void setType(final int type) {
        this.type = type;
    }
    
    public final FloatBuffer buildTransform() {
        final com.dutils.math.Vector3 down = Precipitation.DOWN;
        final com.dutils.math.Vector3 heading = this.heading;
        // angle between the direction of travel and straight down
        float angle = (float)Math.acos((down.x * heading.x + down.y * heading.y + down.z * heading.z)
                / (com.dutils.math.Vector3.distance(down, Precipitation.ZERO) * com.dutils.math.Vector3.distance(heading, Precipitation.ZERO)));
        // acos only yields 0 to pi, so the side is taken from heading.x: a non-negative x gets the
        // negated angle, -0.64 in the example above.
        if (this.heading.x >= 0.0f) {
            angle = -angle;
        }
        this.modelMatrix.setIdentity();
        this.translationMatrix.setIdentity();
        this.rotationMatrix.setIdentity();
        this.modelMatrix.setTranslation(this.position.x, this.position.y, this.position.z);
        this.rotationMatrix.rotate(angle, 0.0f, 0.0f, 1.0f);
        this.modelMatrix.mul(this.rotationMatrix);
        this.translationMatrix.setTranslation(-this.origin.x, -this.origin.y, -this.origin.z);
        this.modelMatrix.mul(this.translationMatrix);
        return this.modelMatrix.asFloatBuffer();
    }
    
    public final void addWind(final float windSpeed) {
        // Wind accumulates only when the value changes: addWind(5), addWind(5), addWind(7) add 5
        // and then 7, for 12, and the effect on motion waits for the next respawn.
        if (windSpeed != this.lastWind) {
            this.windSpeed += windSpeed;
        }
        this.lastWind = windSpeed;
    }
    
    public final void setWind(final float wind) {
        final boolean changed = wind != this.lastWind;
        if (changed) {
            this.windSpeed += wind;
            if (this.windStart <= 0.0f) {
                final long nanoTime = System.nanoTime();
                this.windStart = 2.0f * nanoTime / 1.0E9f;
            }
        }
        this.lastWind = wind;
        // Unlike addWind, the wind also acts at once: wind 50 sets horizontal gravity to 40 and
        // the launch x velocity to 30 and recomputes force, while the accumulated windSpeed still
        // goes through respawn.
        this.gravity.x = wind * 0.8f;
        this.velocity.x = 0.6f * wind;
        this.force.set(this.gravity.x / this.scale, this.gravity.y / this.scale, this.gravity.z / this.scale);
    }
    
    public final void reset() {
        this.startTransition();
        this.windSpeed = 0.0f;
        this.lastWind = 0.0f;
    }
    
    public final void update(final double time) {
        // Once below minus half of length, the particle respawns at the top at this time, which
        // makes dt zero for the rest of this call.
        if (this.position.y < -this.length / 2.0f) {
            this.respawn(time, false, false, true);
        }
        final float dt = (float) (time - this.startTime - this.elapsed);
        // factor is half of (elapsed+dt) squared minus elapsed squared, so each step lands exactly
        // on p0 + v·t + ½·force·t² whatever the frame rate; for example elapsed 1 and dt 0.5 give
        // 0.625 = ½(2.25 − 1).
        final float factor = 0.5f * (dt * dt + this.elapsed * 2.0f * dt);
        this.delta.x = this.velocity.x * dt + this.force.x * factor;
        this.delta.y = this.velocity.y * dt + this.force.y * factor;
        this.delta.z = factor * this.force.z + this.velocity.z * dt;
        this.position.add(this.delta);
        this.delta.x = this.force.x * dt;
        this.delta.y = this.force.y * dt;
        this.delta.z = dt * this.force.z;
        this.heading.add(this.delta);
        this.elapsed = (float) (time - this.startTime);
    }
    
    public final void updateLoop(final double time) {
        // Uses the same bottom test as update, but the particle restarts at half of length with
        // zero wind, a launch straight down and the weak -10 gravity, in transition.
        if (this.position.y < -this.length / 2.0f) {
            Precipitation.RANDOM.setSeed(System.nanoTime() + Precipitation.RANDOM.nextLong());
            this.position.x = (Precipitation.RANDOM.nextFloat() - 0.5f) * this.spread;
            this.position.y = this.length * 0.5f;
            this.startTransition();
            this.randomizeOffset();
            this.velocity.copyFrom(com.dutils.math.Vector3.ZERO);
            this.randomizeVelocity();
            this.heading.copyFrom(this.velocity);
            this.gravity.set(0.0f, -10.0f, 0.0f);
            this.force.set(this.gravity.x / this.scale, this.gravity.y / this.scale, this.gravity.z / this.scale);
            this.randomizeSize();
            this.startTime = time;
            this.elapsed = 0.0f;
            this.windSpeed = 0.0f;
            this.windStart = 0.0f;
        }
        final float dt = (float) (time - this.startTime - this.elapsed);
        final float factor = (dt * dt + this.elapsed * 2.0f * dt) * 0.5f;
        this.delta.x = this.velocity.x * dt + this.force.x * factor;
        this.delta.y = this.velocity.y * dt + this.force.y * factor;
        this.delta.z = factor * this.force.z + this.velocity.z * dt;
        this.position.add(this.delta);
        this.delta.x = this.force.x * dt;
        // without horizontal force, push the heading back towards vertical
        if (Math.abs(this.force.x) < 0.01f && Math.abs(this.heading.x) > 0.01f) {
            if (this.heading.x >= 0.01f) {
                // Fixed step of 3 per call toward vertical regardless of dt, so the speed of the
                // correction depends on the call rate; the last step stops at vertical.
                this.delta.x = -Math.min(3.0f, this.heading.x);
            }
            else {
                // For example heading.x 7.5 takes steps of 3, 3 and 1.5 to reach 0, while -2
                // reaches 0 in one step.
                this.delta.x = Math.min(3.0f, -this.heading.x);
            }
        }
        this.delta.y = this.force.y * dt;
        this.delta.z = dt * this.force.z;
        this.heading.add(this.delta);
        this.elapsed = (float) (time - this.startTime);
    }
}
