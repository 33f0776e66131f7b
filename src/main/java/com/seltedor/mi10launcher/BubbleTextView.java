package com.seltedor.mi10launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltedor.mi10launcher.favorite.TypefaceLoader;

/**
 * An app icon: the icon above its label.
 */
public class BubbleTextView extends TextView {
    private final ColorStateList labelColors;
    private Bitmap shownIcon;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label colors as inflated, kept so labels can be shown again after being made
        // transparent.
        labelColors = getTextColors();
        // the label font chosen in the theme settings; null keeps the default font
        Typeface font = TypefaceLoader.getTypeface(context);
        if (font != null) {
            setTypeface(font, TypefaceLoader.getStyleFlags(context));
        }
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        Bitmap icon = info.getIcon();
        // Only a missing icon is fetched and it is stored on the item; no cache or no component
        // leaves it null.
        if (icon == null && iconCache != null && info.intent != null && info.intent.getComponent() != null) {
            icon = iconCache.getIcon(info.intent.getComponent());
            info.setIcon(icon);
        }
        applyIcon(icon, info.title, info);
    }

    /** Shows an icon above the title; the item is the view's tag. */
    void applyIcon(Bitmap icon, CharSequence title, ItemInfo info) {
        // Remembered so refreshIcon can tell whether the item's icon changed.
        shownIcon = icon;
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), icon), null, null);
        setText(title);
        setContentDescription(title);
        setTag(info);
    }

    /** Shows a folder: the folder image above its title ("Folder" when it has none). */
    public void applyFromFolderInfo(FolderInfo folder) {
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.folder_icon, 0, 0);
        setText(folder.title);
        // Only the spoken description falls back to the default name; the visible text stays
        // empty.
        setContentDescription(TextUtils.isEmpty(folder.title) ? getContext().getString(R.string.folder_name) : folder.title);
        setTag(folder);
    }

    /** Shows the item's icon again if it changed since it was shown. */
    public void refreshIcon() {
        // Compares by identity, so only a different Bitmap object counts; no cache is passed, so a
        // null icon is not fetched.
        if (getTag() instanceof ShortcutInfo && ((ShortcutInfo) getTag()).getIcon() != shownIcon) {
            applyFromShortcutInfo((ShortcutInfo) getTag(), null);
        }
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
