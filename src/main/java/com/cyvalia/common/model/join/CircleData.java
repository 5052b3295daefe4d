/*
 * Gson maps a response envelope into this class: msg, err and data fill the outer fields, and data
 * becomes the nested Datum holding one page of Circle items with its paging numbers. Callers read
 * the page through getDatum(), then getList() and getPageTotal(), each of which chooses between
 * two JSON keys so that either response shape yields a value. No field is checked; keys absent
 * from the JSON leave strings and lists null and ints at zero.
 */
package com.cyvalia.common.model.join;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.cyvalia.common.model.circle.Circle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Fixes the DataListener payload type to the inner Datum, so getDatum() hands back the page object
 * with no cast.
 */
public class CircleData implements DataListener<CircleData.Datum> {

    /**
     * Key names reused by the SerializedName annotations; editing one changes which JSON key Gson
     * reads into the matching field.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Stays null when the response lacks a data key, so check getDatum() before reading the page.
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
     * Declared without static, so every Datum is tied to an enclosing CircleData instance.
     */
    public class Datum implements DatumListener<Circle> {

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
         * count and total carry the same kind of number under different keys; getPageTotal()
         * prefers count.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * list and page_list are alternative keys for the items; getList() prefers this one.
         */
        @SerializedName(FIELD_LIST)
        private List<Circle> mLists;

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
        private List<Circle> mPageLists;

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

        public void setLists(List<Circle> lists) {
            mLists = lists;
        }

        public List<Circle> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * Returns mLists whenever it is non-null, even when empty, and mPageLists otherwise; a
         * response holding only page_list yields that list, and one holding neither yields null.
         */
        @Override
        public List<Circle> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Picks mCount unless it is zero, then mTotal: count 0 with total 25 gives 25, and count 8
         * with total 25 gives 8; a negative count is nonzero and also wins.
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

        public void setPageLists(List<Circle> pageLists) {
            mPageLists = pageLists;
        }

        public List<Circle> getPageLists() {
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
