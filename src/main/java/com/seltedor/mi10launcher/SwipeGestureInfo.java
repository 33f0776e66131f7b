package com.seltedor.mi10launcher;

import android.content.ComponentName;
import android.content.Context;

/**
 * The swipe gestures of one home screen widget: the action of a swipe up and of a swipe down on
 * it, with the app or shortcut each starts and the label shown for it.
 */
public class SwipeGestureInfo {
    public int swipeUpAction;
    public int swipeDownAction;
    public String swipeUpApp;
    public String swipeUpIntentUri;
    public String swipeDownApp;
    public String swipeDownIntentUri;
    public CharSequence swipeUpLabel;
    public CharSequence swipeDownLabel;
    private final Context context;
    private final ComponentName widgetComponent;

    /**
     * The context is kept to read the action names whenever a label is set from an action code.
     */
    public SwipeGestureInfo(Context context, ComponentName widgetComponent) {
        this.context = context;
        this.widgetComponent = widgetComponent;
    }

    /** The widget whose swipes these are. */
    public ComponentName getWidgetComponent() {
        return widgetComponent;
    }

    public void setSwipeUpLabel(CharSequence label) {
        swipeUpLabel = label;
    }

    /** Labels the swipe up with the name of its action code. */
    public void setSwipeUpActionLabel(int action) {
        swipeUpLabel = actionName(action);
    }

    public void setSwipeDownLabel(CharSequence label) {
        swipeDownLabel = label;
    }

    /** Labels the swipe down with the name of its action code. */
    public void setSwipeDownActionLabel(int action) {
        swipeDownLabel = actionName(action);
    }

    /** The name of an action code; an unknown code has the name of action 0. */
    private CharSequence actionName(int action) {
        String[] names = context.getResources().getStringArray(R.array.pref_guesture_action_entries);
        // Action codes index the entries array directly. A negative or too large code falls back
        // to entry 0, so the array must hold at least one entry.
        return action >= 0 && action < names.length ? names[action] : names[0];
    }
}
