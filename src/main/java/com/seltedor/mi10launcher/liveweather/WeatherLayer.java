/*
 * Contract for an animated weather layer: lifecycle calls, visibility, density, speed and count
 * queries, a per-frame update, and touch input given either as coordinates or through a data
 * source.
 */
package com.seltedor.mi10launcher.liveweather;

public interface WeatherLayer {
    public void onTouch(float x, float y, int action);

    void release();

    boolean isRunning();

    void setVisibility(int visibility);

    int getVisibility();

    int getFrameCount();

    float getSpeed();

    int getCount();

    void reset();

    void setDensity(float density);

    void update();

    void handleTouch(LiveWeatherDataSource dataSource);

    void onResume();

    void start();

    void stop();

    void onPause();
}
