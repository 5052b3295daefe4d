/*
 * Holds one Gson-parsed server response for the item list: an error code, a message and a Datum
 * payload. Datum carries the items and paging fields and accepts two response shapes, "list" with
 * "count" or "page_list" with "total". getList and getPageTotal pick whichever is present, so code
 * reading through DatumListener sees one shape. The setters let the same objects be filled by
 * hand.
 */
package com.cyvalia.circle.specific;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Exposes err, msg and the payload through DataListener so generic list code can read them without
 * knowing this type.
 */
public class SpecificData implements DataListener<SpecificData.Datum> {

    /**
     * The JSON keys live in constants so each annotation and its key stay in one place.
     */
    private static final String FIELD_ERR = "err";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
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
        return "msg = " + mMsg + ", err = " + mErr + ", datum = "
                + mDatum;
    }

    /**
     * Payload of the response; it has no constructor logic, so any field missing from the JSON
     * stays null or 0.
     */
    public class Datum implements DatumListener<SpecificItem> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";

        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        /**
         * Filled when the response uses the "list" shape.
         */
        @SerializedName(FIELD_LIST)
        private List<SpecificItem> mLists;
        @SerializedName(FIELD_NT)
        private String mNt;
        @SerializedName(FIELD_TOTAL)
        private int mTotal;
        /**
         * Filled when the response uses the "page_list" shape; getList reads it only when mLists
         * is null.
         */
        @SerializedName(FIELD_PAGE_LIST)
        private List<SpecificItem> mPageLists;
        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;
        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;
        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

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

        public void setLists(List<SpecificItem> lists) {
            this.mLists = lists;
        }

        /**
         * Returns only the "list" field with no fallback, unlike getList.
         */
        public List<SpecificItem> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            this.mNt = nt;
        }

        @Override
        public List<SpecificItem> getList() {
            // A present but empty "list" still wins over "page_list", because only null falls
            // through.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Zero count falls back to total, e.g. count 0 and total 37 give 37, while count 12
            // gives 12 whatever total is.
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

        public void setPageLists(List<SpecificItem> pageLists) {
            this.mPageLists = pageLists;
        }

        public List<SpecificItem> getPageLists() {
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

        /**
         * Raw "total" value, without the count preference that getPageTotal applies.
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
                    ", mTotal=" + mTotal +
                    ", mPageCount='" + mPageCount + "\'" +
                    ", mPageSize=" + mPageSize +
                    ", mPageNo='" + mPageNo + "\'" +
                    ", mPageList='" + mPageLists + "\'" +
                    '}';
        }
    }

}
