package com.seltedor.mi10launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltedor.mi10launcher.favorite.TypefaceLoader;

/**
 * An app icon: the icon above its label.
 */
public class BubbleTextView extends TextView {
    private final ColorStateList labelColors;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelColors = getTextColors();
        // the label font chosen in the theme settings; null keeps the default font
        Typeface font = TypefaceLoader.getTypeface(context);
        if (font != null) {
            setTypeface(font, TypefaceLoader.getStyleFlags(context));
        }
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        Bitmap icon = info.getIcon();
        if (icon == null && iconCache != null && info.intent != null && info.intent.getComponent() != null) {
            icon = iconCache.getIcon(info.intent.getComponent());
            info.setIcon(icon);
        }
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), icon), null, null);
        setText(info.title);
        setContentDescription(info.title);
        setTag(info);
    }

    /** Hidden labels keep their text, for accessibility, and are only not drawn. */
    public void setLabelsVisible(boolean visible) {
        if (visible) {
            setTextColor(labelColors);
        } else {
            setTextColor(Color.TRANSPARENT);
        }
    }
}
