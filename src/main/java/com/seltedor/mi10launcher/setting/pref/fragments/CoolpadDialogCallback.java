package com.seltedor.mi10launcher.setting.pref.fragments;

import android.content.Context;

/**
 * The button of the Coolpad hint, which tells how to choose the home app in the system settings:
 * it closes the hint and does not reopen the chooser.
 */
final class CoolpadDialogCallback extends com.afollestad.materialdialogs.n {
  CoolpadDialogCallback(CommonPreferences preferences, Context context) {
  }

  public final void a(com.afollestad.materialdialogs.h dialog) {
    super.a(dialog);
    dialog.dismiss();
  }
}
