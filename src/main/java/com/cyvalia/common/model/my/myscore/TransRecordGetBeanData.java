/*
 * Wraps a paged response of transaction records: Gson fills msg, err and a data object, and the
 * data object exposes the list and paging numbers through the DatumListener methods. Different
 * endpoints return different keys, so getList and getPageTotal each choose between two alternative
 * fields. Callers therefore get one view whatever the endpoint sent.
 */
package com.cyvalia.common.model.my.myscore;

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
     * Left null if the response has no data key, and getDatum then returns null.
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
     * Non-static inner class that declares keys for two response shapes, count/list/total
     * alongside page_count/page_size/page_no/page_list. Any key missing from a response leaves its
     * field at 0 or null.
     */
    public class Datum implements DatumListener<TransRecordGetBean> {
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
        private List<TransRecordGetBean> mPageLists;       //分页列表

        /**
         * Read by getPageTotal ahead of total.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * Preferred over page_list by getList when present.
         */
        @SerializedName(FIELD_LIST)
        private List<TransRecordGetBean> mLists;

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

        public void setLists(List<TransRecordGetBean> lists) {
            mLists = lists;
        }

        /**
         * Returns only the list key's value; getList is the accessor that falls back to page_list.
         */
        public List<TransRecordGetBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public List<TransRecordGetBean> getList() {
            // Chooses list whenever it is non-null, even if it is empty. page_list is returned
            // only when list is missing, and with neither present the result is null.
            return mLists != null ? mLists : mPageLists;
        }

        //不同的接口返回不通的字段
        @Override
        public int getPageTotal() {
            // A count of 0 cannot be told apart from a missing count, so it falls through to
            // total. Count 0 with total 25 gives 25, count 12 with total 25 gives 12, and both
            // missing gives 0.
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

        public void setTotal(int total) {
            mTotal = total;
        }

        /**
         * Raw total key; unlike getPageTotal it ignores count.
         */
        public int getTotal() {
            return mTotal;
        }

        @Override
        public String toString() {
            // Prints every field of both response shapes, nesting each record's own toString
            // output.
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
    public String toString() {
        // The data part prints through Datum's toString, or as null when absent.
        return "TransRecordGetBeanData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", mDatum=" + mDatum +
                '}';
    }
}
