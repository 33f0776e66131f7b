// Stand-in for the Material Dialogs library's dialog, its builder and its callbacks: the dialog is
// a plain android.app.AlertDialog with a title, a message and a positive button.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog extends AlertDialog {
    protected MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The message. */
        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        /** Kept from the builder's chain; it sets nothing here. */
        public Builder b() {
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            if (content != null) {
                dialog.setMessage(content);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, which) -> {
                    if (callback != null) {
                        callback.onPositive(dialog);
                    }
                });
            }
            return dialog;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /** The dialog's button callback. */
    public abstract static class ButtonCallback {
        /** The positive button was pressed; the dialog dismisses itself afterwards. */
        public void onPositive(MaterialDialog dialog) {
        }
    }

    /** The single-choice list callback. */
    public interface ListCallbackSingleChoice {
        /** An entry was chosen; true accepts the choice. */
        boolean onSelection(int which, CharSequence text);
    }
}
