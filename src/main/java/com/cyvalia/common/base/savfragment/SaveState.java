/*
 * Serializable-free holder for a list fragment's paging position, page tokens, scroll index,
 * footer status, error flags and a private copy of its rows. The setters return this so they can
 * be chained, as getSaveState does. isFirst starts true and tells a restoring fragment that
 * nothing has been saved yet.
 */
package com.cyvalia.common.base.savfragment;

import java.util.ArrayList;
import java.util.List;

public class SaveState<T> {
    /**
     * index and footerStatus start at -1 until a snapshot sets them.
     */
    private int index = -1, pageNo, pageCount, total;
    private String nt = "", pt = "";
    private boolean isException, isNodata;
    private List<T> list;
    private boolean isFirst = true;
    /** 尾部状态 */
    private int footerStatus = -1;

    public SaveState() {
        list = new ArrayList<T>();
    }

    public int getIndex() {
        return index;
    }

    public SaveState setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<T> getList() {
        return list;
    }

    /**
     * Copies the given rows into the list owned by this object, so later changes to the caller's
     * list do not affect the snapshot; null just empties it.
     */
    public SaveState setList(List<T> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        return this;
    }

    public int getPageNo() {
        return pageNo;
    }

    public SaveState setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public int getPageCount() {
        return pageCount;
    }

    public SaveState setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public boolean isException() {
        return isException;
    }

    public SaveState setException(boolean isException) {
        this.isException = isException;
        return this;
    }

    public boolean isNodata() {
        return isNodata;
    }

    public SaveState setNodata(boolean isNodata) {
        this.isNodata = isNodata;
        return this;
    }

    public int getTotal() {
        return total;
    }

    public SaveState setTotal(int total) {
        this.total = total;
        return this;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public SaveState setFirst(boolean isFirst) {
        this.isFirst = isFirst;
        return this;
    }

    public int getFooterStatus() {
        return footerStatus;
    }

    public SaveState setFooterStatus(int footerStatus) {
        this.footerStatus = footerStatus;
        return this;
    }

    public String getNt() {
        return nt;
    }

    /**
     * A null token is stored as an empty string, so getNt never returns null.
     */
    public SaveState setNt(String nt) {
        this.nt = nt;
        if (nt == null) {
            this.nt = "";
        }
        return this;
    }

    public String getPt() {
        return pt;
    }

    public SaveState setPt(String pt) {
        this.pt = pt;
        if (pt == null) {
            this.pt = "";
        }
        return this;
    }

    /**
     * Rows and the nt/pt tokens are left out of the text.
     */
    @Override
    public String toString() {
        return "FragmentSaveStatusItem{" + "index=" + index + ", pageNo=" + pageNo + ", pageCount="
                + pageCount + ", total=" + total + ", isException=" + isException + ", isNodata="
                + isNodata + ", isFirst=" + isFirst + ", footerStatus=" + footerStatus + '}';
    }
}
