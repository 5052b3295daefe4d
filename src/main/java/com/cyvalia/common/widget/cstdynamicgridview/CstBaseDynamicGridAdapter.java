package com.cyvalia.common.widget.cstdynamicgridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a CstDynamicGridView: it keeps its own copy of the items, which the grid reorders
 * while an item is dragged.
 */
public abstract class CstBaseDynamicGridAdapter<T> extends BaseAdapter {

    private final List<T> items = new ArrayList<T>();

    protected CstBaseDynamicGridAdapter(Context context, List<T> items, int columnCount) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items with a copy of list.
     */
    public void set(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Swaps the dragged item with the one it is over, as the caller does with its own list.
     */
    public void reorderItems(int originalPosition, int newPosition) {
        if (newPosition >= 0 && newPosition < items.size()) {
            CstDynamicGridUtils.swap(items, originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    public boolean canReorder(int position) {
        return position >= 0 && position < items.size();
    }
}
