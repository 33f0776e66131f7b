package com.seltedor.mi10launcher.setting.pref;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home activity, disabled in the manifest. The common settings enable it only while they
 * ask for the home intent, so that the system shows its chooser; started, it just closes.
 */
public class HomeReset extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once, since only its presence as a home candidate matters, never a screen of
        // its own.
        finish();
    }
}
