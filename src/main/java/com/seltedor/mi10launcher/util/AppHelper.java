package com.seltedor.mi10launcher.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.seltedor.mi10launcher.R;

import java.util.ArrayList;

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
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens a package's page in the market app; without one, says that no app can open it. */
    public static void openInMarket(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
