/*
 * Decodes a paged order-list response whose items are CommonOrder wrappers rather than concrete
 * orders: the outer class maps "msg", "err" and "data", and the inner Datum holds the items with
 * paging values. Each CommonOrder keeps its own order as a JSON string and a type code, so a
 * caller walks getDatum().getList() and then asks each item for its concrete order. Setters on
 * both levels let code build or adjust a response without parsing one.
 */
package com.cyvalia.common.model.my.myorder;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgreOrderData implements DataListener<AgreOrderData.Datum> {
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Stays null when the response has no "data" key, so getDatum() must be checked before
     * getList() is called on it.
     */
    @SerializedName(FIELD_DATA)
    private Datum mDatum;

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        mErr = err;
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

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    /**
     * Nests Datum's own toString, so one log line shows the envelope, the paging values and both
     * item lists.
     */
    @Override
    public String toString() {
        return "AgreOrderData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", mDatum=" + mDatum +
                '}';
    }

    /**
     * Inner class without static, so it can only be created from an AgreOrderData instance; the
     * type argument makes DatumListener users see CommonOrder items.
     */
    public class Datum implements DatumListener<CommonOrder> {
        @SerializedName(FIELD_LIST)
        private List<CommonOrder> mLists;
        @SerializedName(FIELD_PAGE_LIST)
        private List<CommonOrder> mPageLists;
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_NT)
        private String mNt;
        @SerializedName(FIELD_TOTAL)
        private int mTotal;
        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;
        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;
        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;

        public void setCount(int count) {
            mCount = count;
        }

        public int getCount() {
            return mCount;
        }

        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_SIZE = "page_size";

        public void setPt(String pt) {
            mPt = pt;
        }

        public String getPt() {
            return mPt;
        }

        /**
         * Setting a list here also changes what getList returns, since this list takes priority
         * over the page list.
         */
        public void setLists(List<CommonOrder> lists) {
            mLists = lists;
        }

        public List<CommonOrder> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * Returns the "list" items if that key was present, otherwise the "page_list" items; with
         * "list": [] and five "page_list" items the result is still the empty list.
         */
        public List<CommonOrder> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Reads "count" first and falls back to "total" only when count is 0, e.g. count 0 and
         * total 48 give 48; a missing "count" key looks the same as zero.
         */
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

        public int getPageCount() {
            return mPageCount;
        }

        public void setPageNo(int pageNo) {
            mPageNo = pageNo;
        }

        public int getPageNo() {
            return mPageNo;
        }

        public void setPageLists(List<CommonOrder> pageLists) {
            mPageLists = pageLists;
        }

        public List<CommonOrder> getPageLists() {
            return mPageLists;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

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
         * Shows the raw list and total fields side by side, which helps tell which keys the server
         * actually sent.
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
}
