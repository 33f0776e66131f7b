// Stand-in for the Material Dialogs library's dialog, under the obfuscated name the settings and
// theme store files use; the same dialog as MaterialDialog.
package com.afollestad.materialdialogs;

import android.content.Context;

public class h extends MaterialDialog {
    h(Context context) {
        super(context);
    }
}
