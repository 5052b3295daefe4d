/*
 * Wraps a paged response of Sign items: Gson fills msg, err and a data object whose fields cover
 * two response shapes. getList and getPageTotal settle which member of each alternative pair is
 * exposed through DatumListener. Code written against that interface therefore reads either shape
 * the same way.
 */
package com.cyvalia.common.model.sign;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignData implements DataListener<SignData.Datum>{
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Stays null if the response lacks a data key, and getDatum passes that null on.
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
     * Each key from either shape that a response omits keeps its default of 0 or null, which the
     * fallbacks below depend on.
     */
    public class Datum implements DatumListener<Sign>{
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;       //页码总数
        private static final String FIELD_PAGE_SIZE = "page_size";
        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;      //每页所显示的数据条数
        private static final String FIELD_PAGE_NO = "page_no";
        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;        //当前页码
        private static final String FIELD_PAGE_LIST = "page_list";
        @SerializedName(FIELD_PAGE_LIST)
        private List<Sign> mPageLists;       //分页列表

        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        @SerializedName(FIELD_LIST)
        private List<Sign> mLists;

        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_TOTAL)
        private int mTotal;   //记录总数，数值类型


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


        public void setLists(List<Sign> lists) {
            mLists = lists;
        }
        public List<Sign> getLists() {
            return mLists;
        }


        public void setNt(String nt) {
            mNt = nt;
        }
        @Override
        public List<Sign> getList() {
            // The list key wins whenever it is non-null, including an empty list. page_list is
            // used only when list is absent, and null comes back if both are.
            return mLists != null ? mLists : mPageLists;
        }
        //不同的接口返回不通的字段
        @Override
        public int getPageTotal() {
            // A zero count falls through to total: count 0 with total 40 yields 40, and count 7
            // with total 40 yields 7.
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
            // Returns page_count as sent; nothing here derives it from total and page size.
            return mPageCount;
        }


        public void setPageNo(int pageNo) {
            mPageNo = pageNo;
        }
        @Override
        public int getPageNo() {
            return mPageNo;
        }


        public void setPageLists(List<Sign> pageLists) {
            mPageLists = pageLists;
        }
        public List<Sign> getPageLists() {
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
            // Returns total alone, with no fallback to count.
            return mTotal;
        }


    }

    @Override
    public String toString() {
        // Datum does not override toString, so the data part prints as its class name and hash
        // code rather than its fields.
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }
}
