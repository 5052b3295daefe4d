/*
 * Models a paged topic-list response as Gson maps it: an outer envelope with a message, an error
 * code and a data object, and the inner Datum holding the items and paging numbers. Callers reach
 * the items through DataListener's getDatum and then DatumListener's getList and paging getters.
 * Datum accepts two response shapes, one using list and count and one using page_list and total.
 * Its getList and getPageTotal pick whichever shape arrived, so callers need not know which
 * endpoint answered.
 */
package com.cyvalia.common.model.topic;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * 圈子列表JavaBean
 *
 */
public class TopicListData implements DataListener<TopicListData.Datum> {

    /**
     * These constants are the JSON keys named in the SerializedName annotations below; changing
     * one changes which key Gson reads and writes.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    /**
     * 提示信息
     */
    @SerializedName(FIELD_MSG)
    private String mMsg;

    /**
     * 错误码
     */
    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Stays null when the response has no data key, so getDatum can return null.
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
     * Being a non-static inner class, creating one with new requires an enclosing TopicListData
     * instance, as in envelope.new Datum().
     */
    public class Datum implements DatumListener<TopicItem> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";

        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * Filled from list in one response shape; in the other shape, page_list below fills
         * mPageLists instead.
         */
        @SerializedName(FIELD_LIST)
        private List<TopicItem> mLists;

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
        private List<TopicItem> mPageLists;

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

        public void setLists(List<TopicItem> lists) {
            mLists = lists;
        }

        /**
         * Returns the raw list field, which may be null; getList is the accessor that applies the
         * page_list fallback.
         */
        public List<TopicItem> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public List<TopicItem> getList() {
            // Prefers list and falls back to page_list only when list is null. An empty list [] is
            // still returned as is, even if page_list has items, and when both are missing the
            // result is null.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Zero means count was absent or zero, so total is used: count 0 with total 37 gives
            // 37, while count 20 with total 37 gives 20.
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

        public void setPageLists(List<TopicItem> pageLists) {
            mPageLists = pageLists;
        }

        public List<TopicItem> getPageLists() {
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
