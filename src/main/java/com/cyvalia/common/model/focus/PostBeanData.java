/*
 * Models the JSON envelope of a paged post list, with msg and err at the top level and a Datum
 * object under data holding the posts and paging numbers. Both classes implement listener
 * interfaces, so generic list code can read the response through the overridden getters. Datum
 * accepts two payload layouts, list with count or page_list with total. Its getList and
 * getPageTotal pick whichever of the two the server filled.
 */
package com.cyvalia.common.model.focus;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostBeanData implements DataListener<PostBeanData.Datum> {
    @SerializedName(value = FIELD_MSG)
    private String mMsg;
    @SerializedName(value = FIELD_ERR)
    private int mErr;
    @SerializedName(value = FIELD_DATA)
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
     * Gson fills only the fields whose keys appear in data and leaves the rest null or 0. The
     * fallbacks in getList and getPageTotal rely on those defaults.
     */
    public class Datum implements DatumListener<PostBean> {
        @SerializedName(value = FIELD_COUNT)
        private int mCount;
        @SerializedName(value = FIELD_PT)
        private String mPt;
        @SerializedName(value = FIELD_LIST)
        private List<PostBean> mLists;
        @SerializedName(value = FIELD_NT)
        private String mNt;
        @SerializedName(value = FIELD_PAGE_COUNT)
        private int mPageCount;
        @SerializedName(value = FIELD_PAGE_NO)
        private int mPageNo;
        @SerializedName(value = FIELD_PAGE_LIST)
        private List<PostBean> mPageLists;
        @SerializedName(value = FIELD_PAGE_SIZE)
        private int mPageSize;
        @SerializedName(value = FIELD_TOTAL)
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

        public void setLists(List<PostBean> lists) {
            mLists = lists;
        }

        /**
         * This returns the raw list field without the page_list fallback that getList applies.
         */
        public List<PostBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public List<PostBean> getList() {
            // list is preferred whenever it is non-null, even when it is empty. For example, a
            // response with only page_list returns that list, and a response with neither returns
            // null.
            return null != mLists ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // count is preferred unless it is 0. For example, count 0 with total 37 returns 37, so
            // a count of 0 always defers to total.
            return 0 != mCount ? mCount : mTotal;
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

        public void setPageLists(List<PostBean> pageLists) {
            mPageLists = pageLists;
        }

        /**
         * This returns the raw page_list field, which getList uses only when list is null.
         */
        public List<PostBean> getPageLists() {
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
         * This returns the raw total, without the count preference that getPageTotal applies.
         */
        public int getTotal() {
            return mTotal;
        }


        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_TOTAL = "total";


    }

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
}
