/*
 * Loads profile, space and message data with GET requests through HttpUtils_2 and hands the
 * unwrapped payload to an OnAggrevHttpLoadListener. Each loader fills a UrlAddress template with
 * ids and the session token from Constant and maps the response into a bean class. It calls
 * onSuccess only when err is 0 and the payload is present, and every other response and each
 * transport error goes to onFailed. When a loader's preconditions fail, nothing is sent and no
 * callback fires. The listener receives Object, so callers cast to the payload type of the loader
 * they used.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.UserSpacBeanData;
import com.cyvalia.common.model.mine.UserProfileBeanData;
import com.cyvalia.common.model.msg.UserAggreMsgBeanData;

/**
 * @描述 :用户资料、空间与消息的加载
 */


public class AggrevHttpLoadUtils {

    /**
     * 我的资料（作为粉丝）
     */
    public static void loadMineInfoAsFans(final OnAggrevHttpLoadListener http_listener) {
        // Needs both a listener and a logged-in user; otherwise it returns with no callback.
        if (http_listener != null && Constant.isLogin) {
            // The template takes the user id first and the token second.
            String mMineAsFansUrl = String.format(UrlAddress.MINE_AS_FANS_INFO, Constant.userId, Constant.userTk);

            HttpUtils_2.onGetJsonObject(mMineAsFansUrl, UserProfileBeanData.class, new HttpListener<UserProfileBeanData>() {
                @Override
                public void onSuccess(UserProfileBeanData data) {
                    // There are three outcomes: a payload goes to onSuccess; a non-zero err with a
                    // message goes to onFailed carrying the server's text; anything else, such as
                    // a null response or err 0 with no datum, gives "data err".
                    if (data != null && data.getErr() == 0 && data.getDatum() != null) {
                        http_listener.onSuccess(data.getDatum());
                    } else if (null != data && data.getErr() != 0 && null != data.getMsg()) {
                        http_listener.onFailed(new Exception(data.getMsg()));
                    } else {
                        http_listener.onFailed(new Exception("data err"));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    http_listener.onFailed(e);
                }
            });
        }
    }


    /**
     * 我的资料（作为明星）
     */
    public static void loadMineInfoAsStar(final OnAggrevHttpLoadListener http_listener) {
        // Same checks and outcomes as loadMineInfoAsFans; only the URL template differs.
        if (http_listener != null && Constant.isLogin) {
            String mMineAsStarUrl = String.format(UrlAddress.MINE_AS_STAR_INFO, Constant.userId, Constant.userTk);

            HttpUtils_2.onGetJsonObject(mMineAsStarUrl, UserProfileBeanData.class, new HttpListener<UserProfileBeanData>() {
                @Override
                public void onSuccess(UserProfileBeanData data) {
                    if (data != null && data.getErr() == 0 && data.getDatum() != null) {
                        http_listener.onSuccess(data.getDatum());
                    } else if (null != data && data.getErr() != 0 && null != data.getMsg()) {
                        http_listener.onFailed(new Exception(data.getMsg()));
                    } else {
                        http_listener.onFailed(new Exception("data err"));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    http_listener.onFailed(e);
                }
            });
        }
    }

    /**
     * 他人的空间资料（作为粉丝）
     */
    public static void loadUserSpaceAsFans(final OnAggrevHttpLoadListener http_listener, String beFocusId) {
        // There is no login check here, so the URL is built with whatever Constant.userTk
        // currently holds.
        if (http_listener != null && !TextUtils.isEmpty(beFocusId)) {
            // The first template value is the viewed user's id, not the current user's.
            String mUserSpaceUrl = String.format(UrlAddress.USER_SPACE, beFocusId, Constant.userTk);
            // 日志中不输出用户 token
            LogUtils.i("dev_log_a", "userurl:" + String.format(UrlAddress.USER_SPACE, beFocusId, "***"));
            // Unlike the two loaders above, a server message is not passed on; every bad response
            // becomes "data err".
            HttpUtils_2.onGetJsonObject(mUserSpaceUrl, UserSpacBeanData.class, new HttpListener<UserSpacBeanData>() {
                @Override
                public void onSuccess(UserSpacBeanData data) {
                    if (data != null && data.getErr() == 0 && data.getDatum() != null) {
                        http_listener.onSuccess(data.getDatum());
                    } else {
                        http_listener.onFailed(new Exception("data err"));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    http_listener.onFailed(e);
                }
            });
        }
    }

    //加载明星空间

    public static void loadStarSpace(final OnAggrevHttpLoadListener http_listener, String beFocusId) {
        // The same preconditions as loadUserSpaceAsFans apply, but the response maps to
        // UserProfileBeanData, the same bean the profile loaders use.
        if (http_listener != null && !TextUtils.isEmpty(beFocusId)) {
            String mStarSpaceUrl = String.format(UrlAddress.STAR_SPACE, beFocusId, Constant.userTk);

            HttpUtils_2.onGetJsonObject(mStarSpaceUrl, UserProfileBeanData.class, new HttpListener<UserProfileBeanData>() {
                @Override
                public void onSuccess(UserProfileBeanData data) {
                    if (data != null && data.getErr() == 0 && data.getDatum() != null) {
                        http_listener.onSuccess(data.getDatum());
                    } else {
                        http_listener.onFailed(new Exception("data err"));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    http_listener.onFailed(e);
                }
            });
        }
    }


    public static void loadUserAggrMsg(final OnAggrevHttpLoadListener http_listener) {
        // Only the listener is checked; neither login nor an empty userId stops the request.
        if (http_listener != null) {
            String url = String.format(UrlAddress.USER_AGGRE_MSG, Constant.userId, Constant.userTk);
            HttpUtils_2.onGetJsonObject(url, UserAggreMsgBeanData.class, new HttpListener<UserAggreMsgBeanData>() {
                @Override
                public void onSuccess(UserAggreMsgBeanData data) {
                    // Every link down to the msgs list must be non-null; an empty list still
                    // counts as success, and any other response fails with "data parser err".
                    if (data != null && data.getmErr() == 0 && data.getData() != null && data.getData().getMsgs() != null) {
                        http_listener.onSuccess(data.getData().getMsgs());
                    } else {
                        http_listener.onFailed(new RuntimeException("data parser err"));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    http_listener.onFailed(e);
                }
            });
        }
    }

    /**
     * Shared callback for all loaders; onSuccess carries either a datum object or the message
     * list, untyped.
     */
    public interface OnAggrevHttpLoadListener {
        void onSuccess(Object data);

        void onFailed(Exception e);
    }


}
