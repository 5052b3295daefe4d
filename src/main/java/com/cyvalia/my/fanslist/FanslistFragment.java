/*
 * Shows a pull-to-refresh list of the users who follow either the signed-in user or another user,
 * as chosen by the "key-boolean" and "key-id" arguments, with a header that shows the count.
 * Follow and unfollow taps from the adapter go through FollowUtils behind a wait dialog. Each
 * completed call is logged as a FansFocus in operationFansBean and may update that row's relation;
 * the hosting activity reads the bean on back. Tapping a row opens that user's page with request
 * code 37, and the follow type it returns is applied to the row remembered in clickItemPosition.
 * The header first shows the count passed under FANS_KEY and is rewritten with the loaded total
 * after each successful load.
 */
package com.cyvalia.my.fanslist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.fans.FansFocus;
import com.cyvalia.common.model.fans.OperationFansBean;
import com.cyvalia.common.model.my.RelationBean;
import com.cyvalia.common.model.my.RelationBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FollowUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.my.follow.FansAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 粉丝列表
 *
 */
public class FanslistFragment extends
        PullListSaveFragment<RelationBeanData, RelationBean> {

    /**
     * Index into list of the last tapped row, or -1 when there is none. It is set on item click
     * and reset once a returned follow type has been applied.
     */
    private int clickItemPosition = -1;
    // 统计数界面
    private TextView mFocusNum;
    private Context mContext;
    /**
     * Gets one FansFocus for every follow or unfollow call that reaches onSuccess. It is created
     * new in init, so it holds only calls made while this fragment exists.
     */
    private OperationFansBean operationFansBean;
    private CstWaitDialog waitDialog;

    /**
     * Argument key for the fan count that the header shows before the first load.
     */
    public static String FANS_KEY = "ffans_key";

    /**
     * False selects the signed-in user's list. True selects the list of the user in userId.
     */
    private boolean isOther = true;
    private String userId = "";

    @Override
    protected void init() {

        waitDialog = new CstWaitDialog(getActivity());

        operationFansBean = new OperationFansBean();

        Bundle bundle = getArguments();
        if (null != bundle) {
            // If arguments exist but lack "key-boolean", isOther becomes false and the signed-in
            // user's list is shown. With no arguments at all, it stays true.
            isOther = bundle.getBoolean("key-boolean", false);
            userId = bundle.getString("key-id");
        }

        if (listView != null) {
            listView.setDivider(getResources().getDrawable(
                    R.color.list_gray_bg));
            // The divider is 0.5 dp, converted to pixels.
            listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        FansAdapter mAdapter = new FansAdapter(getActivity(), list);
        // Follow button taps in each row come back through onClickFollowListener.
        mAdapter.setOnClickFollowListener(onClickFollowListener);

        return mAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The row id, not the position, is used as the index into list. The bounds check
                // drops out-of-range values; for example, id 5 with 5 items opens nothing.
                clickItemPosition = (int) id;
                if (clickItemPosition > -1 && list != null && list.size()
                        > clickItemPosition) {
                    RelationBean relationBean = list.get(clickItemPosition);
                    if (null != relationBean) {
                        // Request code 37 is what onActivityResult matches to apply the returned
                        // follow type.
                        JumpUtils.toPersonalActivity(
                                getActivity(),
                                relationBean.getUser(),
                                37);
                    }
                }

            }
        };

    }

    @Override
    protected String getUrl() {
        // Both branches fill the same URL format with a user id and Constant.userTk. Only the id
        // differs: Constant.userId for the user's own list, and the "key-id" argument otherwise.
        return
                !isOther ? String.format(UrlAddress.MY_FANS_LIST_URL, Constant
                                .userId, Constant
                                .userTk) :
                        String
                                .format(UrlAddress.MY_FANS_LIST_URL, userId,
                                        Constant
                                                .userTk);

    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected Class<RelationBeanData> getBeanClass() {
        return RelationBeanData.class;
    }

    @Override
    protected String getPullDownTimeTag() {
        return FanslistFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected void addHeaderView() {

        int fansNum = 0;

        // The arguments are read again with the same keys, but here "key-id" falls back to ""
        // instead of null. Without FANS_KEY the header starts at 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fansNum = bundle.getInt(FANS_KEY, 0);
            isOther = bundle.getBoolean("key-boolean",
                    false);
            userId = bundle.getString("key-id", "");
        }
        // The header is built only while an activity is attached. Otherwise mFocusNum stays null,
        // and afterOnSuccessed skips updating it.
        if ((mContext = getActivity()) != null) {

            mFocusNum = new TextView(mContext);

            // The own list reads as people following "you", and another user's list as people
            // following "Ta".
            if (!isOther) {
                mFocusNum.setText(fansNum + "人关注了你");
            } else {
                mFocusNum.setText(fansNum + "人关注了Ta");
            }
            mFocusNum.setTextColor(mContext.getResources().getColor(
                    R.color.gray3));
            mFocusNum
                    .setBackgroundColor(mContext.getResources().getColor(
                            R.color.gray1));
            // 20 dp of vertical padding is converted to pixels.
            mFocusNum.setPadding(0,
                    DisplayUtils.dip2px(20.0f), 0,
                    DisplayUtils.dip2px(20.0f));
            mFocusNum.setGravity(Gravity.CENTER_HORIZONTAL);
            listView.addHeaderView(mFocusNum);
        }

    }

    /**
     * 关注监听
     */
    private FansAdapter.OnClickFollowListener onClickFollowListener = new FansAdapter
            .OnClickFollowListener() {

        // The adapter passes the row position, its bean, and whether the tap should follow (true)
        // or unfollow (false).
        @Override
        public void onClick(final int position, final RelationBean relationBean,
                            boolean isNeedFollow) {

            if (relationBean != null) {

                // A dialog still showing from an earlier tap is cancelled first. If there is no
                // dialog, the tap is ignored.
                if (waitDialog != null) {
                    if (waitDialog.isShowing()) {
                        waitDialog.cancel();
                    }
                } else {
                    return;
                }

                final User user = relationBean.getUser();

                // A bean without a user does nothing, and no dialog is shown.
                if (user != null) {
                    if (isNeedFollow) {

                        waitDialog.show("正在关注...", true, null);
                        // 关注
                        FollowUtils.onFollow(getActivity(), user.getUserId(),
                                true,
                                16, new
                                        FollowUtils.OnFollowListener() {

                                            @Override
                                            public void onSuccess(int type) {

                                                // Every onSuccess is recorded, including type 0,
                                                // which the dialog reports as a failure. So the bean
                                                // holds each reply, not only real changes.
                                                FansFocus fansFocus = new
                                                        FansFocus(type,
                                                        relationBean
                                                                .getUser()
                                                                .getUserId());
                                                operationFansBean
                                                        .addItem(fansFocus);

                                                // When following, type 1 and type 2 both count as
                                                // success and are stored as the row's relation
                                                // before the row is redrawn. Type 0 leaves the row
                                                // unchanged, and any other type shows nothing new.
                                                if (type == 0) {
                                                    waitDialog.show("关注失败",
                                                            false,
                                                            R.drawable
                                                                    .cst_wait_dialog_failure);
                                                } else if (1 == type) {
                                                    waitDialog.show("关注成功",
                                                            false,
                                                            R.drawable
                                                                    .cst_wait_dialog_success);
                                                    relationBean
                                                            .setRelation(1);
                                                    updateSingleRow(
                                                            position);
                                                } else if (2 == type) {
                                                    waitDialog.show("关注成功",
                                                            false,
                                                            R.drawable
                                                                    .cst_wait_dialog_success);
                                                    relationBean
                                                            .setRelation(2);
                                                    updateSingleRow(
                                                            position);
                                                }
                                                // Every path ends by scheduling the dialog to close,
                                                // so the result message stays visible for a moment.
                                                waitDialog.delayCancel(500);
                                            }

                                            @Override
                                            public void onFailure(Exception e) {
                                                // A failed call records nothing in operationFansBean
                                                // and leaves the row's relation unchanged.
                                                waitDialog.show("关注失败",
                                                        false,
                                                        R.drawable
                                                                .cst_wait_dialog_failure);
                                                waitDialog.delayCancel(500);
                                            }
                                        });

                    } else {
                        waitDialog.show("取消关注...", true, null);
                        // 取关
                        FollowUtils.onFollow(getActivity(), user.getUserId(),
                                false,
                                16, new
                                        FollowUtils.OnFollowListener() {
                                            @Override
                                            public void onSuccess(int type) {

                                                FansFocus fansFocus = new
                                                        FansFocus(type,
                                                        relationBean
                                                                .getUser()
                                                                .getUserId());
                                                operationFansBean
                                                        .addItem(fansFocus);

                                                // For unfollow the meanings are reversed: type 0 is
                                                // success and sets relation 0, while 1 or 2 means
                                                // the user is still followed and is reported as a
                                                // failure.
                                                if (type == 0) {

                                                    waitDialog.show("取消关注成功",
                                                            false,
                                                            R.drawable
                                                                    .cst_wait_dialog_success);

                                                    relationBean
                                                            .setRelation(0);
                                                    updateSingleRow(
                                                            position);

                                                } else if (1 == type) {
                                                    waitDialog.show("取消关注失败",
                                                            false,
                                                            R.drawable
                                                                    .cst_wait_dialog_failure);
                                                } else if (2 == type) {
                                                    waitDialog.show("取消关注失败",
                                                            false,
                                                            R.drawable
                                                                    .cst_wait_dialog_failure);
                                                }
                                                waitDialog.delayCancel(500);
                                            }

                                            @Override
                                            public void onFailure(Exception e) {
                                                // As with follow, an exception records nothing and
                                                // keeps the current relation.
                                                waitDialog.show("取消关注失败",
                                                        false,
                                                        R.drawable
                                                                .cst_wait_dialog_failure);
                                                waitDialog.delayCancel(500);
                                            }
                                        });

                    }
                }
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data to request 37 is handled. A missing "follow_type" extra
        // gives -1, which onUpdataFollow writes to the row as it is.
        if (37 == requestCode
                &&
                Activity.RESULT_OK == resultCode && null != data) {

            int type = data.getIntExtra("follow_type", -1);
            onUpdataFollow(type);
        }
    }

    private void onUpdataFollow(int type) {
        // If the list changed so that the stored index no longer fits, nothing is updated. Changes
        // made on the personal page are not added to operationFansBean, so FanslistActivity does
        // not return them.
        if (list != null && list.size() > clickItemPosition &&
                clickItemPosition > -1) {
            RelationBean relationBean = list.get(clickItemPosition);
            if (null != relationBean) {
                relationBean.setRelation(type);
                updateSingleRow(clickItemPosition);
                // Resetting the index makes a repeated result leave the same row alone.
                clickItemPosition = -1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page name must match the one in onPause, so that start and end pair up in the Umeng
        // page statistics.
        MobclickAgent.onPageStart("粉丝列表");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("粉丝列表");
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();

        // After each successful load, the header shows the base class's total in place of the
        // count passed in the arguments.
        if (null != mFocusNum) {
            if (!isOther) {
                setTextView(mFocusNum, total + "人关注了你");
            } else {
                setTextView(mFocusNum, total + "人关注了Ta");
            }
        }
    }

    /**
     * FanslistActivity reads this on back to decide whether to return a result.
     */
    public OperationFansBean getOperationFansBean() {
        return operationFansBean;
    }

}
