/*
 * Models a Gson-parsed response listing users, each a UserBean, with a message, an integer error
 * code and a data object holding one page plus paging values. Callers go through DataListener to
 * reach the Datum and then through DatumListener for the items and totals. As in the other paged
 * responses, Datum accepts items under "list" or "page_list" and a total under "count" or "total".
 * It picks between them only in getList() and getPageTotal().
 */
package com.cyvalia.common.model.circle;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FansData implements DataListener<FansData.Datum> {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_ERR = "err";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Null when the "data" key is missing from the JSON.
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
        // Datum does not override toString, so the datum part prints as the default class name and
        // hash, not its contents.
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * Gson leaves any missing key at null or 0, and the fallback getters depend on that default.
     */
    public class Datum implements DatumListener<UserBean> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_LIST = "page_list";

        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LIST)
        private List<UserBean> mLists;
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
         * Consulted by getList() only while mLists is null.
         */
        @SerializedName(FIELD_PAGE_LIST)
        private List<UserBean> mPageLists;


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

        public void setLists(List<UserBean> lists) {
            this.mLists = lists;
        }

        /**
         * Raw "list" field; getList() applies the page_list fallback.
         */
        public List<UserBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            this.mNt = nt;
        }

        @Override
        public List<UserBean> getList() {
            // A present but empty "list" is returned as is, even if "page_list" has users; null
            // results only when both keys are absent.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Zero is treated as not sent: count 0 and total 120 give 120, count 20 and total 120
            // give 20.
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

        public void setPageLists(List<UserBean> pageLists) {
            this.mPageLists = pageLists;
        }

        public List<UserBean> getPageLists() {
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
    }
}
