/*
 * Models a Gson-parsed response with a message, an integer error code and a data object that holds
 * one page of CircleInfoBean entries plus paging values. Callers reach the page through the
 * DataListener and DatumListener interfaces: getDatum() first, then getList(), getPageTotal(),
 * getPageNo() and the cursor strings. The inner Datum accepts two JSON layouts. Items may arrive
 * under "list" or "page_list", and the total under "count" or "total". The choice between them is
 * made only when the interface getters are called.
 */
package com.cyvalia.common.model.circle;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleData implements DataListener<CircleData.Datum> {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_ERR = "err";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Stays null when the JSON has no "data" key, so callers of getDatum() must handle null before
     * reading the page.
     */
    @SerializedName(FIELD_DATA)
    private Datum mDatum;

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    @Override
    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        this.mErr = err;
    }

    @Override
    public int getErr() {
        return mErr;
    }

    public void setDatum(Datum datum) {
        this.mDatum = datum;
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
     * Gson fills only the keys present in the JSON and leaves the other fields at null or 0, which
     * is what the fallback getters below rely on.
     */
    public class Datum implements DatumListener<CircleInfoBean> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_LIST = "page_list";

        /**
         * Checked first by getPageTotal(); a sent value of 0 cannot be told apart from an absent
         * key.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LIST)
        private List<CircleInfoBean> mLists;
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
         * Fallback item list, used by getList() only while mLists is null.
         */
        @SerializedName(FIELD_PAGE_LIST)
        private List<CircleInfoBean> mPageLists;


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

        public void setLists(List<CircleInfoBean> lists) {
            this.mLists = lists;
        }

        /**
         * Returns the raw "list" field with no fallback; getList() gives the resolved items.
         */
        public List<CircleInfoBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            this.mNt = nt;
        }

        @Override
        public List<CircleInfoBean> getList() {
            // The choice is by null check only: an empty but present "list" wins even when
            // page_list has entries, and the result is null when neither key was parsed.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Zero counts as absent: count 12 and total 37 give 12, count 0 and total 37 give 37,
            // and neither key gives 0.
            return mCount != 0 ? mCount : mTotal;
        }

        @Override
        public String getNt() {
            return mNt;
        }

        public void setPageCount(int pageCount) {
            this.mPageCount = pageCount;
        }

        @Override
        public int getPageCount() {
            return mPageCount;
        }

        public void setPageNo(int pageNo) {
            this.mPageNo = pageNo;
        }

        @Override
        public int getPageNo() {
            return mPageNo;
        }

        public void setPageLists(List<CircleInfoBean> pageLists) {
            this.mPageLists = pageLists;
        }

        public List<CircleInfoBean> getPageLists() {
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

        @Override
        public String toString() {
            // Shows both item lists and both totals instead of the resolved values, so the output
            // reveals which JSON layout was parsed.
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
