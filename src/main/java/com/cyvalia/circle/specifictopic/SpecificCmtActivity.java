/*
 * Shows one clicked comment and its replies by hosting a SpecificCmtFragment built from the intent
 * extras. The top banner shows the floor number, and its "more" button toggles a popup with share
 * and report actions, plus a view-parent action when the screen was opened from the message list.
 * onCreate reads the extras and fills the fragment's argument bundle. It builds the popup before
 * it creates and attaches the fragment. On back, the fragment's results (like, new replies,
 * deletions) are packed into the result intent before the activity finishes.
 */
package com.cyvalia.circle.specifictopic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstTopBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查看点击的某一条评论
 */

public class SpecificCmtActivity extends BaseActivity{

    private SpecificCmtFragment fragment; //当前展示的Fragment

    /**
     * Passed to the fragment under "key-boolean"; onCreate sets it to true whether or not a
     * comment arrived in the intent.
     */
    private boolean isLoad;
    private Comment comment;
    private String circleId; //圈子的id
    /**
     * Decides in initPopupWindow whether the "look" item and its divider are shown and clickable.
     */
    private boolean isFromMsg; //是否是从消息列表中点过来的

    private Share share;     //分享
    private TextView shareTv; //分享按钮
    /**
     * Shared by every popup item; clicks do nothing until a comment exists, which onCreate always
     * provides.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() { //点击事件监听
        @Override
        public void onClick(View v) {
            if(comment != null) {
                int id = v.getId();
                // With a null anchor this only dismisses a showing popup and can never open it; it
                // still shows the warning toast when the fragment is missing or failed.
                onClickRight(null); //让PopupWindow隐藏
                if (R.id.specific_cmt_share == id) { //分享
                    if (share == null) {
                        share = new Share(getApplicationContext());
                    }
                    share.shareComment(comment);
                } else if (R.id.specific_cmt_report == id) { //举报
                    // The report page URL is the formatted manager-report address with the current
                    // user id and token, plus this comment's id appended as a query parameter.
                    JumpUtils.toWebViewActivity(SpecificCmtActivity.this,
                            String.format(UrlAddress.CIRCLE_MANAGER_REPORT, Constant.userId,Constant.userTk)
                                    + "&commentId=" + comment.getId(),"回复举报");
                } else if(R.id.specific_cmt_look == id){ //查看它所属的盖楼
                    // A refId starting with "interaction" opens the interaction screen with the
                    // "interaction_" prefix removed (e.g. "interaction_42" gives "42"); any other
                    // refId opens the topic screen, passing the refId as both arguments.
                    if(comment.getRefId() != null) {
                        String refId = comment.getRefId();
                        if(refId.startsWith("interaction")){
                            JumpUtils.toSpecificInteractionActivity(SpecificCmtActivity.this,
                                    refId.replace("interaction_",""),refId,6,"not_need");
                        }else{
                            JumpUtils.toSpecificTopicActivity(SpecificCmtActivity.this,
                                    comment.getRefId(),comment.getRefId(),"comment_floor");
                        }
                    }
                }
            }
        }
    };

    private PopupWindow popupWindow; //右上角的PopupWindow
    private TextView reportTv;       //举报
    private TextView lookTv; //查看按钮

    /**
     * Measured from the inflated popup content in initPopupWindow and used with dp2Px5 to
     * right-align the popup under its anchor.
     */
    private int popWidth; //PopupWindow的宽
    private int dp2Px5;

    private SpecificCmtFragment.OnTitleChangedListener onTitleChangedListener = new SpecificCmtFragment.OnTitleChangedListener() { //标题改变监听
        @Override
        public void onTitle(String title) {
            // Ignores null or empty titles, so the banner keeps its current text; e.g. "7" becomes
            // "7楼".
            if(title != null && !TextUtils.isEmpty(title) && getTopBanner() != null){
                getTopBanner().setCentre(null,title + "楼",null);
            }
        }
    };

