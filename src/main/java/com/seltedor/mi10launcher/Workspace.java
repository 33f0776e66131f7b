package com.seltedor.mi10launcher;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The home screen: pages of CellLayouts holding the item views.
 */
public class Workspace extends PagedView {
    private boolean layoutSuppressed;
    private boolean layoutRequested;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns the page of the given screen, adding empty pages up to it. */
    CellLayout getPage(int screen) {
        while (getChildCount() <= screen) {
            addView(new CellLayout(getContext()));
        }
        return (CellLayout) getChildAt(screen);
    }

    /** Removes the views of shortcuts that start one of the components, and returns their items. */
    ArrayList<ShortcutInfo> removeShortcuts(Collection<ComponentName> components) {
        ArrayList<ShortcutInfo> removed = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            ShortcutContainer container = page.getShortcutContainer();
            for (int j = container.getChildCount() - 1; j >= 0; j--) {
                View child = container.getChildAt(j);
                if (child.getTag() instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) child.getTag();
                    if (info.intent != null && components.contains(info.intent.getComponent())) {
                        page.removeView(child);
                        removed.add(info);
                    }
                }
            }
        }
        return removed;
    }

    /** Returns the view bound to the item, or null. */
    View getViewForItem(ItemInfo item) {
        for (int i = 0; i < getChildCount(); i++) {
            ShortcutContainer container = ((CellLayout) getChildAt(i)).getShortcutContainer();
            for (int j = 0; j < container.getChildCount(); j++) {
                if (container.getChildAt(j).getTag() == item) {
                    return container.getChildAt(j);
                }
            }
        }
        return null;
    }

    /** A drag left of the first page pulls the launcher's overlay in, if it has one. */
    @Override
    protected void overScroll(int amount) {
        if (amount > 0 || !((Launcher) getContext()).onOverlayScroll(-amount * 100 / Math.max(1, getWidth()))) {
            super.overScroll(amount);
        }
    }

    @Override
    protected void endOverScroll() {
        ((Launcher) getContext()).onOverlayRelease();
        super.endOverScroll();
    }

    @Override
    protected void onScrollSettled() {
        super.onScrollSettled();
        ((Launcher) getContext()).onOverlaySettled();
    }

    /** While suppressed, layout requests wait until the suppression ends. */
    public void setLayoutSuppressed(boolean suppressed) {
        layoutSuppressed = suppressed;
        if (!suppressed && layoutRequested) {
            layoutRequested = false;
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        if (layoutSuppressed) {
            layoutRequested = true;
        } else {
            super.requestLayout();
        }
    }
}
