/*
 * Response envelope for a paged list of comment messages. Gson fills msg, err and a Datum from the
 * JSON. Datum accepts the items under either "list" or "page_list" and the total under either
 * "count" or "total", and its getList and getPageTotal pick whichever is set, so callers that use
 * DatumListener need not know which shape the server sent.
 */
package com.cyvalia.common.model.msg;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentMsgBeanData implements DataListener<CommentMsgBeanData.Datum> {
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
        this.mMsg = msg;
    }
    @Override
    public String getMsg(){
        return this.mMsg;
    }

    public void setErr(int err){
        this.mErr = err;
    }
    @Override
    public int getErr(){
        return this.mErr;
    }

    public void setDatum(Datum datum){
        this.mDatum = datum;
    }
    @Override
    public Datum getDatum(){
        return this.mDatum;
    }

    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * One page of results. Each JSON key has its own field and plain getter, while the
     * DatumListener overrides merge the alternative keys; as a non-static inner class, each Datum
     * belongs to an enclosing CommentMsgBeanData instance.
     */
    public class Datum implements DatumListener<CommentMsgBean> {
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
        /**
         * Opaque string from the "pt" key, returned as is by getPt; mNt below works the same way.
         */
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LIST)
        private List<CommentMsgBean> mLists;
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
        private List<CommentMsgBean> mPageLists;

        public void setCount(int count){
            this.mCount = count;
        }
        public int getCount(){
            return this.mCount;
        }
        public void setPt(String pt){
            this.mPt = pt;
        }
        @Override
        public String getPt(){
            return this.mPt;
        }
        public void setLists(List<CommentMsgBean> lists){
            this.mLists = lists;
        }
        /**
         * Returns the "list" key only, without the page_list fallback that getList applies.
         */
        public List<CommentMsgBean> getLists(){
            return this.mLists;
        }
        public void setNt(String nt){
            this.mNt = nt;
        }
        /**
         * Prefers "list" whenever it is non-null, even if empty, so a response with "list": [] and
         * a filled page_list yields the empty list; the result is null only when both keys are
         * absent.
         */
        @Override
        public List<CommentMsgBean> getList(){
            return this.mLists != null ? this.mLists : this.mPageLists;
        }

        /**
         * Uses count unless it is 0, then total: count 12 with total 57 gives 12, and count 0 with
         * total 57 gives 57. A real count of 0 therefore falls through to total.
         */
        @Override
        public int getPageTotal() {
            return this.mCount != 0 ? this.mCount : this.mTotal;
        }

        @Override
        public String getNt(){
            return this.mNt;
        }
        public void setPageCount(int pageCount){
            this.mPageCount = pageCount;
        }
        @Override
        public int getPageCount(){
            return this.mPageCount;
        }
        public void setPageNo(int pageNo){
            this.mPageNo = pageNo;
        }
        @Override
        public int getPageNo(){
            return this.mPageNo;
        }
        public void setPageLists(List<CommentMsgBean> pageLists){
            this.mPageLists = pageLists;
        }
        public List<CommentMsgBean> getPageLists(){
            return this.mPageLists;
        }

        public void setPageSize(int pageSize){
            this.mPageSize = pageSize;
        }
        @Override
        public int getPageSize(){
            return this.mPageSize;
        }
        public void setTotal(int total){
            this.mTotal = total;
        }
        public int getTotal(){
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
                    ", mPageList='" + mPageLists + '\'' +
                    '}';
        }
    }
}
