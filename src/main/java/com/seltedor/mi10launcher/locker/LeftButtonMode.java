package com.seltedor.mi10launcher.locker;

import com.seltedor.mi10launcher.R;

/** What the left footer button of the setup screen says and whether it can be pressed. */
enum LeftButtonMode {
    Cancel(R.string.cancel, true),
    Retry(R.string.lockpattern_restart_button_text, true),
    Back(R.string.back, true),
    /**
     * Gone still carries the cancel text; only enabled sets it apart from Cancel.
     */
    Gone(R.string.cancel, false);

    final int text;
    final boolean enabled;

    LeftButtonMode(int text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
