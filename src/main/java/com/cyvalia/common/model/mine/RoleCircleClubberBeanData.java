/*
 * Gson binds a JSON envelope of "msg", "err" and "data" here, with the data part paging through
 * RoleCircleClubberBean entries. The outer class hands out msg, err and the Datum through the
 * DataListener methods and has setters for each. The inner Datum serves the DatumListener calls:
 * getList chooses between the "list" and "page_list" arrays and getPageTotal between "count" and
 * "total". The raw getters for each key stay available for callers that need one specific source.
 */
package com.cyvalia.common.model.mine;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleCircleClubberBeanData implements DataListener<RoleCircleClubberBeanData.Datum>{

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Stays null when the response has no "data" object; callers that reach Datum through getDatum
     * must check for that first.
     */
    @SerializedName(FIELD_DATA)
    private RoleCircleClubberBeanData.Datum mDatum;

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

    public void setDatum(RoleCircleClubberBeanData.Datum datum) {
        mDatum = datum;
    }

    @Override
    public RoleCircleClubberBeanData.Datum getDatum() {
        return mDatum;
    }

    @Override
    public String toString() {
        // Uses a shorter format than the other wrappers; the datum part is produced by
        // Datum.toString, or prints "null".
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * All nine keys map onto plain fields, and only getList and getPageTotal combine two of them;
     * the other getters return their field unchanged.
     */
    public class Datum implements DatumListener<RoleCircleClubberBean> {
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LISTS = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LISTS = "page_list";

        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LISTS)
        private List<RoleCircleClubberBean> mLists;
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
        @SerializedName(FIELD_PAGE_LISTS)
        private List<RoleCircleClubberBean> mPageLists;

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

        public void setLists(List<RoleCircleClubberBean> lists) {
            mLists = lists;
        }
        public List<RoleCircleClubberBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public List<RoleCircleClubberBean> getList() {
            // Any non-null mLists is returned, even an empty one. For example, "list": [] with
            // three entries under "page_list" yields zero entries. mPageLists is used only when
            // "list" is missing, and the result is null when both are missing.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Zero in count means "not given". For example, count=0 with total=12 returns 12,
            // while count=4 with total=12 returns 4.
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

        public void setPageLists(List<RoleCircleClubberBean> pageLists) {
            mPageLists = pageLists;
        }

        public List<RoleCircleClubberBean> getPageLists() {
            // Returns the "page_list" field directly, with no fallback to mLists, unlike getList.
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
         * Has no effect on getPageTotal unless mCount is zero.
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
