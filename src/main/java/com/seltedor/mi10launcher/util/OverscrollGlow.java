/*
 * Draws an edge glow as a circular cap whose alpha and vertical scale animate through a state
 * machine. onPull enters state 1 and holds for 167 ms, then draw moves it to a 2000 ms fade in
 * state 4, then to state 3, then to idle 0. onRelease jumps from 1 or 4 straight to a 600 ms
 * recede in state 3. setSize must run before drawing.
 */
package com.seltedor.mi10launcher.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class OverscrollGlow {
	private static final float SIN_30_DEG = (float) Math
			.sin(0.5235987755982988D);
	private static final float COS_30_DEG = (float) Math
			.cos(0.5235987755982988D);
	private final Rect bounds;
	private final Paint paint;
	private final Interpolator interpolator;
	private float edgeX;
	private float targetEdgeX;
	private float alpha;
	private float scale;
	private float pullDistance;
	private float radius;
	private float sizeRatio;
	private long startTime;
	private float duration;
	private float startAlpha;
	private float targetAlpha;
	private float targetScale;
	private float startScale;
	private int state;

	public OverscrollGlow() {
		this.state = 0;
		this.bounds = new Rect();
		this.paint = new Paint();
		this.edgeX = 0.5F;
		this.targetEdgeX = 0.5F;
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);
		this.interpolator = new DecelerateInterpolator();
	}

	public final void onPull(float deltaDistance) {
		long now = AnimationUtils.currentAnimationTimeMillis();
		this.targetEdgeX = 0.5F;
		// Pulls during an unfinished 2000 ms fade are ignored.
		if ((this.state == 4) && (now - this.startTime < this.duration)) {
			return;
		}
		if (this.state != 1) {
			this.scale = Math.max(0.0F, this.scale);
		}
		this.state = 1;
		this.startTime = now;
		this.duration = 167.0F;
		this.pullDistance += deltaDistance;
		// Alpha rises by 0.8 times each delta and is capped at 0.5.
		this.alpha = (this.startAlpha = Math.min(0.5F,
				this.alpha + Math.abs(deltaDistance) * 0.8F));
		if (this.pullDistance == 0.0F) {
			this.scale = (this.startScale = 0.0F);
		} else {
			// Scale grows with the square root of pull times glow height: pull 0.5 and height 50
			// give sqrt(25) = 5, so (1 - 0.2 - 0.3) / 0.7 ≈ 0.71. Small pulls clamp to 0.
			this.scale = (this.startScale = (float) (Math.max(0.0D, 1.0D
					- 1.0D
					/ Math.sqrt(Math.abs(this.pullDistance)
							* this.bounds.height()) - 0.3D) / 0.7D));
		}
		// Targets equal the start values, so the glow holds steady through the 167 ms phase.
		this.targetAlpha = this.alpha;
		this.targetScale = this.scale;
	}

	public final void setColor(int color) {
		this.paint.setColor(color);
	}

	public final void setSize(int width, int height) {
		// The radius equals the width, since half the width is divided by the sine of 30 degrees,
		// and y is the height of the arc cap. Width 1000 and height 400 give a cap near 134 and a
		// sizeRatio near 0.6.
		float r = width * 0.5F / SIN_30_DEG;
		float y = r - COS_30_DEG * r;
		float h = height * 0.75F / SIN_30_DEG;
		float maxHeight = h - COS_30_DEG * h;
		this.radius = r;
		this.sizeRatio = (y > 0.0F ? Math.min(maxHeight / y, 1.0F) : 1.0F);
		this.bounds.set(this.bounds.left, this.bounds.top, width,
				(int) Math.min(height, y));
	}

	public final boolean isFinished() {
		return this.state == 0;
	}

	public final boolean draw(Canvas canvas) {
		boolean finished = false;
		float t = Math.min((AnimationUtils.currentAnimationTimeMillis() - this.startTime)
						/ this.duration, 1.0F);
		float interp = this.interpolator.getInterpolation(t);
		this.alpha = (this.startAlpha + (this.targetAlpha - this.startAlpha)
				* interp);
		this.scale = (this.startScale + interp
				* (this.targetScale - this.startScale));
		this.edgeX = ((this.edgeX + this.targetEdgeX) / 2.0F);
		if (t >= 0.999F)
			switch (this.state) {
			case 1:
				this.state = 4;
				this.startTime = AnimationUtils.currentAnimationTimeMillis();
				this.duration = 2000.0F;
				this.startAlpha = this.alpha;
				this.startScale = this.scale;
				this.targetAlpha = (this.targetScale = 0.0F);
				break;
			case 2:
				this.state = 3;
				this.startTime = AnimationUtils.currentAnimationTimeMillis();
				this.duration = 600.0F;
				this.startAlpha = this.alpha;
				this.startScale = this.scale;
				this.targetAlpha = (this.targetScale = 0.0F);
				break;
			case 3:
			case 4:
				this.state = (this.state == 3 ? 0 : 3);
			}
		float cx = this.bounds.centerX();
		float cy = this.bounds.height() - this.radius;
		// The vertical scale pivots at the top edge and squashes the cap by both scale and
		// sizeRatio.
		canvas.scale(1.0F, Math.min(this.scale, 1.0F) * this.sizeRatio, cx,
				0.0F);
		float translation = (Math.max(0.0F, Math.min(this.edgeX, 1.0F)) - 0.5F)
				* this.bounds.width() / 2.0F;
		this.paint.setAlpha((int) (this.alpha * 255.0F));
		canvas.drawCircle(cx + translation, cy, this.radius, this.paint);
		if ((this.state == 3) && (this.scale == 0.0F)) {
			this.state = 0;
			finished = true;
		}
		// True while the state is non-zero, and also on the draw that drops state 3 to idle
		// because the scale reached 0.
		return (this.state != 0) || (finished);
	}

	public final void onRelease() {
		this.pullDistance = 0.0F;
		if ((this.state == 4) || (this.state == 1)) {
			this.state = 3;
			this.startAlpha = this.alpha;
			this.startScale = this.scale;
			this.targetAlpha = (this.targetScale = 0.0F);
			this.startTime = AnimationUtils.currentAnimationTimeMillis();
			this.duration = 600.0F;
		}
	}
}
