/*
 * Drives the settings drag arrow image: each call swaps its background to an arrow animation
 * drawable and starts it. The arrow view is looked up once, from the launcher's root view, at
 * construction.
 */
package com.seltedor.mi10launcher;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

final class DragArrowController extends ArrowAnimationBase {
    final Launcher launcher;
    ImageView arrow;

    public DragArrowController(Launcher launcher) {
        this.launcher = launcher;
        arrow = (ImageView) launcher.rootView.findViewById(R.id.settings_drag_arrow);
    }

    @Override
    public final void reverse() {
        // Set the resource before getBackground() so the new drawable is the one started; the cast
        // requires an AnimationDrawable.
        arrow.setBackgroundResource(R.drawable.transition_arrow_reverse);
        ((AnimationDrawable) arrow.getBackground()).start();
    }

    @Override
    public final void forward() {
        arrow.setBackgroundResource(R.drawable.transition_arrow);
        ((AnimationDrawable) arrow.getBackground()).start();
    }

    @Override
    public final void reset() {
        arrow.setBackgroundResource(R.drawable.transition_arrow_reverse);
        ((AnimationDrawable) arrow.getBackground()).start();
    }
}
