/*
 * Wraps a Precipitation effect and draws one textured quad using the effect's transform and
 * size-based brightness. Until create runs, effect is null: draw uses a new Matrix4f and a tint
 * equal to factor, getSide returns 0, and the other methods do nothing.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.math.Matrix4f;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class ScreenDrop extends SpriteBase {
    private Precipitation effect = null;

    public ScreenDrop() {
        this.vertices = com.dutils.buffer.BufferUtils.newFloatBuffer(12);
        this.texCoords = com.dutils.buffer.BufferUtils.newFloatBuffer(8);
    }

    public final int getSide() {
        return this.effect != null ? Precipitation.randomSide() : 0;
    }

    public final void create(float width, float height) {
        this.effect = Precipitation.create(width, height, true);
    }

    public final void draw(GL10 gl, float factor) {
        FloatBuffer transform = null;

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        if (this.effect != null) {
            transform = this.effect.buildTransform();
        }

        gl.glMultMatrixf(transform == null ? new Matrix4f().asFloatBuffer() : transform);

        // getSize scales the brightness, so a smaller size also draws dimmer.
        this.tint = (this.effect != null ? this.effect.getSize() : 1.0F) * factor;
        gl.glColor4f(this.tint, this.tint, this.tint, this.tint);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();

        if (this.effect != null) {
            // The effect is updated after drawing, so each frame shows the state from the previous
            // update. The time passed is twice System.nanoTime in seconds, so the effect's clock
            // runs at double rate from an arbitrary origin.
            this.effect.updateLoop(2.0D * System.nanoTime() / 1.0E9D);
        }
    }

    public final void rebuild() {
        if (this.effect != null) {
            this.effect.reset();
        }
    }

    public final void applyGust(float gust) {
        if (this.effect != null) {
            this.effect.applyGust(gust);
        }
    }

    public final void setType(int i) {
        if (this.effect != null) {
            this.effect.setType(i);
        }
    }

    public final void setWind(float f) {
        if (this.effect != null) {
            this.effect.setWind(f);
        }
    }
}
