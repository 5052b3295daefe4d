/*
 * Shows one topic, event or crowdfund by hosting a SpecificTopicFragment and adding a top-banner
 * popup menu with collect, report and auth items. onCreate reads the intent extras and works out
 * the topic id, type string and the isEvent/isCrowdfund flags, then passes them to the fragment in
 * a Bundle. The popup, the banner's crowdfund image and the collect state all route actions to the
 * fragment through onCall, onClickCrowfund and setIsCollect. The collect state is loaded
 * asynchronously and shown through onClickChangeSuccess. On back, the fragment's results and
 * collectType are packed into the result intent.
 */
package com.cyvalia.circle.specifictopic;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.manger.TopicManagerState;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.my.myorder.CrowdfundObject;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.ColletionUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstTopBanner;
import com.google.gson.JsonObject;

/**
 * 话题
 * 
 */
public class SpecificTopicActivity extends BaseActivity
{

    // true 集资页进入
    private boolean isCrowdfund;

    /**
     * Created in onCreate. Every action checks it for null before forwarding to it.
     */
    private SpecificTopicFragment fragment;

    private TopicBean topicBean;

    private String topicId, topicType;

    private boolean isEvent;

    private PopupWindow popupWindow;

    private TextView collect, report, auth;

    /**
     * Measured once in initPopupWindow. onClickRight uses it to right-align the popup under its
     * anchor.
     */
    private int popWidth;

    private int dp2Px5;

    // 集资状态
    private boolean isOnCrowdfund;

    /**
     * Anchor for the popup when the banner's right text is tapped. It is only set on the
     * event/crowdfund branch of setTopBanner.
     */
    private View rightLayout;

    private ImageView crowdfund;

