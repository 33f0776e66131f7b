package com.seltedor.mi10launcher.theme.store;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

    final ThemeOnlineView mOwner;
    final String mKey;
    final String mValue;

    /**
     * Stores the key and value to hand to downloadTheme when the dialog button is pressed,
     * whichever button it is.
     */
    DialogClickListener(ThemeOnlineView themeOnlineView, String key, String value) {
        mOwner = themeOnlineView;
        mKey = key;
        mValue = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mOwner.downloadTheme(mKey, mValue);
    }

}
