/*
 * Decodes a paged response of user orders, each parsed straight into an AgrevUserOrderBean rather
 * than kept as a JSON string: the outer class maps "msg", "err" and "data", and the inner Datum
 * holds the orders with paging values. Reading goes through getDatum() and then getList() or
 * getPageTotal(), which hide whether the server used the list/page_list and count/total key
 * variants. Setters on both levels allow a response to be built or patched without a round-trip
 * through Gson.
 */
package com.cyvalia.common.model.my.myorder;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgreUserOrderData implements DataListener<AgreUserOrderData.Datum> {
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Null when the response lacks "data", so check it before calling into Datum.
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
     * Prints the Datum through its own toString, so the whole page appears in one line.
     */
    @Override
    public String toString() {
        return "UserOrderData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", mDatum=" + mDatum +
                '}';
    }

    /**
     * Non-static inner class tied to an AgreUserOrderData instance; its type argument exposes
     * AgrevUserOrderBean items to DatumListener code.
     */
    public class Datum implements DatumListener<AgrevUserOrderBean> {
        @SerializedName(FIELD_LIST)
        private List<AgrevUserOrderBean> mLists;
        /**
         * Used only when "list" is null, as the fallback that getList reads.
         */
        @SerializedName(FIELD_PAGE_LIST)
        private List<AgrevUserOrderBean> mPageLists;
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

        public void setLists(List<AgrevUserOrderBean> lists) {
            mLists = lists;
        }

        public List<AgrevUserOrderBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * Null comes back only if both keys were missing; if both were sent, "page_list" is
         * ignored even when "list" is empty.
         */
        public List<AgrevUserOrderBean> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Zero in "count" is treated as absent: count 0 with total 9 returns 9, and count 3 with
         * total 9 returns 3.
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

        public void setPageLists(List<AgrevUserOrderBean> pageLists) {
            mPageLists = pageLists;
        }

        public List<AgrevUserOrderBean> getPageLists() {
            return mPageLists;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public int getPageSize() {
            return mPageSize;
        }

        /**
         * Changing total affects getPageTotal only while count is 0.
         */
        public void setTotal(int total) {
            mTotal = total;
        }

        public int getTotal() {
            return mTotal;
        }

        /**
         * Prints both raw lists and both raw totals; each order in them is formatted by
         * AgrevUserOrderBean.toString.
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
