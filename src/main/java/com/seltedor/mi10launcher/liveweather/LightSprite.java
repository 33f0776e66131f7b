/*
 * Draws one textured quad that travels along a tilted ellipse, blended additively with a
 * brightness built from frame alpha, its own opacity and a fade level. A caller sets the radii,
 * offsets, spread, speed and angle, then calls updatePosition so that posX and posY are current
 * before draw. fadeIn and fadeOut step the fade level by 0.02 per call, so each is meant to be
 * called once per frame.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.buffer.BufferUtils;

import javax.microedition.khronos.opengles.GL10;

public final class LightSprite extends SpriteBase
{

    /**
     * Orbit parameter in radians; 0 puts the sprite at the offset point (see updatePosition).
     */
    private float angle;  //幅度,孤度
    private int offsetX;
    private int offsetY;  //偏移
    /**
     * Ellipse semi-axes in scene units, applied before the ellipse is rotated by spreadAngle.
     */
    private int majorRadius;
    private int minorRadius; //半径
    private float posX;
    private float posY;
    /**
     * Starts at 0, so the sprite draws nothing until fadeIn has run; 50 calls of +0.02 bring it to
     * full.
     */
    private float fadeLevel = 0.0F;
    private float spreadAngle;
    private float speed;        //运动速度
    private float scale; //尺寸
    private boolean pendingInit;
    private boolean pendingReset;


    public LightSprite() {
        // 4 vertices of 3 floats and 4 texture coordinates of 2 floats, matching the 4-vertex
        // triangle strip in draw.
        this.vertices = BufferUtils.newFloatBuffer(12);
        this.texCoords = BufferUtils.newFloatBuffer(8);
        this.opacity = 1.0f;
    }

    public final void draw(GL10 gl, float alpha) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        // The modelview becomes translation times Z rotation, so the quad turns about its own
        // origin and is then moved to (posX, posY).
        translationMatrix.setIdentity();
        translationMatrix.setTranslation(posX, posY, 0.0F);
        transformMatrix.set(translationMatrix);
        rotationMatrix.setIdentity();
        rotationMatrix.rotZ(rotation.z);
        transformMatrix.mul(rotationMatrix);
        gl.glMultMatrixf(transformMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);

        //color
        tint = (alpha * opacity * fadeLevel); //颜色
        // Scaling comes after the matrix multiply, so it acts in the sprite's local frame and does
        // not move its centre.
        gl.glScalef(scale, scale, 1.0F);
        // All four channels get the same value, so the colour is premultiplied; with ONE /
        // ONE_MINUS_SRC_ALPHA below, a tint of 0 adds nothing to the frame.
        gl.glColor4f(tint, tint, tint, tint);   //颜色
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        // Restores the modelview so the next sprite starts from the same camera matrix.
        gl.glPopMatrix();

    }


    //淡出
    public final void fadeOut() {
        // Repeated float steps of 0.02 may overshoot just below 0; the next call then clamps the
        // value to 0.
        if (fadeLevel != 0.0F) {
            if (fadeLevel > 0.0F) {
                fadeLevel -= 0.02F;
            } else {
                this.fadeLevel = 0.0F;
            }
        }
    }


    //淡入
    public final void fadeIn() {
        if (fadeLevel != 1.0F) {
            // The mirror case: an overshoot just above 1 is clamped on the following call.
            if (fadeLevel >= 1.0F) {
                fadeLevel = 1.0F;
            } else {
                fadeLevel += 0.02F;
            }
        }

    }

    public final void setAngle(float start) {
        this.angle = start;
    }

    public final void setOffsetX(int startX) {
        this.offsetX = startX;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final void setOffsetY(int startY) {
        this.offsetY = startY;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void setMajorRadius(int radius) {
        this.majorRadius = radius;
    }

    public final void initSpeed() {
        // About 3 degrees (pi/60) per frame; this is the base step that SunLightRenderer scales by
        // distance from pi.
        this.speed = 0.05236f;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setMinorRadius(int radius) {
        this.minorRadius = radius;
    }

    public final void initSpread() {
        // Tilts the ellipse by 120 degrees (2*pi/3).
        this.spreadAngle = 2.094395f;
    }

    // Point on an ellipse rotated by spreadAngle, shifted so that angle 0 lies at the offset.
    public final void updatePosition() {
        // Worked case with spreadAngle 2*pi/3 (cos -0.5, sin 0.866) and majorRadius a: angle 0
        // gives (offsetX, offsetY), and angle pi gives (offsetX + a, offsetY - 1.732a). With a =
        // 230, the far point is 230 right of and 398 below the offset.
        float x = (float) (this.majorRadius * Math.cos(this.angle));
        float y = (float) (this.minorRadius * Math.sin(this.angle));
        this.posX = (float) (x * Math.cos(this.spreadAngle) - y * Math.sin(this.spreadAngle) - this.majorRadius * Math.cos(this.spreadAngle) + this.offsetX);
        this.posY = (float) (x * Math.sin(this.spreadAngle) + y * Math.cos(this.spreadAngle) - this.majorRadius * Math.sin(this.spreadAngle) + this.offsetY);
    }

}
