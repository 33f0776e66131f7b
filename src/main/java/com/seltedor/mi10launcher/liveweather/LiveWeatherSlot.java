package com.seltedor.mi10launcher.liveweather;

/**
 * A loaded texture: its height and width in pixels and its GL texture name, together with a parent
 * renderer and a next renderer. Only next can be reassigned.
 */
public final class LiveWeatherSlot {
    public int height;
    public int width;
    public int texture;
    final AbstractWeatherRenderer parent;
    public AbstractWeatherRenderer next;

    public LiveWeatherSlot(AbstractWeatherRenderer parent, AbstractWeatherRenderer next) {
        this.parent = parent;
        this.next = next;
    }
}
