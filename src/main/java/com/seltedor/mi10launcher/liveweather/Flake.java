/*
 * Holds a textured quad's motion constants and draws it translated and rotated about z.
 * computeConstants derives acceleration and period from origin.y and baseY, so both must be set
 * before it runs. getX and getY report a point offset from the current translation by amounts
 * derived from baseY.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.buffer.BufferUtils;

import javax.microedition.khronos.opengles.GL10;

public final class Flake extends SpriteBase {
    public float angle;
    public int state = 0;
    public float acceleration = 0.0F;
    public com.dutils.math.Vector3 position = new com.dutils.math.Vector3();
    public float period = 0.0F;
    public long elapsed = 0;
    public float baseY = 0.0F;
    public com.dutils.math.Vector3 velocity = new com.dutils.math.Vector3();

    public Flake() {
        this.vertices = BufferUtils.newFloatBuffer(12);
        this.texCoords = BufferUtils.newFloatBuffer(8);
    }

    public final void computeConstants() {
        // Equals -(origin.y / 50)² / (2·baseY), the constant deceleration that brings speed
        // |origin.y|/50 to zero over distance baseY. A baseY or origin.y of zero gives infinite or
        // NaN floats, not an exception.
        this.acceleration =
                (-1.0F * this.origin.y * this.origin.y) / (this.baseY * 2.0F * 50.0F * 50.0F);

        // Example: origin.y -100 and baseY 200 give an acceleration of -10000 / 1000000 = -0.01
        // and a period of 400 / 2 = 200.
        this.period = ((this.baseY * 2.0F) / (Math.abs(this.origin.y) / 50.0F));
    }

    public final void draw(GL10 gl, float factor) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);

        this.transformMatrix.set(this.translationMatrix);

        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(this.rotation.z);

        this.transformMatrix.mul(this.rotationMatrix);

        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);

        this.tint = this.opacity * factor;
        gl.glColor4f(this.tint, this.tint, this.tint, this.tint);

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }

    public final float getX() {
        // Example: origin (30, -60) with baseY 100 gives |100·30 / -60| = 50, kept positive
        // because origin.x > 0. An origin.x of 0 or less negates it.
        float width = Math.abs((this.baseY * this.getOrigin().x) / this.getOrigin().y);

        if (this.getOrigin().x <= 0.0F) {
            width = -width;
        }

        return width + this.translation.x;
    }

    public final float getY() {
        return this.translation.y - this.baseY;
    }
}
