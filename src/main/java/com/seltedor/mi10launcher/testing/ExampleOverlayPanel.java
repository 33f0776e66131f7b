/*
 * Slides a search overlay in from the left as the launcher reports progress from 0 to 100. show()
 * makes the overlay visible at progress 0 when the gate is open. setProgress moves it only while
 * it is expanded. animateOut finishes the slide and marks the panel closing, and reset() hides it.
 * Its views and gate are filled in by the controller's attachPanel before any of these calls.
 */
package com.seltedor.mi10launcher.testing;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.seltedor.mi10launcher.OverlayGate;
import com.seltedor.mi10launcher.OverlayPanel;
import com.seltedor.mi10launcher.AnimationHelper;

final class ExampleOverlayPanel implements OverlayPanel {

	boolean closing;
	ViewGroup container;
	OverlayGate gate;
	boolean expanded;
	final ExampleOverlayController owner;
	int progress;
	View searchBox;
	View searchOverlay;
	
	ExampleOverlayPanel(ExampleOverlayController panelController) {
		this.owner = panelController;
	}

	/**
	 * Maps progress linearly from fully off-screen to in place. For example, width 400 and
	 * progress 50 give -400 + 200 = -200, and progress 100 gives 0.
	 */
	private void applyTranslation(int progress) {
		float overlayWidth = this.searchOverlay.getMeasuredWidth();
		this.searchOverlay.setTranslationX(-overlayWidth + (int) (overlayWidth * (progress / 100.0f)));
	}

	@Override
	public final void animateOut() {
		// The progress must be past 25. Because && short-circuits, gate.open() is called only
		// then.
		if (this.progress > 25 && this.gate.open()) {
			ObjectAnimator slideAnim = AnimationHelper.animateProperty(this.searchOverlay, "translationX", new float[]{0.0f});
			slideAnim.addListener(new PanelAnimationListener(this));
			slideAnim.start();
			// closing makes the next back press close the gate and hide the overlay. Clearing
			// expanded stops later setProgress calls from moving it during or after the slide.
			this.closing = true;
			this.expanded = false;
		}
	}

	@Override
	public final void reset() {
		if (this.expanded) {
			this.searchOverlay.setVisibility(View.INVISIBLE);
			// Releases the hardware layer that show() added.
			this.searchOverlay.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		this.expanded = false;
		// Clearing progress keeps a later animateOut from firing on a stale value.
		this.progress = 0;
	}
	
	@Override
	public final void setProgress(int progress) {
		this.progress = progress;
		if (this.expanded) {
			this.applyTranslation(progress);
		}
	}

	@Override
	public final void show() {
		if (this.gate.isOpen()) {
			this.expanded = true;
			this.applyTranslation(0);
			this.searchOverlay.setVisibility(View.VISIBLE);
			// A hardware layer speeds up the repeated translations. It is dropped by reset() or
			// when the slide-out animation ends.
			this.searchOverlay.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

}
