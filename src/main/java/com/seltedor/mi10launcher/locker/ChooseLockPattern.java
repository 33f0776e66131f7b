/*
 * Activity that walks the user through drawing and confirming an unlock pattern, driven by the
 * LockStage value in uiStage. updateStage is the single place that maps a stage to the header, the
 * footer, both footer buttons, input enablement and the pattern view's display. onClick, onKeyDown
 * and onCreate move between stages by calling it. On confirmation the chosen pattern is written
 * through LauncherPreferences as a digit string and the activity finishes. The stage ordinal and
 * the chosen pattern survive recreation through the instance state bundle.
 */
package com.seltedor.mi10launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.settings.LauncherPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChooseLockPattern extends Activity implements View.OnClickListener {
    protected LockPatternView lockPatternView;
    protected TextView headerText;
    protected TextView footerText;
    TextView leftFooterButton;
    TextView rightFooterButton;
    /**
     * Raw list of Cell, null until set. It is reset to null on retry, on back and by the back key
     * in the confirm stages, and it must be non-null when Confirm is pressed.
     */
    protected List chosenPattern = null;
    protected PatternListener patternListener;
    /**
     * Restored from its ordinal in onCreate, so reordering the LockStage constants changes which
     * stage a saved bundle restores to.
     */
    LockStage uiStage;
    /**
     * Runs along the top row left to right, then down the right column, so its string form is
     * "12369". It is animated on HelpScreen.
     */
    private final List helpPattern;
    Runnable clearPatternRunnable;

    public ChooseLockPattern() {
        List pattern = new ArrayList();

        pattern.add(Cell.of(0, 0));
        pattern.add(Cell.of(0, 1));
        pattern.add(Cell.of(0, 2));
        pattern.add(Cell.of(1, 2));
        pattern.add(Cell.of(2, 2));
        this.helpPattern = Collections.unmodifiableList(pattern);
        this.patternListener = new LockPatternListener(this);

        this.uiStage = LockStage.Introduction;
        this.clearPatternRunnable = new ClearPatternRunnable(this);
    }

    /**
     * Example: the cell at row 1, column 2 becomes 1·3 + 2 + 1 = 6. Each index is a single digit
     * from 1 to 9 in a 3x3 grid, so no separator is needed, and an empty list gives "". This is
     * the form Confirm stores in preferences, while instance state uses LockPatternUtils' own
     * conversion.
     */
    public static String patternToString(List list) {
        String s = "";
        Iterator iterator = list.iterator();

        // each cell becomes its 1-based index in the 3x3 grid
        while (iterator.hasNext()) {
            Cell cell = (Cell) iterator.next();
            int i = cell.row * 3 + cell.column + 1;
            s = s + i;
        }

        return s;
    }

    /**
     * The request code is also stored as an extra, which onClick reads to decide whether to set
     * RESULT_OK. Code 1102 goes through startActivityForResult, so the context must be an
     * Activity; other codes use startActivity. On any exception the launch is retried once with
     * FLAG_ACTIVITY_NEW_TASK, and a second failure propagates.
     */
    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, ChooseLockPattern.class);
        intent.putExtra("extra_requestcode_tag", requestCode);

        if (requestCode != 1102) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            try {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Removing first leaves at most one pending clear, so a repeated wrong attempt restarts the
     * 2000 ms delay instead of stacking clears.
     */
    private void scheduleClearPattern() {
        this.lockPatternView.removeCallbacks(this.clearPatternRunnable);
        this.lockPatternView.postDelayed(this.clearPatternRunnable, 2000L);
    }

    protected final void updateStage(LockStage lockStage) {
        this.uiStage = lockStage;
        if (lockStage == LockStage.ChoiceTooShort) {
            // Only ChoiceTooShort formats its header, passing 4 as the format argument.
            this.headerText.setText(this.getResources().getString(lockStage.headerMessage, 4));
        } else {
            this.headerText.setText(lockStage.headerMessage);
        }

        // A footerMessage of -1 means no footer text.
        if (lockStage.footerMessage == -1) {
            this.footerText.setText("");
        } else if (lockStage.footerMessage == R.string.lockpattern_recording_intro_footer2) {
            HelpLinkSpan helpLinkSpan = new HelpLinkSpan(this);
            String str = this.getString(R.string.lockpattern_recording_intro_footer2);
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            // The link span covers the whole footer. The span
            // is clickable because onCreate sets LinkMovementMethod on footerText.
            builder.setSpan(helpLinkSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.footerText.setText(builder);
        } else {
            this.footerText.setText(lockStage.footerMessage);
        }

        if (lockStage.leftMode == LeftButtonMode.Gone) {
            this.leftFooterButton.setVisibility(View.GONE);
        } else {
            this.leftFooterButton.setVisibility(View.VISIBLE);
            this.leftFooterButton.setText(lockStage.leftMode.text);
            this.leftFooterButton.setEnabled(lockStage.leftMode.enabled);
        }

        this.rightFooterButton.setText(lockStage.rightMode.text);
        this.rightFooterButton.setEnabled(lockStage.rightMode.enabled);
        // patternDisplayed decides whether the view accepts drawing in this stage.
        if (lockStage.patternDisplayed) {
            this.lockPatternView.enableInput();
        } else {
            this.lockPatternView.disableInput();
        }

        // The display mode is reset to Correct every time. Only ChoiceTooShort and ConfirmWrong
        // set Wrong below, so only those show the error style and schedule a clear.
        this.lockPatternView.setDisplayMode(DisplayMode.Correct);
        switch (this.uiStage) {
            case HelpScreen:
                this.lockPatternView.setPattern(DisplayMode.Animate, this.helpPattern);
                break;
            case Introduction:
                this.lockPatternView.clearPattern();
                break;
            case ChoiceTooShort:
                this.lockPatternView.setDisplayMode(DisplayMode.Wrong);
                this.scheduleClearPattern();
                break;
            // NeedToConfirm clears the view and falls through to the break, while FirstChoiceValid
            // and ChoiceConfirmed keep the drawn pattern on screen.
            case NeedToConfirm:
                this.lockPatternView.clearPattern();
            case FirstChoiceValid:
            case ChoiceConfirmed:
                break;
            case ConfirmWrong:
                this.lockPatternView.setDisplayMode(DisplayMode.Wrong);
                this.scheduleClearPattern();
        }

    }

    /**
     * Each button's action follows the mode of the current stage, not the stage itself, and a mode
     * paired with an unexpected stage throws IllegalStateException. Right-button modes other than
     * Continue, Confirm and Ok are ignored.
     */
    public void onClick(View v) {
        if (v == this.leftFooterButton) {
            if (this.uiStage.leftMode == LeftButtonMode.Retry) {
                this.chosenPattern = null;
                this.lockPatternView.clearPattern();
                this.updateStage(LockStage.Introduction);
            } else if (this.uiStage.leftMode == LeftButtonMode.Cancel) {
                this.setResult(RESULT_CANCELED);
                this.finish();
            } else {
                // Back behaves like Retry, and any other left mode reaching this point is treated
                // as a programming error.
                if (this.uiStage.leftMode != LeftButtonMode.Back) {
                    throw new IllegalStateException("left footer button pressed, but stage of " + this.uiStage + " doesn\'t make sense");
                }

                this.chosenPattern = null;
                this.lockPatternView.clearPattern();
                this.updateStage(LockStage.Introduction);
            }
        } else if (v == this.rightFooterButton) {
            if (this.uiStage.rightMode == RightButtonMode.Continue) {
                if (this.uiStage != LockStage.FirstChoiceValid) {
                    throw new IllegalStateException("expected ui stage " + LockStage.FirstChoiceValid + " when button is " + RightButtonMode.Continue);
                }

                this.updateStage(LockStage.NeedToConfirm);
            } else if (this.uiStage.rightMode == RightButtonMode.Confirm) {
                if (this.uiStage != LockStage.ChoiceConfirmed) {
                    throw new IllegalStateException("expected ui stage " + LockStage.ChoiceConfirmed + " when button is " + RightButtonMode.Confirm);
                }

                // patternToString iterates chosenPattern, so it must be set by the time the stage
                // is ChoiceConfirmed.
                LauncherPreferences.setUnlockPattern(this, patternToString(this.chosenPattern));
                // A missing extra defaults to 1100. Case 1102 falls through, so it sets RESULT_OK
                // and then finishes; every other code only finishes.
                switch (this.getIntent().getIntExtra("extra_requestcode_tag", 1100)) {
                    case 1102:
                        this.setResult(RESULT_OK);
                    default:
                        this.finish();
                }
            } else if (this.uiStage.rightMode == RightButtonMode.Ok) {
                if (this.uiStage != LockStage.HelpScreen) {
                    throw new IllegalStateException("Help screen is only mode with ok button, but stage is " + this.uiStage);
                }

                this.lockPatternView.clearPattern();
                this.lockPatternView.setDisplayMode(DisplayMode.Correct);
                this.updateStage(LockStage.Introduction);
            }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.choose_lock_pattern);
        this.headerText = (TextView) this.findViewById(R.id.headerText);
        this.lockPatternView = (LockPatternView) this.findViewById(R.id.lockPattern);
        this.lockPatternView.setOnPatternListener(this.patternListener);
        this.lockPatternView.setInStealthMode(LockPatternUtils.isStealthModeEnabled());
        this.lockPatternView.setTactileFeedbackEnabled(LockPatternUtils.isTactileFeedbackEnabled());
        this.footerText = (TextView) this.findViewById(R.id.footerText);
        this.footerText.setMovementMethod(LinkMovementMethod.getInstance());
        this.leftFooterButton = (TextView) this.findViewById(R.id.footerLeftButton);
        this.rightFooterButton = (TextView) this.findViewById(R.id.footerRightButton);
        this.leftFooterButton.setOnClickListener(this);
        this.leftFooterButton.setText(R.string.lockpattern_restart_button_text);
        this.rightFooterButton.setOnClickListener(this);
        this.rightFooterButton.setText(R.string.confirm);
        ((LinearLayoutWithDefaultTouchRecepient) this.findViewById(R.id.topLayout)).setTouchRecipient(this.lockPatternView);
        // A fresh start shows Introduction. On recreation the saved pattern is parsed back with
        // LockPatternUtils, and the stage is looked up by ordinal, with getInt giving 0 if the key
        // is absent.
        if (savedInstanceState == null) {
            this.updateStage(LockStage.Introduction);
        } else {
            String savedPattern = savedInstanceState.getString("chosenPattern");
            if (savedPattern != null) {
                this.chosenPattern = LockPatternUtils.stringToPattern(savedPattern);
            }

            int stageIndex = savedInstanceState.getInt("uiStage");
            LockStage[] stages = LockStage.values();
            this.updateStage(stages[stageIndex]);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // On the help screen only the first press returns to Introduction;
        // repeats are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && this.uiStage == LockStage.HelpScreen) {
            this.updateStage(LockStage.Introduction);
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && (this.uiStage == LockStage.NeedToConfirm || this.uiStage == LockStage.ChoiceConfirmed || this.uiStage == LockStage.ConfirmWrong)) {
            this.chosenPattern = null;
            this.lockPatternView.clearPattern();
            this.updateStage(LockStage.Introduction);
            handled = true;
        } else {
            // Other keys, and Back in the remaining stages, get the default handling.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as an ordinal to pair with the values() lookup in onCreate.
        outState.putInt("uiStage", this.uiStage.ordinal());
        if (this.chosenPattern != null) {
            outState.putString("chosenPattern", LockPatternUtils.patternToString(this.chosenPattern));
        }

    }
}
