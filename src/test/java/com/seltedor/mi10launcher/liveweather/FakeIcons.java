/*
 * Serves live-weather views a fixed list of icon rectangles, with ready, animating and hidden
 * flags that a test can flip between frames. Bounds, hit tests and the item list all read the same
 * rects list, so icons added after construction are seen by every later call.
 */
package com.seltedor.mi10launcher.liveweather;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.seltedor.mi10launcher.ItemInfo;
import com.seltedor.mi10launcher.ShortcutInfo;

import java.util.ArrayList;

/** The host's icons as a test sets them: rects in screen pixels with flat tops, and its flags. */
final class FakeIcons implements LiveWeatherDataSource {
    /**
     * Left package-visible so a test can add icons after construction, as the tiles builder in the
     * renderer test does.
     */
    final ArrayList<Rect> rects = new ArrayList<>();
    boolean ready = true;
    boolean animating;
    boolean hidden;

    FakeIcons(Rect... icons) {
        for (Rect icon : icons) {
            rects.add(icon);
        }
    }

    @Override
    public int getCount() {
        return rects.size();
    }

    /** Icons drawn at 480 dpi, which snow drops off. */
    @Override
    public ItemInfo getItem(int index) {
        // Builds a new item and bitmap on every call and ignores the index, so no two calls share
        // an icon.
        ShortcutInfo info = new ShortcutInfo();
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.setDensity(480);
        info.setIcon(icon);
        return info;
    }

    @Override
    public int[] getBounds(int x, int y) {
        for (Rect rect : rects) {
            if (rect.contains(x, y)) {
                // Gives the distances from the point to the left, top, right and bottom edges of
                // the first rect that holds it. For rect (100, 400, 400, 700) and point (150, 500)
                // that is {50, 100, 250, 200}. Rect.contains counts the left and top edges but not
                // the right and bottom ones.
                return new int[] {x - rect.left, y - rect.top, rect.right - x, rect.bottom - y};
            }
        }
        // When no rect holds the point the result is null, which hasItemAt turns into false.
        return null;
    }

    @Override
    public ArrayList getItems() {
        return new ArrayList<>(rects);
    }

    @Override
    public boolean hasItemAt(int x, int y) {
        return getBounds(x, y) != null;
    }

    @Override
    public int[] getCoords(int index) {
        // Returns a zero-filled array as long as the icon is wide; its length is the only thing it
        // carries.
        return new int[rects.get(index).width()];
    }

    @Override
    public float getShadowTop() {
        return 60;
    }

    @Override
    public void setState(int index) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void scheduleUpdate() {
    }
}
