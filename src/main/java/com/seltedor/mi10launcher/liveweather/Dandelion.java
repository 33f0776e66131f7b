/*
 * Holds one seed sprite, a textured four-vertex quad, together with per-seed motion data that
 * DandelionRenderer reads and writes through the public fields. Before a blow the renderer sets
 * fallSpeed, spin and elapsed and calls computeFall once. After that, stepFall gives the seed's
 * displacement along its origin direction each frame, and getLeft and getTop predict where that
 * displacement ends. draw and drawOffset push the modelview matrix, apply translation and z
 * rotation, draw, and pop, so the caller's matrix is left as it was.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.buffer.BufferUtils;
import com.dutils.math.Vector3;

import javax.microedition.khronos.opengles.GL10;

public final class Dandelion extends SpriteBase {
    /**
     * Phase set by the renderer: 0, 1, 2, 4, 8, 16 or 32.
     */
    public int state = 0;
    private Vector3 transformScratch = new Vector3();
    public int variant = 0;
    public boolean needsReset = true;
    public float acceleration = 0.0f;
    public Vector3 spin = new Vector3();
    /**
     * Milliseconds after which stepFall stops following the curve.
     */
    public float fallLimit = 0.0f;
    public long elapsed = 0L;
    public float fallSpeed = 0.0f;
    private float sway = 0.0f;
    private float scale = 0.0f;

    public Dandelion() {
        // Twelve vertex floats and eight texture floats give the four strip vertices drawn below.
        vertices = BufferUtils.newFloatBuffer(12);
        texCoords = BufferUtils.newFloatBuffer(8);
        opacity = 1.0f;
    }

    /**
     * Adds millis to elapsed and returns the displacement under constant deceleration. origin.x is
     * per 60 fps frame, so dividing by 16.666666 turns it into units per millisecond. From
     * fallLimit on it returns fallSpeed, which the curve reaches there with zero velocity.
     */
    public final float stepFall(long millis) {
        elapsed += millis;
        if (elapsed >= fallLimit) {
            return fallSpeed;
        }
        return origin.x / 16.666666f * elapsed + 0.5f * acceleration * elapsed * elapsed;
    }

    /**
     * Picks the deceleration that stops the seed after exactly fallSpeed units. Example: origin.x
     * 2 and fallSpeed 40 give 0.12 per ms, acceleration −0.00018 and fallLimit ≈ 666.7 ms, and
     * 0.12·666.7 − 0.5·0.00018·666.7² = 40. origin.x must be non-zero.
     */
    public final void computeFall() {
        acceleration = -1.0f * origin.x * origin.x / (fallSpeed * 2.0f * 16.666666f * 16.666666f);
        fallLimit = fallSpeed * 2.0f / (origin.x / 16.666666f);
    }

    @Override
    public final void setOrigin(Vector3 origin) {
        this.origin.copyFrom(origin);
    }

    public final void draw(GL10 gl, float alpha) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        translationMatrix.setIdentity();
        translationMatrix.setTranslation(translation.x, translation.y, translation.z);
        transformMatrix.set(translationMatrix);

        rotationMatrix.setIdentity();
        rotationMatrix.rotZ(rotation.z);
        transformMatrix.mul(rotationMatrix);

        gl.glMultMatrixf(transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        // The same tint goes into all four channels, and ONE takes the source colour as it is,
        // which matches premultiplied alpha; a tint of 0 leaves the target unchanged.
        tint = opacity * alpha;
        gl.glColor4f(tint, tint, tint, tint);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }

    /**
     * Rotates around the point at (-xOff, -yOff) from the centre, rather than around the centre
     * itself: a seed on the ground, given half its height, tips about its bottom edge.
     */
    public final void drawOffset(GL10 gl, float xOff, float yOff, float alpha) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        translationMatrix.setIdentity();
        translationMatrix.setTranslation(translation.x - xOff, translation.y - yOff, translation.z);
        transformMatrix.set(translationMatrix);

        rotationMatrix.setIdentity();
        rotationMatrix.rotZ(rotation.z);
        transformMatrix.mul(rotationMatrix);

        // The final matrix is T(position − offset)·R·T(offset); with a zero offset it equals the
        // one built in draw().
        translationMatrix.setIdentity();
        translationMatrix.setTranslation(xOff, yOff, 0.0f);
        transformMatrix.mul(translationMatrix);

        gl.glMultMatrixf(transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        tint = opacity * alpha;
        gl.glColor4f(tint, tint, tint, tint);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }

    public final float getScale() {
        return scale;
    }

    public final void setSway(float sway) {
        this.sway = sway;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final float getSway() {
        return sway;
    }

    /**
     * Predicted x after a blow: the full stepFall displacement added to the current x.
     */
    public final float getLeft() {
        return translation.x + fallSpeed;
    }

    /**
     * The matching y moves along the origin's y/x slope, as the renderer's blow loop does, so
     * origin.x must not be zero.
     */
    public final float getTop() {
        return translation.y + fallSpeed * getOrigin().y / getOrigin().x;
    }
}
