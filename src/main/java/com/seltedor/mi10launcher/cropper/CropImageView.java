package com.seltedor.mi10launcher.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop window of the target size's proportions; the
 * user drags the window, and the part of the picture under it is the crop.
 */
public class CropImageView extends View {
    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    private Bitmap source;
    private int targetWidth = 1;
    private int targetHeight = 1;
    private boolean guidelines;
    /** Where the picture is drawn and where the crop window is, in view pixels. */
    private final RectF image = new RectF();
    private final RectF window = new RectF();
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(160, 0, 0, 0));
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The picture to crop (null for none); the crop window starts over. */
    public void setSourceBitmap(Bitmap bitmap) {
        source = bitmap;
        resetCropWindow();
    }

    /** The size the crop is for: the crop window keeps its proportions. */
    public void setTargetSize(int width, int height) {
        // Clamped to at least 1, so the ratio below is never zero and never divides by zero.
        targetWidth = Math.max(width, 1);
        targetHeight = Math.max(height, 1);
        resetCropWindow();
    }

    /** Shows lines dividing the crop window in thirds. */
    public void showGuidelines() {
        guidelines = true;
        invalidate();
    }

    /** Puts the crop window back at its largest, in the middle of the picture. */
    public void resetCropWindow() {
        // Before layout the view has no width; onSizeChanged calls this again once it has one.
        if (source == null || getWidth() == 0) {
            image.setEmpty();
            window.setEmpty();
        } else {
            // Fit inside: a 2000x1000 picture in a 1000x1000 view gets scale 0.5 and is drawn
            // 1000x500, 250 px from the top.
            float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            float w = source.getWidth() * scale;
            float h = source.getHeight() * scale;
            image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            float ratio = (float) targetWidth / targetHeight;
            // The largest window of the target ratio inside the picture. With that 1000x500
            // picture and a 1:1 target, cw = min(1000, 500) = 500 and ch = 500.
            float cw = Math.min(w, h * ratio);
            float ch = cw / ratio;
            window.set(image.centerX() - cw / 2, image.centerY() - ch / 2, image.centerX() + cw / 2, image.centerY() + ch / 2);
        }
        invalidate();
    }

    /** The part of the picture under the crop window; null without a picture. */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        if (image.isEmpty()) {
            // Without a layout there is no window, so the whole picture is the crop.
            return source;
        }
        // View pixels to source pixels. One factor serves both axes because the fit keeps the
        // picture's proportions.
        float scale = source.getWidth() / image.width();
        // Rounding may push the crop a pixel past an edge, so it is clamped to the source and to
        // at least 1x1 for createBitmap.
        int x = Math.max(0, Math.round((window.left - image.left) * scale));
        int y = Math.max(0, Math.round((window.top - image.top) * scale));
        int w = Math.min(source.getWidth() - x, Math.round(window.width() * scale));
        int h = Math.min(source.getHeight() - y, Math.round(window.height() * scale));
        return Bitmap.createBitmap(source, x, y, Math.max(w, 1), Math.max(h, 1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The move is clamped between the gaps to the picture's edges, so the window never
            // leaves the picture.
            float dx = Math.max(image.left - window.left, Math.min(image.right - window.right, event.getX() - lastX));
            float dy = Math.max(image.top - window.top, Math.min(image.bottom - window.bottom, event.getY() - lastY));
            window.offset(dx, dy);
            invalidate();
        }
        // Recorded on every event, so a drag's first move counts from its ACTION_DOWN point.
        lastX = event.getX();
        lastY = event.getY();
        // Always consumed, so the view gets the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null || image.isEmpty()) {
            return;
        }
        canvas.drawBitmap(source, null, image, null);
        // Four bands shade the picture around the window without covering it: above, below, then
        // left and right beside it.
        canvas.drawRect(image.left, image.top, image.right, window.top, shade);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shade);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shade);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shade);
        canvas.drawRect(window, frame);
        if (guidelines) {
            // i = 1 and 2 give the lines at one and two thirds.
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, frame);
                canvas.drawLine(window.left, y, window.right, y, frame);
            }
        }
    }
}
