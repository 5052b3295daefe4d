/*
 * Builds the info header shown above a circle's content: it inflates the header layout, fetches
 * the circle's base data and the user's membership, and fills in the name, counts, cover, avatar,
 * intro and image/video links. Construction runs init, which wires the click handlers, puts the
 * join button in its default not-joined state and starts both requests; onLoad starts them again.
 * The single join button moves between states along three paths: noJoin shows 加入, onJoin and
 * setSign show either a sign-in button or a streak label, and a successful sign-in re-enters
 * setSign with the new count. Outside code moves it through onJoinFromOut, onExitFromOut and
 * onQuit, and receives events through the three listener interfaces declared at the end.
 */
package com.cyvalia.circle.specificircle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.circle.CircleBaseData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.NumberUtils;
import com.cyvalia.common.utils.SignUtils;
import com.cyvalia.common.widget.CstCircleImageView;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;

/**
 * 圈子信息展示header
 *
 */
public class SpecificCircleMsgHeader implements OnHeaderListener, OnHeaderVisibleListener {

    /**
     * Base data from the last load response; null until then, so the navigation methods fall back
     * to circleId and fixed titles.
     */
    private Circle circle;
    // base
    private Context context;
    /**
     * Inserted into every request URL and used as the key into the membership response.
     */
    private String circleId;
    private CstWaitDialog waitDialog;
    // ui
    private RelativeLayout view;
    /**
     * Match-parent params used when setVisible re-attaches layout to the wrapper view.
     */
    private RelativeLayout.LayoutParams lp;
    /**
     * Inflated content, kept apart from the wrapper view so setVisible can detach and re-attach
     * it.
     */
    private View layout;
    private ImageView bgImg;
    private TextView name, desp;
    private CstCircleImageView headImg;
    /**
     * One button reused for the join, sign-in and streak states; each state resets its background,
     * text, icon and click listener so nothing leaks over from the previous state.
     */
    private TextView num, join;
    private View imgVideoLayout, msgLayout;
    private TextView toImg, toVideo;
    private ImageView debutFlag;
    // listener
    private OnJoinListener onJoinListener;//加入监听器
    private OnLoadListener onLoadListener;//加载监听器
    // tag
    private boolean success, isVisible;
    // num
    private int fansNum;

    /**
     * Shared handler for the description, image, video and avatar views, dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.specific_msg_desp == id) {
                toSpecificTopicActivity();
            } else if (R.id.specific_msg_img == id) {
                toCircleImgActivity();
            } else if (R.id.specific_msg_video == id) {
                toCircleVideoActivity();
            } else if (R.id.specific_msg_head_img == id) {
                toWebActivity();
            }
        }

    };

    /**
     * Nothing is built or loaded when context is null. The circle listener is stored before init
     * starts the requests, so the first response can reach it.
     */
    public SpecificCircleMsgHeader(Context context, String circleId, OnLoadCircleListener onLoadCircleLstener) {
        this.context = context;
        this.circleId = circleId;
        this.onLoadCircleLstener = onLoadCircleLstener;
        init();
    }

    /**
     * Receives join and sign-in button taps; taps made before it is set are ignored.
     */
    private OnClickJoinListener onClickJoinListener;

    public void setOnClickJoinListener(OnClickJoinListener onClickJoinListener) {
        this.onClickJoinListener = onClickJoinListener;
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    /**
     * Starts both requests again; each response updates the views again.
     */
    @Override
    public void onLoad() {
        load();
    }

    @Override
    public void setOnLoadListener(OnLoadListener callback) {
        this.onLoadListener = callback;
    }

    /**
     * 设置加入监听器
     */
    public void setOnJoinListener(OnJoinListener onJoinListener) {
        this.onJoinListener = onJoinListener;
    }

    /**
     * The two requests are independent, and their responses can arrive in either order.
     */
    private void load() {
        loadCircle();
        loadIsJoin();
    }

    //load header bg,head img,fans count,topic count
    private void loadCircle() {
        // The URL is built from circleId and the user token. A null payload is ignored without
        // reporting a failure.
        HttpUtils_2.onGetJsonObject(
                String.format(UrlAddress.CIRCLE_BASE, (circleId), Constant.userTk),
                CircleBaseData.class, new HttpListener<CircleBaseData>() {
                    @Override
                    public void onSuccess(CircleBaseData circleData) {
                        if (circleData != null) {
                            onSuccessed(circleData.getCircle());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Failure is reported only while no load has succeeded, so a failed
                        // refresh does not override a header that is already filled.
                        if (!success && onLoadListener != null) {
                            onLoadListener.isSuccess(false, null);
                        }
                    }
                }
        );
    }

    private void loadIsJoin() {
        HttpUtils_2.onGetJsonObject(
                String.format(UrlAddress.USER_IS_JOIN_CIRCLE, Constant.userId, (circleId),
                        Constant.userTk), JsonObject.class,
                new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The answer counts only when err is 0. data is an object keyed by circle
                        // id, and the value 1 means the user is a member. For example, circleId
                        // "42" with data {"42":1} calls onJoin. Any other shape, a missing key or
                        // value 0 falls back to noJoin.
                        if ((circleId != null) && (jsonObject != null) && (jsonObject.get("err") != null) && (jsonObject.get("err").getAsInt() == 0)) {
                            if (jsonObject.get("data") != null) {
                                JsonObject jo = jsonObject.get("data").getAsJsonObject();
                                if ((jo != null) && (jo.get(circleId) != null)) {
                                    int join = jo.get(circleId).getAsInt();
                                    if (1 == join) {
                                        onJoin();
                                    } else {
                                        noJoin();
                                    }
                                } else {
                                    noJoin();
                                }
                            } else {
                                noJoin();
                            }
                        } else {
                            noJoin();
                        }
                    }

                    // A network failure leaves the button in its current state, which on the first
                    // load is the not-joined state set by init.
                    @Override
                    public void onFailure(Exception e) {

                    }
                }
        );
    }

