/*
 * Applies a pick from a single-choice dialog to one boolean setting. The first option stores false
 * and any other option stores true. The row's text is changed to show the pick, and then the
 * drawer and the scroller are refreshed.
 */
package com.seltedor.mi10launcher.list;

import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;

final class ChoiceCallback implements MaterialDialog.ListCallbackSingleChoice {

    final SettingsFragment owner;
    final CharSequence originalText;
    final TextView textView;
    final String settingKey;

    ChoiceCallback(SettingsFragment settingsFragment, CharSequence originalText, TextView textView, String key) {
        owner = settingsFragment;
        this.originalText = originalText;
        this.textView = textView;
        settingKey = key;
    }

    @Override
    public final boolean onSelection(int which, CharSequence text) {
        // Nothing is written when the picked text equals the text the row showed before, but the
        // refreshes below still run.
        if (!this.originalText.equals(text)) {
            this.textView.setText(text);
            if (which == 0) {
                LauncherPreferences2.setBooleanPref(this.owner.context, settingKey, false);
            } else {
                LauncherPreferences2.setBooleanPref(this.owner.context, settingKey, true);
            }
        }
        this.owner.host.refreshDrawer();
        this.owner.host.refreshScroller();
        return true;
    }
}
