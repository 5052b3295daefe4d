/*
 * Models a JSON response envelope: Gson maps the "msg", "err" and "data" keys onto this object
 * through the @SerializedName annotations, and parses "data" into the inner Datum, a page of
 * CrowdfundSupportBean items. Datum accepts two spellings of the item list and two of the total,
 * so a caller reading it through DatumListener gets one list and one total whichever keys were
 * sent. Setters sit beside the Gson path, so an instance can also be built by hand. Nothing here
 * checks err before data is read.
 */
package com.cyvalia.common.model.my.myorder;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrowdfundSupportData implements DataListener<CrowdfundSupportData.Datum> {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_ERR = "err";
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
        return "UserOrderData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", mDatum=" + mDatum +
                '}';
    }

    /**
     * An inner (non-static) class, so a Datum created with new from Java code needs an enclosing
     * CrowdfundSupportData instance.
     */
    public class Datum implements DatumListener<CrowdfundSupportBean> {

        /**
         * Both "list" and "page_list", and both "count" and "total", are mapped, so either naming
         * of the payload fills this object; getList and getPageTotal choose between each pair.
         */
        private static final String FIELD_LIST = "list";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_TOTAL = "total";

        /**
         * An int left at 0 when its key is absent; getPageTotal treats that 0 as missing and falls
         * back to mTotal.
         */
        @SerializedName(value = FIELD_COUNT)
        private int mCount;
        @SerializedName(value = FIELD_PT)
        private String mPt;
        @SerializedName(value = FIELD_LIST)
        private List<CrowdfundSupportBean> mLists;
        @SerializedName(value = FIELD_TOTAL)
        private int mTotal;

        @SerializedName(value = FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(value = FIELD_NT)
        private String mNt;
        /**
         * Only consulted by getList when mLists is null.
         */
        @SerializedName(value = FIELD_PAGE_LIST)
        private List<CrowdfundSupportBean> mPageLists;
        @SerializedName(value = FIELD_PAGE_NO)
        private int mPageNo;

        @SerializedName(value = FIELD_PAGE_SIZE)
        private int mPageSize;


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

        public void setLists(List<CrowdfundSupportBean> lists) {
            mLists = lists;
        }

        /**
         * Returns only the raw "list" value, unlike getList, which falls back to page_list.
         */
        public List<CrowdfundSupportBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * Returns "list" when it was present, otherwise "page_list". A payload with only a
         * page_list of 10 items yields those 10. A payload with an empty "list" yields that empty
         * list even if page_list has items, because only null triggers the fallback. With both
         * keys absent the result is null.
         */
        @Override
        public List<CrowdfundSupportBean> getList() {
            return mLists!=null?mLists:mPageLists;
        }


        /**
         * Uses count unless it is 0, then total. With count 12 and total 37 this returns 12; with
         * count 0 and total 37 it returns 37. A count that really is 0 cannot be told apart from
         * one that is missing.
         */
        @Override
        public int getPageTotal() {
            return mCount != 0?mCount:mTotal;
        }

        @Override
        public String getNt() {
            return mNt;
        }

        public void setPageCount(int pageCount) {
            mPageCount = pageCount;
        }

        /**
         * Returns the stored "page_count" as sent, with no check against page size or the total.
         */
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

        public void setPageLists(List<CrowdfundSupportBean> pageLists) {
            mPageLists = pageLists;
        }

        /**
         * Returns the raw "page_list" value even when "list" is also set, so it may differ from
         * what getList hands out.
         */
        public List<CrowdfundSupportBean> getPageLists() {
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
