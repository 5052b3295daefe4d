/*
 * Drives the header of a circle page and the actions that depend on it. It takes a circle bean or
 * id from the bundle, binds the top views, then starts three independent requests: circle info,
 * authorization and sign status. Their callbacks write shared fields (circle, info, isVip,
 * isSigned) and redraw parts of the header. Because the callbacks may return in any order,
 * onInitTop and loadSign both consult isSigned and circle.isFocus() before drawing the sign
 * button. Results reach the host through the two listener interfaces, and the host's post,
 * question and activity-result calls read the same fields.
 */
package com.cyvalia.circle.star;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.circle.SingleCircleData;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.ActionUtils;
import com.cyvalia.common.utils.AuthorizationUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.NumberUtils;
import com.cyvalia.common.utils.SignUtils;
import com.cyvalia.common.utils.TextViewFlagUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.PagerSlidingTabStrip;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.draglayout.DragTopLayout;
import com.cyvalia.common.widget.imageview.PolygonImageView;
import com.google.gson.JsonObject;

import java.util.List;

public class CircleHelper {

    private FragmentActivity activity;

    /** 当前页面持有的 **/
    private PagerSlidingTabStrip indicator;
    private ViewPager viewpager;
    private DragTopLayout draglayout;

    /** TOP的一些控件 **/
    private PolygonImageView img;
    private TextView name, sign, vip, fans;
    private View topView;
    private CircleInfoBean circle;
    private AuthorizationInfoBean info;
    private boolean isVip = false;
    private boolean isSigned;// 今日已签到（loadSign 的结果）
    private CstDialog toBuyVipDialog;
    private String circleId;
    private CstWaitDialog waitDialog;

    /** 回调 **/
    private OnLoadCircleInfoListener onLoadCircleInfoListener;// 用于获取当前圈子Bean
    private OnLoadAuthListener onLoadAuthListener;// 用于获取当前鉴权

    /**
     * If any argument is null, or the bundle has neither a bean nor an id, the constructor returns
     * before init, so every view field stays null and no request is sent. With only "key-id"
     * given, circle stays null and the header stays empty until loadCircleInfo succeeds.
     */
    public CircleHelper(FragmentActivity activity, View contentView, Bundle bundle, OnLoadCircleInfoListener onLoadCircleInfoListener, OnLoadAuthListener onLoadAuthListener) {
        if (activity == null || contentView == null || bundle == null) {
            return;
        }
        this.onLoadCircleInfoListener = onLoadCircleInfoListener;
        this.onLoadAuthListener = onLoadAuthListener;
        this.activity = activity;
        circle = bundle.getParcelable("key-bean");
        circleId = bundle.getString("key-id");
        if (TextUtils.isEmpty(circleId) && circle == null) {
            return;
        } else if (circle != null) {
            circleId = circle.getCircleId();
        }
        init(contentView);
    }

    /**
     * Views and click listeners must be bound before onInitTop and the three requests, since their
     * callbacks write to these views; onClickListener is already set here because field
     * initializers run before the constructor body.
     */
    private void init(View contentView) {
        waitDialog = new CstWaitDialog(activity);
        draglayout = (DragTopLayout) contentView.findViewById(R.id.circle_draglayout);
        indicator = (PagerSlidingTabStrip) contentView.findViewById(R.id.circle_indicator);
        viewpager = (ViewPager) contentView.findViewById(R.id.circle_viewpager);
        img = (PolygonImageView) contentView.findViewById(R.id.circle_top_img);
        name = (TextView) contentView.findViewById(R.id.circle_top_name);
        sign = (TextView) contentView.findViewById(R.id.circle_top_sign);
        vip = (TextView) contentView.findViewById(R.id.circle_top_vip);
        fans = (TextView) contentView.findViewById(R.id.circle_top_fans_num);
        topView = contentView.findViewById(R.id.circle_top);
        vip.setOnClickListener(onClickListener);
        img.setOnClickListener(onClickListener);
        contentView.findViewById(R.id.circle_top_fans_layout).setOnClickListener(onClickListener);
        // Draws the header from the bundle bean straight away; when only an id was given, circle
        // is null and this does nothing.
        onInitTop();
        loadCircleInfo();
        loadAuth();
        loadSign();
    }

