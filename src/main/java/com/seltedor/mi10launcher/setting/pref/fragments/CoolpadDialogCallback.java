package com.seltedor.mi10launcher.setting.pref.fragments;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The button of the Coolpad hint, which tells how to choose the home app in the system settings:
 * it closes the hint and does not reopen the chooser.
 */
final class CoolpadDialogCallback extends MaterialDialog.ButtonCallback {
  /**
   * Keeps neither argument, since the button needs no state.
   */
  CoolpadDialogCallback(CommonPreferences preferences, Context context) {
  }

  public final void onPositive(MaterialDialog dialog) {
    super.onPositive(dialog);
    // Dismissed here whatever the dialog's own auto-dismiss setting, so the hint always closes.
    dialog.dismiss();
  }
}