    @Override
    protected void setTopBanner(final CstTopBanner topBanner) {
        if(topBanner!=null){
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() { //左边的箭头,点击后处理返回逻辑
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The floor number is used only when it is non-empty and not the literal text "null";
            // e.g. "12" shows "12楼", otherwise the title falls back to "回复".
            if(comment != null && !TextUtils.isEmpty(comment.getFloorNo()) && !"null".equals(comment.getFloorNo())) { //判断楼层好是否存在,如果存在以楼层号显示
                topBanner.setCentre(null,comment.getFloorNo() + "楼",null);
            }else{ //否则显示回复
                topBanner.setCentre(null,"回复",null);
            }
            topBanner.setRight(R.drawable.more, null, new View.OnClickListener() {     //右边的更多按钮
                @Override
                public void onClick(View v) {
                    // The right layout is passed as the anchor, so this is the only path that can
                    // open the popup.
                    onClickRight(topBanner.getRightLayout());
                }
            });
        }
    }

    /**
     * 处理右上角的点击逻辑
     * @param v
     */
    private void onClickRight(View v) {
        // Blocks both opening and closing of the popup while the fragment is missing or in its
        // exception state.
        if(fragment == null || fragment.isException()){ //Fragment不存在或者出现异常时不给它点击
            ToastUtils.showWarningToast("无法操作");
            return;
        }
        if(popupWindow != null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }else{
                // showAsDropDown aligns the popup's left edge with the anchor. Shifting it left by
                // popWidth minus the anchor width lines up the right edges, and dp2Px5 moves it
                // 5dp further left. For example, popWidth 300, anchor 100 and dp2Px5 10 give an x
                // offset of -210.
                if(v != null){
                    //把PopupWindow放到到指定的V中
                    popupWindow.showAsDropDown(v, -(popWidth-v.getWidth()+dp2Px5), 0);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // "key-id" is read both as the circle id and, when no comment was passed, as the comment
        // id of the placeholder below.
        comment = (Comment)getIntent().getParcelableExtra("key-bean");
        isFromMsg = getIntent().getBooleanExtra("key-boolean",false);
        circleId = getIntent().getStringExtra("key-id");

        if(comment != null){
            isLoad = true;
        }
        // Without a parcelled comment, the fragment gets a Comment that holds only an id.
        if(comment == null){
            isLoad = true;
            comment = new Comment();
            comment.setId(getIntent().getStringExtra("key-id"));
        }

        //设置参数
        Bundle bundle = getIntent().getExtras();
        // These entries override the intent's extras in the bundle that becomes the fragment's
        // arguments; "transfter_first_load" is always true.
        bundle.putBoolean("key-boolean",isLoad);
        bundle.putParcelable("key-bean",comment);
        bundle.putString("key-id",circleId);
        bundle.putBoolean("transfter_first_load",true);

        dp2Px5 = DisplayUtils.dip2px(5);

        super.onCreate(savedInstanceState);

        // Must run after isFromMsg is read, because that flag decides whether the "look" item is
        // shown.
        initPopupWindow(); //初始换PopupWindow

        fragment = (SpecificCmtFragment) Fragment.instantiate(getApplicationContext(), SpecificCmtFragment.class.getName(),bundle);

        if(fragment != null){
            // Set before the fragment is attached, so title updates from the fragment reach the
            // banner.
            fragment.setOnTitleChangedListener(onTitleChangedListener);
        }

        //把Fragment加到Activity中
        replace(fragment);

    }

    /**
     * 填充PopupWindow
     */
    private void initPopupWindow() {
        //填充View
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.specific_cmt_popupwindow,null);
        if(contentView != null){
            // Focusable, outside-touchable and given a background drawable, so a touch outside or
            // the back key closes it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0)); //设置PopupWindow的背景
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            shareTv = (TextView) contentView.findViewById(R.id.specific_cmt_share);
            reportTv = (TextView) contentView.findViewById(R.id.specific_cmt_report);
            lookTv = (TextView) contentView.findViewById(R.id.specific_cmt_look);
            View v = contentView.findViewById(R.id.specific_cmt_divider1);
            // When not opened from messages, the "look" item and divider keep whatever visibility
            // the layout gives them and get no click listener.
            if(isFromMsg) {
                v.setVisibility(View.VISIBLE);
                lookTv.setVisibility(View.VISIBLE);
                lookTv.setOnClickListener(onClickListener);
            }
            popWidth = GetViewParamsUtils.getViewWidthOrHeight(contentView,true);
            shareTv.setOnClickListener(onClickListener);
            reportTv.setOnClickListener(onClickListener);
        }
    }

    /**
     * 返回时设置结果集
     */
    @Override
    public void onBackPressed() {
        // Like and delete flags are always written. The reply list goes in only when non-empty and
        // the delete count only when non-zero. The new-reply list is copied into an ArrayList, as
        // putParcelableArrayListExtra requires, whenever it is non-null. All of this is set before
        // super.onBackPressed, so the result is in place when the activity finishes.
        if(fragment != null){
            Intent intent = new Intent();
            intent.putExtra("specific_cmt_support_result_true",fragment.isSupportSucess()); //是否对做了正确的赞操作
            List<Comment> list = fragment.getCmtSuccessList();
            if(list != null && !list.isEmpty()){
                intent.putExtra("specific_cmt_cmt_result_list",(Parcelable)list);
            }
            intent.putExtra("specific_cmt_back_result_is_delete",fragment.isDeleteSuccess());
            int delNum = fragment.getDelSuccessNum();
            if(delNum != 0){
                intent.putExtra("specific_cmt_del_result_num",delNum);
            }
            List<Comment> newList = fragment.getNewCmtLis();
            if(newList != null){
                List<Comment> li = new ArrayList<>();
                li.addAll(newList);
                intent.putParcelableArrayListExtra("specific_cmt_back_result_2data",(ArrayList<? extends Parcelable>) li);
            }
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the fragment so it can handle screens it started.
        if(fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