    /**
     * Adds a fixed 50 dp to whatever GetViewParamsUtils reports for topView; if init never ran,
     * topView is null and only the 50 dp is returned.
     */
    public int getTopHeight() {
        return DisplayUtils.dip2px(50) + (topView != null ? GetViewParamsUtils.getViewWidthOrHeight(topView, false) : 0);
    }

    /**
     * 加载圈子信息
     */
    private void loadCircleInfo() {
        // The URL is built from circleId and the user token; the response's circle replaces the
        // bundle bean and the header is redrawn.
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.SPECIFIC_CIRCLE, circleId, Constant.userTk), SingleCircleData.class, new HttpListener<SingleCircleData>() {
            @Override
            public void onSuccess(SingleCircleData data) {
                if (data != null) {
                    circle = data.getCircle();
                    onInitTop();
                    if (onLoadCircleInfoListener != null) {
                        // The listener may receive null here if the response carried no circle.
                        onLoadCircleInfoListener.onLoadSucess(circle);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
            	if(onLoadCircleInfoListener != null){
            		// On failure the host still gets a callback, with null, so it can leave its
            		// loading state.
            		onLoadCircleInfoListener.onLoadSucess(null);
            	}
            }
        });
    }

    /** 加载鉴权 **/
    private void loadAuth() {
        // A failed load is only logged, so info stays null and onClickPost and onClickQuestion
        // then fall back to the login page or a retry toast.
        AuthorizationUtils.loadAuthorization(circleId, new AuthorizationUtils.OnAuthorizationListener() {
            @Override
            public void onSuccess(AuthorizationInfoBean info) {
                if (info != null) {
                    CircleHelper.this.info = info;
                    isVip = info.isVip();
                    if (isVip) {
                        // Members see "renew membership", everyone else "open membership"; both
                        // use the same icon.
                        setDrawLeft(vip, "续费会员", R.drawable.crown);
                    } else {
                        setDrawLeft(vip, "开通会员", R.drawable.crown);
                    }
                    if (onLoadAuthListener != null) {
                        onLoadAuthListener.onSucess(info);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e("CircleHelper", "获取管理权限 ： " + e);
            }
        });
    }

    /**
     * 加载签到与否状态
     */
    private void loadSign() {
        // Asks whether the current user has signed in to this circle today, using circleId, user
        // id and token.
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.SIGN_DAY, circleId, Constant.userId, Constant.userTk), JsonObject.class,
                new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // Accepts the answer only when "err" is 0 and a "data" object is present;
                        // anything else leaves isSigned unchanged.
                        if (circleId != null && data != null && data.get("err") != null && data.get("err").getAsInt() == 0 && data.get("data") != null) {
                            JsonObject json = data.get("data").getAsJsonObject();
                            if (json != null) {
                                int isSign = 0;// 签到与否
                                if (json.get("isSigned") != null) {
                                    isSign = json.get("isSigned").getAsInt();
                                }
                                if (json.get("signSeqCount") != null) {
                                    int count = json.get("signSeqCount").getAsInt();
                                }
                                // Only the value 1 counts as signed: a missing "isSigned" defaults
                                // to 0 and gives false, and so does any other number such as 2.
                                isSigned = 1 == isSign;
                                // The follow button of a circle not followed stays.
                                if (circle == null || circle.isFocus()) {
                                    setSign(isSigned);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.e("CircleHelper", "获取签到与否失败：" + e);
                    }
                });
    }

    /**
     * Sets a left icon and text on a TextView and ignores a null view.
     */
    protected void setDrawLeft(TextView t, String s, int redId) {
        if (t != null) {
            Drawable drawable = FansApplication.getInstance().getResources().getDrawable(redId);
            // setCompoundDrawables draws the icon at its bounds, so the bounds must be set first;
            // without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            t.setCompoundDrawables(drawable, null, null, null);
            // The empty-string prefix turns a null label into the text "null" instead of throwing.
            t.setText("" + s);
        }
    }

    /** 圈子顶部布局 **/

    private void onInitTop() {
        // The circle info header and loadSign answer in any order; this method runs again when
        // circle info arrives and keeps the sign state that loadSign already reported.
        if (circle != null) {
            LoadImgUtils.loadImage(img, circle.getAvatar(), 2);
            if (circle.isClub()) {
                // The membership button is shown only for club circles.
                vip.setVisibility(View.VISIBLE);
                TextViewFlagUtils.setSingleFlag(name, circle.getCircleName(), false, DisplayUtils.sp2dp(16), R.drawable.club_star);
            } else {
                vip.setVisibility(View.GONE);
                name.setText(circle.getCircleName());
            }
            // The follower count goes through NumberUtils before display.
            fans.setText("粉丝 " + NumberUtils.getFormatNumber(circle.getFollowCt()));
            List<UserBean> userBeans = circle.getStars();
            if (userBeans != null && !userBeans.isEmpty()) {
                for (int i = 0; i < userBeans.size(); i++) {
                    UserBean userBean = userBeans.get(i);
                    if (userBean != null) {
                        // If the current user is one of the circle's stars, the membership button
                        // is hidden again, even for a club.
                        if (Constant.userId.equals(userBean.getUid())) {
                            vip.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // A followed circle shows the sign state (unsigned until loadSign reports it). An
            // unfollowed circle gets a follow button instead.
            if (circle.isFocus()) {
                setSign(isSigned);
            } else {// 关注
                setDrawLeft(sign, "关注", R.drawable.heart);
                sign.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // onFocus returns whether the user is logged in; the waiting dialog is
                        // shown only in that case, after the request has started.
                        boolean isLogin = ActionUtils.onFocus(activity, circle, new ActionUtils.onFocusListener() {
                            @Override
                            public void onSuccess(int num) {
                                // After a successful follow, the button becomes the sign button
                                // using the last isSigned value, and its click listener is
                                // replaced.
                                setSign(isSigned);
                                // Records the followed relation on the bean so later isFocus
                                // checks and redraws see it.
                                circle.setRelation(CircleInfoBean.FOCUS_CIRCLE);
                                waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                                waitDialog.delayCancel(500);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                                waitDialog.delayCancel(500);
                            }
                        });
                        if (isLogin) {
                            waitDialog.show("正在关注...", true, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * 页面顶部设置签到
     *
     * @param isSign
     */
    private void setSign(boolean isSign) {
        // Each call replaces the sign button's click listener, so the same view either opens the
        // calendar or sends a sign request, depending on the last state drawn.
        if (isSign) {
            setDrawLeft(sign, "已签到", R.drawable.confirm);
            sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sign calendar web page for this circle and user.
                    JumpUtils.toWebViewActivity(activity, String.format(UrlAddress.SIGN_CALENDER, circleId, Constant.userId, Constant.userTk), "签到详情");
                }
            });
        } else {
            setDrawLeft(sign, "签到", R.drawable.confirm);
            sign.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    waitDialog.show("正在签到...", true, null);
                    // Sends the sign request for this circle; the waiting dialog stays up until a
                    // callback replaces it.
                    SignUtils.onCircleSign(circleId, new SignUtils.OnSignListener() {

                        @Override
                        public void onSucess(int c) {
                            // isSigned is set before redrawing, so a later onInitTop from a slow
                            // circle-info response still shows the signed state.
                            isSigned = true;
                            setSign(true);
                            setDrawLeft(sign, "已签到", R.drawable.confirm);
                            waitDialog.show("签到成功", false, R.drawable.cst_wait_dialog_success);
                            waitDialog.delayCancel(500);

                        }

                        @Override
                        public void onFailure(Exception e) {

                            // On failure the button keeps its unsigned listener, so the user can
                            // tap it again.
                            waitDialog.show("签到失败", false, R.drawable.cst_wait_dialog_failure);
                            waitDialog.delayCancel(500);
                        }
                    });
                }
            });
        }
    }

    /** 点击事件 开通 头像 **/

    private void onClickVip() {
        // Buying membership needs the circle to be loaded; before that, a retry toast is shown.
        if (circle != null) {
            JumpUtils.toBuyVipActivity(activity, circleId);
        } else {
            ToastUtils.showWarningToast("请稍后再试");
        }
    }

    private void onClickStarImg() {
        if (circle != null && circle.getStars() != null && !circle.getStars().isEmpty()) {
            // Opens the space of the first star in the list only.
            JumpUtils.toUserSpace(activity, circle.getStars().get(0));
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the membership button and the avatar have cases; any other view id does
            // nothing.
            switch (view.getId()) {
                case R.id.circle_top_vip:
                    onClickVip();
                    break;
                case R.id.circle_top_img:
                    onClickStarImg();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 执行发帖操作
     */
    public void onClickPost() {
        // info is null while authorization is still loading or after it failed; logged-out users
        // are sent to login, others get a retry toast.
        if (info != null) {
            // The post screen is told whether the user is a star of this circle.
            JumpUtils.toPostActivity(activity, circleId, info.isStar());
        } else {
            if (!Constant.isLogin) {
                JumpUtils.toLoginActivity(activity);
            } else {
                ToastUtils.showWarningToast("请稍后再试");
            }
        }
    }

    /**
     * 执行提问操作
     */
    public void onClickQuestion() {
        // Outcomes: a member in a club circle can ask; a non-member in a club circle gets the
        // buy-membership dialog; a non-club or unloaded circle always gets the cannot-ask toast.
        if (info != null) {
            if (info.isVip()) {// 当前用户是会员
                if (circle != null && circle.isClub()) {
                    JumpUtils.toAskQuestionActivity(activity, circleId);
                } else {
                    ToastUtils.showWarningToast("对不起，暂时无法向该明星提问");
                }
            } else {// 当前用户不是会员
                if (circle != null && circle.isClub()) {
                    // The dialog is created once and reused on later taps.
                    if (toBuyVipDialog == null) {
                        toBuyVipDialog = new CstDialog(activity);
                        toBuyVipDialog.setTitleImitateIos("抱歉，您不能发起提问", "只有VIP粉丝才可以向偶像发起提问哦~");
                        toBuyVipDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                            @Override
                            public void onClickSure() {
                                JumpUtils.toBuyVipActivity(activity, circleId);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                    toBuyVipDialog.show();
                } else {
                    ToastUtils.showWarningToast("对不起，暂时无法向该明星提问");
                }
            }
        } else {
            if (!Constant.isLogin) {
                JumpUtils.toLoginActivity(activity);
            } else {
                ToastUtils.showWarningToast("请稍后再试");
            }
        }
    }

    /**
     * Only request code 61 is handled; any other code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 61:
                if (data != null) {
                	// A true "key-boolean" extra marks the user as a member locally, without
                	// reloading authorization.
                	if (data.getBooleanExtra("key-boolean", false)) {
                		isVip = true;
                		setDrawLeft(vip, "续费会员", R.drawable.vip);
                		if (info == null) {
                			// A fresh bean is created when authorization never loaded, so the host
                			// still receives a non-null info.
                			info = new AuthorizationInfoBean();
                		}
                		info.setInteractAuth(1024);
                		if (onLoadAuthListener != null) {
                			onLoadAuthListener.onSucess(info);
                		}
                	} 
                }
                break;
        }
    }
    
    /**
     * Returns false until a circle bean is known.
     */
    public boolean isFocus() {
    	return circle != null ? circle.isFocus() : false ;
    }

    /** 回调 **/

    public interface OnLoadCircleInfoListener {
        public void onLoadSucess(CircleInfoBean bean);
    }

    public interface OnLoadAuthListener {
        public void onSucess(AuthorizationInfoBean info);
    }
}
