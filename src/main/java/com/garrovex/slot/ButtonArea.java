/*
 * Draws a rectangular area with one of two bitmaps, chosen by a pressed flag, and then draws its
 * text on top. Panels in the same package set the flag with setPressed and read it with isPressed,
 * and releaseResources drops both bitmap references.
 */
package com.garrovex.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garrovex.baselib.Model;
import com.garrovex.baselib.ViewArea;

public class ButtonArea extends ViewArea {

    private boolean statePressed_ = false;
    private Bitmap imgPressed_ = null;

    public ButtonArea(int id, int pcWidth, int pcHeight) {
        super(id, pcWidth, pcHeight);
    }

    /**
     * When the area is pressed but has no pressed image, no bitmap is drawn at all, because the
     * normal image is not used as a fallback. Bitmaps are drawn with a null paint, so the given
     * paint only styles the text.
     */
    public void doDraw(Canvas canvas, Paint paint) {
        if (statePressed_) {
            if (imgPressed_ != null)
                canvas.drawBitmap(imgPressed_, srcRect_, vrect_.getRect(), null);
        } else {
            if (img_ != null)
                canvas.drawBitmap(img_, srcRect_, vrect_.getRect(), null);
        }
        if (textStr_ != null) {
            canvas.drawText(textStr_, vrect_.getRect().centerX(), vrect_.getRect().centerY() + Model.getTextSize(2), paint);
        }
    }

    void setPressed(boolean isPressed) {
        statePressed_ = isPressed;
    }

    boolean isPressed() {
        return statePressed_;
    }

    public void setPressedImage(Bitmap image) {
        imgPressed_ = image;
    }

    public void releaseResources() {
        imgPressed_ = null;
        img_ = null;
    }

}
