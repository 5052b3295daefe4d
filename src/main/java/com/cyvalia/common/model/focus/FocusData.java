/*
 * Wraps a paged server reply for followed items: a message, an error code and a Datum body, mapped
 * by Gson from the keys msg, err and data. Datum declares fields for two payload shapes, list with
 * count and page_list with total. Its getList and getPageTotal choose whichever shape the reply
 * filled, so code using DataListener and DatumListener reads one view. Setters and getters also
 * expose each raw field directly.
 */
package com.cyvalia.common.model.focus;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * FocusData
 */

public class FocusData implements DataListener<FocusData.Datum> {
    /**
     * Envelope keys; a name that does not match the reply leaves its field at null or 0 after Gson
     * parsing.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    @SerializedName(FIELD_DATA)
    private Datum mDatum;

    public void setMsg(String msg) {
        mMsg = msg;
    }

    @Override
    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        mErr = err;
    }

    @Override
    public int getErr() {
        return mErr;
    }

    public void setDatum(Datum datum) {
        mDatum = datum;
    }

    @Override
    public Datum getDatum() {
        return mDatum;
    }

    @Override
    public String toString() {
        return ("msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum);
    }

    /**
     * A non-static inner class, so each Datum instance is tied to an enclosing FocusData; it holds
     * the fields of both paging shapes.
     */
    public class Datum implements DatumListener<Focus> {
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_COUNT = "count";

        /**
         * Keys absent from the reply leave these at Java defaults, null for lists and strings and
         * 0 for ints, and the combining getters below rely on exactly those defaults to pick a
         * shape.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        @SerializedName(FIELD_LIST)
        private List<Focus> mLists;

        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

        @SerializedName(FIELD_PAGE_LIST)
        private List<Focus> mPageLists;

        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;

        @SerializedName(FIELD_TOTAL)
        private int mTotal;

        public void setCount(int count) {
            mCount = count;
        }

        public int getCount() {
            return mCount;
        }

        public void setPt(String pt) {
            mPt = pt;
        }

        @Override
        public String getPt() {
            return mPt;
        }

        public void setLists(List<Focus> lists) {
            mLists = lists;
        }

        public List<Focus> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public String getNt() {
            return mNt;
        }

        /**
         * Prefers the list keyed list whenever it is non-null, else returns page_list, which can
         * also be null. A present but empty list still takes priority, so an empty list with a
         * filled page_list returns the empty one.
         */
        @Override
        public List<Focus> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Returns count when it is non-zero, otherwise total: count 0 and total 20 gives 20, count
         * 8 and total 20 gives 8. A count truly equal to 0 looks the same as a missing one and
         * also falls back to total.
         */
        @Override
        public int getPageTotal() {
            return mCount != 0 ? mCount : mTotal;
        }

        public void setPageCount(int pageCount) {
            mPageCount = pageCount;
        }

        @Override
        public int getPageCount() {
            return mPageCount;
        }

        public void setPageNo(int pageNo) {
            mPageNo = pageNo;
        }

        @Override
        public int getPageNo() {
            return mPageNo;
        }

        public void setPageLists(List<Focus> pageLists) {
            mPageLists = pageLists;
        }

        public List<Focus> getPageLists() {
            return mPageLists;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        @Override
        public int getPageSize() {
            return mPageSize;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public int getTotal() {
            return mTotal;
        }

        /**
         * Shows only count, pt, list and nt; page_list, total and the other paging fields are
         * omitted, so a reply in the page_list shape prints lists = null.
         */
        @Override
        public String toString() {
            return ("count { " + mCount + ", pt = " + mPt + ", lists = " + mLists + ", nt = " + mNt + "}");
        }
    }
}
