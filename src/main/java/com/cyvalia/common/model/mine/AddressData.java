/*
 * Gson binds a JSON object with "msg", "err" and "data" keys onto this wrapper, and the "data"
 * object goes into the inner Datum, which holds paging values and lists of AddressBean. Callers
 * read the outer fields through the DataListener methods and the page through Datum's
 * DatumListener methods. Datum's getList and getPageTotal each combine two alternative JSON keys
 * into a single answer. The outer class has no setters, so its three fields are meant to be filled
 * by deserialization.
 */
package com.cyvalia.common.model.mine;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressData implements DataListener<AddressData.Datum> {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    /**
     * Unlike the other fields this one has no m prefix. getData and getDatum both return it, so
     * both calls see the same Datum, or null when the JSON had no "data" key.
     */
    @SerializedName(FIELD_DATA)
    private Datum data;
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;

    public Datum getData() {
        return data;
    }

    @Override
    public String getMsg() {
        return mMsg;
    }

    @Override
    public int getErr() {
        return mErr;
    }

    /**
     * Each key constant below is used by one SerializedName annotation. Changing a constant's
     * value changes which JSON key fills the field; renaming the field does not change parsing.
     */
    public class Datum implements DatumListener<AddressBean> {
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
        private List<AddressBean> mLists;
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
        private List<AddressBean> mPageLists;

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
         * mLists is chosen whenever it is non-null, even as an empty array. For example, list=[]
         * with page_list holding two addresses returns the empty list. Only a missing "list" falls
         * through to mPageLists, and with neither key the result is null.
         */
        @Override
        public List<AddressBean> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * A count of zero counts as absent. For example, count=0 with total=25 gives 25, and
         * count=3 with total=25 gives 3. Any nonzero count, including a negative one, wins over
         * total.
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

        public void setPageLists(List<AddressBean> pageLists) {
            mPageLists = pageLists;
        }

        public List<AddressBean> getPageLists() {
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

        /**
         * Prints both list fields, so a log shows which of the two JSON keys actually carried the
         * entries.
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

    @Override
    public Datum getDatum() {
        return data;
    }
}
