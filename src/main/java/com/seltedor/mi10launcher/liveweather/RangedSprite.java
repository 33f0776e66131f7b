/*
 * Draws one textured quad placed by its translation and Z rotation and faded by the caller's
 * factor times its opacity, which starts at full; it also stores a range and an elapsed time.
 */
package com.seltedor.mi10launcher.liveweather;

import javax.microedition.khronos.opengles.GL10;

/**
 * Quad sprite carrying a range and an elapsed time; unlike the other sprites its draw makes no
 * identity glScalef call.
 */
public final class RangedSprite extends SpriteBase
{
    protected float range;
    com.dutils.math.Vector3 phases = new com.dutils.math.Vector3();
    protected float elapsed;
    
    public RangedSprite()
    {
        super();
        this.vertices = com.dutils.buffer.BufferUtils.newFloatBuffer(12);
        this.texCoords = com.dutils.buffer.BufferUtils.newFloatBuffer(8);
        // Range starts at 10000, while resetRange sets 500, so a reset does not bring back the
        // starting value.
        this.range = 10000.0f;
        this.elapsed = 0.0f;
        this.opacity = 1.0f;
    }
    
    public final float getElapsed()
    {
        return this.elapsed;
    }
    
    public final void draw(final GL10 gl,final float f)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        // The matrix is rebuilt from identity on each draw, and the push and pop around it keep it
        // out of the caller's modelview.
        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);
        this.transformMatrix.set(this.translationMatrix);
        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(this.rotation.z);
        this.transformMatrix.mul(this.rotationMatrix);
        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
        // With opacity at its starting 1 the tint is just f, for example 0.6 in all four colour
        // channels for f 0.6.
        this.tint = f * this.opacity;
        gl.glColor4f(this.tint, this.tint, this.tint, this.tint);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }
    
    public final float getRange()
    {
        return this.range;
    }
    
    public final void setElapsed(final float elapsed)
    {
        this.elapsed = elapsed;
    }
    
    public final void resetRange()
    {
        this.range = 500f;
    }
}
