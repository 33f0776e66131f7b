package com.seltedor.mi10launcher;

import android.content.Context;

import com.seltedor.mi10launcher.settings.LauncherPreferences;

/**
 * The home screen grid (columns and rows, 4 by 4 unless the user chose a size) and the icon size.
 */
public final class DeviceProfile {
    public final int countX;
    public final int countY;
    public final int iconSizePx;
    private final IconProfile iconProfile = new IconProfile();

    public DeviceProfile(Context context) {
        int columns = LauncherPreferences.getDesktopGridColumnSize(context);
        int rows = LauncherPreferences.getDesktopGridRowSize(context);
        countX = columns > 0 ? columns : 4;
        countY = rows > 0 ? rows : 4;
        iconSizePx = (int) (48 * context.getResources().getDisplayMetrics().density
                * LauncherPreferences.getIconScale(context));
    }

    /** The icon profile in use. */
    public IconProfile getCurrentProfile() {
        return iconProfile;
    }
}
