package com.cyvalia.common.widget.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel starts scrolling
 * <li>The onScrollingFinished() method is called when the wheel stops scrolling
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 当滚动开始时调用回调方法。
     *
     * @param wheel the wheel view //车轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 调用时滚动结束回调方法。
     *
     * @param wheel the wheel view //车轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
