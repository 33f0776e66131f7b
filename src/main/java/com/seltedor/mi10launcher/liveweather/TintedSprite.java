package com.seltedor.mi10launcher.liveweather;

import javax.microedition.khronos.opengles.GL10;

/**
 * Quad sprite with stored position, velocity, looping and active flags and a four-entry colour
 * array; draw uses only the translation and rotation inherited from SpriteBase.
 */
public final class TintedSprite extends SpriteBase
{
    protected com.dutils.math.Vector3   position;
    protected com.dutils.math.Vector3   velocity;
    protected boolean               active;
    protected boolean               looping;
    protected float                 alphaFactor = 0.8F;
    protected int[]                 colors;
    
    public TintedSprite()
    {
        super();
        this.vertices = com.dutils.buffer.BufferUtils.newFloatBuffer(12);
        this.texCoords = com.dutils.buffer.BufferUtils.newFloatBuffer(8);
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        
        // Starts inactive and looping, at full opacity.
        active = false;
        looping = true;
        opacity = 1.0f;
        
        // Four colour entries of 40 each; this class does not read them.
        colors = new int[4];
        colors[0] = 40;
        colors[1] = 40;
        colors[2] = 40;
        colors[3] = 40;
    }
    
    public final com.dutils.math.Vector3 getPosition()
    {
        return this.position;
    }
    
    public final void draw(final GL10 gl,final float f)
    {
        gl.glMatrixMode(5888);
        gl.glPushMatrix();
        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);
        this.transformMatrix.set(this.translationMatrix);
        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(this.rotation.z);
        this.transformMatrix.mul(this.rotationMatrix);
        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, 5126, 0, this.vertices);
        // Premultiplied tint: with the ONE, ONE_MINUS_SRC_ALPHA blend the same value goes to every
        // channel, so f = 0.5 at opacity 1 draws at half strength.
        this.tint = f * this.opacity;
        gl.glScalef(1.0F, 1.0F, 1.0F);
        gl.glColor4f(this.tint, this.tint, this.tint, this.tint);
        gl.glEnable(3042);
        gl.glBlendFunc(1, 771);
        gl.glBindTexture(3553, this.texture);
        gl.glTexCoordPointer(2, 5126, 0, this.texCoords);
        gl.glDrawArrays(5, 0, 4);
        gl.glPopMatrix();
    }

    
    public final com.dutils.math.Vector3 getVelocity()
    {
        return this.velocity;
    }
    
    public final void addPosition(final com.dutils.math.Vector3 vector)
    {
        this.position.copyFrom(vector);
    }
    
    /**
     * Copies the vector into velocity, replacing the old value instead of adding to it.
     */
    public final void addVelocity(final com.dutils.math.Vector3 vector)
    {
        this.velocity.copyFrom(vector);
    }
    
    public final boolean isLooping()
    {
        return this.looping;
    }
    
    public final boolean isActive()
    {
        return this.active;
    }
    
    public final float getAlphaFactor()
    {
        return this.alphaFactor;
    }
    
    public final void setActive(final boolean active)
    {
        this.active = active;
    }
    
    public final void setAlphaFactor(final float alphaFactor)
    {
        this.alphaFactor = alphaFactor;
    }
    
    public final void setLooping(final boolean looping)
    {
        this.looping = looping;
    }
 }
