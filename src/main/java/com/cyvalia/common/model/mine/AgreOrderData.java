/*
 * Gson binds a JSON envelope of "msg", "err" and "data" here, and the data part pages through
 * CommonOrder entries, each of which holds only a type code and a raw info string. The outer class
 * reports msg, err and the Datum through the DataListener methods and also offers setters, so an
 * instance can be built or adjusted in code. The inner Datum answers the DatumListener calls by
 * combining the "list"/"page_list" and "count"/"total" key pairs.
 */
package com.cyvalia.common.model.mine;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgreOrderData implements DataListener<AgreOrderData.Datum>{

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Null when the JSON lacks a "data" key, so callers of getDatum must check it before reading
     * page fields.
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

    /**
     * Includes Datum's own toString, so one log line shows both the envelope and the page state; a
     * null mDatum prints as "null".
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
     * Nothing here filters entries by type, so orders whose code CommonOrder.isSupport rejects
     * still appear in getList and in the page counts.
     */
    public class Datum implements DatumListener<CommonOrder> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LIST)
        private List<CommonOrder> mLists;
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
        private List<CommonOrder> mPageLists;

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
         * A non-null mLists wins even when it is empty. For example, list=[] with page_list
         * holding five orders returns the empty list. A response with neither key yields null.
         */
        @Override
        public List<CommonOrder> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Falls back to "total" only when "count" is zero. For example, count=0, total=40
            // gives 40, while count=7 gives 7 whatever total holds.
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

        public void setPageLists(List<CommonOrder> pageLists) {
            mPageLists = pageLists;
        }

        public List<CommonOrder> getPageLists() {
            return mPageLists;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }
        @Override
        public int getPageSize() {
            return mPageSize;
        }


        /**
         * Setting total alone has no effect on getPageTotal while mCount is nonzero; clear the
         * count first if total should be reported.
         */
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
