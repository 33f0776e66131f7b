/*
 * Each stage bundles what the setup screen shows, and LockPatternListener reads the current stage
 * to choose the next one. From Introduction or ChoiceTooShort, a drawn pattern leads to
 * ChoiceTooShort or FirstChoiceValid. From NeedToConfirm or ConfirmWrong, it leads to ConfirmWrong
 * or ChoiceConfirmed, and in the other stages a drawn pattern is ignored.
 */
package com.seltedor.mi10launcher.locker;

import com.seltedor.mi10launcher.R;

/**
 * The stages of the setup screen: the header, the buttons, the footer (-1 for none) and whether
 * the grid takes input. The ordinal is kept in the saved state, so the order stays.
 */
enum LockStage {
    Introduction(R.string.lockpattern_recording_intro_header, LeftButtonMode.Cancel,
            RightButtonMode.ContinueDisabled, R.string.lockpattern_recording_intro_footer2, true),
    /**
     * The help screen has no left button and no footer text; only its Ok button can be pressed.
     */
    HelpScreen(R.string.lockpattern_settings_help_how_to_record, LeftButtonMode.Gone,
            RightButtonMode.Ok, -1, false),
    ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, LeftButtonMode.Retry,
            RightButtonMode.ContinueDisabled, -1, true),
    FirstChoiceValid(R.string.lockpattern_pattern_entered_header, LeftButtonMode.Retry,
            RightButtonMode.Continue, -1, false),
    NeedToConfirm(R.string.lockpattern_need_to_confirm, LeftButtonMode.Back,
            RightButtonMode.ConfirmDisabled, -1, true),
    ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, LeftButtonMode.Back,
            RightButtonMode.ConfirmDisabled, -1, true),
    ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, LeftButtonMode.Back,
            RightButtonMode.Confirm, -1, false);

    final int headerMessage;
    final LeftButtonMode leftMode;
    final RightButtonMode rightMode;
    /**
     * Set to -1 in every stage except Introduction, so only the first screen shows a footer text.
     */
    final int footerMessage;
    /**
     * True in exactly the four stages in which LockPatternListener acts on a drawn pattern.
     */
    final boolean patternDisplayed;

    LockStage(int headerMessage, LeftButtonMode leftMode, RightButtonMode rightMode,
              int footerMessage, boolean patternDisplayed) {
        this.headerMessage = headerMessage;
        this.leftMode = leftMode;
        this.rightMode = rightMode;
        this.footerMessage = footerMessage;
        this.patternDisplayed = patternDisplayed;
    }
}
