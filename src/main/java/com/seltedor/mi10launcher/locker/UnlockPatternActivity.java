/*
 * Checks a drawn pattern against the one saved in LauncherPreferences by comparing their text
 * forms. start builds the launch intent, and the grid then reports through onPatternStart and
 * onPatternDetected. A miss leaves the activity open with a delayed clear queued on the view,
 * which the next touch cancels.
 */
package com.seltedor.mi10launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.settings.LauncherPreferences;

import java.util.List;

/**
 * Asks for the saved unlock pattern. A match answers RESULT_OK (and starts the intent handed to
 * start, if any); a wrong pattern is shown in red, cleared after 2 s, and may be drawn again.
 */
public class UnlockPatternActivity extends Activity implements PatternListener, View.OnClickListener {
    private static final String EXTRA_NEXT_INTENT = "extra_next_intent";
    private LockPatternView lockPatternView;
    private TextView headerText;
    /**
     * Kept in a field so that onPatternStart can remove the same instance that was posted.
     */
    private final Runnable clearPatternRunnable = () -> lockPatternView.clearPattern();

    /**
     * Opens the unlock screen for a result with this request code when the context is an
     * activity; next, when not null, is started once the pattern matches.
     */
    public static void start(Context context, int requestCode, Intent next) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        if (next != null) {
            intent.putExtra(EXTRA_NEXT_INTENT, next);
        }
        // Only an activity can receive a result; from any other context the screen starts in a new
        // task and sends no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the setup screen's layout; below, the right button is hidden and the left one
        // becomes Cancel.
        setContentView(R.layout.choose_lock_pattern);
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText(R.string.lockpattern_need_to_unlock);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        lockPatternView.setOnPatternListener(this);
        lockPatternView.setInStealthMode(LockPatternUtils.isStealthModeEnabled());
        lockPatternView.setTactileFeedbackEnabled(LockPatternUtils.isTactileFeedbackEnabled());
        TextView cancel = (TextView) findViewById(R.id.footerLeftButton);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(this);
        findViewById(R.id.footerRightButton).setVisibility(View.GONE);
        ((LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout)).setTouchRecipient(lockPatternView);
    }

    /** The cancel button. */
    @Override
    public void onClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPatternStart() {
        lockPatternView.removeCallbacks(clearPatternRunnable);
        // Puts back the plain prompt in case the last try left the wrong-pattern header showing.
        headerText.setText(R.string.lockpattern_need_to_unlock);
    }

    @Override
    public void onPatternDetected(List pattern) {
        if (ChooseLockPattern.patternToString(pattern).equals(LauncherPreferences.getUnlockPattern(this))) {
            // The result is set before finish so that the caller receives RESULT_OK; next is
            // started from here before this screen closes.
            setResult(RESULT_OK);
            Intent next = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
            if (next != null) {
                startActivity(next);
            }
            finish();
        } else {
            lockPatternView.setDisplayMode(DisplayMode.Wrong);
            headerText.setText(R.string.lockpattern_need_to_unlock_wrong);
            // Input stays enabled, so a new pattern can be drawn at once; its first dot cancels
            // this clear through onPatternStart.
            lockPatternView.postDelayed(clearPatternRunnable, 2000L);
        }
    }
}
