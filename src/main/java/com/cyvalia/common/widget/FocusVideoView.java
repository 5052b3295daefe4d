package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the size its layout params give it instead of keeping the video's aspect
 * ratio, so the focus header keeps its fixed height.
 */
public class FocusVideoView extends VideoView {

    public FocusVideoView(Context context) {
        super(context);
    }

    public FocusVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
