package com.seltedor.mi10launcher.helper;

/**
 * Marks a listener of weather changes; it declares no callback of its own.
 */
public interface WeatherListener {
}
