/*
 * Gson target for a circle's topic list response, exposed through DataListener with the inner
 * Datum as its payload. Datum accepts two paging shapes: count/pt/list/nt and
 * total/page_count/page_no/page_list/page_size. Its getList and getPageTotal merge the two by
 * preferring the first shape's value. Callers reach the list through getDatum().getList(), so a
 * missing data object must be checked first.
 */
package com.cyvalia.common.model.circle;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.cyvalia.common.model.topic.TopicBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Circle作品列表JSON Bean
 */

public class CircleTopicData implements DataListener<CircleTopicData.Datum> {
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
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * A non-static inner class, so each Datum created with new is tied to an enclosing
     * CircleTopicData instance.
     */
    public class Datum implements DatumListener<TopicBean> {
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_SIZE = "page_size";

        /**
         * count and total both hold a topic total; getPageTotal reads count first.
         */
        @SerializedName(FIELD_COUNT)
        private int               mCount;
        /**
         * getPt and getNt pass pt and nt through as strings, with no parsing.
         */
        @SerializedName(FIELD_PT)
        private String            mPt;
        @SerializedName(FIELD_LIST)
        private List<TopicBean>   mLists;
        @SerializedName(FIELD_NT)
        private String            mNt;
        @SerializedName(FIELD_TOTAL)
        private int               mTotal;
        @SerializedName(FIELD_PAGE_COUNT)
        private int               mPageCount;
        @SerializedName(FIELD_PAGE_NO)
        private int               mPageNo;
        @SerializedName(FIELD_PAGE_LIST)
        private List<TopicBean>   mPageLists;
        @SerializedName(FIELD_PAGE_SIZE)
        private int               mPageSize;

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

        public void setLists(List<TopicBean> lists) {
            mLists = lists;
        }

        public List<TopicBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * 获取作品列表
         *
         * @return 处理后的作品列表
         */
        @Override
        public List<TopicBean> getList() {
            // Returns list whenever it is non-null, even if it is empty, and then page_list is
            // ignored. Only a null list falls back to page_list, and if both are null the result
            // is null. For example, a response with list [] and a page_list of 10 items gives the
            // empty list.
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * 获取作品数量
         *
         * @return 作品数量
         */
        @Override
        public int getPageTotal() {
            // A count of 0 falls back to total: count 0 with total 35 gives 35, while count 12
            // gives 12 whatever total is. A real count of 0 therefore cannot be told apart from an
            // absent count.
            return mCount != 0 ? mCount : mTotal;
        }

        @Override
        public String getNt() {
            return mNt;
        }

        public void setPageCount(int pageCount) {
            mPageCount = pageCount;
        }

        /**
         * Read only from page_count; unlike the list and the total, there is no fallback to the
         * other shape.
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

        public void setPageLists(List<TopicBean> pageLists) {
            mPageLists = pageLists;
        }

        public List<TopicBean> getPageLists() {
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
         * Raw total, without the count preference that getPageTotal applies.
         */
        public int getTotal() {
            return mTotal;
        }

        @Override
        public String toString() {
            // Prints both list fields and both totals, so the raw values behind the merged getters
            // can be seen.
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
