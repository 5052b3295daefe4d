/*
 * Wraps a paged server reply for fan lists: a message, an error code and a Datum body, mapped by
 * Gson from the keys msg, err and data. Datum declares two shapes of paging payload, one using
 * list and count and the other using page_list and total. Its getList and getPageTotal pick
 * whichever shape is present, so callers going through DataListener and DatumListener see one
 * view. Plain setters and getters expose every raw field as well.
 */
package com.cyvalia.common.model.fans;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * FansData
 */

public class FansData implements DataListener<FansData.Datum> {
    /**
     * JSON keys for the envelope; each must match the reply's field name exactly, or Gson leaves
     * that field at its default of null or 0.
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
     * A non-static inner class, so each Datum instance belongs to an enclosing FansData instance;
     * it carries the page fields for both payload shapes.
     */
    public class Datum implements DatumListener<Fans> {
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
         * Fields of both shapes sit side by side; any key absent from the reply leaves its field
         * at the Java default, null for lists and strings and 0 for ints, which is what getList
         * and getPageTotal test.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        @SerializedName(FIELD_LIST)
        private List<Fans> mLists;

        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

        @SerializedName(FIELD_PAGE_LIST)
        private List<Fans> mPageLists;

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

        public void setLists(List<Fans> lists) {
            mLists = lists;
        }

        public List<Fans> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * Returns the list keyed list when it is non-null, otherwise the page_list one, which may
         * itself be null. An empty list under list still wins, so an empty list plus a filled
         * page_list yields the empty one.
         */
        @Override
        public List<Fans> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Uses count unless it is 0, then falls back to total: count 0 and total 35 gives 35,
         * while count 12 and total 35 gives 12. A real count of 0 cannot be told apart from a
         * missing one, so it also falls back to total.
         */
        @Override
        public int getPageTotal() {
            return mCount != 0 ? mCount : mTotal;
        }

        @Override
        public String getNt() {
            return mNt;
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

        public void setPageLists(List<Fans> pageLists) {
            mPageLists = pageLists;
        }

        public List<Fans> getPageLists() {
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
         * Prints only count, pt, list and nt; page_list, total and the other page fields are left
         * out, so a reply of the second shape shows lists = null here.
         */
        @Override
        public String toString() {
            return ("count { " + mCount + ", pt = " + mPt + ", lists = " + mLists + ", nt = " + mNt + "}");
        }
    }
}
