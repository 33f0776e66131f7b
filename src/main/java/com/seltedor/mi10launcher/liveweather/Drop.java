/*
 * Moves a textured quad along a path computed from its total elapsed time, fades it out, and draws
 * it with translation only. update adds deltaTime into elapsedTime and recomputes the translation
 * from scratch on each call, so positions do not drift from summing steps. reset must run before a
 * drop is reused, to restart time and restore full opacity.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.buffer.BufferUtils;

import javax.microedition.khronos.opengles.GL10;

public final class Drop extends SpriteBase {
    public int elapsedTime;
    public float gravity;
    public com.dutils.math.Vector3 initialVelocity = new com.dutils.math.Vector3();

    public Drop() {
        this.vertices = BufferUtils.newFloatBuffer(12);
        this.texCoords = BufferUtils.newFloatBuffer(8);
        this.opacity = 1.0F;
    }

    public final void reset() {
        this.elapsedTime = 0;
        this.opacity = 1.0F;
    }

    public final void update(long deltaTime) {
        this.elapsedTime += (int) deltaTime;

        float time = this.elapsedTime;

        // initialVelocity is added as a fixed offset and is not scaled by time. Dividing origin by
        // 16.666666 gives the speed per time unit, and y also adds 0.5·gravity·t².
        this.getTranslation().x = (this.getOrigin().x / 16.666666F) * time + this.initialVelocity.x;
        this.getTranslation().y = (this.getOrigin().y / 16.666666F) * time + (0.5F * this.gravity * time * time) + this.initialVelocity.y;

        // fade out linearly between 1000 ms and 2500 ms
        if (this.elapsedTime >= 1000.0F) {
            // Example: at 1750 the opacity is (2500 - 1750) / 1500 = 0.5. From 2500 on it clamps
            // to 0, and before 1000 it keeps the value that reset set.
            this.opacity = (2500.0F - this.elapsedTime) / 1500.0F;
            this.opacity = this.opacity > 0.0F ? this.opacity : 0.0F;
        }
    }

    public final void draw(GL10 gl, float factor) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);

        this.transformMatrix.set(this.translationMatrix);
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
}
