/*
 * Maps a Gson response envelope with msg and err beside a data object of paged UpAggreInfoBean
 * results. The outer class holds the envelope and Datum holds the paging fields. Datum accepts two
 * alternative JSON shapes, list with count or page_list with total, and its interface getters
 * merge them so callers read one list and one total whichever shape arrived. Keys the JSON omits
 * leave Java defaults, zero for ints and null for references, and those defaults are what the
 * merging getters test.
 */
package com.cyvalia.common.model.msg;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Binds the interface's type parameter to the nested Datum class.
 */
public class UpAggreInfoBeanData implements DataListener<UpAggreInfoBeanData.Datum> {

    /**
     * Non-static inner class: creating one by hand outside deserialization needs an enclosing
     * instance, as in outer.new Datum().
     */
    public class Datum implements DatumListener<UpAggreInfoBean> {


        /**
         * JSON keys of the first shape: count and list, plus the pt and nt strings.
         */
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";

        /**
         * Keys of the alternative paged shape; page_count, page_size and page_no come back through
         * their getters unmerged.
         */
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        /**
         * Zero when the key is absent, which getPageTotal treats as missing.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * Null when the JSON used page_list instead, which sends getList to mPageLists.
         */
        @SerializedName(FIELD_LIST)
        private List<UpAggreInfoBean> mLists;

        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;

        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

        @SerializedName(FIELD_TOTAL)
        private int mTotal;

        @SerializedName(FIELD_PAGE_LIST)
        private List<UpAggreInfoBean> mPageLists;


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

        public void setLists(List<UpAggreInfoBean> lists) {
            this.mLists = lists;
        }

        public List<UpAggreInfoBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            this.mNt = nt;
        }


        /**
         * Returns list when that key was present, otherwise page_list; with neither present the
         * result is null. A present but empty list still wins over a filled page_list.
         */
        @Override
        public List<UpAggreInfoBean> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Returns count unless it is zero, then falls back to total: count 0 with total 37 gives
         * 37, count 5 with total 37 gives 5. A real count of zero therefore also falls through to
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


        public void setPageLists(List<UpAggreInfoBean> pageLists) {
            this.mPageLists = pageLists;
        }

        public List<UpAggreInfoBean> getPageLists() {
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

        /**
         * Prints both list shapes so a log shows which one the server filled.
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

    /**
     * Envelope keys for the outer response object.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Null when the response had no data key; callers reading paging values must check it first.
     */
    @SerializedName(FIELD_DATA)
    private Datum mDatum;

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        this.mErr = err;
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

    /**
     * String concatenation turns a null datum into the text null; otherwise Datum's own toString
     * supplies the nested part.
     */
    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

}
