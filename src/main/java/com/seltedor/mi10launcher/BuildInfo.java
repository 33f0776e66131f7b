package com.seltedor.mi10launcher;

/**
 * Build-specific behaviour named by the string resource build_info_class; the plain one when that
 * is empty.
 */
public class BuildInfo {
    /**
     * Never null: an empty name, a class that cannot be made, or a wrong type gives a plain
     * BuildInfo.
     */
    public static BuildInfo fromClassName(String className) {
        if (className != null && !className.isEmpty()) {
            try {
                return (BuildInfo) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                // falls back to the plain build info
            }
        }
        return new BuildInfo();
    }
}
