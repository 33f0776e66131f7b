/*
 * Draws one textured quad translated by its translation and turned by the stored rotationMatrix,
 * with brightness equal to opacity times the caller's factor. Opacity starts at 1. Push and pop
 * keep this transform from affecting later draws.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.buffer.BufferUtils;

import javax.microedition.khronos.opengles.GL10;

public final class IceLayer extends SpriteBase {

    public IceLayer() {
        this.vertices = BufferUtils.newFloatBuffer(12);
        this.texCoords = BufferUtils.newFloatBuffer(8);
        this.opacity = 1.0F;
    }

    public final void draw(GL10 gl, float factor) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);

        this.transformMatrix.set(this.translationMatrix);
        // rotationMatrix is used as stored and is not rebuilt from rotation here.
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
}
