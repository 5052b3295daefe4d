/*
 * Holds a parsed user-settings response (err, msg and a data object) and exposes it through
 * DataListener. Unlike the update and circle wrappers, getMsg and getErr here return the parsed
 * values. The nested UserConfigBean carries one int setting, allow_stranger_im. TYPE_ALL,
 * TYPE_FOLLOW and TYPE_NO_ALL name three int codes: 0, 1 and 2.
 */
package com.cyvalia.common.model.my;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UserConfigBeanData implements DataListener<UserConfigBeanData.UserConfigBean>{
    private static final String FIELD_ERR = "err";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    /**
     * These constants are static but not final, so any code can reassign them.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_FOLLOW = 1;
    public static int TYPE_NO_ALL = 2;

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    @SerializedName(FIELD_DATA)
    private UserConfigBean data;

    @Override
    public String getMsg() {
        return mMsg;
    }

    @Override
    public int getErr() {
        return mErr;
    }

    @Override
    public UserConfigBean getDatum() {
        return data;
    }

    public UserConfigBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UpdateBeanData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", data=" + data +
                '}';
    }

    /**
     * UserConfigBean is a non-static inner class, so creating one with new needs an enclosing
     * UserConfigBeanData instance.
     */
    public class UserConfigBean {
        int allow_stranger_im;

        @Override
        public String toString() {
            return "UserConfigBean{" +
                    "allow_stranger_im=" + allow_stranger_im +
                    '}';
        }

        public int getAllStrangerIm() {
            return allow_stranger_im;
        }
        public void setAllStrangerIm(int allow_stranger_im) {
            this.allow_stranger_im = allow_stranger_im;
        }
    }
}
