package com.seltedor.mi10launcher.theme.store;

import android.view.View;
import android.widget.AdapterView;

final class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final WallpaperLocalView localView;

    LocalItemLongClickListener(WallpaperLocalView view) {
        this.localView = view;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The "choose" cell at id 0 cannot be deleted.
        if(id != 0L) {
            (new com.afollestad.materialdialogs.m(this.localView.activity)).a("deletewallpaper").b().c("delete").a(new DeleteConfirmCallback(this, itemView)).f();
        }

        return true;
    }
}
