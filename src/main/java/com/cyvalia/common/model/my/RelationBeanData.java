/*
 * Wraps one paged list response of RelationBean items as Gson parses it: an err code, a msg and a
 * data object. Through DataListener and DatumListener, callers read err and msg from the outer
 * object and the list and paging values from Datum. Datum accepts two JSON shapes: one with count,
 * pt, list and nt, and one with total, page_count, page_size, page_no and page_list. Its getList
 * and getPageTotal pick whichever shape the response used.
 */
package com.cyvalia.common.model.my;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelationBeanData implements DataListener<RelationBeanData.Datum> {
    private static final String FIELD_ERR = "err";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_ERR)
    private int mErr;
    @SerializedName(FIELD_MSG)
    private String mMsg;
    /**
     * getData and getDatum both return this same object; getDatum serves the DataListener
     * interface.
     */
    @SerializedName(FIELD_DATA)
    private Datum data;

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

    @Override
    public Datum getDatum() {
        return data;
    }

    /**
     * Datum is a non-static inner class, so creating one with new needs an enclosing
     * RelationBeanData instance.
     */
    public class Datum implements DatumListener<RelationBean>{
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        /**
         * These four fields belong to the first response shape.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LIST)
        private List<RelationBean> mLists;
        @SerializedName(FIELD_NT)
        private String mNt;

        /**
         * These five fields belong to the second response shape; they keep their defaults (0 or
         * null) when the response uses the first shape.
         */
        @SerializedName(FIELD_TOTAL)
        private int mTotal;
        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;
        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;
        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;
        @SerializedName(FIELD_PAGE_LIST)
        private List<RelationBean> mPageLists;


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

        public void setLists(List<RelationBean> lists) {
            this.mLists = lists;
        }

        /**
         * Returns only the list field, unlike getList, which falls back to page_list.
         */
        public List<RelationBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            this.mNt = nt;
        }

        @Override
        public List<RelationBean> getList() {
            // Prefers list over page_list. A response with both returns list, and one with neither
            // returns null, so callers must handle null. A list that is present but empty still
            // wins over page_list.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Uses count unless it is 0, and otherwise uses total. For example, count 0 and total
            // 25 gives 25. A response whose real count is 0 falls through to total, which is also
            // 0 when that key is absent.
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
            // page_count, page_size and page_no exist only in the second shape, so for first-shape
            // responses these getters return 0.
            return mPageCount;
        }

        public void setPageNo(int pageNo) {
            this.mPageNo = pageNo;
        }

        @Override
        public int getPageNo() {
            return mPageNo;
        }

        public void setPageLists(List<RelationBean> pageLists) {
            this.mPageLists = pageLists;
        }

        public List<RelationBean> getPageLists() {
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
