/*
 * Gson model for a paged list of questions wrapped in a msg, err and data envelope. The outer
 * class carries the message and error code and exposes the data part through DataListener, while
 * the inner Datum carries paging info and the questions through DatumListener. A response may
 * carry either list or page_list and either count or total, so Datum's interface getters pick
 * whichever is set and callers need not know which form arrived.
 */
package com.cyvalia.common.model.question;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionInfoBeanData implements DataListener<QuestionInfoBeanData.Datum>
{
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    public void setMsg(String msg)
    {
        this.mMsg = msg;
    }

    public String getMsg()
    {
        return mMsg;
    }

    /**
     * Error code from the err key; it is 0 when the key is absent, since Gson leaves ints at their
     * default.
     */
    @SerializedName(FIELD_ERR)
    private int mErr;

    public void setErr(int err)
    {
        this.mErr = err;
    }

    public int getErr()
    {
        return mErr;
    }

    @SerializedName(FIELD_DATA)
    private Datum mDatum;

    public void setDatum(Datum datum)
    {
        this.mDatum = datum;
    }

    public Datum getDatum()
    {
        return mDatum;
    }

    @Override
    public String toString()
    {
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * Non-static inner class, so each Datum belongs to an enclosing QuestionInfoBeanData; the pt
     * and nt strings are returned exactly as received.
     */
    public class Datum implements DatumListener<QuestionInfoBean>
    {
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_SIZE = "page_size";
        @SerializedName(FIELD_COUNT)
        private int mCount;

        public void setCount(int count)
        {
            this.mCount = count;
        }

        public int getCount()
        {
            return mCount;
        }

        @SerializedName(FIELD_PT)
        private String mPt;

        public void setPt(String pt)
        {
            this.mPt = pt;
        }

        @Override
        public String getPt()
        {
            return mPt;
        }

        @SerializedName(FIELD_LIST)
        private List<QuestionInfoBean> mLists;

        /**
         * Sets only the list key; getList still falls back to the page lists while this is null.
         */
        public void setLists(List<QuestionInfoBean> lists)
        {
            this.mLists = lists;
        }

        public List<QuestionInfoBean> getLists()
        {
            return mLists;
        }

        @SerializedName(FIELD_NT)
        private String mNt;

        public void setNt(String nt)
        {
            this.mNt = nt;
        }

        /**
         * Prefers the list key and falls back to page_list only when list is null; an empty list
         * still wins, so list [] with a full page_list returns the empty one.
         */
        @Override
        public List<QuestionInfoBean> getList()
        {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * Uses count unless it is 0, then total; for example count 0 and total 35 gives 35, while
         * count 10 and total 35 gives 10.
         */
        @Override
        public int getPageTotal()
        {
            return mCount != 0 ? mCount : mTotal;
        }

        @Override
        public String getNt()
        {
            return mNt;
        }

        @SerializedName(FIELD_TOTAL)
        private int mTotal;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        public void setPageCount(int pageCount)
        {
            this.mPageCount = pageCount;
        }

        /**
         * page_count is returned as sent; nothing derives it from total and page size.
         */
        @Override
        public int getPageCount()
        {
            return mPageCount;
        }

        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

        public void setPageNo(int pageNo)
        {
            this.mPageNo = pageNo;
        }

        @Override
        public int getPageNo()
        {
            return mPageNo;
        }

        @SerializedName(FIELD_PAGE_LIST)
        private List<QuestionInfoBean> mPageLists;

        public void setPageLists(List<QuestionInfoBean> pageLists)
        {
            this.mPageLists = pageLists;
        }

        public List<QuestionInfoBean> getPageLists()
        {
            return mPageLists;
        }

        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;

        public void setPageSize(int pageSize)
        {
            this.mPageSize = pageSize;
        }

        @Override
        public int getPageSize()
        {
            return mPageSize;
        }

        /**
         * Feeds getPageTotal only while count is 0.
         */
        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public int getTotal()
        {
            return mTotal;
        }

        /**
         * Shows both lists and both totals, so a log reveals which form the server sent.
         */
        @Override
        public String toString()
        {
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
