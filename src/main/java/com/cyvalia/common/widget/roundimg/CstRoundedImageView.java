/*
 * Clips the image drawing to an oval or a rounded rectangle, and rebuilds that shape on every draw
 * from the view's current size.
 */
package com.cyvalia.common.widget.roundimg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvalia.R;

/**
 * An ImageView with rounded corners (views1CornerRadius); without a radius it is cut to an oval,
 * as the avatars that use it show.
 */
public class CstRoundedImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * -1 is kept when the attribute is absent and in the one-argument constructor, and it selects
     * the oval; 0 gives square corners.
     */
    private float cornerRadius = -1;

    public CstRoundedImageView(Context context) {
        super(context);
    }

    public CstRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CstRoundedImageView);
        cornerRadius = a.getDimension(R.styleable.CstRoundedImageView_views1CornerRadius, -1);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        if (cornerRadius < 0) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // restoreToCount removes the clip, so it does not affect drawing after onDraw. The
        // background is drawn before onDraw and is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
