/*
 * Draws one textured quad placed by its translation and Z rotation and faded by the caller's
 * factor times its opacity, which starts at full. Colour, phase, duration and elapsed time are
 * plain stored values with getters and setters, and the colour vector is created white and
 * afterwards only overwritten in place.
 */
package com.seltedor.mi10launcher.liveweather;

import javax.microedition.khronos.opengles.GL10;

/**
 * Quad with a colour, a phase, a duration and an elapsed time; draw uses only the translation,
 * rotation and tint.
 */
public final class FogSprite extends SpriteBase
{
    protected com.dutils.math.Vector3    color;
    protected float                         phase;
    protected float                         duration;
    protected float                         elapsed;
    
    public FogSprite()
    {
        super();
        this.color = new com.dutils.math.Vector3(1.0f, 1.0f, 1.0f);
        this.vertices = com.dutils.buffer.BufferUtils.newFloatBuffer(12);
        this.texCoords = com.dutils.buffer.BufferUtils.newFloatBuffer(8);
        // Duration starts at 10000 and elapsed at 0; phase keeps Java's default of 0 until
        // setPhase is called. No method here advances elapsed, so it changes only through
        // setElapsed.
        this.duration = 10000.0f;
        this.elapsed = 0.0f;
        this.opacity = 1.0f;
    }
    
    public final float getPhase()
    {
        return this.phase;
    }
    
    public final void draw(final GL10 gl,final float f)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        // The matrix is rebuilt from identity on every draw, so translation and rotation set
        // between frames take effect on the next draw with nothing accumulated.
        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);
        this.transformMatrix.set(this.translationMatrix);
        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(this.rotation.z);
        this.transformMatrix.mul(this.rotationMatrix);
        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
        // Opacity starts at 1 here, so until setOpacity runs the tint equals f alone; for example
        // f 0.7 puts 0.7 in every colour channel.
        this.tint = f * this.opacity;
        gl.glScalef(1.0F, 1.0F, 1.0F);
        gl.glColor4f(this.tint, this.tint, this.tint, this.tint);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }
    
    public final float getElapsed()
    {
        return this.elapsed;
    }
    
    public final void setPhase(final float phase)
    {
        this.phase = phase;
    }
    
    /**
     * Replaces the colour with a copy of the vector.
     */
    public final void setColor(final com.dutils.math.Vector3 vector)
    {
        this.color.copyFrom(vector);
    }
    
    public final float getDuration()
    {
        return this.duration;
    }
    
    public final void setElapsed(float elapsed)
    {
        this.elapsed = elapsed;
    }
    
    public final void setDuration(final float duration)
    {
        this.duration = duration;
    }
}
