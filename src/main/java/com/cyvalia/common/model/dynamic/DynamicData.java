/*
 * Wraps one feed response: a message, an error code, and a data block that Gson reads into the
 * inner Datum, whose items are Dynamic entries. The outer class exposes these through DataListener
 * and Datum through DatumListener, so shared code can read paging and items without knowing the
 * concrete type. Datum mirrors the layout used for the other item type: it accepts either list or
 * page_list for items and either count or total for the total. Its getList and getPageTotal
 * resolve each pair.
 */
package com.cyvalia.common.model.dynamic;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicData implements DataListener<DynamicData.Datum> {
    private static final String FIELD_MSG  = "msg";
    private static final String FIELD_ERR  = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int    mErr;
    @SerializedName(FIELD_DATA)
    private Datum  mDatum;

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
     * Inner class bound to the data key. A key missing from a response leaves its field at 0 or
     * null, and the fallback getters below rely on those defaults.
     */
    public class Datum implements DatumListener<Dynamic> {
        private static final String FIELD_COUNT      = "count";
        private static final String FIELD_PT         = "pt";
        private static final String FIELD_LIST       = "list";
        private static final String FIELD_NT         = "nt";
        private static final String FIELD_TOTAL      = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_SIZE  = "page_size";
        private static final String FIELD_PAGE_NO    = "page_no";
        private static final String FIELD_PAGE_LIST  = "page_list";

        @SerializedName(FIELD_COUNT)
        private int          mCount;
        @SerializedName(FIELD_PT)
        private String       mPt;
        /**
         * Bound to list; mPageLists below holds page_list, and getList chooses between the two.
         */
        @SerializedName(FIELD_LIST)
        private List<Dynamic> mLists;
        @SerializedName(FIELD_NT)
        private String       mNt;
        @SerializedName(FIELD_TOTAL)
        private int          mTotal;
        @SerializedName(FIELD_PAGE_COUNT)
        private int          mPageCount;
        @SerializedName(FIELD_PAGE_SIZE)
        private int          mPageSize;
        @SerializedName(FIELD_PAGE_NO)
        private int          mPageNo;
        @SerializedName(FIELD_PAGE_LIST)
        private List<Dynamic> mPageLists;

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

        public void setLists(List<Dynamic> lists) {
            mLists = lists;
        }

        /**
         * Returns only the list field, without the page_list fallback that getList applies.
         */
        public List<Dynamic> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public List<Dynamic> getList() {
            // Prefers list whenever it is non-null, even if it is empty. Otherwise it returns
            // page_list. For example, a response with page_list of ten entries and no list key
            // yields those ten. With neither key present, the result is null.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Prefers count and falls back to total only when count is exactly 0. For example,
            // count 0 with total 37 gives 37, and count 12 with total 37 gives 12.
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

        public void setPageLists(List<Dynamic> pageLists) {
            mPageLists = pageLists;
        }

        public List<Dynamic> getPageLists() {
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
            // Prints all nine fields. The string fields and several int fields are wrapped in
            // single quotes, so a null pt shows as 'null'.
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
