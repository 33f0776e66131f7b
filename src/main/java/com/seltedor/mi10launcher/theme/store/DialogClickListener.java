package com.seltedor.mi10launcher.theme.store;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

    final ThemeOnlineView mOwner;
    final String mDownloadUrl;
    final String mThemePath;

    /**
     * Stores the address and folder to hand to downloadTheme when the dialog button is pressed,
     * whichever button it is.
     */
    DialogClickListener(ThemeOnlineView themeOnlineView, String downloadUrl, String themePath) {
        mOwner = themeOnlineView;
        mDownloadUrl = downloadUrl;
        mThemePath = themePath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mOwner.downloadTheme(mDownloadUrl, mThemePath);
    }

}
