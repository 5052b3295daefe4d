/*
 * Pairs one adapter entry, an image URL string or a Video, with a flag that decides whether the
 * play icon is shown.
 */
package com.cyvalia.circle.specifictopic;

public class TopicImgs<T>
{
    /**
     * 封面图或大图片连接
     */
    private T item;
    
    /**
     * 是否是视频，true 是，false 图片
     */
    private boolean isVideo;

    public TopicImgs(T item, boolean isVideo)
    {
        this.item = item;
        this.isVideo = isVideo;
    }

    public T getItem()
    {
        return item;
    }

    public boolean isVideo()
    {
        return isVideo;
    }
}
