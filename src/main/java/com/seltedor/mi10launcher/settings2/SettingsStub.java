/*
 * Declares an empty final class with no fields or methods.
 */
package com.seltedor.mi10launcher.settings2;

public final class SettingsStub {
}
