/*
 * Wraps a comment-list response: the "msg" text, the "err" code and a "data" object that Gson
 * fills into the inner Datum. Datum serves callers through DatumListener: getList and getPageTotal
 * merge two possible response shapes, one using "list" and "count" and the other "page_list" and
 * "total", so callers need not know which shape arrived. The paging fields pt, nt, page_no,
 * page_size and page_count are passed through unchanged.
 */
package com.cyvalia.common.model.comment;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed on Datum, so getDatum returns the paging object with no cast, unlike envelopes that return
 * a plain Object.
 */
public class CommentData implements DataListener<CommentData.Datum> {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Null when the response has no "data" key; callers of getDatum must check for that.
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
        return "msg = " + mMsg
                + ", err = " + mErr
                + ", datum = " + mDatum;
    }

    /**
     * As a non-static inner class, a Datum built in code needs an enclosing CommentData instance.
     */
    public class Datum implements DatumListener<Comment> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";


        /**
         * Read together with mTotal in getPageTotal; this value wins whenever it is non-zero.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        @SerializedName(FIELD_LIST)
        private List<Comment> mLists;

        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_TOTAL)
        private int mTotal;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;


        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;
        /**
         * Used only as a fallback in getList when "list" is absent.
         */
        @SerializedName(FIELD_PAGE_LIST)
        private List<Comment> mPageLists;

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

        public void setLists(List<Comment> lists) {
            mLists = lists;
        }

        public List<Comment> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public List<Comment> getList() {
            // Picks "list" whenever it is present, even if empty; otherwise "page_list". A
            // response with only "page_list" of 10 comments gives those 10, and null comes back
            // only when both are missing.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public String getNt() {
            return mNt;
        }

        @Override
        public int getPageTotal() {
            // Takes count unless it is 0, then total. For example, count 0 with total 37 gives 37,
            // and count 5 with total 37 gives 5; a true count of 0 therefore falls through to
            // total.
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

        public void setPageLists(List<Comment> pageLists) {
            mPageLists = pageLists;
        }

        public List<Comment> getPageLists() {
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
            // Prints the raw fields, not the merged getList and getPageTotal values, so both
            // response shapes stay visible when debugging.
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
