package com.seltedor.mi10launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * App-wide settings of the running launcher: whether accessibility is on, the grid that new
 * workspace pages get, and the icon bitmaps made at the profile's icon size.
 */
public final class AppSettings {
    public static boolean accessibilityEnabled;
    static int gridCountX = 4;
    static int gridCountY = 4;

    private AppSettings() {
    }

    /**
     * Sets the grid that pages made afterwards start with; pages that already exist keep theirs.
     */
    public static void apply(Point gridSize) {
        gridCountX = gridSize.x;
        gridCountY = gridSize.y;
    }

    /** Whether the layout runs right to left (the locale's direction). */
    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Draws into a new square bitmap of the profile's icon size; the drawable keeps the bounds set
     * here.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = LauncherAppState.getInstance().getDeviceProfile().iconSizePx;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of a size in dp on the given display. */
    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // Truncates toward zero, e.g. 1.5 dp at density 1.5 is 2.25, so 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
