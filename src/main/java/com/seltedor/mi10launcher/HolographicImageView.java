/*
 * An image view that draws a HolographicEffect over its normal content and adds a custom
 * hotword-on drawable state when its styled attribute enables it. Touch and focus listeners are
 * attached in the constructor, and refreshEffect attaches the effect to this view again.
 */
package com.seltedor.mi10launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HolographicImageView extends ImageView {
    private final HolographicEffect mEffect;
    boolean mFocused;
    boolean mPressed;
    private boolean mHotwordOn;

    public HolographicImageView(Context context) {
        this(context, null);
    }

    public HolographicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        mEffect = new HolographicEffect(context);

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                StyleableAttrs.holographicAttrs, defStyle, 0);
        // Index 1 of StyleableAttrs.holographicAttrs; it defaults to false and does not change
        // after construction.
        mHotwordOn = attributes.getBoolean(1, false);
        attributes.recycle();

        setOnTouchListener(new HolographicTouchListener(this));
        setOnFocusChangeListener(new HolographicFocusListener(this));
    }

    final void refreshEffect() {
        mEffect.attachTo(this);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable drawable = getDrawable();
        if (drawable instanceof StateListDrawable) {
            StateListDrawable stateList = (StateListDrawable) drawable;
            stateList.setState(getDrawableState());
            stateList.invalidateSelf();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the hotword state can be merged in.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (this.mHotwordOn) {
            mergeDrawableStates(state, new int[]{R.attr.stateHotwordOn});
        }
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The effect is drawn after the image, so it sits on top.
        super.onDraw(canvas);
        mEffect.drawEffect(this);
    }
}
