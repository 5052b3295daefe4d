/*
 * Shows a bottom-anchored sheet of moderation actions for one topic in a circle: pin, digest,
 * promote, delete and forbidden. A caller hands over the topic through setTopicBean, which also
 * loads the digest and promote flags and the circle id, and then shows the dialog. Each button
 * first cancels the sheet, then either sends a request through HttpUtils_2 or, 300 ms later on the
 * shared Handler, opens a follow-up dialog. Pinning and promoting share one CircleTopicTimeDialog
 * that setType switches between modes, while delete and forbidden share one CstDialog
 * confirmation. Confirmed changes update the local flags, relabel the buttons and are passed to
 * OnManagerListener.
 */
package com.cyvalia.circle.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.BatchBean;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleManagerDialog extends Dialog {
    private Context context;
    /**
     * Created with the object, so delayed follow-up dialogs run on the looper of the thread that
     * built this dialog.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between cancelling this sheet and showing a follow-up dialog or the
     * digest loading indicator.
     */
    private final int DELAT_TIME = 300;
    private TopicBean topicBean;//动态
    private OnManagerListener onManagerListener;//管理接口
    private TextView title, del, cancel, forbidden;
    private TextView top, digest, promote;
    /**
     * One confirmation dialog shared by delete and forbidden; each of them replaces its title and
     * click listener before showing it.
     */
    private CstDialog dialog;
    private String circleId;
    private boolean isTop;//置顶
    private boolean isDigest;//精华
    private boolean isPromote;//提升
    /**
     * Read only inside init, so only the five-argument constructor, which assigns it before
     * calling init, can hide the pin, digest and promote rows.
     */
    private boolean isFromeTopic;//是否从topic来
    /**
     * Built lazily on the first pin or promote tap and dropped by setTopicBean, so a new topic
     * gets a fresh instance bound to its own topic and circle id.
     */
    private CircleTopicTimeDialog timeDialog;
    /**
     * Stays null unless the context is an Activity; every show and cancel call checks for null
     * first.
     */
    private CstWaitDialog waitDialog;
    private Gson gson = new Gson();

    public CircleManagerDialog(Context context) {
        super(context);
        init(context);
    }

    public CircleManagerDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected CircleManagerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Fields are assigned before init runs because init reads isFromeTopic to decide which rows to
     * hide.
     */
    public CircleManagerDialog(Context context, String circleId, boolean isTop, boolean isFromeTopic, OnManagerListener l) {
        super(context);
        this.circleId = circleId;
        this.isTop = isTop;
        this.isFromeTopic = isFromeTopic;
        onManagerListener = l;
        init(context);
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    /**
     * A null topic is stored but changes nothing else, and every action then does nothing past
     * cancelling the sheet; a non-null topic overwrites the circle id only when it carries a
     * circle.
     */
    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        if (topicBean != null) {
            isDigest = topicBean.isDigest();
            isPromote = topicBean.isPromoteValue();
            Circle circle = topicBean.getCircle();
            if (circle != null) {
                circleId = circle.getCircleId();
            }
            // Resets pin state to false because the topic carries no pin flag; the two-argument
            // overload sets the real value afterwards.
            this.isTop = false;
            timeDialog = null;
            initText();
        }
    }

    public void setTopicBean(TopicBean topicBean, boolean isTop) {
        setTopicBean(topicBean);
        // Must come after the one-argument call, which would otherwise reset isTop to false.
        this.isTop = isTop;
    }

    /**
     * With a null context nothing is built, the view fields stay null, and any later button
     * handling depends on those fields being set.
     */
    private void init(Context context) {
        this.context = context;
        if (context != null) {
            dialog = new CstDialog(this.context);
            if (context instanceof Activity) {
                waitDialog = new CstWaitDialog((Activity) context);
            }

            // Android requires requestFeature before setContentView, so the window settings come
            // before the layout is inflated.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置dialog的背景
            getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            getWindow().setWindowAnimations(R.style.bottomAnimation); //添加动画

            View view = LayoutInflater.from(this.context).inflate(R.layout.circle_manger_dialog, null);
            if (view != null) {
                setContentView(view);
                setCanceledOnTouchOutside(true);//外部点击取消

                title = (TextView) view.findViewById(R.id.circle_manager_title);
                top = (TextView) view.findViewById(R.id.circle_manager_top);
                digest = (TextView) view.findViewById(R.id.circle_manager_digest);
                promote = (TextView) view.findViewById(R.id.circle_manager_promote);
                del = (TextView) view.findViewById(R.id.circle_manager_del);
                forbidden = (TextView) view.findViewById(R.id.circle_manager_forbidden);
                cancel = (TextView) view.findViewById(R.id.circle_manager_cancel);

                top.setOnClickListener(onClickListener);
                digest.setOnClickListener(onClickListener);
                promote.setOnClickListener(onClickListener);
                del.setOnClickListener(onClickListener);
                forbidden.setOnClickListener(onClickListener);
                cancel.setOnClickListener(onClickListener);

                // When opened from a topic, only delete, forbidden and cancel stay visible,
                // together with the dividers that went between the hidden rows.
                if (isFromeTopic) {
                    title.setText("更多管理");
                    top.setVisibility(View.GONE);
                    digest.setVisibility(View.GONE);
                    promote.setVisibility(View.GONE);

                    view.findViewById(R.id.circle_manager_divider1).setVisibility(View.GONE);
                    view.findViewById(R.id.circle_manager_divider2).setVisibility(View.GONE);
                    view.findViewById(R.id.circle_manager_divider3).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Labels follow the local flags: a set flag turns the button into its cancel form. Called
     * after setTopicBean and after each successful digest or promote change.
     */
    private void initText() {
        if (isDigest) {//取消精华
            setTextView(digest, "取消精华");
        } else {//加精华
            setTextView(digest, "设为精华");
        }

        if (isPromote) {
            setTextView(promote, "取消提升");
        } else {
            setTextView(promote, "提升话题");
        }
    }

    /**
     * Skips null views, for example when init built no layout.
     */
    private void setTextView(TextView t, String s) {
        if (t != null && s != null) {
            t.setText(s);
        }

    }

    /**
     * Routes a tap by view id to the matching action; the cancel button only closes the sheet.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.circle_manager_top == id) {//置顶
                onTop();
            } else if (R.id.circle_manager_digest == id) {//精华
                onDigest();
            } else if (R.id.circle_manager_promote == id) {//提升
                onPromote();
            } else if (R.id.circle_manager_del == id) {//删除帖子
                onDeleteTopic();
            } else if (R.id.circle_manager_forbidden == id) {//禁言
                onForbidden();
            } else if (R.id.circle_manager_cancel == id) {//取消
                cancel();
            }
        }
    };

    /**
     * 点击置顶
     */
    public void onTop() {
        // The sheet is closed before the topic is checked, so a tap with no topic simply dismisses
        // it.
        cancel();
        if (topicBean != null) {
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("tk", Constant.userTk);

            // Unpinning is a DELETE to the pin URL built from circleId and the topic id; pinning
            // goes through the time dialog instead.
            if (isTop) {//true表示取消置顶
                HttpUtils_2.onDelete(UrlAddress.getAuthorizationUrl(String.format(UrlAddress.CIRCLE_MANAGER_TOP_TOPIC, circleId, topicBean.getTopicId()), "DELETE", params), httpParam, new HttpListener<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject data) {
                        if (isSuccess(data)) {
                            isTop = false;//取消置顶
                            if (onManagerListener != null) {
                                onManagerListener.onTopSucess(isTop, topicBean);
                            }
                            ToastUtils.show("取消置顶成功");
                        } else {
                            ToastUtils.showWarningToast("取消置顶失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.showWarningToast("取消置顶失败");
                    }
                });
            } else {//显示置顶弹框
                // The time dialog is reused, so setType must run on every tap to switch it to pin
                // mode (type 1) and attach the pin callbacks.
                if (timeDialog == null) {
                    timeDialog = new CircleTopicTimeDialog(context, topicBean, circleId);
                }
                timeDialog.setType(1, onTopDayListener);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeDialog.show();
                    }
                }, DELAT_TIME);
            }
        }
    }


    /**
     * 点击加精华或取消精华
     */
    public void onDigest() {
        // Shared between the delayed loader runnable and the response callbacks: whichever runs
        // second learns from it what the first one did.
        final HttpResult httpResult = new HttpResult();

        cancel();
        if (topicBean != null) {
            /**
             * 请求添加或取消精华
             */
            BatchBean batchBean = new BatchBean();
            List<String> temp = new ArrayList<>();
            temp.add(topicBean.getTopicId());
            // The batch body carries the single topic id in its del list to remove the digest, or
            // in its add list to set it.
            if (isDigest) {//true表示取消精华
                batchBean.setDel(temp);
            } else {//加精华
                batchBean.setAdd(temp);
            }
            // After 300 ms the loader appears only if no response has come in yet. If the response
            // came first, action is SUCCESS or FAIURE, isNeedLoading returns false and resets the
            // value, and no loader appears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (httpResult.isNeedLoading()) {
                        if (waitDialog != null) {
                            if (isDigest) {
                                waitDialog.show("正在取消精华...", true, null);
                            } else {
                                waitDialog.show("正在加精华...", true, null);
                            }
                        }
                    }
                }
            }, DELAT_TIME);
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            // The JSON body is stored before the URL is signed because getAuthorizationUrl is
            // given that same body string along with the method and the token.
            httpParam.getBody().putStringParams(gson.toJson(batchBean));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("tk", Constant.userTk);
            HttpUtils_2.onPsot(UrlAddress.getAuthorizationUrl(UrlAddress.CIRCLE_MANAGER_DIGEST_TOPIC, "POST", httpParam.getBody().getStringParams(), params), httpParam, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    if (isSuccess(data)) {
                        httpResult.setAction(HttpResult.SUCCESS);
                        // Flips both the topic's digest value (0 or 1) and the local flag so the
                        // next tap sends the opposite request; the listener receives the new
                        // state.
                        if (isDigest) {
                            topicBean.setDigest(0);
                            isDigest = false;
                            ToastUtils.show("取消精华成功");
                        } else {
                            topicBean.setDigest(1);
                            isDigest = true;
                            ToastUtils.show("加精华成功");
                        }
                        if (onManagerListener != null) {
                            onManagerListener.onDigestSucess(isDigest, topicBean);
                        }
                        initText();
                    } else {
                        httpResult.setAction(HttpResult.FAIURE);
                        // The wait dialog was already closed by isSuccess; this second call finds
                        // it not showing and does nothing.
                        onWaitDialogCancel();
                        if (isDigest) {
                            ToastUtils.showWarningToast("取消话题精华失败");
                        } else {
                            ToastUtils.showWarningToast("话题加精华失败");
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed transport shows the add-digest warning text whether the request was
                    // adding or removing.
                    onWaitDialogCancel();
                    httpResult.setAction(HttpResult.FAIURE);
                    ToastUtils.showWarningToast("话题加精华失败");
                }
            });

        }
    }

    /**
     * The boolean in the state callbacks is the topic's new state after the change, for example
     * false after unpinning.
     */
    public interface OnManagerListener {
        void onDigestSucess(boolean isDigest, TopicBean topicBean);

        void onTopSucess(boolean isTop, TopicBean topicBean);

        void onPromoteSucess(boolean isPromote, TopicBean topicBean);

        void onDeleteSucess(TopicBean topicBean);

        void onForbiddenSucess(TopicBean topicBean);
    }

    /**
     * 点击提升话题或取消提升
     */
    public void onPromote() {
        cancel();
        if (topicBean != null) {
            /**
             * 请求添加提升
             */
            final TopicBatchPromoteSetBean promoteSetBean = new TopicBatchPromoteSetBean();
            // The request body holds action set_value and a list with exactly one entry for this
            // topic; the entry's promote value is 0 to cancel and 1 to promote.
            promoteSetBean.setAction("set_value");

            // The entry type is an inner class of the batch bean, so it has to be created through
            // that bean instance.
            TopicBatchPromoteSetBean.TopicPromoteSetBean bean = promoteSetBean.new TopicPromoteSetBean();
            bean.setTopicId(topicBean.getTopicId());
            List<TopicBatchPromoteSetBean.TopicPromoteSetBean> list = new ArrayList<>();
            list.add(bean);
            promoteSetBean.setTopicPromoteBeans(list);

            if (isPromote) {//true表示取消-提升-话题
                /**
                 * 取消提升
                 */
                HttpParam httpParam = new HttpParam();
                httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("tk", Constant.userTk);

                // Cancelling posts straight away with value 0; on success the topic's promote
                // value and the local flag drop to false and the labels refresh.
                bean.setPromoteValue(0);
                httpParam.getBody().putStringParams(gson.toJson(promoteSetBean));
                HttpUtils_2.onPsot(UrlAddress.getAuthorizationUrl(UrlAddress.CIRCLE_MANAGER_PROMOTE_TOPIC, "POST", httpParam.getBody().getStringParams(), params), httpParam, new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        if (isSuccess(data)) {
                            isPromote = false;
                            topicBean.setPromoteValue(0);
                            if (onManagerListener != null) {
                                onManagerListener.onPromoteSucess(false, topicBean);
                            }
                            ToastUtils.show("取消提升成功");

                            initText();
                        } else {
                            ToastUtils.showWarningToast("取消提升失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        onWaitDialogCancel();
                        ToastUtils.showWarningToast("取消提升失败");
                    }
                });
            } else {
                /**
                 * 需要选择时间
                 */
                bean.setPromoteValue(1);
                // Promoting needs a duration, so the prepared body with value 1 goes to the time
                // dialog in promote mode (type 2) instead of being posted here.
                if (timeDialog == null) {
                    timeDialog = new CircleTopicTimeDialog(context, topicBean, circleId);
                }
                timeDialog.setType(2, onPromoteDayListener);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The body is attached inside the delayed runnable, just before show, so
                        // the shared time dialog carries this tap's promote entry.
                        timeDialog.setPromoteSetBean(promoteSetBean);
                        timeDialog.show();
                    }
                }, DELAT_TIME);
            }
        }
    }


    /**
     * Local promote state and the topic's promote value are updated on success, whether or not a
     * listener is set.
     */
    private CircleTopicTimeDialog.OnTopicTimeDayListener onPromoteDayListener = new CircleTopicTimeDialog.OnTopicTimeDayListener() {
        @Override
        public void onSucess() {
            ToastUtils.show("提升成功");
            isPromote = true;
            if (topicBean != null) {
                topicBean.setPromoteValue(1);
            }
            initText();
            if (onManagerListener != null) {
                onManagerListener.onPromoteSucess(true, topicBean);
            }
        }

        @Override
        public void onFailure(int err, String msg, Exception e) {
            onWaitDialogCancel();
            // Error code 421003 gets its own warning text; any other code, and a thrown exception,
            // get the generic promote failure text.
            if (421003 == err) {
                ToastUtils.showWarningToast("提升失败，数量达到上限");
            } else {
                ToastUtils.showWarningToast("提升失败");
            }
        }
    };

    /**
     * isTop becomes true on success, so a later tap unpins instead of opening the pin dialog.
     */
    private CircleTopicTimeDialog.OnTopicTimeDayListener onTopDayListener = new CircleTopicTimeDialog.OnTopicTimeDayListener() {
        @Override
        public void onSucess() {
            ToastUtils.show("置顶成功");
            isTop = true;
            if (onManagerListener != null) {
                onManagerListener.onTopSucess(isTop, topicBean);
            }
        }

        @Override
        public void onFailure(int err, String msg, Exception e) {
            onWaitDialogCancel();
            // Same split as promote: 421003 gets a specific warning and every other failure gets
            // the generic pin failure text.
            if (421003 == err) {
                ToastUtils.showWarningToast("置顶失败，数量达到上限");
            } else {
                ToastUtils.showWarningToast("置顶失败");
            }
        }
    };

    /**
     * 点击删除
     */
    public void onDeleteTopic() {
        cancel();
        if (topicBean != null) {
            // Title and listener are set on the shared dialog before the delayed show, overriding
            // whatever a previous forbidden tap left there.
            dialog.setTitleImitateIos("提示", "你是否确定删除此楼？");
            dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {

                @Override
                public void onClickSure() {
                    // The loader shows only after confirmation; the DELETE URL is built from the
                    // topic id alone, without the circle id.
                    onWaitDialogShow("正在删除...", true, null);

                    HttpParam httpParam = new HttpParam();
                    httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("tk", Constant.userTk);
                    // On success the listener gets the same topic instance so the caller can
                    // remove it; no local flag changes here.
                    HttpUtils_2.onDelete(UrlAddress.getAuthorizationUrl(String.format(UrlAddress.CIRCLR_MANAGER_DEL_TOPIC, topicBean.getTopicId()), "DELETE", params), httpParam, new HttpListener<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject data) {
                            if (isSuccess(data)) {
                                if (onManagerListener != null) {
                                    onManagerListener.onDeleteSucess(topicBean);
                                }
                                ToastUtils.show("删除成功");
                            } else {
                                ToastUtils.showWarningToast("删除失败");
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            onWaitDialogCancel();
                            ToastUtils.showWarningToast("删除失败");
                        }
                    });
                }

                @Override
                public void onClickCancel() {
                    dialog.cancel();
                }
            });

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            }, DELAT_TIME);
        }
    }

    /**
     * 点击禁言
     */
    public void onForbidden() {
        cancel();
        if (topicBean != null) {
            // With no user on the topic nothing more happens after the sheet closes, since the
            // target user id is needed for the URL.
            final User user = topicBean.getUser();
            if (user != null) {
                dialog.setTitleImitateIos("提示", "你是否确定禁言该用户？");
                dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {

                    @Override
                    public void onClickSure() {
                        // The action is carried out in a web page: the URL is built from the
                        // current user id and token, the circle id and the target user id, and
                        // needs an Activity to start from.
                        if (context != null && context instanceof Activity) {
                            JumpUtils.toWebViewActivity((Activity) context, String.format(UrlAddress.CIRCLE_MANAGER_FORIBDDEN_USER, Constant.userId, Constant.userTk, circleId, user.getUserId()), "禁言用户");
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        dialog.cancel();
                    }
                });

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                }, DELAT_TIME);
            }
        }
    }

    /**
     * Also closes the wait dialog as a side effect, so every success path that calls it hides the
     * loader before any toast.
     */
    private boolean isSuccess(JsonObject data) {
        onWaitDialogCancel();
        boolean flg = false;
        try {
            // Success means an err field whose integer value is 0. A missing field, a null body or
            // a value that cannot be read as an int (the exception is caught) all yield false.
            if (data != null && data.get("err") != null) {
                if (data.get("err").getAsInt() == 0) {
                    flg = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flg;
    }

    /**
     * No-op when the context was not an Activity, because then waitDialog was never created.
     */
    private void onWaitDialogShow(String title, boolean isProgress, Integer imgRes) {
        if (waitDialog != null) {
            waitDialog.show(title, isProgress, imgRes);
        }
    }

    /**
     * Checks isShowing, so it can be called more than once per request without effect.
     */
    private void onWaitDialogCancel() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.cancel();
        }
    }

    /**
     * Tracks, for one digest request, whether its response has come in before the delayed loader
     * runs.
     */
    private class HttpResult {
        public static final int NEED_LOADING = 0;//显示需要
        public static final int SUCCESS = 1;//成功
        public static final int FAIURE = 2;//失败

        /**
         * Starts at 0, the int default, meaning no response yet and the loader should show.
         */
        int action;//0 表示需要显示loading，1表示成功，2表示失败

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        /**
         * Has a side effect: when the action is not 0 it returns false and resets the action to
         * NEED_LOADING, so a second call would return true.
         */
        public boolean isNeedLoading() {
            boolean flg = false;
            if (action == 0) {
                flg = true;
            } else {
                setAction(NEED_LOADING);
            }

            return flg;
        }
    }
}
