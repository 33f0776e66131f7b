/*
 * Stores extra state alongside the shared quad: two position vectors built once and overwritten in
 * place, so the getters hand out live objects, two flags, a scale factor starting at 0.8 and a
 * colour array. Its draw translates, turns about Z and fades by f times opacity, in the same way
 * as FallingLayer.
 */
package com.seltedor.mi10launcher.liveweather;

import javax.microedition.khronos.opengles.GL10;

/**
 * Quad sprite with stored stop and mid positions, hidden and falling flags and a four-entry colour
 * array; draw uses only the translation and rotation inherited from SpriteBase.
 */
public final class TintedSprite extends SpriteBase
{
    protected com.dutils.math.Vector3   stopPosition;
    protected com.dutils.math.Vector3   midPosition;
    protected boolean               falling;
    protected boolean               hidden;
    protected float                 scaleFactor = 0.8F;
    protected int[]                 colors;
    
    public TintedSprite()
    {
        super();
        this.vertices = com.dutils.buffer.BufferUtils.newFloatBuffer(12);
        this.texCoords = com.dutils.buffer.BufferUtils.newFloatBuffer(8);
        this.stopPosition = new com.dutils.math.Vector3();
        this.midPosition = new com.dutils.math.Vector3();
        
        // Starts hidden and not falling, at full opacity.
        falling = false;
        hidden = true;
        opacity = 1.0f;
        
        // Four colour entries, each starting at 40.
        colors = new int[4];
        colors[0] = 40;
        colors[1] = 40;
        colors[2] = 40;
        colors[3] = 40;
    }
    
    /**
     * Returns the live stopPosition vector, the same one setStopPosition copies into.
     */
    public final com.dutils.math.Vector3 getLowerLimit()
    {
        return this.stopPosition;
    }
    
    public final void draw(final GL10 gl,final float f)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        // The matrix is rebuilt from identity on every draw as translation times Z rotation, so
        // the quad turns about its own centre.
        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);
        this.transformMatrix.set(this.translationMatrix);
        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(this.rotation.z);
        this.transformMatrix.mul(this.rotationMatrix);
        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
        // Opacity starts at 1, so the tint equals f until setOpacity changes it; f 0.25 puts 0.25
        // in all four colour channels.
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

    
    /**
     * Returns the live midPosition vector, which setMidPosition overwrites.
     */
    public final com.dutils.math.Vector3 getUpperLimit()
    {
        return this.midPosition;
    }
    
    public final void setStopPosition(final com.dutils.math.Vector3 vector)
    {
        this.stopPosition.copyFrom(vector);
    }
    
    /**
     * Copies the vector into the mid position, replacing the old value.
     */
    public final void setMidPosition(final com.dutils.math.Vector3 vector)
    {
        this.midPosition.copyFrom(vector);
    }
    
    /**
     * After construction, only setHidden changes this flag.
     */
    public final boolean isHidden()
    {
        return this.hidden;
    }
    
    public final boolean isFalling()
    {
        return this.falling;
    }
    
    public final float getScaleFactor()
    {
        return this.scaleFactor;
    }
    
    public final void setFalling(final boolean falling)
    {
        this.falling = falling;
    }
    
    public final void setScaleFactor(final float scaleFactor)
    {
        this.scaleFactor = scaleFactor;
    }
    
    public final void setHidden(final boolean hidden)
    {
        this.hidden = hidden;
    }
 }
