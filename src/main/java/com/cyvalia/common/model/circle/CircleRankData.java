/*
 * Models a Gson-parsed ranking response: a message, an integer error code and a data object with
 * one page of CircleRankBean entries and paging values. It plugs into the DataListener and
 * DatumListener interfaces, so shared paging code reads it through getDatum() and then getList()
 * and getPageTotal(). The inner Datum holds both spellings of the item list ("list" and
 * "page_list") and of the total ("count" and "total"). It resolves which one to return inside
 * those getters.
 */
package com.cyvalia.common.model.circle;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleRankData implements DataListener<CircleRankData.Datum> {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_ERR = "err";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Left null when the response carries no "data" object; getDatum() then returns null.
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
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * Each Datum belongs to an enclosing CircleRankData instance. Keys absent from the JSON leave
     * their fields at null or 0, and the getters below treat those values as "not sent".
     */
    public class Datum implements DatumListener<CircleRankBean> {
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
        /**
         * Takes priority over mPageLists in getList() whenever it is non-null, even if empty.
         */
        @SerializedName(FIELD_LIST)
        private List<CircleRankBean> mLists;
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
        private List<CircleRankBean> mPageLists;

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

        public void setLists(List<CircleRankBean> lists) {
            this.mLists = lists;
        }

        /**
         * Raw "list" field with no fallback, unlike getList().
         */
        public List<CircleRankBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            this.mNt = nt;
        }

        @Override
        public List<CircleRankBean> getList() {
            // Returns "list" if Gson set it, otherwise "page_list", which may itself be null. For
            // example, a response with only "page_list" of three ranks yields those three entries.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // A count of 0 falls through to total: count 0 with total 50 gives 50, count 8 with
            // total 50 gives 8.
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

        public void setPageLists(List<CircleRankBean> pageLists) {
            this.mPageLists = pageLists;
        }

        public List<CircleRankBean> getPageLists() {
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

        @Override
        public String toString() {
            // Prints raw fields, both lists and both totals, rather than the values the interface
            // getters resolve.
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
