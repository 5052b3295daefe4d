/*
 * Holds the values a paged list screen keeps between uses: a position index, the page number and
 * count, the total, the loaded items, error and no-data flags, a first-load flag and a footer
 * status. Three setters (index, item list, page number) return the object so calls can be chained;
 * the others return void.
 */
package com.cyvalia.common.base.savfragment;

import java.util.List;

/**
 * 需要保存的状态
 */

public class FragmentSaveStatusItem<T> {
    private int index;
    private int pageNo;
    private int pageCount;
    private int total;
    private List<T> itemList;
    private boolean isException;
    private boolean isNodata;
    /**
     * Starts true, so a new snapshot counts as a first load until setFirst(false) is called.
     */
    private boolean isFirst = true;
    /**
     * Starts at -1 until setFooterStatus is called.
     */
    private int footerStatus = -1;

    public int getIndex() {
        return index;
    }

    /**
     * Returns the raw type, so a chained setItemList takes an unchecked List.
     */
    public FragmentSaveStatusItem setIndex(int index) {
        this.index = index;
        return this;
    }

    public List<T> getItemList() {
        return itemList;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show here.
     */
    public FragmentSaveStatusItem setItemList(List<T> itemList) {
        this.itemList = itemList;
        return this;
    }

    public int getPageNo() {
        return pageNo;
    }

    public FragmentSaveStatusItem setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isException() {
        return isException;
    }

    public void setException(boolean exception) {
        isException = exception;
    }

    public boolean isNodata() {
        return isNodata;
    }

    public void setNodata(boolean nodata) {
        isNodata = nodata;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public int getFooterStatus() {
        return footerStatus;
    }

    public void setFooterStatus(int footerStatus) {
        this.footerStatus = footerStatus;
    }

    @Override
    public String toString() {
        return "FragmentSaveStatusItem{" +
                "index=" + index +
                ", pageNo=" + pageNo +
                ", pageCount=" + pageCount +
                ", total=" + total +
                ", itemList=" + itemList +
                ", isException=" + isException +
                ", isNodata=" + isNodata +
                ", isFirst=" + isFirst +
                ", footerStatus=" + footerStatus +
                '}';
    }
}
