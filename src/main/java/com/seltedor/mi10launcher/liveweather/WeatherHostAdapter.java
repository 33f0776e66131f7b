/*
 * Exposes a LiveWeatherHost as a LiveWeatherDataSource. Item queries delegate to the host's items
 * object, read at each call, and fall back to 0, null or false when it is null. Flag queries
 * return the host's fields, and scheduleUpdate() posts message 258 to the host's handler.
 */
package com.seltedor.mi10launcher.liveweather;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.ItemInfo;

import java.util.ArrayList;

final class WeatherHostAdapter implements LiveWeatherDataSource {
    final LiveWeatherHost owner;

    WeatherHostAdapter(LiveWeatherHost owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return this.owner.items == null ? 0 : this.owner.items.getCount();
    }

    @Override
    public ItemInfo getItem(int index) {
        return this.owner.items == null ? null : this.owner.items.getItem(index);
    }

    @Override
    public int[] getBounds(int index, int visibility) {
        return this.owner.items == null ? null : this.owner.items.getBounds(index, visibility);
    }

    @Override
    public ArrayList getItems() {
        return this.owner.items == null ? null : this.owner.items.getItems();
    }

    @Override
    public boolean hasItemAt(int x, int y) {
        return this.owner.items == null ? false : this.owner.items.hasItemAt(x, y);
    }

    @Override
    public int[] getCoords(int index) {
        return this.owner.items == null ? null : this.owner.items.getCoords(index);
    }

    @Override
    public float getShadowTop() {
        // Returns 0 when there is no context or no resources; otherwise returns the shadow-top
        // dimension as a whole pixel offset.
        return this.owner.context == null || this.owner.context.getResources() == null
                ? 0.0f : this.owner.context.getResources()
                .getDimensionPixelOffset(R.dimen.freeme_workspace_shadow_background_top);
    }

    @Override
    public void setState(int state) {
        if (this.owner.items != null) {
            this.owner.items.setState(state);
        }
    }

    @Override
    public boolean isActive() {
        return this.owner.active;
    }

    @Override
    public boolean isHidden() {
        return this.owner.hidden;
    }

    @Override
    public boolean isLoading() {
        return this.owner.loading;
    }

    @Override
    public boolean isReady() {
        // Ready only when the host is ready and nothing is pending; for example, ready true with
        // pending true reports false.
        return this.owner.ready && !this.owner.pending;
    }

    @Override
    public boolean isAnimating() {
        return this.owner.animating;
    }

    @Override
    public void scheduleUpdate() {
        if (this.owner.handler != null) {
            // Each call posts another message 258 after interval milliseconds, without removing
            // earlier ones; with no handler nothing is scheduled.
            this.owner.handler.sendEmptyMessageDelayed(258, this.owner.interval);
        }
    }
}
