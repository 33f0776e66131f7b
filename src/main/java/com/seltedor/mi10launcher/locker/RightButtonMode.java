package com.seltedor.mi10launcher.locker;

import com.seltedor.mi10launcher.R;

/** What the right footer button of the setup screen says and whether it can be pressed. */
enum RightButtonMode {
    /**
     * Each disabled mode keeps the text of its enabled pair, so only enabled changes between
     * stages.
     */
    Continue(R.string.lockpattern_continue_button_text, true),
    ContinueDisabled(R.string.lockpattern_continue_button_text, false),
    Confirm(R.string.confirm, true),
    ConfirmDisabled(R.string.confirm, false),
    Ok(R.string.ok, true);

    final int text;
    final boolean enabled;

    RightButtonMode(int text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