    /**
     * Shows the red 加入 button with no icon. A tap only reports onClick(true) to the owner.
     */
    private void noJoin() {
        if (onJoinListener != null) {
            onJoinListener.isJoin(false);
        }
        if (join != null) {
            join.setVisibility(View.VISIBLE);
            join.setBackgroundResource(R.drawable.btn_5_red_dark_bg);
            join.setText("加入");
            // Clears the check mark that an earlier streak state may have set.
            join.setCompoundDrawables(null, null, null, null);
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickJoinListener != null) {
                        onClickJoinListener.onClick(true);
                    }
                }
            });
        }
    }

    /**
     * A member first sees the plain sign-in button until loadSign reports today's status.
     */
    private void onJoin() {
        if (onJoinListener != null) {
            onJoinListener.isJoin(true);
        }
        setSign(-1);
        loadSign();
    }

    private void loadSign() {
        HttpUtils_2.onGetJsonObject(
                String.format(UrlAddress.SIGN_DAY, (circleId), Constant.userId,
                        Constant.userTk), JsonObject.class,
                new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // As with the membership check, only err 0 with a data object counts, and
                        // any other response leaves the button unchanged. Missing fields default
                        // to not signed (0) and a count of -1.
                        if ((circleId != null) && (jsonObject != null) && (jsonObject.get("err") != null) && (jsonObject.get("err").getAsInt() == 0)) {
                            if (jsonObject.get("data") != null) {
                                JsonObject jo = jsonObject.get("data").getAsJsonObject();
                                if (jo != null) {
                                    int isSigned = 0, signSeqCount = -1;
                                    if (jo.get("isSigned") != null) {
                                        isSigned = jo.get("isSigned").getAsInt();
                                    }
                                    if (jo.get("signSeqCount") != null) {
                                        signSeqCount = jo.get("signSeqCount").getAsInt();
                                    }
                                    onSign(isSigned, signSeqCount);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }
        );
    }

    /**
     * Only isSign 1 shows the streak. For example, isSigned 1 with signSeqCount 3 gives 连续签到3天,
     * and isSigned 0 keeps the sign-in button. A signed state with a count of 0 or -1 also shows
     * the button, because setSign needs a positive count.
     */
    private void onSign(int isSign, int signCount) {
        if (1 == isSign) {
            setSign(signCount);
        } else {
            setSign(-1);
        }
    }

    /**
     * A positive count shows the streak label with a check mark, and a tap opens the sign calendar
     * page. Zero or a negative count shows the red 签到 button.
     */
    private void setSign(int signCount) {
        if (join != null) {
            join.setVisibility(View.VISIBLE);
            if (signCount > 0) {
                join.setBackgroundResource(R.drawable.btn_5_black_dark);
                join.setText("连续签到" + signCount + "天");
                Drawable checkMark = context.getResources().getDrawable(R.drawable.sign_check);
                // setCompoundDrawables draws using the drawable's bounds, so the bounds must be
                // set first or the icon has no size.
                checkMark.setBounds(0, 0, checkMark.getMinimumWidth(), checkMark.getMinimumHeight());
                join.setCompoundDrawables(checkMark, null, null, null);
                join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && context instanceof Activity) {
                            JumpUtils.toWebViewActivity((Activity) context, String.format(UrlAddress.SIGN_CALENDER, circleId, Constant.userId, Constant.userTk), "签到详情");
                        }
                    }
                });
            } else {
                join.setBackgroundResource(R.drawable.btn_5_red_dark_bg);
                join.setText("签到");
                join.setCompoundDrawables(null, null, null, null);
                join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to login. Otherwise the owner is told a
                        // sign-in has started before the request is sent, and the owner receives
                        // one of the two result callbacks.
                        if (!Constant.isLogin && context != null && context instanceof Activity) {
                            JumpUtils.toLoginActivity((Activity) context, 8);
                        } else {
                            if (onClickJoinListener != null) {
                                onClickJoinListener.onClick(false);
                            }
                            SignUtils.onCircleSign(circleId, new SignUtils.OnSignListener() {
                                @Override
                                public void onSucess(int signCount) {
                                    if (onClickJoinListener != null) {
                                        onClickJoinListener.onSignSucess();
                                    }
                                    // Re-entering with the server's count turns the button into
                                    // the streak label.
                                    setSign(signCount);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    if (onClickJoinListener != null) {
                                        onClickJoinListener.onSignFailure();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Views are found in the inflated layout but not attached; the wrapper stays empty until
     * setVisible(true). noJoin runs before load, so the button has a state while the requests are
     * in flight.
     */
    private void init() {
        if (context != null) {
            if (context instanceof Activity) {
                waitDialog = new CstWaitDialog((Activity) context);
            }
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view = new RelativeLayout(context);
            layout = LayoutInflater.from(context).inflate(R.layout.specific_msg_header, null);
            bgImg = (ImageView) layout.findViewById(R.id.specific_msg_bg_img);
            headImg = (CstCircleImageView) layout.findViewById(R.id.specific_msg_head_img);
            name = (TextView) layout.findViewById(R.id.specific_msg_name);
            num = (TextView) layout.findViewById(R.id.specific_msg_num);
            join = (TextView) layout.findViewById(R.id.specific_msg_join);
            imgVideoLayout = layout.findViewById(R.id.specific_msg_imgs_layout);
            desp = (TextView) layout.findViewById(R.id.specific_msg_desp);
            toImg = (TextView) layout.findViewById(R.id.specific_msg_img);
            toVideo = (TextView) layout.findViewById(R.id.specific_msg_video);
            msgLayout = layout.findViewById(R.id.specific_msg_head);
            debutFlag = (ImageView) layout.findViewById(R.id.specific_msg_head_debut_flag);
            // onSuccessed may later remove the description listener when there is no intro to
            // open.
            setOnClickListener(headImg, onClickListener);
            setOnClickListener(desp, onClickListener);
            setOnClickListener(toImg, onClickListener);
            setOnClickListener(toVideo, onClickListener);
            noJoin();
            load();
        }
    }

    private OnLoadCircleListener onLoadCircleLstener;

    //加载成功后初始化界面
    public void onSuccessed(final Circle circle) {
        // The field is overwritten even with null, but the views are filled only for a non-null
        // circle.
        this.circle = circle;
        if (circle != null) {
            // Order: the owner's circle listener runs first, then the success flag and load
            // listener are set, then the views are filled.
            if (onLoadCircleLstener != null) {
                onLoadCircleLstener.onSucess(circle);
            }

            //加载成功
            success = true;
            if (onLoadListener != null) {
                onLoadListener.isSuccess(true, null);
            }

            //设置圈子名
            setTextView(name, circle.getCircleName());
            //设置粉丝和话题数
            setFansNumAndTopicNum(circle.getFollowCt(), circle.getTopicCt());
            //设置背景和头像图片
            LoadImgUtils.loadImage(bgImg, circle.getCover(), 3);
            // The avatar loads 100 ms after the cover, posted to a Handler on the calling thread's
            // looper. circle is final so the delayed runnable can read it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LoadImgUtils.loadImage(headImg, circle.getAvatar(), 2);
                }
            }, 100);
            //设置简介
            if (circle.isIntro()) {
                // The intro shows only when the flag is set and text exists. Otherwise the view is
                // hidden and its click listener removed.
                String contentString = circle.getContent();
                if (contentString != null) {
                    setTextView(desp, contentString);
                    setViewVisible(desp, true);
                } else {
                    setViewVisible(desp, false);
                    setOnClickListener(desp, null);
                }
            } else {
                setViewVisible(desp, false);
                setOnClickListener(desp, null);
            }
            //设置是否有图片和视频
            if (circle.isImg()) {
                // One flag controls the combined image and video row.
                setViewVisible(imgVideoLayout, true);
            } else {
                setViewVisible(imgVideoLayout, false);
            }

            if (circle.isDebutCircle()) {
                setViewVisible(debutFlag, true);
            } else {
                setViewVisible(debutFlag, false);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden parts take no space in the header.
     */
    private void setViewVisible(View v, boolean isVisible) {
        if (v != null) {
            if (isVisible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null text keeps the previous text rather than clearing it.
     */
    private void setTextView(TextView tv, String text) {
        if ((tv != null) && (text != null)) {
            tv.setText(text);
        }
    }

    private void setOnClickListener(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }
    /**
     * Once loaded, the title is the circle name plus 圈; before that it is a fixed label, used with
     * the raw circleId.
     */
    private void toCircleImgActivity() {
        if (this.context != null && this.context instanceof Activity) {
            if (this.circle != null) {
                JumpUtils.toCircleImgActivity((Activity) this.context, this.circle.getCircleName() + "圈", this.circle.getCircleId());
            } else if (this.circleId != null) {
                JumpUtils.toCircleImgActivity((Activity) this.context, "图片库", this.circleId);
            }
        }
    }

    private void toCircleVideoActivity() {
        if (this.context != null && this.context instanceof Activity) {
            if (this.circle != null) {
                JumpUtils.toCircleVideoActivity((Activity) this.context, this.circle.getCircleName() + "圈", this.circle.getCircleId());
            } else if (this.circleId != null) {
                JumpUtils.toCircleVideoActivity((Activity) this.context, "视频库", this.circleId);
            }
        }
    }

    /**
     * The link id is split on underscores, and the second part is the topic id only when there are
     * exactly two parts. For example, "t_123" gives 123, while "123" or "a_b_c" passes a null
     * topic id along with the full string.
     */
    private void toSpecificTopicActivity() {
        if (circle != null) {
            String type = circle.getContentLinkId();
            if (type != null && this.context != null && this.context instanceof Activity) {
                String topicId = null;
                String splits[] = type.split("_");
                if (splits.length == 2) {
                    topicId = splits[1];
                }
                JumpUtils.toSpecificTopicActivity((Activity) this.context, topicId, type, 8, "circle_list");
            }
        }
    }

    /**
     * Opens the circle profile page. The title stays 资料 until base data has loaded.
     */
    private void toWebActivity() {
        if (this.context != null && this.context instanceof Activity) {
            String url = String.format(UrlAddress.CIRCLE_MSG, Constant.userId, Constant.userTk, circleId);
            String title = "资料";
            if (circle != null) {
                title = circle.getCircleName();
            }
            JumpUtils.toWebViewActivity((Activity) this.context, url, title);
        }
    }

    /**
     * Removes all views first, so layout is never added twice. The minimum height comes from
     * layout's current height, which is 0 if it has not been laid out yet.
     */
    @Override
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        if (view != null) {
            view.removeAllViews();
            if (isVisible) {
                if (layout != null) {
                    view.addView(layout, lp);
                    view.setMinimumHeight(layout.getHeight());
                }
            } else {
                view.setMinimumHeight(0);
            }
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Negative values are ignored. Nothing changes before base data has loaded, because the topic
     * count comes from circle.
     */
    public void setFansNum(int fansNum) {
        if (fansNum > -1) {
            if (circle != null) {
                setFansNumAndTopicNum(fansNum, circle.getTopicCt());
            }
        }
    }

    /**
     * Stores fansNum for onQuit. Both counts pass through NumberUtils.getFormatNumber before being
     * shown.
     */
    public void setFansNumAndTopicNum(int fansNum, int topicNum) {
        this.fansNum = fansNum;
        setTextView(num, "粉丝：" + NumberUtils.getFormatNumber(fansNum) + "  话题：" + NumberUtils.getFormatNumber(topicNum));
    }

    /**
     * Lowers the shown fan count by one after leaving. For example, 10 becomes 9, while 0 stays 0.
     */
    public void onQuit() {
        if (fansNum > 0) {
            setFansNum(fansNum - 1);
        }
    }

    /**
     * After a join made elsewhere, the button goes straight to the plain sign-in state without
     * checking today's sign status.
     */
    public void onJoinFromOut() {
        setSign(-1);
    }

    /**
     * Returns the button to the join state after leaving.
     */
    public void onExitFromOut() {
        noJoin();
    }

    /**
     * 加入监听器
     */
    public interface OnJoinListener {

       /*
        设置是否加入
        @boolean isJoin 是否加入
        */
        void isJoin(boolean isJoin);

    }

    /**
     * 加载圈子base数据的监听器
     */
    public interface OnLoadCircleListener {
        /**
         * Receives the loaded circle before the header fills its own views.
         */
        void onSucess(Circle circle);
    }

    /**
     * Button events: onClick(true) for a join tap, onClick(false) when a sign-in request starts,
     * then one of the two sign results.
     */
    public interface OnClickJoinListener {

        void onClick(boolean isJoin);

        void onSignSucess();

        void onSignFailure();

    }

}
