/*
 * A Gson-filled response envelope whose msg, err and data keys map to the outer fields, with data
 * parsed into the nested Datum: a page of RmdCircle entries and the numbers describing the page.
 * Reading goes through getDatum() first, then getList() and getPageTotal(), both of which fall
 * back from one JSON key to another so that responses using either naming still produce a result.
 * Missing keys are not reported; they simply leave references null and ints zero.
 */
package com.cyvalia.common.model.join;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The DataListener type argument is the inner Datum, which lets getDatum() return the page typed
 * as such.
 */
public class RmdCircleData implements DataListener<RmdCircleData.Datum> {

    /**
     * Shared with the annotations below; the string, not the Java field name, decides which JSON
     * key fills each field.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Null whenever the JSON has no data key, so callers of getDatum() need a null check.
     */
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
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * An inner, non-static class: each instance keeps a reference to the RmdCircleData that
     * encloses it.
     */
    public class Datum implements DatumListener<RmdCircle> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_LIST = "page_list";

        /**
         * Paired with mTotal as two keys for one count; getPageTotal() reads this first.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * Paired with mPageLists as two keys for the entries; getList() reads this first.
         */
        @SerializedName(FIELD_LIST)
        private List<RmdCircle> mLists;

        @SerializedName(FIELD_TOTAL)
        private int mTotal;

        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;

        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

        @SerializedName(FIELD_PAGE_LIST)
        private List<RmdCircle> mPageLists;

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

        public void setLists(List<RmdCircle> lists) {
            mLists = lists;
        }

        public List<RmdCircle> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * Any non-null mLists wins, an empty one included; only a null mLists lets mPageLists
         * through. JSON with page_list alone returns that list, and JSON with neither returns
         * null.
         */
        @Override
        public List<RmdCircle> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Zero in mCount defers to mTotal: count 0 and total 40 return 40, while count 12 and
         * total 40 return 12. Negative counts are nonzero, so they are returned as is.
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

        public void setPageLists(List<RmdCircle> pageLists) {
            mPageLists = pageLists;
        }

        public List<RmdCircle> getPageLists() {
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

        @Override
        public String toString() {

            return "Datum{" +
                    "mCount=" + mCount +
                    ", mPt='" + mPt + '\'' +
                    ", mLists=" + mLists +
                    ", mNt='" + mNt + '\'' +
                    ", mTotal=" + mTotal +
                    ", mPageCount='" + mPageCount + '\'' +
                    ", mPageSize=" + mPageSize +
                    ", mPageNo='" + mPageNo + '\'' +
                    ", mPageList='" + mPageLists + '\'' +
                    '}';
        }
    }
}
