package com.seltedor.mi10launcher;

import java.util.List;

/**
 * Gives the launcher a panel that slides in from the left of the first home screen page; set on
 * the launcher before it is created (Launcher.setOverlayProvider).
 */
public interface OverlayProvider {
    /** Adds the panel's views to the container; the gate says when it may show and open. */
    OverlayPanel attachPanel(InsettableFrameLayout container, OverlayGate gate);

    /** Back was pressed; true when the panel handled it. */
    boolean onBackPressed();

    /**
     * A raw List; the element type is not fixed by this interface.
     */
    List getOverlayItems();
}
