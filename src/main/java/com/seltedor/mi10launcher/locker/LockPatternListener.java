/*
 * Drives the setup screen's stages from the grid's callbacks. onPatternStart blanks the texts and
 * disables both footer buttons while a pattern is being drawn, and onPatternDetected picks the
 * next stage from what was drawn. It reads and writes the activity's fields directly: uiStage
 * chooses the branch, and chosenPattern holds the first pattern until the second one is checked.
 */
package com.seltedor.mi10launcher.locker;

import com.seltedor.mi10launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the setup screen on as patterns are drawn: a first pattern of at least 4 dots is kept,
 * and the second one must repeat it.
 */
final class LockPatternListener implements PatternListener {
    private final ChooseLockPattern activity;

    LockPatternListener(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending delayed clear so that it cannot wipe the pattern now being drawn.
        activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
        activity.headerText.setText(R.string.lockpattern_recording_inprogress);
        activity.footerText.setText("");
        activity.leftFooterButton.setEnabled(false);
        activity.rightFooterButton.setEnabled(false);
    }

    @Override
    public void onPatternDetected(List pattern) {
        LockStage stage = activity.uiStage;
        if (stage == LockStage.NeedToConfirm || stage == LockStage.ConfirmWrong) {
            // Each dot is a single Cell instance, so List.equals matches only the same dots in the
            // same order.
            activity.updateStage(activity.chosenPattern.equals(pattern)
                    ? LockStage.ChoiceConfirmed : LockStage.ConfirmWrong);
        } else if (stage == LockStage.Introduction || stage == LockStage.ChoiceTooShort) {
            // Example: 3 dots give ChoiceTooShort, while 4 or more are kept as the first choice.
            if (pattern.size() < 4) {
                activity.updateStage(LockStage.ChoiceTooShort);
            } else {
                activity.chosenPattern = new ArrayList(pattern);
                activity.updateStage(LockStage.FirstChoiceValid);
            }
        }
    }
}
