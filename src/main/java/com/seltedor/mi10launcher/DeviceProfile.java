package com.seltedor.mi10launcher;

import android.content.Context;

import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;

/**
 * The home screen grid (columns and rows, 4 by 4 unless the user chose a size) and the icon size,
 * a quarter larger with the large icons setting.
 */
public final class DeviceProfile {
    public final int countX;
    public final int countY;
    public final int iconSizePx;
    /**
     * getCurrentProfile always returns this same object.
     */
    private final IconProfile iconProfile = new IconProfile();

    public DeviceProfile(Context context) {
        int columns = LauncherPreferences.getDesktopGridColumnSize(context);
        int rows = LauncherPreferences.getDesktopGridRowSize(context);
        // A chosen size of zero or less falls back to 4.
        countX = columns > 0 ? columns : 4;
        countY = rows > 0 ? rows : 4;
        float large = LauncherPreferences2.getBooleanPrefOrResource(context, "ui_general_icons_large",
                R.bool.preferences_interface_general_icons_large_default) ? 1.25f : 1f;
        // 48 dp times the icon scale, a quarter more when large, truncated: density 2, scale 1,
        // large gives 120 px.
        iconSizePx = (int) (48 * context.getResources().getDisplayMetrics().density
                * LauncherPreferences.getIconScale(context) * large);
    }

    /** The icon profile in use. */
    public IconProfile getCurrentProfile() {
        return iconProfile;
    }
}
