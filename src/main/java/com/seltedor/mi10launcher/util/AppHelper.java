package com.seltedor.mi10launcher.util;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.seltedor.mi10launcher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers about installed apps.
 */
public final class AppHelper {
    private AppHelper() {
    }

    /**
     * Reads a list saved as flattened component names, each followed by ';' ("pkg/cls;pkg/cls;").
     * Empty or unreadable entries are skipped; null gives an empty list.
     */
    public static ArrayList<ComponentName> parseComponentNames(String names) {
        ArrayList<ComponentName> components = new ArrayList<>();
        if (names != null) {
            // split drops trailing empty parts, so the final ';' adds no entry. An empty or
            // slash-less middle entry unflattens to null and is skipped, so "a/b;;c/d;" gives two
            // components.
            for (String name : names.split(";")) {
                ComponentName component = ComponentName.unflattenFromString(name.trim());
                if (component != null) {
                    components.add(component);
                }
            }
        }
        return components;
    }

    /** This package's version name, or "" when the package manager does not know it. */
    public static String getVersionName(Context context) {
        try {
            // versionName can itself be null when the manifest sets none. Only an unknown package
            // gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens a package's page in the market app; without one, says that no app can open it. */
    public static void openInMarket(Context context, String packageName) {
        // packageName is appended as it is, so a null becomes the text "null".
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the context may not be an Activity, for example the application context.
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts an activity of an app in a new task; throws when it can't be started. */
    public static void launchComponent(Context context, String packageName, String className) {
        // Nothing is caught here. ActivityNotFoundException or SecurityException reach the caller,
        // and GestureActions relies on that to fall back to the settings action.
        context.startActivity(new Intent(Intent.ACTION_MAIN).setClassName(packageName, className)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether the package manager knows the package. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0: only whether the package exists matters, not its details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether any installed activity answers the action. */
    public static boolean canHandleAction(Context context, String action) {
        // The intent has only an action and no category.
        return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }

    /** This package's version code, or 0 when the package manager does not know it. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Whether the device speaks Chinese. */
    public static boolean isChineseLocale() {
        // Only the language codes are compared, so every Chinese region counts.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    /** Lets the user send a theme's name and market address with an app of their choice. */
    public static void shareTheme(Context context, String themeName, String packageName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, themeName);
        // The text is the theme name, a space, then the store's web address for the package.
        send.putExtra(Intent.EXTRA_TEXT, themeName
                + " https://play.google.com/store/apps/details?id=" + packageName);
        // The chooser is titled with the theme name. NEW_TASK lets a non-activity context start
        // it.
        context.startActivity(Intent.createChooser(send, themeName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Asks the system to uninstall the package. */
    public static void uninstallPackage(Context context, String packageName) {
        // This only asks. The system shows its own confirmation, and nothing reports back whether
        // the package was removed.
        Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstall);
    }

    /** Sets a drawable of resources (maybe another package's) as the wallpaper. */
    public static void setWallpaperFromResource(Context context, Resources resources, int resId)
            throws IOException {
        // The stream is closed in finally even when setStream throws.
        InputStream in = resources.openRawResource(resId);
        try {
            WallpaperManager.getInstance(context).setStream(in);
        } finally {
            in.close();
        }
    }
}
