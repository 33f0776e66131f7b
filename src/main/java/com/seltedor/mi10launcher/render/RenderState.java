package com.seltedor.mi10launcher.render;

/**
 * Shared render flags: whether the thunder effect is rendering and whether a lightning flash is
 * showing.
 */
public final class RenderState {
    /**
     * Static and unsynchronized: every thread reads and writes these same two flags.
     */
    public static boolean active;
    public static boolean flashVisible;

    private RenderState() {
    }
}
