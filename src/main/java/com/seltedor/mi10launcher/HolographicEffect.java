package com.seltedor.mi10launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The glow of a HolographicImageView: a blurred halo in the glow colour around its image, shown
 * while the view is pressed or focused.
 */
final class HolographicEffect {
    private final int glowColor;
    private final int radius;
    private LayerDrawable effect;

    HolographicEffect(Context context) {
        glowColor = context.getResources().getColor(R.color.holographic_glow);
        // Four dp in whole pixels: at density 2.75 this gives 11 px, with the fraction cut off.
        radius = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** Gives the view's image its glow if it has none yet; the glow shows while pressed or focused. */
    void attachTo(HolographicImageView view) {
        Drawable image = view.getDrawable();
        if (image == null) {
            return;
        }
        // A view already showing this effect keeps it. A new image is wrapped with a freshly made
        // glow.
        if (image != effect) {
            effect = new LayerDrawable(new Drawable[]{makeGlow(view, image), image});
            // The image is inset by the radius on each side, so the glow layer, which is that much
            // larger, shows around it.
            effect.setLayerInset(1, radius, radius, radius, radius);
            view.setImageDrawable(effect);
        }
        // The glow stays in place and only its alpha changes, so pressing and releasing rebuild
        // nothing.
        effect.getDrawable(0).setAlpha(view.mPressed || view.mFocused ? 255 : 0);
        view.invalidate();
    }

    /** Called on each draw: an image set since the last one gets its glow. */
    void drawEffect(HolographicImageView view) {
        // Comparing with the current effect keeps ordinary redraws from rebuilding the glow.
        if (view.getDrawable() != null && view.getDrawable() != effect) {
            attachTo(view);
        }
    }

    private Drawable makeGlow(HolographicImageView view, Drawable image) {
        // A drawable without an intrinsic size takes the view's size. The minimum of 1 avoids a
        // zero-sized bitmap, which createBitmap refuses.
        int width = Math.max(1, image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : view.getWidth());
        int height = Math.max(1, image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : view.getHeight());
        // A margin of one radius on each side leaves room for the blur to spread.
        Bitmap shape = Bitmap.createBitmap(width + 2 * radius, height + 2 * radius, Bitmap.Config.ARGB_8888);
        image.setBounds(radius, radius, radius + width, radius + height);
        image.draw(new Canvas(shape));
        Paint blur = new Paint();
        blur.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        // The blurred alpha mask can be larger than the source; offset says where to draw it so
        // that it stays centred.
        Bitmap halo = shape.extractAlpha(blur, offset);
        Bitmap glow = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // An alpha-only bitmap is drawn in the paint's colour, which turns the mask into a halo in
        // the glow colour.
        paint.setColor(glowColor);
        new Canvas(glow).drawBitmap(halo, offset[0], offset[1], paint);
        return new BitmapDrawable(view.getResources(), glow);
    }
}
