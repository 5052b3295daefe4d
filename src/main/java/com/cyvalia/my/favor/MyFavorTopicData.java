/*
 * Gson envelope for one page of favorites: msg and err describe the outcome, and data holds a
 * Datum with the page. Datum accepts two response shapes, count with list or total with page_list.
 * Its DatumListener getters pick whichever shape arrived, so callers can read getList and
 * getPageTotal either way.
 */
package com.cyvalia.my.favor;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyFavorTopicData implements DataListener<MyFavorTopicData.Datum> {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Null when the response carries no data key, so getDatum callers must check for it.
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
     * Non-static inner class, so every Datum belongs to an enclosing MyFavorTopicData instance.
     */
    public class Datum implements DatumListener<MyFavorTopicBean> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_SIZE = "page_size";

        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * Filled from the "list" key; mPageLists below takes the alternate "page_list" key, and at
         * most one is expected per response.
         */
        @SerializedName(FIELD_LIST)
        private List<MyFavorTopicBean> mLists;

        /**
         * The pt and nt strings are passed through unchanged by getPt and getNt.
         */
        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(FIELD_PAGE_LIST)
        private List<MyFavorTopicBean> mPageLists;

        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;

        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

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

        public void setLists(List<MyFavorTopicBean> lists) {
            mLists = lists;
        }

        /**
         * Raw "list" value only; use getList to get the fallback to page_list.
         */
        public List<MyFavorTopicBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * A non-null "list" always wins, even when it is empty; page_list is used only when "list"
         * was absent, and the result is null if both are missing.
         */
        @Override
        public List<MyFavorTopicBean> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * A nonzero count wins, otherwise total is used: count 20 with total 57 gives 20, count 0
         * with total 57 gives 57. A count of 0 and an absent count look the same here.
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

        public void setPageLists(List<MyFavorTopicBean> pageLists) {
            mPageLists = pageLists;
        }

        /**
         * Raw "page_list" value, not merged with mLists.
         */
        public List<MyFavorTopicBean> getPageLists() {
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
         * Prints both list variants side by side, which shows which response shape was received.
         */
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
                    ", mPageList='" + mPageLists + '\'' + '}';
        }
    }
}
