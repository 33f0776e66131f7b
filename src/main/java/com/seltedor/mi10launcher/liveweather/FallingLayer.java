/*
 * Draws one textured quad at its translation and Z rotation, faded by the caller's factor times
 * its own clamped opacity, and carries four motion vectors plus public counters and flags. The
 * vectors are built once and afterwards only overwritten in place, so each getter hands back the
 * live object. draw expects buildGeometry from SpriteBase to have filled the vertex and texture
 * buffers first.
 */
package com.seltedor.mi10launcher.liveweather;

import javax.microedition.khronos.opengles.GL10;

/**
 * Quad sprite whose opacity starts at zero and is clamped to 0..1; the velocity, gravity, initial
 * velocity and fall start vectors are only stored and exposed here; nothing here moves the quad.
 */
public final class FallingLayer extends SpriteBase
{
    /**
     * These four references are assigned only in the constructor and never replaced, so a vector
     * obtained from a getter keeps seeing every later setter's copy.
     */
    private com.dutils.math.Vector3 initialVelocity;
    private com.dutils.math.Vector3 gravity;
    private com.dutils.math.Vector3 velocity;
    private com.dutils.math.Vector3 fallStart;
    
    public int      frame           = 0;
    public float    scale           = 1.0F;
    public float    growth          = 0.0F;
    public float    slideDistance;
    public int      slideFrames     = 1;
    int             iconIndex       = -1;
    public boolean  settled         = false;
    
    public FallingLayer()
    {
        super();
        this.vertices = com.dutils.buffer.BufferUtils.newFloatBuffer(12);
        this.texCoords = com.dutils.buffer.BufferUtils.newFloatBuffer(8);
        this.initialVelocity = new com.dutils.math.Vector3();
        this.fallStart = new com.dutils.math.Vector3();
        this.gravity = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.opacity = 0.0F;
    }
    
    public final com.dutils.math.Vector3 getFallStart()
    {
        return this.fallStart;
    }
    
    @Override
    public final void setOpacity(float opacity)
    {
        // For example 1.3 is stored as 1.0 and -0.2 as 0.0; NaN fails both tests and is stored as
        // is.
        if (opacity < 0.0F)
            opacity = 0.0F;
        else if (opacity > 1.0F)
            opacity = 1.0F;
        this.opacity = opacity;
    }
    
    public final void draw(final GL10 gl,final float f)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        // Rebuilt from identity each call as translation times Z rotation, so vertices turn about
        // the quad's own centre before being moved; the push above and the pop below leave the
        // caller's modelview as it was.
        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);
        this.transformMatrix.set(this.translationMatrix);
        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(this.rotation.z);
        this.transformMatrix.mul(this.rotationMatrix);
        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
        // For example f 0.5 and opacity 0.8 give 0.4; the same value in all four colour channels
        // under the GL_ONE source factor scales colour and alpha together, which fades a texture
        // with premultiplied colours evenly.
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
    
    public final com.dutils.math.Vector3 getInitialVelocity()
    {
        return this.initialVelocity;
    }
    
    /**
     * Overwrites the fall start with a copy of the vector; the other setters copy the same way.
     */
    public final void setFallStart(final com.dutils.math.Vector3 vector)
    {
        this.fallStart.copyFrom(vector);
    }
    
    public final com.dutils.math.Vector3 getGravity()
    {
        return this.gravity;
    }
    
    public final void setInitialVelocity(final com.dutils.math.Vector3 vector)
    {
        this.initialVelocity.copyFrom(vector);
    }
    
    public final com.dutils.math.Vector3 getVelocity()
    {
        return this.velocity;
    }
    
    public final void setGravity(final com.dutils.math.Vector3 vector)
    {
        this.gravity.copyFrom(vector);
    }
    
    public final void setVelocity(final com.dutils.math.Vector3 vector)
    {
        this.velocity.copyFrom(vector);
    }
}
