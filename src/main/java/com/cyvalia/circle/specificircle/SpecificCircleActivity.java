/*
 * Shows one circle by hosting a single SpecificCircleFragment, built from the intent's "key-bean"
 * Circle and/or "key-id" string, under a top banner whose right "more" button toggles a popup menu
 * of share, join/exit and management actions. Menu actions are passed to the fragment through
 * onCall with numeric or string codes. Once the fragment exists, an authorization lookup for the
 * circle id decides whether the management entry shows and tells the fragment whether the user
 * manages the circle or may post. setRight switches the join/exit entry, and back navigation
 * returns the fragment's join state as "join_circle".
 */
package com.cyvalia.circle.specificircle;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.auth.CircleAuthorizationInfoBean;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.utils.AuthorizationUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 功能简述：具体圈子
 */
public class SpecificCircleActivity extends BaseActivity {
    private Circle circle;                              //圈子对象
    private String circleId;                            //圈子id
    private CircleAuthorizationInfoBean authInfo;       //圈子权限
    private SpecificCircleFragment fragment;            //fragment
    private int dp2Px5;                                 //5dp

    private PopupWindow popupWindow;                    //popupWindow
    private int popWidth;                               //popupWindow的宽度
    private CstTopBanner topBanner;
    private TextView join;
    private View manger;                                //管理

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // Passing a null anchor means this call can only close a showing popup, never open
            // one, so every menu tap first dismisses the menu, or shows the warning toast when the
            // fragment is missing or in its exception state.
            onClickRight(null);
            if(R.id.specific_circle_share == id){
                onShare();
            }else if(R.id.specific_circle_manger == id){//跳转到h5页面
                // The management page URL is filled with the circle id, then the current user id
                // and token, in that order.
                JumpUtils.toWebViewActivity(SpecificCircleActivity.this, String.format(UrlAddress.CIRCLE_MANGER_MAIN,circleId,Constant.userId,Constant.userTk),"圈务管理");
            }
        }
    };

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if(topBanner != null){
            this.topBanner = topBanner;
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            if(circle != null){
                setTopCenter(topBanner,circle.getCircleName());
            }
            topBanner.setRight(R.drawable.more, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRight(topBanner.getRightLayout());
                }
            });
        }
    }

    private void setTopCenter(CstTopBanner topBanner,String title){
        if(topBanner != null){
            // The banner title always ends in "圈", so a name "Photo" shows as "Photo圈".
            topBanner.setCentre(null, title+"圈", null);
        }
    }

    public void setTitle(String name){
        setTopCenter(topBanner,name);
    }

    private void onClickRight(View anchor) {
        if (fragment == null || fragment.isException()) {
            ToastUtils.showWarningToast("无法操作");
        } else {
            if(popupWindow != null){
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else if(anchor != null){
                    // The x offset puts the popup's right edge 5dp inside the anchor's right edge:
                    // with popWidth 300px, an anchor 100px wide and dp2Px5 10px, xoff is -210, so
                    // the popup spans from anchor left -210 to +90, ending 10px before the
                    // anchor's right edge at +100.
                    popupWindow.showAsDropDown(anchor,-(popWidth - anchor.getWidth() + dp2Px5),0);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dp2Px5 = DisplayUtils.dip2px(5);
        // circle and circleId are filled before super.onCreate, so any override the base class
        // calls during its own onCreate, such as setTopBanner, already sees them.
        circle = (Circle) getIntent().getParcelableExtra("key-bean");
        circleId = getIntent().getStringExtra("key-id");
        // An explicit "key-id" wins; the bean's id is used only when no id string was passed.
        if(circleId == null && circle != null){
            circleId = circle.getCircleId();
        }
        super.onCreate(savedInstanceState);

        initPopupWindow();

        Bundle bundle = new Bundle();
        bundle.putString("key-id", circleId);
        bundle.putParcelable("key-bean", circle);
        bundle.putBoolean("transfter_first_load", true);
        // The fragment field is assigned inside the replace call, and loadAuth runs after it so
        // the permission callbacks can forward flags to the fragment.
        replace(fragment = (SpecificCircleFragment) Fragment.instantiate(getApplicationContext(), SpecificCircleFragment.class.getName(), bundle));
        loadAuth();
    }

    @Override
    protected void onTopBannerClick() {
        super.onTopBannerClick();
        if(fragment != null){
            // Tapping the banner asks the fragment to scroll its list back to the top.
            fragment.onCall("smooth_list_top");
        }
    }

    private void initPopupWindow() {
        // Inflating with a null root leaves sizing to the WRAP_CONTENT values given to the
        // PopupWindow below.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.specific_circle_popupwindow,null);
        if(view != null){
            view.findViewById(R.id.specific_circle_share).setOnClickListener(onClickListener);
            join = (TextView) view.findViewById(R.id.specific_circle_exit);
            manger = view.findViewById(R.id.specific_circle_manger);//圈子管理
            join.setOnClickListener(onClickListener);
            manger.setOnClickListener(onClickListener);

            popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the back key close the popup, and the transparent background drawable
            // lets outside touches dismiss it on platform versions that need a background for
            // that.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // The width is measured once here and reused for every drop-down offset; if inflation
            // gave no view it stays 0.
            popWidth = GetViewParamsUtils.getViewWidthOrHeight(view,true);
        }
    }
    //是否管理员  显示圈务管理
    public void setMangerVisible(boolean b){
        setViewVisible(manger,b);
    }

    /**
     * 分享
     */
    private void onShare() {
        if(fragment != null){
            // Code 1 is share; joining sends 2 and exiting sends 3.
            fragment.onCall(1);
        }
    }

    /**
     * 退出圈子
     */
    private void onExitCircle() {
        fragment.onCall(3);
    }

    /**
     * 点击加入圈子
     */
    private void onJoinCircle() {
        fragment.onCall(2);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(fragment != null){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Each call replaces the join entry's listener, so after the first call taps go to join or
     * exit and then hide the popup instead of reaching the shared onClickListener.
     */
    public void setRight(boolean isJoin){
        if(join != null){
            Drawable drawable;
            if(isJoin){
                join.setText("退出");
                join.setTextColor(getResources().getColor(R.color.app_main));
                drawable = getResources().getDrawable(R.drawable.circle_out);
                join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExitCircle();
                        onHid();
                    }
                });
            }else{
                join.setText("加入");
                join.setTextColor(getResources().getColor(R.color.app_main));
                drawable = getResources().getDrawable(R.drawable.circle_in);
                join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onJoinCircle();
                        onHid();
                    }
                });
                // A non-member loses the management entry and manager mode even when the earlier
                // lookup granted circle authority.
                if(authInfo != null && authInfo.isCircleAuth()){
                    setMangerVisible(false);
                    if(fragment != null){
                        fragment.setManager(false);
                    }
                }
            }
            if(drawable != null){
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its intrinsic minimum size first.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                join.setCompoundDrawables(drawable,null,null,null);
            }
        }
    }

    private void onHid() {
        if(popupWindow != null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(fragment != null){
            final Intent intent = new Intent();
            // The result is set before super.onBackPressed finishes the activity, and only when a
            // fragment exists.
            intent.putExtra("join_circle",fragment.isJoin());
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }

    private void loadAuth(){
        AuthorizationUtils.loadAuthorization(circleId, new AuthorizationUtils.OnAuthorizationListener() {
            @Override
            public void onSuccess(AuthorizationInfoBean bean) {
                // The Gson round trip turns the generic bean into the circle-specific type by
                // matching JSON field names; fields with no match keep their defaults.
                onAuthSuccess(Constant.gson.fromJson(Constant.gson.toJson(bean), CircleAuthorizationInfoBean.class));
                LogUtils.i("dev" , "获取管理权限 ： " + bean);
            }
            @Override
            public void onFailure(Exception e) {
                // On failure only a log line is written, so authInfo stays null and the management
                // entry keeps whatever visibility it already had.
                LogUtils.e("dev" , "获取管理权限 ： " + e);
            }
        });
    }

    private void onAuthSuccess(CircleAuthorizationInfoBean bean){
        // authInfo is kept so a later setRight(false) can withdraw management rights.
        authInfo = bean;
        if(authInfo != null){
            // Manager status is only ever granted here; it is revoked only in setRight.
            if(authInfo.isCircleAuth()){
                 setMangerVisible(true);
                if(fragment != null){
                    fragment.setManager(true);
                }
            }
            if(authInfo.isForbiddenPostAuth()){
                if(fragment != null){
                    fragment.setForbiddenPost(true);
                }
            }else{
                if(fragment != null){
                    fragment.setForbiddenPost(false);
                }
            }
        }
    }
}
