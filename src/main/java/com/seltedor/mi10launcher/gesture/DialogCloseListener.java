/*
 * Click listener that dismisses the material dialog it was built with, whichever view was clicked.
 */
package com.seltedor.mi10launcher.gesture;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class DialogCloseListener implements View.OnClickListener{
    final MaterialDialog dialog;

    DialogCloseListener(MaterialDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        dialog.dismiss();
    }
}
