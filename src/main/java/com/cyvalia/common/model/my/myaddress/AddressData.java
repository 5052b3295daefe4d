/*
 * Decodes a paged address-list response: the outer class carries the "err", "msg" and "data" keys,
 * and the inner Datum holds the address records with their paging numbers. The server may send
 * records under "list" or "page_list" and a total under "count" or "total", so getList and
 * getPageTotal pick whichever was filled. getData and getDatum return the same Datum, so callers
 * can use either the concrete type or the DataListener view.
 */
package com.cyvalia.common.model.my.myaddress;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.cyvalia.common.model.mine.AddressBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressData implements DataListener<AddressData.Datum> {
    @SerializedName(FIELD_DATA)
    private Datum data;

    public Datum getData() {
        return data;
    }

    @SerializedName(FIELD_ERR)
    private int mErr;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @Override
    public String getMsg() {
        return mMsg;
    }

    @Override
    public int getErr() {
        return mErr;
    }

    @Override
    public Datum getDatum() {
        return data;
    }

    /**
     * Non-static inner class, so creating one by hand needs an enclosing AddressData instance, as
     * in outer.new Datum().
     */
    public class Datum implements DatumListener<AddressBean> {
        /**
         * Filled from "list"; getList returns it in preference to mPageLists whenever it is
         * non-null.
         */
        @SerializedName(FIELD_LIST)
        private List<AddressBean> mLists;
        @SerializedName(FIELD_PAGE_LIST)
        private List<AddressBean> mPageLists;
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

        public void setLists(List<AddressBean> lists) {
            mLists = lists;
        }

        public List<AddressBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * Falls back to the "page_list" records only when "list" is absent or null; an empty
         * "list" array still wins over a filled "page_list", and null is returned when neither key
         * arrived.
         */
        public List<AddressBean> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Uses "count" unless it is zero, then "total": count 12 with total 37 gives 12, and count
         * 0 with total 37 gives 37. A count that is truly zero cannot be told apart from a missing
         * key, since an absent int field stays 0.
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

        public void setPageLists(List<AddressBean> pageLists) {
            mPageLists = pageLists;
        }

        public List<AddressBean> getPageLists() {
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
         * Prints the raw fields, not what getList and getPageTotal would choose, so both lists and
         * both totals appear in the output.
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
