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
        String s = intent.getStringExtra("EXTRA_THEME_PKG");
        String s1 = intent.getStringExtra("EXTRA_THEME_NAME");
        String s2 = intent.getStringExtra("extra_theme_file_name");
        LauncherPreferences.setThemePackageName(context, s);
        LauncherPreferences.setThemeAppName(context, s1);
        LauncherPreferences.setThemeFileName(context, s2);
        Process.killProcess(Process.myPid());
    }
}
