package com.seltedor.mi10launcher.weather;

import android.content.Context;

import com.seltedor.mi10launcher.Launcher;

/**
 * Real-weather updates. The code names no weather service, so this keeps only whether updates
 * run and the launcher they are for.
 */
public final class WeatherController {
    private final Context context;
    private Launcher launcher;
    private boolean running;

    public WeatherController(Context context) {
        this.context = context;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * Each call replaces the launcher kept before; a null argument is stored as given, with no
     * check.
     */
    public void attachLauncher(Launcher launcher) {
        this.launcher = launcher;
    }
}
