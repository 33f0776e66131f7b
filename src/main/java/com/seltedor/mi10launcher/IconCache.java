package com.seltedor.mi10launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.seltedor.mi10launcher.compat.IconCacheManager;

import java.util.HashMap;

/**
 * Icons of launchable activities at the device profile's icon size, made once and kept until the
 * package changes.
 */
public final class IconCache {
    private final Context context;
    private final HashMap<ComponentName, Bitmap> cache;

    public IconCache(Context context, DeviceProfile profile) {
        this.context = context;
        this.cache = IconCacheManager.getInstance(context).icons;
    }

    public synchronized Bitmap getIcon(ComponentName component) {
        Bitmap icon = cache.get(component);
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            try {
                icon = AppSettings.createIconBitmap(pm.getActivityIcon(component), context);
            } catch (PackageManager.NameNotFoundException e) {
                icon = AppSettings.createIconBitmap(pm.getDefaultActivityIcon(), context);
            }
            cache.put(component, icon);
        }
        return icon;
    }

    /** Forgets all icons, so that they are made again at the current icon size. */
    public synchronized void clear() {
        cache.clear();
    }

    public synchronized void remove(String packageName) {
        cache.keySet().removeIf(component -> component.getPackageName().equals(packageName));
    }
}
