/*
 * Draws one textured quad like the other sprites, and through animate sets its opacity and, for
 * types 1 and 2, its position and Z rotation as functions of an elapsed time and duration that the
 * caller supplies. Opacity starts at zero and setOpacity clamps to 0..1, while animate writes
 * opacity directly.
 */
package com.seltedor.mi10launcher.liveweather;

import javax.microedition.khronos.opengles.GL10;

public final class PulsingSprite extends SpriteBase
{
    int             type        = 0;
    long            startTime   = 0L;
    /**
     * Starts null, so it must be set before animate runs with type 1 or 2, which reads its x and
     * y.
     */
    com.dutils.math.Vector3 basePosition = null;
    float           baseHeight  = 0.0F;
    float           acceleration= 0.0F;
    
    public PulsingSprite()
    {
        super();
        this.vertices = com.dutils.buffer.BufferUtils.newFloatBuffer(12);
        this.texCoords = com.dutils.buffer.BufferUtils.newFloatBuffer(8);
        this.opacity = 0.0F;
    }
    
    
    @Override
    public final void setOpacity(float opacity)
    {
        if (opacity < 0.0F)
            opacity = 0.0F;
        else if (opacity > 1.0F)
            opacity = 1.0F;
        this.opacity = opacity;
    }

    public final void animate(final long elapsed, final long duration) {
        switch (this.type) {
            case 0: {
                // Half a sine wave over duration: opacity rises from 0 to 0.3 at half of duration
                // and returns to 0 at the end, so elapsed 500 of 1000 gives 0.3.
                this.opacity = (float)(0.30000001192092896 * Math.sin(elapsed * 3.141592653589793 / duration));
                break;
            }
            case 1:
            case 2: {
                // getOrigin() acts as a velocity and acceleration bends y: origin (2,3),
                // acceleration -0.01, base (0,0) and elapsed 100 give x 200 and y 250, while
                // pivot.z times elapsed is added to baseHeight for the Z rotation.
                this.getTranslation().x = this.getOrigin().x * elapsed + this.basePosition.x;
                this.getTranslation().y = this.getOrigin().y * elapsed + 0.5f * this.acceleration * elapsed * elapsed + this.basePosition.y;
                this.opacity = (float)(0.800000011920929 * Math.sin(elapsed * 3.141592653589793 / duration));
                this.getRotation().z = this.baseHeight + this.getPivot().z * elapsed;
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public final void draw(final GL10 gl,final float f)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.translation.x, this.translation.y, this.translation.z);
        this.transformMatrix.set(this.translationMatrix);
        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(this.rotation.z);
        this.transformMatrix.mul(this.rotationMatrix);
        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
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
}
