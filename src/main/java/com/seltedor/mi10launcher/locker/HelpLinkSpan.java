package com.seltedor.mi10launcher.locker;

import android.text.style.ClickableSpan;
import android.view.View;

/** The footer link of the setup screen: shows how to draw a pattern. */
final class HelpLinkSpan extends ClickableSpan {
    private final ChooseLockPattern activity;

    HelpLinkSpan(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The help stage hides the left button, shows no footer and takes no pattern input.
        activity.updateStage(LockStage.HelpScreen);
    }
}
