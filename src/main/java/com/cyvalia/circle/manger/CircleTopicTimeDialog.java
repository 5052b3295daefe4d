/*
 * Bottom-anchored dialog that lets a circle manager pick a duration of 1, 2 or 3 days for pinning
 * or promoting a topic, then sends that request and reports the result. Before the user taps, the
 * caller sets the mode and listener through setType, and for promotion also supplies a batch bean
 * through setPromoteSetBean. A tap goes through onClickDay to onTop or onPromote, which close the
 * picker, show a wait dialog and post the request. The reply's "err" field, checked by isSuccess,
 * decides whether OnTopicTimeDayListener gets onSucess or onFailure; transport exceptions are
 * turned into a code and message first.
 */
package com.cyvalia.circle.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:选择置顶或提升的有效期
 */
public class CircleTopicTimeDialog extends Dialog {

    /**
     * Values stored in type; with any other value, including the default 0, taps do nothing and
     * the title keeps its layout text.
     */
    public static final int TYPE_TOP = 1;
    public static final int TYPE_PROMOTE = 2;

    private Context context;
    private CstWaitDialog waitDialog;
    private int type;
    private TopicBean topicBean;
    private String circleId;
    private TopicBatchPromoteSetBean promoteSetBean;
    private OnTopicTimeDayListener onTopicTimeDayListener;
    /**
     * Seconds in one day (86400); durations are sent as day * DAY_S, so picking 3 days sends
     * 259200.
     */
    private final int DAY_S = 60 * 60 * 24;

    private TextView title, one, two, three, cancel;

    /**
     * Each option view maps to a day count equal to its position (first is 1, third is 3); the
     * cancel view just closes the dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.circle_topic_promote_1 == id) {
                onClickDay(1);
            } else if (R.id.circle_topic_promote_2 == id) {
                onClickDay(2);
            } else if (R.id.circle_topic_promote_3 == id) {
                onClickDay(3);
            } else if (R.id.circle_topic_promote_cancel == id) {
                cancel();
            }
        }
    };

    public CircleTopicTimeDialog(Context context) {
        super(context);
        init(context);
    }

    public CircleTopicTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected CircleTopicTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * The pin request formats both circleId and the topic id from topicBean into its URL.
     */
    public CircleTopicTimeDialog(Context context, TopicBean topicBean, String circleId) {
        super(context);
        this.topicBean = topicBean;
        this.circleId = circleId;
        init(context);
    }

    /**
     * initTitle is called here because init already ran in the constructor before the mode was
     * known.
     */
    public void setType(int type, OnTopicTimeDayListener onTopicTimeDayListener) {
        this.type = type;
        this.onTopicTimeDayListener = onTopicTimeDayListener;
        initTitle();
    }

    private void initTitle() {
        if (title != null) {
            switch (type){
                case TYPE_TOP:
                    title.setText("选择置顶有效期");
                    break;
                case TYPE_PROMOTE:
                    title.setText("选择提升有效期");
                    break;
            }
        }
    }

