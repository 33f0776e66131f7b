package com.seltedor.mi10launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws HolographicEffect on top of its image. It adds stateHotwordOn to its
 * drawable state when styled attribute 1 is true.
 */
public class HolographicImageView extends ImageView {
    private final HolographicEffect mEffect;
    boolean mFocused;
    boolean mPressed;
    private boolean mHotwordOn;

    public HolographicImageView(Context paramContext) {
        this(paramContext, null);
    }

    public HolographicImageView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public HolographicImageView(Context paramContext, AttributeSet paramAttributeSet,
                                int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        mEffect = new HolographicEffect(paramContext);

        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet,
                StyleableAttrs.holographicAttrs, paramInt, 0);
        // Read once at construction and defaults to false. Later changes to the attribute have no
        // effect.
        mHotwordOn = localTypedArray.getBoolean(1, false);
        localTypedArray.recycle();

        setOnTouchListener(new HolographicTouchListener(this));
        setOnFocusChangeListener(new HolographicFocusListener(this));
    }

    final void refreshEffect() {
        mEffect.attachTo(this);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable localDrawable = getDrawable();
        if ((localDrawable instanceof StateListDrawable)) {
            StateListDrawable localStateListDrawable = (StateListDrawable) localDrawable;
            localStateListDrawable.setState(getDrawableState());
            localStateListDrawable.invalidateSelf();
        }
    }

    @Override
    public int[] onCreateDrawableState(int paramInt) {
        // One extra state slot is reserved so that mergeDrawableStates has room for
        // stateHotwordOn.
        int[] arrayOfInt = super.onCreateDrawableState(paramInt + 1);
        if (this.mHotwordOn) {
            mergeDrawableStates(arrayOfInt, new int[]{R.attr.stateHotwordOn});
        }
        return arrayOfInt;
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // Drawn after the image so the effect sits on top of it.
        mEffect.drawEffect(this);
    }
}
