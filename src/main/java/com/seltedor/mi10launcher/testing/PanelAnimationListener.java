/*
 * When the panel's slide-out animation ends, drops the hardware layer that show() put on the
 * search overlay, since the overlay no longer moves.
 */
package com.seltedor.mi10launcher.testing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PanelAnimationListener extends AnimatorListenerAdapter {
	final ExampleOverlayPanel panel;

	PanelAnimationListener(ExampleOverlayPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		panel.searchOverlay.setLayerType(View.LAYER_TYPE_NONE, null);
	}
}
