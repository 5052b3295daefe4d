/*
 * Models a comment-list response: a message, an error code and a data block, which Gson maps from
 * the msg, err and data keys. The inner Datum holds the paging values and the comments themselves.
 * Both classes expose these through the DataListener and DatumListener interfaces. Datum accepts
 * two JSON shapes, one with list and count and one with page_list and total. getList and
 * getPageTotal pick the values from whichever shape is present.
 */
package com.cyvalia.common.model.comment;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentBeanData implements DataListener<CommentBeanData.Datum> {

    private static final String FIELD_MSG = "msg";

    private static final String FIELD_ERR = "err";

    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    @SerializedName(FIELD_DATA)
    private Datum mDatum;


    public void setMsg(String msg){
        mMsg = msg;
    }

    @Override
    public String getMsg(){
        return mMsg;
    }

    public void setErr(int err){
        mErr = err;
    }

    @Override
    public int getErr(){
        return mErr;
    }

    public void setDatum(Datum Datum){
        mDatum = Datum;
    }

    @Override
    public Datum getDatum() {
        return mDatum;
    }


    /**
     * Prints the datum through Datum's own toString.
     */
    @Override
    public String toString() {
        return "msg = " + mMsg
                + ", err = " + mErr
                + ", datum = " + mDatum;
    }

    /**
     * Holds one page of comments and its paging values, filled by Gson from the data object. It is
     * a non-static inner class, so creating one outside Gson needs an enclosing CommentBeanData
     * instance, as in outer.new Datum().
     */
    public class Datum implements DatumListener<CommentBean>{
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_TOTAL = "total";


        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * Filled when the response uses the list key. getList falls back to mPageLists only when
         * this is null, so an empty list here still wins over page_list.
         */
        @SerializedName(FIELD_LIST)
        private List<CommentBean> mLists;

        @SerializedName(FIELD_NT)
        private String mNt;

        /**
         * Serves as the total only when count is zero; see getPageTotal.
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
        private List<CommentBean> mPageLists;

        public void setCount(int count){
            mCount = count;
        }

        public int getCount(){
            return mCount;
        }

        public void setPt(String pt){
            mPt = pt;
        }

        @Override
        public String getPt() {
            return mPt;
        }

        public void setLists(List<CommentBean> lists){
            mLists = lists;
        }

        /**
         * Returns only the raw list field. getList, by contrast, falls back to page_list.
         */
        public List<CommentBean> getLists(){
            return mLists;
        }

        public void setNt(String nt){
            mNt = nt;
        }

        /**
         * Returns list when it is non-null, otherwise page_list. If neither key was present, the
         * result is null.
         */
        @Override
        public List<CommentBean> getList() {
            return (null != mLists)? mLists : mPageLists;
        }

        /**
         * A count of zero counts as absent. With count 0 and total 25 this returns 25; with count
         * 12 it returns 12 whatever total holds. A response whose real count is zero therefore
         * reports total instead.
         */
        @Override
        public int getPageTotal() {
            return (mCount != 0) ? mCount : mTotal;
        }

        @Override
        public String getNt() {
            return mNt;
        }

        public void setPageCount(int pageCount){
            mPageCount = pageCount;
        }

        @Override
        public int getPageCount() {
            return mPageCount;
        }

        public void setPageNo(int pageNo){
            mPageNo = pageNo;
        }

        @Override
        public int getPageNo() {
            return mPageNo;
        }

        public void setPageLists(List<CommentBean> pageLists){
            mPageLists = pageLists;
        }

        public List<CommentBean> getPageLists(){
            return mPageLists;
        }

        public void setPageSize(int pageSize){
            mPageSize = pageSize;
        }

        @Override
        public int getPageSize() {
            return mPageSize;
        }

        public void setTotal(int total){
            mTotal = total;
        }

        public int getTotal(){
            return mTotal;
        }

        /**
         * Prints the raw fields, including both lists, rather than the values chosen by getList
         * and getPageTotal.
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

}
