/*
 * Holds the settings package name as an interned string constant.
 */
package com.seltedor.mi10launcher.settings2;

public final class SettingsConstants {

    public static final String settingsPackage = "com.seltedor.mi10launcher.settings".intern();

}
