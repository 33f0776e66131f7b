/*
 * Saves the theme package, name and file name from the broadcast's extras into launcher
 * preferences, then ends its own process.
 */
package com.seltedor.mi10launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.seltedor.mi10launcher.settings.LauncherPreferences;

final class ThemeChangeReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ThemeChangeReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Missing extras come back null from getStringExtra and are passed on as null.
        String packageName = intent.getStringExtra("EXTRA_THEME_PKG");
        String appName = intent.getStringExtra("EXTRA_THEME_NAME");
        String fileName = intent.getStringExtra("extra_theme_file_name");
        LauncherPreferences.setThemePackageName(context, packageName);
        LauncherPreferences.setThemeAppName(context, appName);
        LauncherPreferences.setThemeFileName(context, fileName);
        // Nothing after this call runs, so all preference writes have to come before it.
        Process.killProcess(Process.myPid());
    }
}
