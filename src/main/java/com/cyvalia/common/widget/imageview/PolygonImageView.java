package com.cyvalia.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvalia.R;

/**
 * An ImageView cut to a regular polygon (a hexagon unless views1Vertices says otherwise), with an
 * optional border along its edge, e.g. to mark a member's avatar.
 */
public class PolygonImageView extends ImageView {

    private final Path path = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int vertices = 6;
    private float borderWidth;

    public PolygonImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PolygonImageView);
        vertices = Math.max(3, a.getInt(R.styleable.PolygonImageView_views1Vertices, 6));
        borderWidth = a.getDimension(R.styleable.PolygonImageView_views1BorderWidth, 0);
        borderPaint.setColor(a.getColor(R.styleable.PolygonImageView_views1BorderColor, 0));
        a.recycle();
    }

    /**
     * @param width border width in px; 0 removes the border
     * @param colorRes colour resource of the border
     */
    public void addBorder(float width, int colorRes) {
        borderWidth = width;
        borderPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - borderWidth / 2;
        path.reset();
        for (int i = 0; i < vertices; i++) {
            // The first vertex points up.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / vertices;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(path, borderPaint);
        }
    }
}
