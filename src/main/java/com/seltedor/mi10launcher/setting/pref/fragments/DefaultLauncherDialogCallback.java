/*
 * Positive-button callback for the default-launcher dialog: it runs the base handler, asks
 * CommonPreferences to open the home chooser with the stored context, then dismisses the dialog.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

final class DefaultLauncherDialogCallback extends MaterialDialog.ButtonCallback {
  final CommonPreferences preferences;
  final Context context;

  DefaultLauncherDialogCallback(CommonPreferences preferences, Context context) {
    this.preferences = preferences;
    this.context = context;
  }

  public final void onPositive(MaterialDialog dialog)
  {
    super.onPositive(dialog);
    preferences.openHomeChooser(context);
    dialog.dismiss();
  }
}
