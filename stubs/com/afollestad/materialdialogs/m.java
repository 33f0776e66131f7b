// Stand-in for the Material Dialogs library's dialog builder (obfuscated name): builds an h, which
// is a plain AlertDialog with a title, a message and a positive button.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;

public class m {
    private final Context context;
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private n callback;

    public m(Context context) {
        this.context = context;
    }

    /** Title. */
    public m a(int titleRes) {
        return a(context.getText(titleRes));
    }

    public m a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Message. */
    public m b(int contentRes) {
        content = context.getText(contentRes);
        return this;
    }

    /** Kept from the builder's chain; it sets nothing here. */
    public m b() {
        return this;
    }

    /** Positive button text. */
    public m c(int positiveRes) {
        return c(context.getText(positiveRes));
    }

    public m c(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public m a(n callback) {
        this.callback = callback;
        return this;
    }

    /** Builds the dialog. */
    public h e() {
        final h dialog = new h(context);
        dialog.setTitle(title);
        if (content != null) {
            dialog.setMessage(content);
        }
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, which) -> {
                if (callback != null) {
                    callback.a(dialog);
                }
            });
        }
        return dialog;
    }

    /** Builds and shows the dialog. */
    public h f() {
        h dialog = e();
        dialog.show();
        return dialog;
    }
}
