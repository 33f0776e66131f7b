package com.seltedor.mi10launcher.setting.pref.fragments;

import android.content.Context;

final class DefaultLauncherDialogCallback extends com.afollestad.materialdialogs.n {
  final CommonPreferences preferences;
  final Context context;

  DefaultLauncherDialogCallback(CommonPreferences preferences, Context context) {
    this.preferences = preferences;
    this.context = context;
  }

  /**
   * When the dialog button is pressed, the home chooser opens first and then the dialog is
   * dismissed.
   */
  public final void a(com.afollestad.materialdialogs.h dialog)
  {
    super.a(dialog);
    preferences.openHomeChooser(context);
    dialog.dismiss();
  }
}
