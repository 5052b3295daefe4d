/*
 * Holds a parsed response of msg, err and data, where Gson turns data into the nested Datum: one
 * page of AlbumMedia entries plus paging values. Code reaches the items via getDatum() and then
 * getList(), and the total via getPageTotal(); both accessors try one JSON key and fall back to
 * another, so two response layouts are accepted. Absent keys are silent, leaving objects null and
 * numbers zero.
 */
package com.cyvalia.common.model.media;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parameterises DataListener with the inner Datum, so the page comes back from getDatum() already
 * typed.
 */
public class CircleImgData implements DataListener<CircleImgData.Datum> {

    /**
     * Used only as SerializedName values; the JSON key, not the Java name, ties each field to the
     * response.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Left null if data is missing from the JSON; read getDatum() defensively.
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

    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
    }

    /**
     * Not static, so a Datum cannot exist without an enclosing CircleImgData; it exposes the page
     * through DatumListener over AlbumMedia.
     */
    public class Datum implements DatumListener<AlbumMedia> {

        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";
        private static final String FIELD_TOTAL = "total";
        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_LIST = "page_list";

        /**
         * One of two keys for the item total, consulted before total by getPageTotal().
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;

        @SerializedName(FIELD_PT)
        private String mPt;

        /**
         * One of two keys for the entries, consulted before page_list by getList().
         */
        @SerializedName(FIELD_LIST)
        private List<AlbumMedia> mLists;

        @SerializedName(FIELD_TOTAL)
        private int mTotal;

        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;

        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;

        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;

        @SerializedName(FIELD_PAGE_LIST)
        private List<AlbumMedia> mPageLists;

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

        public void setLists(List<AlbumMedia> lists) {
            mLists = lists;
        }

        public List<AlbumMedia> getLists() {
            return mLists;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        /**
         * The choice turns on null, not size: an empty mLists is still returned over a filled
         * mPageLists. Only page_list present gives mPageLists; neither present gives null.
         */
        @Override
        public List<AlbumMedia> getList() {
            return mLists != null ? mLists : mPageLists;
        }

        /**
         * A zero mCount falls through to mTotal, so count 0 and total 6 give 6 while count 3 and
         * total 6 give 3; any nonzero count, negative too, is returned.
         */
        @Override
        public int getPageTotal() {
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

        public void setPageLists(List<AlbumMedia> pageLists) {
            mPageLists = pageLists;
        }

        public List<AlbumMedia> getPageLists() {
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
                    ", mPageCount='" + mPageCount + '\'' +
                    ", mPageSize=" + mPageSize +
                    ", mPageNo='" + mPageNo + '\'' +
                    ", mPageList='" + mPageLists + '\'' +
                    '}';
        }
    }
}
