package com.cyvalia.common.widget.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
    
    /** 
     * Gets items count 
     * 获取项目数量
     * @return the count of wheel items // 数车轮项
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null //轮项或null的文本
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be used the default wheel width.
     * 获取最大项目长度。它用于确定车轮宽度。
     * 如果- 1返回将使用默认轮宽。
     *
     * @return the maximum item length or -1 // 最大项目长度或-1
     */
    public int getMaximumLength();
}
