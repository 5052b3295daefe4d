package com.cyvalia.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A scratch card: its text lies under a grey coat that the finger rubs away. Each time the finger
 * lifts, the wipe listener hears what percent of the coat is gone; swipe() takes the whole coat
 * off and ends the scratching.
 */
public class CstRubberView extends TextView {

    public interface onWipeListener {
        void onWipe(int percent);
    }

    private static final int COAT_COLOR = 0xFFB5B5B5;

    private final Bitmap coat;
    private final Canvas coatCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float lastX, lastY;
    private boolean wiped;
    private onWipeListener onWipeListener;

    public CstRubberView(Context context, int width, int height) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        coat = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        coatCanvas = new Canvas(coat);
        coatCanvas.drawColor(COAT_COLOR);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnWipeListener(onWipeListener l) {
        this.onWipeListener = l;
    }

    /**
     * Takes the whole coat off; the view no longer reacts to the finger.
     */
    public void swipe() {
        wiped = true;
        coat.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (wiped) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                // A dot, so a tap rubs too.
                path.lineTo(x + 0.1f, y + 0.1f);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                coatCanvas.drawPath(path, erasePaint);
                path.reset();
                invalidate();
                if (onWipeListener != null) {
                    onWipeListener.onWipe(getWipedPercent());
                }
                return true;
            default:
                return true;
        }
        coatCanvas.drawPath(path, erasePaint);
        invalidate();
        return true;
    }

    /**
     * Percent of the coat rubbed off, counted on a grid of sample points.
     */
    private int getWipedPercent() {
        int w = coat.getWidth();
        int h = coat.getHeight();
        int step = Math.max(1, Math.min(w, h) / 40);
        int total = 0;
        int clear = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                total++;
                if (Color.alpha(coat.getPixel(x, y)) == 0) {
                    clear++;
                }
            }
        }
        return total > 0 ? clear * 100 / total : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!wiped) {
            canvas.drawBitmap(coat, 0, 0, null);
        }
    }
}
