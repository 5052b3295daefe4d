/*
 * Draws an ImageView's content through a circular clip centred in the view.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut to the largest circle that fits it.
 */
public class CstCircleImageView extends ImageView {

    private final Path path = new Path();

    public CstCircleImageView(Context context) {
        super(context);
    }

    public CstCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The radius is half the shorter side, so a 200x100 view clips to a circle of radius 50 at
     * (100, 50). The path is reused on every frame, and restoreToCount keeps the clip from
     * reaching later drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        path.reset();
        path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
