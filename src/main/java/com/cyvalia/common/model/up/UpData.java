/*
 * Maps a JSON response envelope (msg, err, data) through Gson and exposes its payload as a paged
 * list of users. The envelope implements DataListener over its nested Datum, and Datum implements
 * DatumListener<UserBean>. Datum accepts two alternate payload shapes: the user list may arrive
 * under "list" or "page_list", and the record total under "count" or "total". The overridden
 * getters, getList and getPageTotal, hide that difference by falling back from one key to the
 * other. The plain getters return the raw field for each key. Nothing is computed at parse time;
 * the fallbacks run on every call.
 */
package com.cyvalia.common.model.up;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpData implements DataListener<UpData.Datum> {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    /**
     * Each field is bound to its JSON key through the constants above, so renaming a Java field
     * does not change the wire format.
     */
    @SerializedName(FIELD_MSG)
    private String mMsg;
    /**
     * Stays 0 when the response has no "err" key, so callers cannot tell a missing code from an
     * explicit 0.
     */
    @SerializedName(FIELD_ERR)
    private int mErr;
    @SerializedName(FIELD_DATA)
    private Datum mDatum;


    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        mErr = err;
    }

    public int getErr() {
        return mErr;
    }

    public void setDatum(Datum datum) {
        mDatum = datum;
    }

    public Datum getDatum() {
        return mDatum;
    }

    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }


    /**
     * Datum is a non-static inner class, so code that builds one by hand needs an enclosing UpData
     * instance (upData.new Datum()).
     */
    public class Datum implements DatumListener<UserBean> {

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
         * "count" and "total" are alternate keys for the same figure; getPageTotal chooses between
         * them.
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        /**
         * "list" and "page_list" are alternate keys for the user list; getList chooses between
         * them.
         */
        @SerializedName(FIELD_LIST)
        private List<UserBean> mLists;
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
        private List<UserBean> mPageLists;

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

        public void setLists(List<UserBean> lists) {
            mLists = lists;
        }

        /**
         * Raw value of the "list" key with no fallback; it is null when the payload used
         * "page_list".
         */
        public List<UserBean> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        @Override
        public List<UserBean> getList() {
            // Picks by nullness only: a present but empty "list" wins even if "page_list" has
            // entries, and the result is null when both keys are absent.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Zero counts as unset, so count=0 with total=37 returns 37, count=12 returns 12
            // whatever total holds, and both absent returns 0.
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

        public void setPageLists(List<UserBean> pageLists) {
            mPageLists = pageLists;
        }

        public List<UserBean> getPageLists() {
            // Raw value of the "page_list" key, not the list that getList would choose.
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
            return "Datum{" +
                    "mCount=" + mCount +
                    ", mPt='" + mPt + '\'' +
                    ", mLists=" + mLists +
                    ", mNt='" + mNt + '\'' +
                    ", mTotal=" + mTotal +
                    ", mPageCount='" + mPageCount +  '\'' +
                    ", mPageSize=" + mPageSize +
                    ", mPageNo='" + mPageNo + '\'' +
                    ", mPageList='" + mPageLists + '\'' +
                    '}';
        }
    }
}
