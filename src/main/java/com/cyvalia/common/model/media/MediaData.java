/*
 * Wraps one paged server reply for media: a message, an error code and a Datum holding a page of
 * Media items with paging counters. Gson fills the fields from the keys in the FIELD_ constants.
 * The outer getters and Datum's overridden getters are the DataListener and DatumListener views
 * that paging callers read. Datum reconciles two reply shapes, taking items from list or page_list
 * and the total from count or total, so callers get one accessor for each.
 */
package com.cyvalia.common.model.media;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaData implements DataListener<MediaData.Datum> {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    /**
     * Error code from the reply; its meaning is set by the sender and is not checked in this
     * class.
     */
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
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * Inner class, so a Datum created with new in Java code needs an enclosing MediaData instance.
     */
    public class Datum implements DatumListener<Media> {

        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_COUNT = "count";

        @SerializedName(FIELD_COUNT)
        private int mCount;
        /**
         * Paging tokens kept as opaque strings and returned unchanged by getPt and getNt.
         */
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LIST)
        private List<Media> mLists;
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
        @SerializedName(FIELD_PAGE_LIST)
        private List<Media> mPageLists;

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

        public void setLists(List<Media> lists) {
            mLists = lists;
        }
        /**
         * Raw list value without the page_list fallback; getList is the merged view.
         */
        public List<Media> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }
        /**
         * Returns list when that key was present, otherwise page_list. A list that is present but
         * empty is returned as is and does not fall back; if both keys are absent the result is
         * null.
         */
        @Override
        public List<Media> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Uses count unless it is zero, then total. For example, count 0 with total 25 gives 25,
         * and count 10 with total 25 gives 10. A real count of zero therefore cannot be told apart
         * from a missing one.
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

        public void setPageLists(List<Media> pageLists) {
            mPageLists = pageLists;
        }
        public List<Media> getPageLists() {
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
