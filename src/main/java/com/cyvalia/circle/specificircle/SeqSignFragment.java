/*
 * Shows a circle's consecutive sign-in ranking in a list that can be pulled both down and up, with
 * no saved pager or tab state. The base fragment loads data from a URL built from the bundle's
 * circle id and the user token, parses it as SignData and fills list, which SeqSignAdapter draws.
 * Follow taps from the adapter go through FollowUtils behind a wait dialog. A row tap opens the
 * user's personal page with request code 37. Both paths end by writing the new relation into that
 * row's User and redrawing only that row with updateSingleRow.
 */
package com.cyvalia.circle.specificircle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.sign.Sign;
import com.cyvalia.common.model.sign.SignData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FollowUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.umeng.analytics.MobclickAgent;

public class SeqSignFragment extends PullListSaveFragment<SignData, Sign> {
    private String id;
    private CstWaitDialog waitDialog;
    /**
     * The row opened from the list, or -1 when no row is waiting for a result from the personal
     * page.
     */
    private int clickItemPosition = -1;

    @Override
    protected void init() {
        super.init();
        if (bundle != null) {
            // With no bundle or no key, id stays null, and getUrl still formats it into the
            // request.
            id = bundle.getString("key-id");
        }
        setDivider(R.color.gray1, DisplayUtils.dip2px(0.5f));
        waitDialog = new CstWaitDialog(getActivity());
    }

    @Override
    protected BaseListAdapter getAdapter() {
        SeqSignAdapter seqSignAdapter = new SeqSignAdapter(getActivity(), list);
        seqSignAdapter.setOnClickFollowListener(onClickFollowListener);
        return seqSignAdapter;
    }

    
    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The row id, not the raw position, is used as the index into list; the bounds and
                // null checks stop an id outside the list, such as -1, from reaching list.get.
                pos = (int) id;
                if (pos > -1 && list != null && list.size() > pos && list.get(pos) != null) {
                    clickItemPosition = pos;
                    JumpUtils.toPersonalActivity(getActivity(), list.get(pos).getUser(), 37);
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.CIRCLE_SIGN_SORT, id, Constant.userTk);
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
    protected String getPullDownTimeTag() {
        return SeqSignFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<SignData> getBeanClass() {
        return SignData.class;
    }

    private SeqSignAdapter.OnClickFollowListener onClickFollowListener = new SeqSignAdapter.OnClickFollowListener() {
        @Override
        public void onClick(final int position, final User user, boolean isNeedFollow) {
            if (user == null) {
                return;
            }
            if (waitDialog == null) {
                return;
            }
            // A dialog still showing from an earlier request is closed before the new progress
            // text appears.
            if (waitDialog.isShowing()) {
                waitDialog.cancel();
            }

            if (user == null) {
                return;
            }
            // 需要的是关注
            if (isNeedFollow) {
                waitDialog.show("正在关注...", true, null);
                FollowUtils.onFollow(getActivity(), user.getUserId(), true, 16, new FollowUtils.OnFollowListener() {
                    @Override
                    public void onSuccess(int type) {
                        if (type == 0) {
                            waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                        } else if (1 == type) {
                            waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                            user.setmRelation(1);
                            updateSingleRow(position);
                        } else if (2 == type) {
                            waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                            user.setmRelation(2);
                            updateSingleRow(position);
                        }
                        // Whichever message is showing closes 500 ms later.
                        waitDialog.delayCancel(500);
                    }
                    @Override
                    public void onFailure(Exception e) {
                        waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                        waitDialog.delayCancel(500);
                    }
                });
            } else { // 取消关注
                waitDialog.show("取消关注...", true, null);
                FollowUtils.onFollow(getActivity(), user.getUserId(), false, 16, new FollowUtils.OnFollowListener() {
                    @Override
                    public void onSuccess(int type) {
                        // Unfollow result: only 0 means the relation is gone; 1 or 2 means the
                        // user is still followed.
                        if (type == 0) {
                            waitDialog.show("取消关注成功", false, R.drawable.cst_wait_dialog_success);
                            user.setmRelation(0);
                            updateSingleRow(position);
                        } else if (1 == type) {
                            waitDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
                        } else if (2 == type) {
                            waitDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
                        }
                        waitDialog.delayCancel(500);
                    }
                    @Override
                    public void onFailure(Exception e) {
                        waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                        waitDialog.delayCancel(500);
                    }
                });
            }
        }
    };
    
    @Override
    public void onResume() {
    	super.onResume();
    	// onResume and onPause report the same page name, so the analytics library can pair the
    	// start with the end.
    	MobclickAgent.onPageStart("粉丝签到排行");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("粉丝签到排行");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((37 == requestCode) && (Activity.RESULT_OK == resultCode)) {
            if (data != null) {
                // A missing extra gives -1, which is stored on the user unchanged.
                int type = data.getIntExtra("follow_type", -1);
                onUpdataFollow(type);
            }
        }
    }

    private void onUpdataFollow(int type) {
        // Both guards are needed, because clickItemPosition may be -1 or the list may be shorter
        // than when the row was tapped.
        if (list == null || list.size() <= clickItemPosition) {
            return;
        }
        if (clickItemPosition <= -1) {
            return;
        }

        Sign sign = list.get(clickItemPosition);
        if (sign == null) {
            return;
        }

        User user = sign.getUser();
        if (user == null) {
            return;
        }
        user.setmRelation(type);
        updateSingleRow(clickItemPosition);
        // Reset so that a later result with no new row tap changes nothing.
        clickItemPosition = -1;
    }
}
