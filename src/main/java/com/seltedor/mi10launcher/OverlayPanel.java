/*
 * Contract for a panel that is shown, given integer progress, animated out and reset.
 */
package com.seltedor.mi10launcher;

public interface OverlayPanel {
    public void show();

    public void setProgress(int progress);

    public void animateOut();

    public void reset();
}
