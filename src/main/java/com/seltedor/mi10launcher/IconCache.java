package com.seltedor.mi10launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.seltedor.mi10launcher.compat.IconCacheManager;
import com.seltedor.mi10launcher.settings.LauncherPreferences;
import com.seltedor.mi10launcher.theme.IconPackLoader;

import java.util.HashMap;

/**
 * Icons of launchable activities at the device profile's icon size, made once and kept until the
 * package changes. An app's icon comes from the applied theme's icon pack when the pack has one
 * for it, else from the app.
 */
public final class IconCache {
    private final Context context;
    private final HashMap<ComponentName, Bitmap> cache;
    /** The applied theme's icon pack and its resources; null when the theme has none. */
    private IconPackLoader iconPack;
    private Resources iconPackResources;

    public IconCache(Context context, DeviceProfile profile) {
        this.context = context;
        // The map belongs to IconCacheManager; access through this class is synchronized on this
        // object.
        this.cache = IconCacheManager.getInstance(context).icons;
        loadIconPack();
    }

    private void loadIconPack() {
        try {
            IconPackLoader loader = new IconPackLoader();
            loader.loadIconPack(context, LauncherPreferences.getThemePackageName(context));
            // CONTEXT_IGNORE_SECURITY lets the pack's resources be read. iconPack is set last, so
            // a failure at any step leaves the apps' own icons in use.
            iconPackResources = context.createPackageContext(loader.getIconPackPackage(),
                    Context.CONTEXT_IGNORE_SECURITY).getResources();
            iconPack = loader;
        } catch (Exception e) {
            // the theme has no readable appfilter: the apps' own icons
        }
    }

    /** The icon pack's drawable for the component, or null. */
    private Drawable getIconPackIcon(ComponentName component) {
        String name = iconPack == null ? null : iconPack.getDrawableName(component.toString());
        // getIdentifier gives 0 when the pack names a drawable it does not have; the app's icon is
        // then used.
        int id = name == null ? 0 : iconPackResources.getIdentifier(name, "drawable", iconPack.getIconPackPackage());
        return id == 0 ? null : iconPackResources.getDrawable(id, null);
    }

    public synchronized Bitmap getIcon(ComponentName component) {
        Bitmap icon = cache.get(component);
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            Drawable packIcon = getIconPackIcon(component);
            try {
                // A pack icon is used whenever there is one, and getActivityIcon is then never
                // called. A component that is not installed gets the default icon.
                icon = AppSettings.createIconBitmap(packIcon != null ? packIcon : pm.getActivityIcon(component), context);
            } catch (PackageManager.NameNotFoundException e) {
                icon = AppSettings.createIconBitmap(pm.getDefaultActivityIcon(), context);
            }
            // The default icon is cached too and stays until clear or remove.
            cache.put(component, icon);
        }
        return icon;
    }

    /** Forgets all icons, so that they are made again at the current icon size. */
    public synchronized void clear() {
        cache.clear();
    }

    public synchronized void remove(String packageName) {
        // Drops the icons of every activity of the package.
        cache.keySet().removeIf(component -> component.getPackageName().equals(packageName));
    }
}
