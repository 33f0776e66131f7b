/*
 * Supplies the launcher with an example overlay built from ExampleOverlayPanel. The constructor
 * creates the single panel. attachPanel inflates the overlay layout into the launcher's frame,
 * hands the panel its gate and views, and returns it. onBackPressed closes the gate and hides the
 * overlay only if the panel's slide-out has set it to closing. attachPanel must run before
 * onBackPressed, or the panel's gate and views are still null.
 */
package com.seltedor.mi10launcher.testing;

import android.view.View;
import android.view.ViewGroup;

import com.seltedor.mi10launcher.InsettableFrameLayout;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.OverlayGate;
import com.seltedor.mi10launcher.OverlayPanel;
import com.seltedor.mi10launcher.OverlayProvider;

import java.util.ArrayList;
import java.util.List;

public final class ExampleOverlayController implements OverlayProvider {
	ExampleOverlayPanel panel;
	final LauncherExtension launcher;

	public ExampleOverlayController(LauncherExtension launcherApp) {
		launcher = launcherApp;
		this.panel = new ExampleOverlayPanel(this);
	}

	@Override
	public final OverlayPanel attachPanel(InsettableFrameLayout parentView, OverlayGate listener) {
		this.panel.gate = listener;
		// inflate with a non-null root attaches the layout to parentView and returns that root, so
		// container is parentView and the lookups below search the whole frame.
		panel.container = ((ViewGroup)panel.owner.launcher.getLayoutInflater().inflate(R.layout.launcher_overlay_example, parentView));
		panel.searchOverlay = panel.container.findViewById(R.id.search_overlay);
		panel.searchBox = panel.container.findViewById(R.id.search_box);

		return this.panel;
	}

	@Override
	public final boolean onBackPressed() {
		// closing is set by the panel's animateOut. Returning true consumes the back press; false
		// leaves it to the launcher.
		if (this.panel.closing) {
			panel.gate.close();
			panel.searchOverlay.setVisibility(View.INVISIBLE);
			panel.closing = false;
			return true;
		}
		return false;
	}

	@Override
	public final List getOverlayItems() {
		// Returns a new empty list on every call.
		return new ArrayList();
	}
}
