package com.seltedor.mi10launcher;

import com.seltedor.mi10launcher.compat.UserHandle;

import java.util.ArrayList;

final class LauncherBindRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList items;
    final ArrayList extraItems;
    final UserHandle screen;
    final int position;

    LauncherBindRunnable(Launcher launcher1, ArrayList arraylist, ArrayList arraylist1, UserHandle userhandle, int i) {
        launcher = launcher1;
        items = arraylist;
        extraItems = arraylist1;
        screen = userhandle;
        position = i;
    }

    @Override
    public final void run() {
        launcher.bindItems(items, extraItems, screen, position);
    }
}
