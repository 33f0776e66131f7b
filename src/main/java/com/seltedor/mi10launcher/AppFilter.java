package com.seltedor.mi10launcher;

/**
 * An app filter named by the string resource app_filter_class; none when that is empty.
 */
public class AppFilter {
    /**
     * Returns null for a null or empty name, a class that cannot be made, or one that is not an
     * AppFilter.
     */
    public static AppFilter fromClassName(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return (AppFilter) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public boolean isEnabled() {
        return true;
    }
}
