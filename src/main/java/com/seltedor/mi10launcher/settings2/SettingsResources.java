/*
 * Holds a public one-element array of resource ids.
 */
package com.seltedor.mi10launcher.settings2;

public final class SettingsResources {
    public static final int[] ids = new int[]{8092};
}
