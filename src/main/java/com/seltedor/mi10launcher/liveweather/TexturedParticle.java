/*
 * Textured quad sprite drawn as a four-vertex triangle strip. It is positioned by a translation
 * and then a Z rotation, and tinted by its opacity times a factor the caller passes in. Phase and
 * period are only stored and returned here.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.buffer.BufferUtils;

import javax.microedition.khronos.opengles.GL10;

public final class TexturedParticle extends SpriteBase {

    private float phase;
    private float period;

    public TexturedParticle() {
        // Twelve floats hold four vertices of three coordinates each, and eight floats hold their
        // two texture coordinates each, matching the four vertices drawn below.
        vertices = BufferUtils.newFloatBuffer(12);
        texCoords = BufferUtils.newFloatBuffer(8);
        opacity = 1f;
    }

    public final float getPhase() {
        return phase;
    }

    public final void draw(GL10 gl, float colorFactor) {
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
        // The same tint goes to all four channels, which suits the ONE, ONE_MINUS_SRC_ALPHA blend.
        // For example, opacity 1 with factor 0.5 gives 0.5 for color and alpha alike.
        tint = opacity * colorFactor;
        gl.glScalef(1, 1, 1);
        gl.glColor4f(tint, tint, tint, tint);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }

    public final void setPhase(float phase) {
        this.phase = phase;
    }

    public final float getPeriod() {
        return period;
    }

    public final void setPeriod(float period) {
        this.period = period;
    }

}
