/*
 * Contract for an overlay that reports, requests and dismisses its open state.
 */
package com.seltedor.mi10launcher;

public interface OverlayGate {
    public boolean isOpen();

    public boolean open();

    public void close();
}
