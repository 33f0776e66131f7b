/*
 * Textured quad with two brightness controls: opacity, which both draw paths use, and alpha, which
 * only drawPivoted multiplies in. fadeIn and fadeOutTo move alpha by 0.02 per call, so a caller
 * steps them once per frame to animate. setZoom, setAngle and setPivot feed drawPivoted's scale
 * and pivoted rotation. elapsed, period, fadeElapsed and fadeDuration are only stored and returned
 * here, for callers to keep timing state on the sprite.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.buffer.BufferUtils;
import com.dutils.math.Vector3;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sun quad with two draw paths. draw uses rotation.z at unit scale and ignores alpha, while
 * drawPivoted uses angle, scale and alpha.
 */
public final class FlexibleParticle extends SpriteBase {
    protected float elapsed;
    protected float period;
    protected float fadeElapsed;
    protected float fadeDuration;
    private float angle;
    private float scale;
    /**
     * Starts at zero, so drawPivoted matches a plain translate and rotate until setPivot is
     * called. setPivot keeps the caller's Vector3 instance, so later changes to that object move
     * the pivot.
     */
    private Vector3 pivotOffset = new Vector3();
    /**
     * alpha and scale both start at 0, so drawPivoted shows nothing until fadeIn raises alpha
     * and setZoom is called.
     */
    private float alpha = 0.0F;

    public FlexibleParticle() {
        this.vertices = BufferUtils.newFloatBuffer(12);
        this.texCoords = BufferUtils.newFloatBuffer(8);
        this.opacity = 1.0F;

        this.pivotOffset.x = 0.0F;
        this.pivotOffset.y = 0.0F;
        this.pivotOffset.z = 0.0F;
    }

    /**
     * From 0, about 50 calls reach 1. Float steps can land just above 1, and the next call then
     * snaps alpha to exactly 1.
     */
    public final void fadeIn() {
        if (alpha != 1.0F) {
            if (alpha < 1.0F) {
                alpha += 0.02f;
            } else {
                alpha = 1.0F;
            }
        }
    }

    /**
     * Rebuilds rotationMatrix from rotation.z on each call. The unit glScalef leaves the matrix
     * unchanged.
     */
    public final void draw(GL10 gl, float factor) {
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

        this.tint = this.opacity * factor;
        gl.glScalef(1.0f, 1.0f, 1.0f);
        gl.glColor4f(this.tint, this.tint, this.tint, this.tint);

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }

    public final float getElapsed() {
        return this.elapsed;
    }

    /**
     * Steps alpha down by 0.02 toward the target, and jumps straight up to the target if alpha is
     * below it. Example: going from 1 toward 0.5 takes about 25 calls, and a last step that
     * undershoots is snapped back to 0.5 on the next call.
     */
    public final void fadeOutTo(float opacity) {
        if (alpha != opacity) {
            if (alpha > opacity) {
                alpha -= 0.02f;
            } else {
                alpha = opacity;
            }
        }
    }

    public final void setPivot(Vector3 offset) {
        this.pivotOffset = offset;
    }

    public final void drawPivoted(GL10 gl, float factor) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        // rotate around the offset point instead of the sprite origin
        this.translationMatrix.setIdentity();
        // The transform is built as translate(translation - pivot) · rotZ(angle) ·
        // translate(pivot, z 0).
        this.translationMatrix.setTranslation(
                this.translation.x - this.pivotOffset.x,
                this.translation.y - this.pivotOffset.y,
                this.translation.z
        );

        this.transformMatrix.set(this.translationMatrix);

        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(angle);
        this.transformMatrix.mul(this.rotationMatrix);

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.pivotOffset.x, this.pivotOffset.y, 0.0F);

        this.transformMatrix.mul(this.translationMatrix);
        gl.glMultMatrixf(this.transformMatrix.asFloatBuffer());

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);

        // The tint folds alpha in, so alpha 0 draws with zero color even at full opacity.
        this.tint = (this.opacity * factor) * alpha;
        // glScalef multiplies the modelview after the pivot transform, so scaling acts on the
        // quad's local vertices. A scale of 0, the initial value, collapses the quad to a point.
        gl.glScalef(scale, scale, 1.0f);
        gl.glColor4f(this.tint, this.tint, this.tint, this.tint);

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }

    public final float getPeriod() {
        return this.period;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final float getFadeElapsed() {
        return this.fadeElapsed;
    }

    public final void setElapsed(float f) {
        this.elapsed = f;
    }

    public final void setPeriod(float f) {
        this.period = f;
    }

    public final void setAngle(float f) {
        this.angle = f;
    }

    public final void setZoom(float f) {
        this.scale = f;
    }

    public final void setFadeElapsed(float f) {
        this.fadeElapsed = f;
    }

    public final void setFadeDuration(float f) {
        this.fadeDuration = f;
    }

    public final float getFadeDuration() {
        return this.fadeDuration;
    }
}
