package com.cyvalia.common.widget.cstdynamicgridview;

import java.util.List;

public class CstDynamicGridUtils {

    /**
     * Swaps the two entries, as the grid does with its cells while an item is dragged over
     * another.
     */
    public static <T> void swap(List<T> list, int firstIndex, int secondIndex) {
        T first = list.get(firstIndex);
        list.set(firstIndex, list.get(secondIndex));
        list.set(secondIndex, first);
    }
}
