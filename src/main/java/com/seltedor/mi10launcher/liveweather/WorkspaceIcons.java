package com.seltedor.mi10launcher.liveweather;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.seltedor.mi10launcher.ItemInfo;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The icons of the home screen page on show, as the weather effects see them: their rects in the
 * pixels of the effect view, their items and the outline of their tops. They are taken on the
 * main thread before each draw of the workspace and read from the GL thread.
 */
final class WorkspaceIcons implements ViewTreeObserver.OnPreDrawListener {
    private final ViewGroup parent;
    private final ViewGroup workspace;
    /**
     * Outlines are cached per drawable and computed only on the main thread. Weak keys let an
     * entry go once its drawable is no longer held elsewhere.
     */
    private final WeakHashMap<Drawable, int[]> outlines = new WeakHashMap<>();
    /**
     * Pages are swapped whole, so the GL thread sees either the old lists or the new ones, never
     * lists that are half filled.
     */
    private volatile Page page = new Page();

    /** One taking of the icons; never changed once published. */
    private static final class Page {
        final ArrayList<Rect> rects = new ArrayList<>();
        final ArrayList<ItemInfo> items = new ArrayList<>();
        final ArrayList<int[]> tops = new ArrayList<>();
    }

    WorkspaceIcons(ViewGroup parent, ViewGroup workspace) {
        this.parent = parent;
        this.workspace = workspace;
        workspace.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Rects are made relative to the parent: an icon at window x 300 under a parent at window
        // x 100 gets left 200.
        int[] origin = new int[2];
        parent.getLocationInWindow(origin);
        Page next = new Page();
        // Only icons that overlap the parent's own bounds are kept.
        collect(workspace, origin, new Rect(0, 0, parent.getWidth(), parent.getHeight()), next);
        page = next;
        // Returning true lets the draw go on.
        return true;
    }

    /** Adds the item views under the view that show on the screen. */
    private void collect(View view, int[] origin, Rect screen, Page next) {
        // A hidden view hides its whole subtree, so none of its items count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view tagged with an ItemInfo counts as one item, and its children are not searched.
        if (view.getTag() instanceof ItemInfo) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int left = location[0] - origin[0];
            int top = location[1] - origin[1];
            // Index 1 of the compound drawables is the top one, the icon above the label.
            Drawable icon = view instanceof TextView
                    ? ((TextView) view).getCompoundDrawables()[1] : null;
            Rect rect;
            if (icon == null) {
                rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
            } else {
                // a label below its icon: the icon is centred at the top padding
                int x = left + (view.getWidth() - icon.getBounds().width()) / 2;
                int y = top + view.getPaddingTop();
                rect = new Rect(x, y, x + icon.getBounds().width(), y + icon.getBounds().height());
            }
            if (Rect.intersects(rect, screen)) {
                // The three lists grow together, so one index names the same icon in each.
                next.rects.add(rect);
                next.items.add((ItemInfo) view.getTag());
                next.tops.add(outline(icon, rect.width()));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), origin, screen, next);
            }
        }
    }

    /** Per column of the icon, the first row that is not clear, or -1; flat without an icon. */
    private int[] outline(Drawable icon, int width) {
        if (icon == null) {
            // All zeros: the top is row 0 in every column across the rect width.
            return new int[width];
        }
        int[] tops = outlines.get(icon);
        Rect bounds = icon.getBounds();
        // Empty bounds make no bitmap and are not cached, so they give an empty array each time.
        if (tops == null && !bounds.isEmpty()) {
            Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Moves the drawable's bounds to the bitmap origin, so bitmap column x is icon column
            // x.
            canvas.translate(-bounds.left, -bounds.top);
            icon.draw(canvas);
            tops = new int[bounds.width()];
            for (int x = 0; x < tops.length; x++) {
                tops[x] = -1;
                for (int y = 0; y < bounds.height() && tops[x] < 0; y++) {
                    // Alpha above 64 of 255 counts as solid, and fainter edge pixels count as
                    // clear.
                    if (Color.alpha(bitmap.getPixel(x, y)) > 64) {
                        tops[x] = y;
                    }
                }
            }
            // Only the tops are kept, so the pixels are freed at once.
            bitmap.recycle();
            outlines.put(icon, tops);
        }
        // The cached array itself is handed out and shared by every page that shows this drawable.
        return tops == null ? new int[0] : tops;
    }

    int getCount() {
        return page.rects.size();
    }

    ItemInfo getItem(int index) {
        // The page is read once, so the bounds check and the get use the same lists. An index from
        // getCount may belong to an earlier page, and then null comes back.
        Page shown = page;
        return index >= 0 && index < shown.items.size() ? shown.items.get(index) : null;
    }

    /** The distances from the point to the left, top, right and bottom of the icon under it. */
    int[] getBounds(int x, int y) {
        // Where rects overlap, the first one collected wins.
        for (Rect rect : page.rects) {
            if (rect.contains(x, y)) {
                // For example, rect (100, 200, 196, 296) and point (120, 250) give {20, 50, 76,
                // 46}.
                return new int[] {x - rect.left, y - rect.top, rect.right - x, rect.bottom - y};
            }
        }
        return null;
    }

    /** A copy of the icon rects; the caller may change it. */
    ArrayList getItems() {
        return new ArrayList<>(page.rects);
    }

    boolean hasItemAt(int x, int y) {
        return getBounds(x, y) != null;
    }

    int[] getCoords(int index) {
        Page shown = page;
        return index >= 0 && index < shown.tops.size() ? shown.tops.get(index) : null;
    }

    /** An icon has got its weather drops; the icons keep no weather state. */
    void setState(int index) {
    }
}
