/*
 * Maps a Gson response envelope with msg and err beside a data object holding a page of OrderBean
 * records. Datum can receive either a list/count pair or a page_list/total pair, and its
 * overridden getters choose whichever arrived, so callers see one list and one total. Keys absent
 * from the JSON keep defaults, zero for ints and null for lists, and the choosing getters rely on
 * those defaults to spot the missing shape.
 */
package com.cyvalia.common.model.order;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Binds the interface's type parameter to the nested Datum class.
 */
public class OrderBeanData implements DataListener<OrderBeanData.Datum> {

    /**
     * Non-static inner class: constructing one outside deserialization requires an enclosing
     * OrderBeanData, as in outer.new Datum().
     */
    public class Datum implements DatumListener<OrderBean> {


        /**
         * Keys of the first shape: count and list, plus the pt and nt strings.
         */
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";

        /**
         * Keys of the second shape; page_count, page_size and page_no are returned by their
         * getters without any fallback.
         */
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        /**
         * Left at zero when count is absent, the signal getPageTotal uses to switch to total.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * Null when the JSON carried page_list instead, which makes getList use mPageLists.
         */
        @SerializedName(FIELD_LIST)
        private List<OrderBean> mLists;

        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;

        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

        @SerializedName(FIELD_TOTAL)
        private int mTotal;

        @SerializedName(FIELD_PAGE_LIST)
        private List<OrderBean> mPageLists;

        public void setCount(int count) {
            this.mCount = count;
        }

        public int getCount() {
            return mCount;
        }

        public void setPt(String pt) {
            this.mPt = pt;
        }

        @Override
        public String getPt() {
            return mPt;
        }

        public void setLists(List<OrderBean> lists) {
            this.mLists = lists;
        }

        public List<OrderBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            this.mNt = nt;
        }


        /**
         * Returns list if present, else page_list, and null if neither key came back. An empty but
         * present list is still returned ahead of a non-empty page_list.
         */
        @Override
        public List<OrderBean> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Uses count when non-zero, else total: count 0 and total 12 gives 12, count 3 and total
         * 12 gives 3. An actual count of zero is indistinguishable from a missing one and also
         * yields total.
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


        public void setPageLists(List<OrderBean> pageLists) {
            this.mPageLists = pageLists;
        }

        public List<OrderBean> getPageLists() {
            return mPageLists;
        }

        public void setPageSize(int pageSize) {
            this.mPageSize = pageSize;
        }

        @Override
        public int getPageSize() {
            return mPageSize;
        }


        public void setTotal(int total) {
            this.mTotal = total;
        }

        public int getTotal() {
            return mTotal;
        }

        /**
         * Includes both list shapes so a log reveals which one the server filled.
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
                    ", mPageList='" + mPageLists + '\'' +
                    '}';
        }
    }

    /**
     * Envelope keys for the outer response object.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Null when the response lacked a data key, so callers need a check before reading the page.
     */
    @SerializedName(FIELD_DATA)
    private Datum mDatum;

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        this.mErr = err;
    }

    public int getErr() {
        return mErr;
    }

    public void setDatum(Datum datum) {
        mDatum = datum;
    }

    public Datum getDatum() {
        return mDatum;
    }

    /**
     * A null datum prints as the text null through string concatenation; otherwise Datum's
     * toString fills in the nested part.
     */
    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

}
