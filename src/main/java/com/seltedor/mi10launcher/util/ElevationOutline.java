/*
 * Supplies a view outline shaped as a circle whose radius is blended between a start and an end
 * radius. Call setProgress before the outline is requested; until then the bounds are empty and
 * the radius is 0.
 */
package com.seltedor.mi10launcher.util;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(21)
public final class ElevationOutline extends ViewOutlineProvider {
	private int centerX;
	private int centerY;
	private float startRadius;
	private float endRadius;
	private int radius;
	private final Rect bounds;

	public ElevationOutline(int centerX, int centerY, float startRadius,
			float endRadius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.startRadius = startRadius;
		this.endRadius = endRadius;
		this.bounds = new Rect();
	}

	public final void setProgress(float progress) {
		// Linear blend truncated to int: start 0, end 100 and progress 0.25 give 25, so the bounds
		// span 50 pixels around the center.
		this.radius = ((int) (this.startRadius * (1.0F - progress) + this.endRadius
				* progress));
		this.bounds.left = (this.centerX - this.radius);
		this.bounds.top = (this.centerY - this.radius);
		this.bounds.right = (this.centerX + this.radius);
		this.bounds.bottom = (this.centerY + this.radius);
	}

	public final void getOutline(View view, Outline outline) {
		outline.setRoundRect(this.bounds, this.radius);
	}
}
