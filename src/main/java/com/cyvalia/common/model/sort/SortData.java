/*
 * Models a paged list response: msg and err sit at the top level, and Gson reads the data object
 * into the inner Datum, which holds the paging numbers and the Sort entries. Through DataListener,
 * getDatum hands Datum to generic code. Through DatumListener, Datum in turn exposes the entries,
 * the total and the page size. Two pairs of keys carry the same meaning, list or page_list and
 * count or total, and Datum's getters pick whichever one the response filled.
 */
package com.cyvalia.common.model.sort;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SortData implements DataListener<SortData.Datum>{

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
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

    public String getMsg() {
        return this.mMsg;
    }

    public void setErr(int err) {
        this.mErr = err;
    }

    public int getErr() {
        return this.mErr;
    }

    public void setDatum(Datum datum) {
        this.mDatum = datum;
    }

    /**
     * Returns the parsed data object, which stays null if the response had no data key.
     */
    @Override
    public Datum getDatum() {
        return this.mDatum;
    }


    /**
     * Non-static inner class, so each Datum belongs to an enclosing SortData. It carries the page
     * number, page size and counts together with the entries themselves.
     */
    public class Datum implements DatumListener<Sort>{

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
        private List<Sort> mLists;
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
        private List<Sort> mPageLists;

        public void setCount(int count) {
            this.mCount = count;
        }

        public int getCount() {
            return this.mCount;
        }

        public void setPt(String pt) {
            this.mPt = pt;
        }

        public String getPt() {
            return this.mPt;
        }

        public void setLists(List<Sort> lists) {
            this.mLists = lists;
        }

        public List<Sort> getLists() {
            return this.mLists;
        }

        public void setNt(String nt) {
            this.mNt = nt;
        }

        /**
         * Prefers list and falls back to page_list only when list is null. An empty but present
         * list is returned as is, and if neither key was sent the result is null.
         */
        public List<Sort> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Uses count unless it is zero, then total: count 0 with total 45 gives 45, and count 12
         * with total 45 gives 12. A real count of zero therefore reports total instead.
         */
        @Override
        public int getPageTotal() {
            return mCount != 0 ? mCount : mTotal;
        }

        public String getNt() {
            return this.mNt;
        }

        public void setPageCount(int pageCount) {
            this.mPageCount = pageCount;
        }

        public int getPageCount() {
            return this.mPageCount;
        }

        public void setPageNo(int pageNo) {
            this.mPageNo = pageNo;
        }

        public int getPageNo() {
            return this.mPageNo;
        }

        public void setPageLists(List<Sort> pageLists) {
            this.mPageLists = pageLists;
        }

        public List<Sort> getPageLists() {
            return this.mPageLists;
        }

        public void setPageSize(int pageSize) {
            this.mPageSize = pageSize;
        }

        /**
         * Page size comes only from page_size and stays 0 when that key is absent.
         */
        @Override
        public int getPageSize() {
            return this.mPageSize;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public int getTotal() {
            return this.mTotal;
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
                    ", mPageList='" + mPageLists +'\''+
                    '}';
        }
    }

    @Override
    public String toString() {
        return "msg = "+ mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }
}
