package com.cyvalia.common.widget.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel views adapter interface
 * 轮视图适配器接口
 */
public interface WheelViewAdapter {
    /**
     * Get number of items
     * 获取项目数量
     *
     * @return the count of wheel items //数车轮项
     */
    public int getItemsCount();
    
    /**
     * Get a view for specified item
     * 为指定项获取视图
     *
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a view for an empty item
     *
     * @return the empty item view (null means item will be empty cell)
     */
    public View getEmptyItem(View convertView, ViewGroup parent);



    /**
     * Register an observer that is called when changes happen to the data used
     *
     * @param observer the observer //观察员
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer
     * 注销一个观察员
     *
     * @param observer the observer is to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
