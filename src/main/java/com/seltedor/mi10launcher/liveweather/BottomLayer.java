/*
 * Draws one textured quad whose texture coordinates span repeatX by repeatY, faded by opacity
 * times a caller factor. The constructor sizes the buffers for four vertices of three floats and
 * four texture coordinates of two floats. buildGeometry fills the texture coordinates after the
 * superclass geometry step, and draw then binds the texture and emits the quad as a triangle strip
 * inside a pushed modelview matrix. Opacity starts at 0, so the layer draws with zero color until
 * opacity is raised.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.buffer.BufferUtils;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public final class BottomLayer extends SpriteBase {
    private float repeatY;
    private float repeatX;

    public BottomLayer() {
        this.vertices = BufferUtils.newFloatBuffer(12);
        this.texCoords = BufferUtils.newFloatBuffer(8);
        this.opacity = 0.0F;
    }

    /**
     * Composes translation with the stored rotationMatrix, which this method does not rebuild, and
     * pops the matrix at the end so the transform does not leak into later draws.
     */
    public final void draw(GL10 gl, float factor) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);

        this.transformMatrix.set(this.translationMatrix);
        this.transformMatrix.mul(this.rotationMatrix);

        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);

        // All four channels carry the same tint, which suits the GL_ONE / GL_ONE_MINUS_SRC_ALPHA
        // blend for premultiplied color; for example, opacity 1 with factor 0.5 draws at half
        // strength.
        this.tint = this.opacity * factor;
        gl.glColor4f(this.tint, this.tint, this.tint, this.tint);

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }

    public final void setRepeatY(float f) {
        this.repeatY = f;
    }

    public final void setRepeatX(float f) {
        this.repeatX = f;
    }

    @Override
    public final void buildGeometry() {
        // Call setRepeatX and setRepeatY first. Otherwise both stay 0 and every corner maps to
        // texture coordinate (0, 0).
        super.buildGeometry();

        // texture coordinates repeat the texture repeatX x repeatY times; below 1, part of it
        float[] coords = {0.0F, 0.0F, this.repeatX, 0.0F, 0.0F, this.repeatY, this.repeatX, this.repeatY};

        ((Buffer) this.texCoords).position(0);
        // Writing starts at position 0, and the buffer is rewound afterwards so GL reads all eight
        // values from the start.
        this.texCoords.put(coords);
        ((Buffer) this.texCoords).position(0);
    }
}
