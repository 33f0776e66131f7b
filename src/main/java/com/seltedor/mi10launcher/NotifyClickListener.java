package com.seltedor.mi10launcher;

import android.app.AlertDialog;
import android.view.View;

/**
 * The notice button of the private folder: says what the private folder does.
 */
final class NotifyClickListener implements View.OnClickListener {
    private final HideAppsShowActivity activity;

    NotifyClickListener(HideAppsShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is the dialog's context. OK has no listener and only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.private_folder_title)
                .setMessage(R.string.private_folder_notice)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
