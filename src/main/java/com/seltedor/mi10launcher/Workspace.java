package com.seltedor.mi10launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltedor.mi10launcher.settings.LauncherPreferences;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The home screen: pages of CellLayouts holding the item views.
 */
public class Workspace extends PagedView {
    /** Whether the home screen gestures run their actions; the action chooser switches them. */
    public static boolean swipeGestureEnabled;
    public static boolean pinchGestureEnabled;
    public static boolean doubleTapGestureEnabled;
    public static boolean twoFingerSwipeGestureEnabled;
    public static boolean rotateGestureEnabled;
    private boolean layoutSuppressed;
    private boolean layoutRequested;
    private WorkspaceGestures gestures;
    private int touchDownScrollX;
    private LinearLayout previews;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flags are static and shared. Every new Workspace overwrites them from the
        // preferences, and WorkspaceGestures reads them directly.
        swipeGestureEnabled = LauncherPreferences.hasSwipeGesture(context);
        pinchGestureEnabled = LauncherPreferences.hasPinchGesture(context);
        doubleTapGestureEnabled = LauncherPreferences.getDesktopDoubleTapGesture(context) != 0;
        twoFingerSwipeGestureEnabled = LauncherPreferences.hasTwoFingersGesture(context);
        rotateGestureEnabled = LauncherPreferences.hasTwoFingersRotateGesture(context);
    }

    /** Returns the page of the given screen, adding empty pages up to it. */
    CellLayout getPage(int screen) {
        // Screens count from 0: asking for screen 2 on a one-page workspace adds pages 1 and 2. A
        // negative screen adds nothing, and getChildAt then gives null.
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
                    // Shortcuts without an intent are kept. Matching is by the intent's component
                    // only.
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
                // Matches by identity, not equals: the view must carry this very item object as
                // its tag.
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
        // A positive amount always takes the default overscroll. A negative one is offered to the
        // overlay as a percentage of the width: -270 on a 1080 px workspace gives 25. The default
        // runs only when the launcher declines it. Math.max keeps a zero width from dividing by
        // zero.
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
        // Any number of requests made while suppressed collapse into one requestLayout here.
        if (!suppressed && layoutRequested) {
            layoutRequested = false;
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        if (layoutSuppressed) {
            // The request is only remembered, so nothing is marked for layout until the
            // suppression ends.
            layoutRequested = true;
        } else {
            super.requestLayout();
        }
    }

    /**
     * The gestures see every touch of the pages; once a second finger touches, the pages and
     * icons let the touch go and the rest of it is the gestures' alone.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Made on the first touch. The context must be a Launcher, or this cast throws.
        if (gestures == null) {
            gestures = new WorkspaceGestures((Launcher) getContext());
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Scroll position at touch down. Any later change in the same touch means the pages
            // moved, and then a fling is not taken as a gesture.
            touchDownScrollX = getScrollX();
        }
        // The state before this event, to tell the event that brings the second finger from those
        // after it.
        boolean twoFingers = gestures.twoFingers;
        gestures.onTouch(ev, getScrollX() != touchDownScrollX);
        if (!gestures.twoFingers) {
            return super.dispatchTouchEvent(ev);
        }
        // Only on the event that turns two-finger mode on: the children get one ACTION_CANCEL, so
        // a press or page drag already begun is dropped. Later events never reach them.
        if (!twoFingers) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            // The copy came from obtain, so it is handed back here.
            cancel.recycle();
        }
        // Consumed, so the rest of the touch stays with this view.
        return true;
    }

    /**
     * With true, pictures of the pages over the home screen, where a tap on one goes to its page
     * and a tap beside them goes back; false takes them away.
     */
    public void showPreviews(boolean show) {
        ViewGroup parent = (ViewGroup) getParent();
        // Any old overlay goes first, so true rebuilds it and false only removes it.
        if (previews != null) {
            parent.removeView(previews);
            previews = null;
        }
        // Nothing is shown before the workspace has a width, or when it has no pages.
        if (!show || getWidth() == 0 || getChildCount() == 0) {
            return;
        }
        previews = new LinearLayout(getContext());
        previews.setGravity(Gravity.CENTER);
        previews.setBackgroundColor(0xCC000000);
        // A tap beside the pictures closes the overlay; the pictures take their own taps.
        previews.setOnClickListener(v -> showPreviews(false));
        // Padding and side margins are a fiftieth of the width, e.g. 21 px on a 1080 px workspace.
        int padding = getWidth() / 50;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Each page is drawn as it is now, at full size, into a new ARGB_8888 bitmap of 4
            // bytes a pixel.
            Bitmap picture = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(picture));
            ImageView preview = new ImageView(getContext());
            preview.setImageBitmap(picture);
            preview.setBackgroundColor(0x33FFFFFF);
            preview.setPadding(padding, padding, padding, padding);
            final int index = i;
            preview.setOnClickListener(v -> {
                showPreviews(false);
                snapToPage(index);
            });
            // Width 0 with weight 1 shares the row equally among the pages. Each picture is a
            // third of the workspace high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getHeight() / 3, 1);
            params.setMargins(padding, 0, padding, 0);
            previews.addView(preview, params);
        }
        // Added to the parent rather than to the workspace, whose children are all taken as pages.
        parent.addView(previews);
    }
}
