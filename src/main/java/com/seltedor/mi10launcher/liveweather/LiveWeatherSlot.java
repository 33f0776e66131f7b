package com.seltedor.mi10launcher.liveweather;

/**
 * Holds start, end and length values together with a parent renderer and a next renderer. Only
 * next can be reassigned.
 */
public final class LiveWeatherSlot {
    public int start;
    public int end;
    public int length;
    final AbstractWeatherRenderer parent;
    public AbstractWeatherRenderer next;

    public LiveWeatherSlot(AbstractWeatherRenderer parent, AbstractWeatherRenderer next) {
        this.parent = parent;
        this.next = next;
    }
}
