/*
 * Base for launcher widgets that look like an ordinary app icon. It inflates the standard
 * application layout and fills its label from a shortcut whose intent names ClearAdDialogActivity,
 * with the title from getLabelText. iconView stays null unless a subclass's setupIcon assigns it.
 * The constructor must run setupIcon before sizing the overlay, because the overlay's size is
 * copied from the label's top drawable. On each measure the label fills the frame and gets a top
 * padding derived from the grid cell height, and the overlay's top margin follows that same
 * padding.
 */
package com.seltedor.mi10launcher.customwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seltedor.mi10launcher.BubbleTextView;
import com.seltedor.mi10launcher.CellSize;
import com.seltedor.mi10launcher.CustomWidgetFrame;
import com.seltedor.mi10launcher.IconProfile;
import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.LauncherAppState;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.ShortcutInfo;
import com.seltedor.mi10launcher.customwidget.cleaner.ClearAdDialogActivity;
import com.seltedor.mi10launcher.settings.LauncherPreferences2;

public abstract class AppIconView extends CustomWidgetFrame {
    protected Launcher launcher;
    protected BubbleTextView label;
    protected View iconView;

    public AppIconView(Context context) {
        super(context);
        // The context must be a Launcher, or this cast throws ClassCastException. It is assigned
        // before setupIcon because setupIcon uses launcher to build the ComponentName.
        this.launcher = ((Launcher) context);
        // This runs inside the superclass constructor, so a subclass override sees its own fields
        // still at their defaults. Any override must assign label, which the lines below
        // dereference.
        setupIcon();
        if (this.iconView != null) {
            // Index 1 of getCompoundDrawables is the top drawable. The overlay is made square at
            // that drawable's bound width so it matches the label's icon, which requires a
            // non-null top drawable here.
            int iconSize = this.label.getCompoundDrawables()[1].getBounds().width();
            ViewGroup.LayoutParams localLayoutParams = this.iconView.getLayoutParams();
            localLayoutParams.height = iconSize;
            localLayoutParams.width = iconSize;
            this.iconView.setLayoutParams(localLayoutParams);
        }
        int textColor =
                this.launcher.getResources().getColor(R.color.workspace_icon_text_color);
        this.label.setTextColor(textColor);
        // Hidden labels use INVISIBLE rather than GONE, so the label keeps its space in layout.
        if (LauncherPreferences2.getBooleanPrefOrResource(
                this.launcher, "ui_homescreen_general_show_icon_labels",
                R.bool.preferences_interface_homescreen_show_icon_labels_default)) {
            this.label.setVisibility(View.VISIBLE);
        } else {
            this.label.setVisibility(View.INVISIBLE);
        }
    }

    protected void setupIcon() {
        // The layout is attached to this frame, and its first child must be the BubbleTextView.
        LayoutInflater.from(getContext()).inflate(R.layout.application, this);
        this.label = ((BubbleTextView) getChildAt(0));
        ShortcutInfo localShortcutInfo = new ShortcutInfo();
        localShortcutInfo.title = getLabelText();
        localShortcutInfo.setIcon(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
        localShortcutInfo.intent = new Intent("android.intent.action.MAIN");
        localShortcutInfo.intent.addCategory("android.intent.category.LAUNCHER");
        // The component is ClearAdDialogActivity in the launcher's package, under a MAIN/LAUNCHER
        // intent.
        localShortcutInfo.intent.setComponent(new ComponentName(this.launcher, ClearAdDialogActivity.class.getName()));
        this.label.applyFromShortcutInfo(localShortcutInfo, null);
    }

    /**
     * Returns null unless overridden. It is called from the constructor through setupIcon, before
     * subclass fields are initialised.
     */
    public String getLabelText() {
        return null;
    }

    /**
     * Both spec sizes are taken as-is whatever their mode.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        LauncherAppState localState = LauncherAppState.getInstance();
        CellSize cellSize = localState.getGridProfile();
        IconProfile localIconProfile = localState.getProfileManager().getCurrentProfile();
        // Example: with a measured height of 300 and a grid cell height of 200, cellHeight is 200
        // and topPadding is (300 - 200) / 4 = 25. If the frame is shorter than a cell, cellHeight
        // equals the height and the padding is 0.
        int cellHeight = Math.min(getMeasuredHeight(), cellSize.height);
        ViewGroup.LayoutParams localLayoutParams = this.label.getLayoutParams();
        localLayoutParams.width = width;
        localLayoutParams.height = height;
        int topPadding = (int) Math.max(0.0F, (localLayoutParams.height - cellHeight) / 4.0F);
        // Half the profile's horizontal padding goes on each side, so together they make up
        // horizontalPadding, less any rounding.
        int sidePadding = (int) (localIconProfile.horizontalPadding / 2.0F);
        this.label.setPadding(sidePadding, topPadding, sidePadding, 0);
        this.label.measure(View.MeasureSpec.makeMeasureSpec(localLayoutParams.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(localLayoutParams.height,
                        View.MeasureSpec.EXACTLY));
        if (this.iconView != null) {
            // The cast requires the overlay to be a direct child of this FrameLayout.
            FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams) this.iconView.getLayoutParams();
            // The top margin follows the label's top padding on every measure, so the overlay
            // lines up with the label's icon.
            localLayoutParams1.topMargin = topPadding;
            this.iconView.measure(
                    View.MeasureSpec.makeMeasureSpec(localLayoutParams1.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(localLayoutParams1.height, View.MeasureSpec.EXACTLY));
        }
    }
}
