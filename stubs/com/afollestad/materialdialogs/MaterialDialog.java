// Stand-in for the Material Dialogs library's dialog: a plain android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

public class MaterialDialog extends AlertDialog {
    protected MaterialDialog(Context context) {
        super(context);
    }
}
