package com.cyvalia.common.widget.pulllistview;

/**
 * One row of a pinned-header list: its view type (1 a section header that stays pinned, 0 a
 * plain row) and the data it shows.
 */
public class PullPinnedHeaderListItem<T> {

    public int type;
    private T item;

    public PullPinnedHeaderListItem(int type, T item) {
        this.type = type;
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public T getItem() {
        return item;
    }
}
