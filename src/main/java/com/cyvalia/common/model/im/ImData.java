/*
 * Models a paged list reply: ImData exposes msg, err and the data object through DataListener, and
 * the inner Datum exposes ChatNotifyBean items and paging numbers through DatumListener. Datum
 * accepts two JSON shapes: items under list with count, or items under page_list with total.
 * getList and getPageTotal choose whichever shape arrived, so code working through the listener
 * interfaces need not know which one the JSON used.
 */
package com.cyvalia.common.model.im;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息列表
 */
public class ImData implements DataListener<ImData.Datum> {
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

    /**
     * Non-static inner class, so creating one outside Gson takes an ImData instance, as in
     * imData.new Datum().
     */
    public class Datum implements DatumListener<ChatNotifyBean> {
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_SIZE = "page_size";

        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LIST)
        private List<ChatNotifyBean> mLists;
        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;
        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;
        @SerializedName(FIELD_PAGE_LIST)
        private List<ChatNotifyBean> mPageLists;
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

        public void setLists(List<ChatNotifyBean> lists) {
            mLists = lists;
        }

        /**
         * Raw list key only, null when the JSON used page_list; getList covers both shapes.
         */
        public List<ChatNotifyBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * Only null is tested, so an empty list under list still wins over page_list; with neither
         * key present the result is null.
         */
        @Override
        public List<ChatNotifyBean> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * A count of 0 falls through to total: count 0 with total 35 gives 35, count 12 gives 12
         * whatever total is, and with both keys absent the result is 0.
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

        /**
         * page_count, page_no and page_size have a single key each, so they stay 0 whenever the
         * JSON omits them, in either list shape.
         */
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

        public void setPageLists(List<ChatNotifyBean> pageLists) {
            mPageLists = pageLists;
        }

        /**
         * Raw page_list key only; getList prefers list when both are present.
         */
        public List<ChatNotifyBean> getPageLists() {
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

        /**
         * Raw total; getPageTotal uses it only when count is 0.
         */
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
                    ", mPageCount=" + mPageCount +
                    ", mPageNo=" + mPageNo +
                    ", mPageLists=" + mPageLists +
                    ", mPageSize=" + mPageSize +
                    ", mTotal=" + mTotal +
                    '}';
        }
    }

    /**
     * mDatum is printed through Datum.toString, which lists both list fields and both totals.
     */
    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }
}
