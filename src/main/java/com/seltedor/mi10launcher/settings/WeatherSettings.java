package com.seltedor.mi10launcher.settings;

/**
 * The live-weather effect the home screen shows (200 none, 202 to 208 an effect) and whether real
 * weather drives it.
 */
public final class WeatherSettings {
    /**
     * Held in memory only, so both values reset on each process start. Types are stored without
     * any range check.
     */
    private static int weatherType = 200;
    private static boolean realWeather;

    private WeatherSettings() {
    }

    public static void setWeatherType(int type) {
        weatherType = type;
    }

    public static int getWeatherType() {
        return weatherType;
    }

    public static void setRealWeather(boolean enabled) {
        realWeather = enabled;
    }

    public static boolean isRealWeather() {
        return realWeather;
    }
}
