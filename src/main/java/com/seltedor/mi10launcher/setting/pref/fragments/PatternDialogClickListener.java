/*
 * Confirm handler for the security notice dialog: requestCode is fixed at 101 in the constructor,
 * so every click reaches case 101 and starts ChooseLockPattern from the fragment's activity with
 * 1102.
 */
package com.seltedor.mi10launcher.setting.pref.fragments;

import android.content.DialogInterface;

import com.seltedor.mi10launcher.locker.ChooseLockPattern;

final class PatternDialogClickListener implements DialogInterface.OnClickListener {
  final CommonPreferences preferences;
  final int requestCode;


  PatternDialogClickListener(CommonPreferences preferences) {
    this.preferences = preferences;
    requestCode = 101;

  }

  public final void onClick(DialogInterface dialog, int which)
  {
    switch (requestCode){
      case 101:
        ChooseLockPattern.launch(preferences.getActivity(), 1102);
        break;
    }


  }
}
