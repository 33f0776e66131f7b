package com.seltedor.mi10launcher;

import android.view.View;

/**
 * The edit button of the hidden-apps screen: opens the app chooser with the shown apps checked,
 * for request 33 (hidden apps) or, in the private folder, 69.
 */
final class EditClickListener implements View.OnClickListener {
    private final HideAppsShowActivity activity;

    EditClickListener(HideAppsShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request 1002 marks the private folder, whose chooser request is 69 rather than 33.
        boolean privateFolder = activity.mRequestCode == 1002;
        // The launcher's own package is excluded, so it can never be chosen.
        ChoseAppsActivity.start(activity, activity.mCurrentApps, activity.getPackageName() + ";",
                activity.getString(privateFolder ? R.string.private_folder_title : R.string.hide_apps_title),
                privateFolder ? 69 : 33);
    }
}
