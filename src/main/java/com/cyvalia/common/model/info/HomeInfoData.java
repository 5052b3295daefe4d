/*
 * Models the home-info reply as Gson reads it: an outer envelope with a message, an error code and
 * one data object, and an inner Datum holding a page of HomeInfo items with its paging fields.
 * Gson fills the private fields through their @SerializedName keys, so the setters only matter
 * when a reply is built by hand. Callers read it through the DataListener and DatumListener
 * methods, and Datum merges two reply shapes: one using list and count, the other using page_list
 * and total.
 */
package com.cyvalia.common.model.info;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeInfoData implements DataListener<HomeInfoData.Datum> {
    
    /**
     * JSON keys for the envelope. The annotations below use these constants, so changing a value
     * changes which key Gson reads.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    // 信息
    @SerializedName(FIELD_MSG) private String mMsg;
    // 错误码
    @SerializedName(FIELD_ERR) private int mErr;
    // 数据信息
    @SerializedName(FIELD_DATA) private Datum mDatum;
    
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
     * Non-static inner class, so each Datum belongs to an enclosing HomeInfoData. It carries two
     * parallel sets of list and total fields, and the getters below choose between them.
     */
    public class Datum implements DatumListener<HomeInfo> {
        
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_LIST = "page_list";
        // 总信息
        @SerializedName(FIELD_COUNT) private int mCount;
        
        // 可能是上拉刷新
        @SerializedName(FIELD_PT) private String mPt;
        // 信息
        @SerializedName(FIELD_LIST) private List<HomeInfo> mLists;
        // 可能是下拉加载
        @SerializedName(FIELD_NT) private String mNt;
        
        // 总信息
        @SerializedName(FIELD_TOTAL) private int mTotal;
        @SerializedName(FIELD_PAGE_COUNT) private int mPageCount;
        //信息
        @SerializedName(FIELD_PAGE_LIST) private List<HomeInfo> mPageLists;
        @SerializedName(FIELD_PAGE_SIZE) private int mPageSize;
        
        @SerializedName(FIELD_PAGE_NO) private int mPageNo;
    
        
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
        
        public void setLists(List<HomeInfo> lists) {
            mLists = lists;
        }
        
        /**
         * Returns only the list key's value, without the page_list fallback that getList applies.
         */
        public List<HomeInfo> getLists() {
            return mLists;
        }
        
        
        public void setNt(String nt) {
            mNt = nt;
        }
        
        @Override
        public List<HomeInfo> getList() {
            // Returns list whenever it is non-null and falls back to page_list only otherwise. A
            // present but empty list still wins, so list: [] with a filled page_list yields the
            // empty list. The result is null only when both keys are absent or null.
            return mLists != null ? mLists : mPageLists;
        }
        
        @Override
        public int getPageTotal() {
            // Returns count when it is nonzero, else total. For example, count 0 and total 35
            // gives 35, while count 12 and total 35 gives 12. A real count of zero can't be told
            // from a missing count, so it falls through to total.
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
    
        public void setPageLists(List<HomeInfo> pageLists) {
            mPageLists = pageLists;
        }
    
        public List<HomeInfo> getPageLists() {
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
            return mTotal;
        }
        
        @Override
        public String toString() {
            // Prints both list sets as they are, which shows which reply shape filled this Datum.
            return "Datum{" +
                    "mCount=" + mCount +
                    ", mPt='" + mPt + '\'' +
                    ", mLists=" + mLists +
                    ", mNt='" + mNt + '\'' +
                    ", mTotal=" + mTotal +
                    ", mPageCount='" + mPageCount + '\'' +
                    ", mPageSize=" + mPageSize +
                    ", mPageNo='" + mPageNo + '\'' +
                    ", mPageList='" + mPageLists + "'}";
        }
    }
    
}
