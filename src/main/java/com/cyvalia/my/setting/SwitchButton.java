package com.cyvalia.my.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.cyvalia.R;

/**
 * An on/off switch: a rounded track with a round thumb, on at the right. A tap toggles it; a drag
 * moves the thumb and it lands on the nearer side. The checked-change listener hears each change.
 * The main settings screens use it as common.widget.CstSwitchButton.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int defaultWidth;
    private final int defaultHeight;
    private final int touchSlop;
    /** Thumb position while dragged, 0 (off) to 1 (on); negative when not dragged. */
    private float dragPosition = -1f;
    private float downX;
    private boolean dragged;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        defaultWidth = (int) (50 * density + 0.5f);
        defaultHeight = (int) (30 * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged || Math.abs(event.getX() - downX) > touchSlop) {
                    dragged = true;
                    float travel = Math.max(1, getWidth() - getHeight());
                    float start = isChecked() ? 1f : 0f;
                    dragPosition = Math.max(0f, Math.min(1f, start + (event.getX() - downX) / travel));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    boolean on = dragPosition > 0.5f;
                    dragPosition = -1f;
                    dragged = false;
                    setPressed(false);
                    setChecked(on);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragPosition = -1f;
                dragged = false;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /** True where the code keeps a setting's "on" as unchecked: the track is coloured when unchecked. */
    protected boolean checkedMeansOff() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float position = dragPosition >= 0 ? dragPosition : isChecked() ? 1f : 0f;
        int w = getWidth();
        int h = getHeight();
        float radius = h / 2f;
        paint.setColor((position > 0.5f) != checkedMeansOff() ? getResources().getColor(R.color.app_main) : 0xFFCCCCCC);
        if (!isEnabled()) {
            paint.setAlpha(110);
        }
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = h / 15f + 1;
        paint.setColor(0xFFFFFFFF);
        float cx = radius + position * (w - h);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
