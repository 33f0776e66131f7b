package com.seltedor.mi10launcher.customwidget.cleaner;

import android.content.Context;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.customwidget.AppIconView;

/**
 * The cleaner on the home screen: an icon with its label; a tap goes through the Launcher's click
 * handler, which starts the label's shortcut, ClearAdDialogActivity.
 */
public class CleanerWidget extends AppIconView {
    public CleanerWidget(Context context) {
        super(context);
        // The label is the clickable part and sends its taps to the launcher.
        label.setOnClickListener(launcher);
    }

    @Override
    protected void setupIcon() {
        super.setupIcon();
        // The icon is drawn above the label text.
        label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cleaner, 0, 0);
    }

    @Override
    public String getLabelText() {
        return getContext().getString(R.string.cleaner_widget_label);
    }
}