    @Override
    protected void setTopBanner(CstTopBanner topBanner)
    {
        if (topBanner != null)
        {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null,
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onBackPressed();
                        }
                    });

            // An event takes priority, so a topic flagged as both event and crowdfund is titled
            // "活动".
            String title = isEvent ? "活动" : isCrowdfund ? "筹集" : "话题";

            topBanner.setCentre(null, title, null);

            // 描述页特殊处理
            if (isEvent || isCrowdfund)
            {
                // 集资开始
                isOnCrowdfund = true;
                rightLayout = topBanner.getRightLayout();
                topBanner.setRight(R.drawable.crowfund_off, "更多", null);
                // The right text and right image share onClickListener and are told apart by view
                // id. The text opens the popup, and the image toggles crowdfund mode.
                this.setOnClickListener(topBanner.getRightText());
                this.setOnClickListener(crowdfund = topBanner.getRightImage());
                // 集资结束
            }
            else
            {
                topBanner.setRight(R.drawable.more, null,
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                onClickRight(topBanner.getRightLayout());
                            }
                        });
            }
        }
    }

    /**
     * One listener for the popup items and the banner's right views. It dispatches on the clicked
     * view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (R.id.specific_topic_collect == id)
            {
                onClickItem(1);
            }
            else if (R.id.specific_topic_report == id)
            {
                if (Constant.isLogin)
                {
                    // With a null anchor, onClickRight only dismisses a showing popup and never
                    // opens it.
                    onClickRight(null);
                    // The report page URL is built from the logged-in user's id and token plus the
                    // topic id prefixed with "post_".
                    String topId = topicId;
                    JumpUtils.toWebViewActivity(SpecificTopicActivity.this,
                            String.format(UrlAddress.CIRCLE_MANAGER_REPORT, Constant.userId, Constant.userTk)
                                    + "&topicId=post_" + topId, "举报话题");
                } else
                {
                    JumpUtils.toLoginActivity(SpecificTopicActivity.this, 9);
                }
            }
            else if (R.id.specific_topic_auth == id)
            {

                onClickItem(4);
            }
            else if (R.id.app_top_banner_right_text == id)
            {

                onClickRight(rightLayout);
            }
            else if (R.id.app_top_banner_right_image == id)
            {
                // 集资开始
                if (fragment != null && crowdfund != null)
                {
                    // The image is chosen from the value before the flip. The flag is then
                    // inverted and the new value goes to the fragment.
                    if (isOnCrowdfund)
                        crowdfund.setImageResource(R.drawable.crowfund_on);
                    else
                        crowdfund.setImageResource(R.drawable.crowfund_off);

                    isOnCrowdfund = isOnCrowdfund ? false : true;
                    fragment.onClickCrowfund(isOnCrowdfund);
                }
                // 集资结束
            }
        }
    };
    
    /**
     * Toggles the popup. It refuses with a warning toast when the fragment is missing or reports
     * an exception state. A popup is only opened when an anchor is given. Example offset: popWidth
     * 300, anchor width 100, dp2Px5 15 gives offx -215, so the popup's right edge sits 15 px
     * inside the anchor's right edge.
     */
    private void onClickRight(View anchor)
    {
        if (fragment == null || fragment.isException())
        {
            ToastUtils.showWarningToast("无法操作");
            return;
        }
        
        if (popupWindow != null)
        {
            if (popupWindow.isShowing())
            {
                popupWindow.dismiss();
            } else
            {
                if (anchor != null)
                {
                    int offx = -(popWidth - anchor.getWidth() + dp2Px5);
                    popupWindow.showAsDropDown(anchor, offx, 0);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The intent extras are read and every flag is set before super.onCreate, because
        // setTopBanner and initPopupWindow read isEvent and isCrowdfund.
        dp2Px5 = DisplayUtils.dip2px(5);
        topicBean = getIntent().getParcelableExtra("key-bean");
        topicId = getIntent().getStringExtra("key-id");
        topicType = getIntent().getStringExtra("key-string");
        isCrowdfund = getIntent().getBooleanExtra("key-boolean", false);
        String key_source = getIntent().getStringExtra("key-source");

        boolean fromCircleList = false;
        boolean isTopicOwner = false;
        boolean isTopicTop = false;
        // When present, a TopicManagerState replaces any "key-bean" extra and supplies the owner
        // and top flags. It also marks the screen as opened from the circle list.
        TopicManagerState topicManagerState = getIntent().getParcelableExtra("key-other");
        if (topicManagerState != null)
        {
            topicBean = topicManagerState.getTopicBean();
            isTopicOwner = topicManagerState.isManager();
            isTopicTop = topicManagerState.isTop();
            fromCircleList = true;
        }

        // A bean overrides the id and type from the extras. Type 1 means event and type 0 means
        // not an event. Type 3 sets crowdfund, and any other value leaves the flags as they came
        // from the intent.
        if (topicBean != null)
        {
            topicId = topicBean.getTopicId();
            topicType = topicBean.getTypeInStr();
            int type = topicBean.getType();
            if (1 == topicBean.getType())
            {
                isEvent = true;
            } else if (type == 0)
            {
                isEvent = false;
            } else if (3 == type)
            {
                isCrowdfund = true;
            }
        }

        // Without a bean, the kind is inferred from substrings of the type string, with
        // "crowdfund" checked before "activity". This runs before the split below, so it sees the
        // full combined string.
        if (topicBean == null && topicType != null)
        {
            if (topicType.contains("crowdfund"))
            {
                isEvent = false;
                isCrowdfund = true;
            } else if (topicType.contains("activity"))
            {
                isEvent = true;
            } else
            {
                isEvent = false;
            }
        }

        // A type string with exactly one underscore carries the id. For example "activity_42"
        // becomes topicId "42" and topicType "activity". Strings with zero or several underscores
        // are left unchanged.
        if (!TextUtils.isEmpty(topicType))
        {
            String[] topId = topicType.split("_");
            if (topId != null && topId.length == 2)
            {
                topicId = topId[1];
                topicType = topicType.replace("_" + topicId, "");
            }
        }

        Bundle bundle = new Bundle();
        // 集资参数
        if (isCrowdfund)
        {
            // Crowdfunds are always treated as opened from the circle list. The detail URL is only
            // added when the bean carries a crowdfund object.
            fromCircleList = true;
            if (topicBean != null)
            {
                CrowdfundObject crowd = topicBean.getCrowdfundObject();
                if (crowd != null)
                    bundle.putString("key-url", crowd.getDetail_url());
            }
        }

        // These keys are the fragment's arguments. It reads them under the same names.
        bundle.putParcelable("key-bean", topicBean);
        bundle.putString("key-id", topicId);
        bundle.putString("key-string", topicType);
        bundle.putBoolean("key-push-boolean", isEvent);
        bundle.putBoolean("key-boolean", fromCircleList);
        bundle.putBoolean("key-other", isTopicOwner);
        bundle.putBoolean("key-float", isTopicTop);
        bundle.putBoolean("key-long", isCrowdfund);
        bundle.putBoolean("transfter_first_load", true);
        bundle.putString("key-source", key_source);

        super.onCreate(savedInstanceState);

        // 初始化popuwindow
        initPopupWindow();

        // The fragment is created after initPopupWindow and before loadIsCollect. The collect
        // callback can then reach it through onClickChangeSuccess.
        fragment = (SpecificTopicFragment) Fragment.instantiate(
                getApplicationContext(), SpecificTopicFragment.class.getName(),
                bundle);

        // 收藏
        loadIsCollect();

        // replace comes from BaseActivity and shows the fragment.
        replace(fragment);
    }

    private void initPopupWindow()
    {
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.specific_topic_popupwindow, null);
        if (view != null)
        {
            popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable with a transparent background drawable lets a tap
            // outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            collect = (TextView) view.findViewById(R.id.specific_topic_collect);
            report = (TextView) view.findViewById(R.id.specific_topic_report);
            auth = (TextView) view.findViewById(R.id.specific_topic_auth);

            setOnClickListener(collect);
            setOnClickListener(report);
            setOnClickListener(auth);
            setOnClickListener(report);

            // Events and crowdfunds have no report item, so both the item and its divider are
            // hidden.
            if (isEvent || isCrowdfund)
            {
                setViewVisible(report, false);
                setViewVisible(view
                        .findViewById(R.id.specific_topic_report_divider), false);
            }

            // The width is measured before the popup is ever shown so the offset in onClickRight
            // can use it.
            popWidth = GetViewParamsUtils.getViewWidthOrHeight(view, true);
        }
    }

    /**
     * Closes the popup if it is showing, then forwards the item type to the fragment.
     */
    private void onClickItem(int type)
    {
        onClickRight(null);
        if (fragment != null)
            fragment.onCall(type);
    }

    /**
     * Updates popup item visuals after a state change. clickWhich 1 is collect: it also syncs the
     * fragment and sets collectType to 1 or 0. Value 4 switches the auth item's text. Value 3 and
     * any other value change nothing.
     */
    public void onClickChangeSuccess(int clickWhich, boolean focus)
    {
        Resources res = getResources();
        if (null != res)
        {
            if (1 == clickWhich)
            {
                if (fragment != null)
                    fragment.setIsCollect(focus);
                if (focus)
                {
                    collectType = 1;
                } else
                {
                    collectType = 0;
                }
                setTextViewStatus(
                        collect,
                        focus,
                        R.drawable.collect_focus,
                        R.drawable.collect_default,
                        R.string.cancel_collect,
                        R.string.collect);
            } else if (3 == clickWhich)
            {

            } else if (4 == clickWhich)
            {
                setTextViewStatus(
                        auth,
                        focus,
                        R.drawable.auth_focus,
                        R.drawable.auth_default,
                        R.string.look_all,
                        R.string.look_auth);
            }
        }
    }

    /**
     * Focused items get the app_main text color with the focus icon and string. Unfocused items
     * get white with the default icon and string.
     */
    private void setTextViewStatus(TextView t, boolean focus, int focusResId,
            int defaultResid, int focusStr, int defaultStr)
    {
        if (t != null)
        {
            if (focus)
            {
                onSetTextView(t, focusResId, R.color.app_main, focusStr);
            } else
            {
                onSetTextView(t, defaultResid, R.color.white, defaultStr);
            }
        }
    }

    private void onSetTextView(TextView t, int resId, int color, int string)
    {
        Resources res = getResources();
        if (t == null || res == null)
            return;

        t.setTextColor(res.getColor(color));
        t.setText(res.getString(string));
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first or it would not show.
        Drawable drawable = res.getDrawable(resId);
        if (null != drawable)
        {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            t.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void setOnClickListener(View v)
    {
        if (v != null)
            v.setOnClickListener(onClickListener);
    }

    /**
     * A tap on the top banner also asks the fragment to scroll its list back to the top.
     */
    protected void onTopBannerClick()
    {
        super.onTopBannerClick();
        if (fragment != null)
            fragment.onCall("smooth_list_top");
    };

    @Override
    public void onBackPressed()
    {
        if (fragment != null)
        {
            // Extras are added only when something happened, except collect_type and the manager
            // state, which are always sent.
            Intent intent = new Intent();

            // 点赞结果
            if (fragment.isSupport())
                intent.putExtra("specific_topic_support_result_true", true);

            int cmtSucessNum = fragment.getCmtSucessNum();
            if (cmtSucessNum != 0)
                intent.putExtra("specific_topic_cmt_result_num", cmtSucessNum);

            if (fragment.isDelete())
                intent.putExtra("specific_topic_delete", true);
            intent.putExtra("collect_type", collectType);
            intent.putExtra("specific_topic_manager_result",
                    fragment.getTopicManagerState());
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // receives it.
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    /**
     * -1 means the collect state is still unknown. onBackPressed sends it as is.
     */
    private int collectType = -1;

    /**
     * A response with err 0 and a data field marks the topic collected unless data is 0. A network
     * failure shows it as not collected. Any other response leaves the state unchanged.
     */
    private void loadIsCollect()
    {
        ColletionUtils.isCollected(topicType, topicId, new HttpListener<JsonObject>()
        {
            @Override
            public void onSuccess(JsonObject data)
            {
                if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0)
                {
                    if (data.get("data") != null)
                    {
                        int type = data.get("data").getAsInt();
                        if (type == 0)
                        {
                            onClickChangeSuccess(1, false);
                        } else
                        {
                            onClickChangeSuccess(1, true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                onClickChangeSuccess(1, false);
            }
        });
    }

    /**
     * Results are passed on to the fragment.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

}
