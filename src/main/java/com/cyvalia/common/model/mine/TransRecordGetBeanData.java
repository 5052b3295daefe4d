/*
 * Gson binds a JSON envelope of "msg", "err" and "data" here, with the data part holding a page of
 * TransRecordGetBean records. The outer class gives access to msg, err and the Datum through the
 * DataListener methods, and each field also has a setter. The inner Datum answers the
 * DatumListener calls: getList chooses between the "list" and "page_list" arrays and getPageTotal
 * between the "count" and "total" numbers. The per-key getters return the raw values when a caller
 * needs one specific key.
 */
package com.cyvalia.common.model.mine;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransRecordGetBeanData implements DataListener<TransRecordGetBeanData.Datum> {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Null when the JSON carried no "data" key, so code that goes through getDatum has to check
     * for null before reading records.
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
     * Includes Datum.toString, so a single log line shows the error code, message and full page
     * contents.
     */
    @Override
    public String toString() {
        return "TransRecordGetBeanData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", mDatum=" + mDatum +
                '}';
    }

    /**
     * Records are kept in the order the JSON arrays list them; this class does not sort or filter
     * them.
     */
    public class Datum implements DatumListener<TransRecordGetBean> {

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
        private List<TransRecordGetBean> mLists;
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
        private List<TransRecordGetBean> mPageLists;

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

        public void setLists(List<TransRecordGetBean> lists) {
            mLists = lists;
        }

        public List<TransRecordGetBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public List<TransRecordGetBean> getList() {
            // Any non-null mLists wins, including an empty one. For example, "list": [] together
            // with four records under "page_list" returns an empty list. mPageLists is reached
            // only when "list" is missing, and the result is null when both are missing.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // A zero count defers to total. For example, count=0, total=30 gives 30, and count=10,
            // total=30 gives 10; a negative count also wins because it is nonzero.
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

        public void setPageLists(List<TransRecordGetBean> pageLists) {
            mPageLists = pageLists;
        }

        /**
         * Returns the "page_list" field as stored, with no fallback to mLists, unlike getList.
         */
        public List<TransRecordGetBean> getPageLists() {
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
         * Changing total alone leaves getPageTotal unchanged while mCount is nonzero.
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
