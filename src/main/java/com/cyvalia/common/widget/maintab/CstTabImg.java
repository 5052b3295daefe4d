/*
 * Cross-fades two drawables: onDraw paints the normal image at 255 minus alpha and the focused one
 * at alpha, so alpha 128 draws them at 127 and 128. The view's size comes from the normal image,
 * or from the focused one when there is no normal image, so nothing shows or takes space until
 * init supplies them.
 */
package com.cyvalia.common.widget.maintab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab icon with a focused and a normal image. The alpha blends the two: 0 shows the normal image,
 * 255 the focused one.
 */
public class CstTabImg extends View {

    private Drawable focus;
    private Drawable normal;
    /**
     * Kept between 0 and 255 by setCstAlpha; it starts at 0, showing the normal image.
     */
    private int alpha;

    public CstTabImg(Context context) {
        super(context);
    }

    public CstTabImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Images are resource ids; 0 leaves that image out.
     */
    public void init(int focusRes, int normalRes) {
        // mutate keeps the alpha set in draw from changing other holders of the same drawable
        // resource.
        focus = focusRes != 0 ? getResources().getDrawable(focusRes).mutate() : null;
        normal = normalRes != 0 ? getResources().getDrawable(normalRes).mutate() : null;
        // Remeasures, since the view's size comes from the images.
        requestLayout();
        invalidate();
    }

    public void setImageFocus(boolean isFocus) {
        setCstAlpha(isFocus ? 255 : 0);
    }

    public void setCstAlpha(int alpha) {
        // Out-of-range values are clamped, e.g. 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = normal != null ? normal : focus;
        // A negative intrinsic size, meaning the image has none, counts as 0.
        int w = d != null ? Math.max(d.getIntrinsicWidth(), 0) : 0;
        int h = d != null ? Math.max(d.getIntrinsicHeight(), 0) : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        draw(canvas, normal, 255 - alpha);
        draw(canvas, focus, alpha);
    }

    private void draw(Canvas canvas, Drawable d, int a) {
        // A missing or fully transparent image is skipped.
        if (d == null || a == 0) {
            return;
        }
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // An image without an intrinsic size takes the whole space inside the padding.
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : availW;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : availH;
        // Scaled down to fit, keeping its shape, and centred.
        float scale = Math.min(1f, Math.min(availW / (float) Math.max(w, 1), availH / (float) Math.max(h, 1)));
        // E.g. 48 by 48 px of space and a 96 by 64 image give scale min(1, 0.5, 0.75) = 0.5, so 48
        // by 32, placed 8 px down.
        w = (int) (w * scale);
        h = (int) (h * scale);
        int left = getPaddingLeft() + (availW - w) / 2;
        int top = getPaddingTop() + (availH - h) / 2;
        d.setBounds(left, top, left + w, top + h);
        // Alpha is set on every draw because the same drawable is drawn at whatever alpha the fade
        // has reached.
        d.setAlpha(a);
        d.draw(canvas);
    }
}
