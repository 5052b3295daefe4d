package com.cyvalia.common.widget.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * 新的轮位置
 * <li> Wheel view is scrolled
 * 车轮视图滚动
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel   the wheel view // 车轮视图
     * @param oldValue the old value of current item // 旧值的项目
     * @param newValue the new value of current item // 新值的项目
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
