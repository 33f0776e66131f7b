/*
 * Click listener that dismisses the material dialog given at construction whenever the view it is
 * attached to is clicked. The activity passed alongside it is kept in a field.
 */
package com.seltedor.mi10launcher.gesture;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class DialogDismissListener implements View.OnClickListener{
    final Activity activity;
    final MaterialDialog dialog;

    DialogDismissListener(Activity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        dialog.dismiss();
    }
}
