/*
 * Draws one textured quad whose placement and brightness come from a Precipitation it owns, and
 * advances that particle's motion once after each draw. start creates the particle; every other
 * method checks for it first, so before start they do nothing or return defaults, and draw then
 * uses an identity matrix at full size.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.math.Matrix4f;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class PrecipitationSprite extends SpriteBase
{
    private Precipitation precipitation;
    
    public PrecipitationSprite()
    {
        super();
        this.precipitation = null;
        this.vertices = com.dutils.buffer.BufferUtils.newFloatBuffer(12);
        this.texCoords = com.dutils.buffer.BufferUtils.newFloatBuffer(8);
    }
    
    public final int getRandomSide()
    {
        int randomSide;
        if (precipitation != null)
            randomSide = Precipitation.randomSide();
        else
            randomSide = 0;
        return randomSide;
    }
    
    public final void start(final float spread,final float length)
    {
        // Each call replaces any earlier particle with a fresh one of type 0, so setLayer only has
        // an effect after start, and then only from the particle's next respawn.
        this.precipitation = Precipitation.create(spread, length, false);
    }
    
    public final void draw(final GL10 gl,final float f)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        FloatBuffer floatBuffer = null;
        if (precipitation != null)
            floatBuffer = precipitation.buildTransform();
        if (floatBuffer == null)
            gl.glMultMatrixf(new Matrix4f().asFloatBuffer());
        else
            gl.glMultMatrixf(floatBuffer);
        float size = 1.0F;
        if (precipitation != null)
            size = precipitation.getSize();
        // Tint is f times the particle's size, so a size of 0.5 draws at half of f; the quad's
        // geometry itself is not scaled.
        tint = f * size;
        gl.glColor4f(tint, tint, tint, tint);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
        // Stepping after drawing means each frame shows the state reached on the previous draw;
        // the time uses the same doubled nanoTime clock as Precipitation.create.
        if (precipitation != null)
            precipitation.update(2.0D*System.nanoTime() / 1.0E9);
    }
    
    public final void reset()
    {
        if (precipitation != null)
            precipitation.reset();
    }
    
    public final void applyGust(final float f)
    {
        if (precipitation != null)
            precipitation.applyGust(f);
    }
    
    public final void setLayer(final int type)
    {
        if (precipitation != null)
            precipitation.setType(type);
    }
    
    public final void addWind(final float wind)
    {
        if (precipitation != null)
            precipitation.addWind(wind);
    }
}
