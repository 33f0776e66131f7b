/*
 * Contract through which weather layers query the host's items and flags; FogWeatherView calls
 * only isAnimating(), from reset(). WeatherHostAdapter implements it by delegating to a
 * LiveWeatherHost and returns 0, null or false when the host has no items.
 */
package com.seltedor.mi10launcher.liveweather;

import com.seltedor.mi10launcher.ItemInfo;

import java.util.ArrayList;

public interface LiveWeatherDataSource {

        public int getCount();

        public ItemInfo getItem(int number);

        public int[] getBounds(int index, int action);

        public ArrayList getItems();

        public boolean hasItemAt(int x, int y);

        public int[] getCoords(int animationState);

        public float getShadowTop();

        public void setState(int animationState);

        public boolean isActive();

        public boolean isHidden();

        public boolean isLoading();

        public boolean isReady();

        public boolean isAnimating();

        public void scheduleUpdate();
}
