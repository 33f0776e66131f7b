/*
 * Handles taps on a theme's options dialog. The tapped row's tag is matched, ignoring case,
 * against the localized apply, share, rate and uninstall labels, and each match runs its action
 * through ThemeInstalledView or AppHelper. The dialog is dismissed after every tap, even one that
 * matches no label.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.dialog.ActionDialog;
import com.seltedor.mi10launcher.theme.store.model.ThemeItem;
import com.seltedor.mi10launcher.util.AppHelper;

import java.io.File;

final class ThemeOptionsClickListener implements AdapterView.OnItemClickListener {
    final ThemeInstalledView view;
    final int position;
    final String themeName;
    final String packageName;
    final ActionDialog dialog;

    ThemeOptionsClickListener(final ThemeInstalledView view, final int position, final String themeName, final String packageName, final ActionDialog dialog) {
        this.view = view;
        this.position = position;
        this.themeName = themeName;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View itemView, final int itemPosition, final long id) {
        // The row's tag must hold its label; a null tag throws here.
        final String action = itemView.getTag().toString();
        if (action.equalsIgnoreCase(this.view.context.getString(R.string.theme_apply))) {
            this.view.applyTheme(this.position);
        }

        if (action.equalsIgnoreCase(this.view.context.getString(R.string.theme_share))) {
            AppHelper.shareTheme(this.view.context, this.themeName, this.packageName);
        }

        if (action.equalsIgnoreCase(this.view.context.getString(R.string.theme_rate))) {
            AppHelper.openInMarket(this.view.context, this.packageName);
        }

        if (action.equalsIgnoreCase(this.view.context.getString(R.string.theme_uninstall))) {
            // Before the currently applied theme is uninstalled, the theme at position 1 is
            // applied.
            if (TextUtils.equals(this.view.currentPackage, this.packageName)) {
                this.view.applyTheme(1);
            }

            // The launcher's own package and "native" are never uninstalled or deleted.
            if (!TextUtils.equals(this.packageName, "com.seltedor.mi10launcher") && !TextUtils.equals(this.packageName, "native")) {
                // An installed package goes through the system uninstall flow. Otherwise the theme
                // exists only as a file under savePath.
                if (AppHelper.isPackageInstalled(this.view.context, this.packageName)) {
                    AppHelper.uninstallPackage(this.view.context, this.packageName);
                } else {
                    String themePackage = ((ThemeItem) this.view.themes.get(this.position)).packageName;
                    // The file name is the package name with its first 22 characters removed. A
                    // shorter name throws StringIndexOutOfBoundsException.
                    String fileName = themePackage.substring(22);
                    File themeFile = new File(((ThemeItem) this.view.themes.get(this.position)).savePath + fileName);
                    // The file is deleted, the list refreshed and ACTION_UNINSTALLED_THEME
                    // broadcast only when the file exists; a missing file leaves everything
                    // unchanged.
                    if (themeFile.exists()) {
                        ThemeInstalledView.deleteFile(themeFile.getPath());
                        this.view.refresh();
                        Intent intent = new Intent();
                        intent.setAction(ThemeOnlineView.ACTION_UNINSTALLED_THEME);
                        this.view.context.sendBroadcast(intent);
                    }
                }
            }
        }

        this.dialog.dismiss();
    }
}
