package com.seltedor.mi10launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A highlight that covers the focused item of a folder; hidden when no item has focus.
 */
public class FocusIndicatorView extends View implements View.OnFocusChangeListener {
    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden and shows only after an item gains focus.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            setVisibility(INVISIBLE);
            return;
        }
        // the item's place in this view's parent, through the pages between them
        float x = 0;
        float y = 0;
        // Adds up offsets from the item to this view's parent. Each parent's scroll is taken off,
        // but not the item's own, which moves only its content. The loop stops at the root if the
        // item is not below that parent.
        for (View view = v; view != getParent() && view != null; view = (View) view.getParent()) {
            x += view.getX() - (view == v ? 0 : view.getScrollX());
            y += view.getY() - (view == v ? 0 : view.getScrollY());
        }
        // The layout params are null until this view is in a parent, so it must be added before
        // any item can gain focus.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = v.getWidth();
        lp.height = v.getHeight();
        setLayoutParams(lp);
        setTranslationX(x);
        setTranslationY(y);
        setVisibility(VISIBLE);
    }
}