    /**
     * Wait-dialog calls do nothing unless the context is an Activity, since only then is
     * waitDialog created.
     */
    private void init(Context context) {
        this.context = context;
        if (context != null) {
            if (context instanceof Activity) {
                waitDialog = new CstWaitDialog((Activity) context);
            }
            // Window features must be requested before setContentView below, or Android throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottomAnimation);
            View view = LayoutInflater.from(context).inflate(R.layout.circle_topic_promote_dialog, null);
            if (view != null) {
                setContentView(view);
                setCanceledOnTouchOutside(true);

                title = (TextView) view.findViewById(R.id.circle_topic_promote_title);
                one = (TextView) view.findViewById(R.id.circle_topic_promote_1);
                two = (TextView) view.findViewById(R.id.circle_topic_promote_2);
                three = (TextView) view.findViewById(R.id.circle_topic_promote_3);
                cancel = (TextView) view.findViewById(R.id.circle_topic_promote_cancel);

                one.setOnClickListener(onClickListener);
                two.setOnClickListener(onClickListener);
                three.setOnClickListener(onClickListener);
                cancel.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Each tap sends a new request; the picker is closed first, so a second tap is unlikely but
     * not blocked.
     */
    private void onClickDay(int day) {
        switch (type){
            case TYPE_TOP:
                onTop(day);
                break;
            case TYPE_PROMOTE:
                onPromote(day);
                break;
        }
    }

    //置顶
    private void onTop(final int day) {
        // The picker is dismissed and any leftover spinner cleared before the new spinner is
        // shown.
        cancel();
        onWaitDialogCancel();
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);

        Map<String, Object> params = new HashMap<>();
        params.put("tk", Constant.userTk);
        // Expiry is in seconds: picking 2 gives 2 * 86400 = 172800.
        params.put("expiretime", day * DAY_S);
        onWaitDialogShow("正在置顶...", true, null);
        HttpUtils_2.onPsot(UrlAddress.getAuthorizationUrl(String.format(UrlAddress.CIRCLE_MANAGER_TOP_TOPIC, circleId, topicBean.getTopicId()), "POST", params), httpParam, new HttpListener<JsonObject>() {
            /**
             * 成功回调
             *
             * @param data
             */
            @Override
            public void onSuccess(JsonObject data) {
                // The spinner is dismissed before the listener runs, so the listener can show its
                // own UI.
                onWaitDialogCancel();
                if (onTopicTimeDayListener != null) {
                    if (isSuccess(data)) {
                        onTopicTimeDayListener.onSucess();
                    } else {
                        // The request reached the server but err was nonzero, missing or
                        // unreadable; the code and message come from the response.
                        onTopicTimeDayListener.onFailure(HttpUtils_2.getErrorCode(data), HttpUtils_2.getMsg(data), new RuntimeException("Result err is not 0"));
                    }
                }
            }

            /**
             * 失败回调
             *
             * @param e Exception
             */
            @Override
            public void onFailure(Exception e) {
                onWaitDialogCancel();
                if (onTopicTimeDayListener != null) {
                    if (e != null) {
                        // Only HttpCodeException carries a server code and message; any other
                        // exception, or null, is reported as code 0 with a fixed pin-failed text.
                        if (e instanceof HttpUtils_2.HttpCodeException) {
                            HttpUtils_2.HttpCodeException httpCodeException = (HttpUtils_2.HttpCodeException) e;
                            onTopicTimeDayListener.onFailure(httpCodeException.getErrCode(), httpCodeException.getMsg(), e);
                        } else {
                            onTopicTimeDayListener.onFailure(0, "置顶失败", e);
                        }
                    } else {
                        onTopicTimeDayListener.onFailure(0, "置顶失败", e);
                    }
                }
            }
        });
    }

    //提升
    private void onPromote(final int day) {
        cancel();
        onWaitDialogCancel();
        // Without a batch bean nothing is sent and the listener is never called, even though the
        // picker has already closed.
        if (promoteSetBean != null) {
            onWaitDialogShow("正在提升...", true, null);

            // Only the first entry in the batch gets the chosen duration; other entries keep
            // whatever time they already had.
            if (promoteSetBean.getTopicPromoteBeans() != null && !promoteSetBean.getTopicPromoteBeans().isEmpty()) {
                TopicBatchPromoteSetBean.TopicPromoteSetBean topicPromoteSetBean = promoteSetBean.getTopicPromoteBeans().get(0);
                if (topicPromoteSetBean != null) {
                    // Casting to long before multiplying makes the product a long, e.g. 3 days
                    // becomes 259200L.
                    topicPromoteSetBean.setEffectiveTime((long) day * DAY_S);
                }
            }

            Gson gson = new Gson();

            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            // The bean, now holding the chosen time, is sent as a JSON body; the same JSON string
            // is also passed to getAuthorizationUrl with the token params.
            httpParam.getBody().putStringParams(gson.toJson(promoteSetBean));

            Map<String, Object> params = new HashMap<>();
            params.put("tk", Constant.userTk);
            HttpUtils_2.onPsot(UrlAddress.getAuthorizationUrl(UrlAddress.CIRCLE_MANAGER_PROMOTE_TOPIC, "POST", httpParam.getBody().getStringParams(), params), httpParam, new HttpListener<JsonObject>() {
                /**
                 * 成功回调
                 *
                 * @param data
                 */
                @Override
                public void onSuccess(JsonObject data) {
                    onWaitDialogCancel();
                    if (onTopicTimeDayListener != null) {
                        if (isSuccess(data)) {
                            onTopicTimeDayListener.onSucess();
                        } else {
                            onTopicTimeDayListener.onFailure(HttpUtils_2.getErrorCode(data), HttpUtils_2.getMsg(data), new RuntimeException("Result err is not 0"));
                        }
                    }
                }

                /**
                 * 失败回调
                 *
                 * @param e Exception
                 */
                @Override
                public void onFailure(Exception e) {
                    // Same mapping as the pin request, except the fallback message is the
                    // promote-failed text.
                    onWaitDialogCancel();
                    if (onTopicTimeDayListener != null) {
                        if (e != null) {
                            if (e instanceof HttpUtils_2.HttpCodeException) {
                                HttpUtils_2.HttpCodeException httpCodeException = (HttpUtils_2.HttpCodeException) e;
                                onTopicTimeDayListener.onFailure(httpCodeException.getErrCode(), httpCodeException.getMsg(), e);
                            } else {
                                onTopicTimeDayListener.onFailure(0, "提升失败", e);
                            }
                        } else {
                            onTopicTimeDayListener.onFailure(0, "提升失败", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Must be called before a promote tap; each promote overwrites the first entry's effective
     * time in place.
     */
    public void setPromoteSetBean(TopicBatchPromoteSetBean promoteSetBean) {
        this.promoteSetBean = promoteSetBean;
    }

    public void setOnTopicTimeDayListener(OnTopicTimeDayListener onTopicTimeDayListener) {
        this.onTopicTimeDayListener = onTopicTimeDayListener;
    }

    /**
     * Returns true only when "err" is present and reads as 0; a null response, a missing field or
     * a non-numeric value (getAsInt throws, caught below) gives false.
     */
    private boolean isSuccess(JsonObject data) {
        boolean is = false;
        if (data != null) {
            try {
                if (data.get("err") != null) {
                    if (data.get("err").getAsInt() == 0) {
                        is = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return is;
    }


    /**
     * Skipped when there is no wait dialog, so requests from a non-Activity context run without a
     * spinner.
     */
    private void onWaitDialogShow(String title, boolean isProgress, Integer imgRes) {
        if (waitDialog != null) {
            waitDialog.show(title, isProgress, imgRes);
        }
    }

    /**
     * Checking isShowing means the cancel at the start of each request is harmless when no spinner
     * is up.
     */
    private void onWaitDialogCancel() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.cancel();
        }
    }

    /**
     * Exactly one of these is called per finished request; onFailure's code is 0 when no server
     * error code was available.
     */
    public interface OnTopicTimeDayListener {
        void onSucess();

        void onFailure(int code, String msg, Exception e);
    }

}
