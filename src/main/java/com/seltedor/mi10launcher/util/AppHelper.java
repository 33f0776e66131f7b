package com.seltedor.mi10launcher.util;

import android.content.ComponentName;

import java.util.ArrayList;

/**
 * Helpers about installed apps.
 */
public final class AppHelper {
    private AppHelper() {
    }

    /**
     * Reads a list saved as flattened component names, each followed by ';' ("pkg/cls;pkg/cls;").
     * Empty or unreadable entries are skipped; null gives an empty list.
     */
    public static ArrayList<ComponentName> parseComponentNames(String names) {
        ArrayList<ComponentName> components = new ArrayList<>();
        if (names != null) {
            for (String name : names.split(";")) {
                ComponentName component = ComponentName.unflattenFromString(name.trim());
                if (component != null) {
                    components.add(component);
                }
            }
        }
        return components;
    }
}
