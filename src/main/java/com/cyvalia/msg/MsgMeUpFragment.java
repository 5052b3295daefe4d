/*
 * Lists the aggregated messages of the "up" category for the current user, loaded by the
 * PullListSaveFragment base from the URL that getUrl builds, with pull-down and pull-up both
 * enabled. After each successful load, the display time of the first row is saved through
 * SettingsProvider. That saved time is copied into the shared Constant.MSG_TIME at init and before
 * every item click. Rows of msg_type 5 carry a follow button whose listener toggles the follow
 * state through FollowUtils, updates the cached User and redraws only that row. Taps open a screen
 * chosen by msg_type, and onActivityResult folds results from those screens back into the list.
 */
package com.cyvalia.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.fans.FansFocus;
import com.cyvalia.common.model.fans.OperationFansBean;
import com.cyvalia.common.model.msg.MsgAggre;
import com.cyvalia.common.model.msg.MsgAggreData;
import com.cyvalia.common.model.msg.MsgComment;
import com.cyvalia.common.utils.FollowUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MsgMeUpFragment extends PullListSaveFragment<MsgAggreData, MsgAggre> {


    /**
     * Index into list of the last tapped row, or -1 before any tap. onActivityResult uses it for
     * request 45 to find which row's User to update, and checks it against the current list size
     * first.
     */
    private int clickePostion = -1;
    /**
     * One dialog is shared by every follow and unfollow request. It is created in init, and the
     * follow listener returns early while it is still null.
     */
    private CstWaitDialog waitDialog;

    @Override
    protected void init() {
        super.init();
        // Copies the stored time into the shared constant before the first load. It therefore
        // holds the time saved after the previous successful load, since afterOnSuccessed writes
        // only to storage and not to the constant.
        Constant.MSG_TIME = SettingsProvider.getUpMsgTime();
        waitDialog = new CstWaitDialog(getActivity());
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        MsgAggre msgAggre = null;
        // Only row 0 is read. With a null or empty list nothing is saved and the earlier stored
        // time stays.
        if (list != null && list.size() > 0) {
            msgAggre = list.get(0);
        }

        if (msgAggre != null) {

            SettingsProvider.setUpMsgTime(msgAggre.getDisplay_time());
        }
    }

    MsgMeAdapter msgMeAdapter;

    @Override
    protected BaseListAdapter getAdapter() {
        // A new adapter is built over the base class's list on each call, and the field keeps the
        // latest one so notifydataChanged redraws through it.
        msgMeAdapter = new MsgMeAdapter(getActivity(), list);
        msgMeAdapter.setOnClickFollowListener(onClickFollowListener);
        return msgMeAdapter;
    }


    /**
     * Lets callers outside the fragment redraw all rows; it does nothing before getAdapter has
     * run.
     */
    public void notifydataChanged() {
        if (msgMeAdapter != null) {
            msgMeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handed to the adapter, which passes in the row's MsgAggre and its position. Returns silently
     * when the message, its user or the dialog is missing.
     */
    private MsgMeAdapter.OnClickFollowListener onClickFollowListener = new MsgMeAdapter.OnClickFollowListener() {
        @Override
        public void onClick(final MsgAggre msgAggre, final int position) {
            if (msgAggre == null
                    || waitDialog == null
                    || msgAggre.getUser() == null) {
                return;
            }

            final User user = msgAggre.getUser();
            LogUtils.i("dev", user.toString());
            // Only follow notices (type 5) react; for any other type the tap does nothing. A
            // relation of 0 makes the tap a follow, and any other value makes it an unfollow.
            if (msgAggre.getMsg_type() == 5) {
                if (msgAggre.getUser().getmRelation() == 0) {
                    waitDialog.show("正在关注...", true, null);
                    // The boolean picks follow (true) or unfollow (false); 16 is passed unchanged
                    // in both calls.
                    FollowUtils.onFollow(getActivity(), user.getUserId(), true, 16,
                            new FollowUtils.OnFollowListener() {
                                @Override
                                public void onSuccess(int type) {

                                    // For a follow, type 0 is shown as a failure and leaves the
                                    // relation alone. Types 1 and 2 are both successes and are
                                    // stored as the new relation; for example, type 2 sets
                                    // relation 2 and redraws only that row. Any other type just
                                    // closes the dialog.
                                    if (type == 0) {
                                        waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    } else if (1 == type) {
                                        waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                                        msgAggre.getUser().setmRelation(1);
                                        updateSingleRow(position);
                                    } else if (2 == type) {
                                        waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                                        msgAggre.getUser().setmRelation(2);
                                        updateSingleRow(position);
                                    }
                                    // Runs whatever the type, so the dialog closes half a second
                                    // after any result message.
                                    waitDialog.delayCancel(500);

                                }

                                @Override
                                public void onFailure(Exception e) {
                                    waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    waitDialog.delayCancel(500);

                                }
                            });
                    //  取消关注
                } else {
                    waitDialog.show("取消关注...", true, null);
                    FollowUtils.onFollow(getActivity(), user.getUserId(), false, 16,
                            new FollowUtils.OnFollowListener() {
                                @Override
                                public void onSuccess(int type) {
                                    // For an unfollow the meaning flips. Type 0 is success and
                                    // resets the relation to 0, while type 1 or 2 leaves the
                                    // relation as it was and shows a failure.
                                    if (type == 0) {


                                        waitDialog.show("取消关注成功", false, R.drawable.cst_wait_dialog_success);
                                        msgAggre.getUser().setmRelation(0);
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

        }
    };


    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the list index and remembered in
                // clickePostion for onActivityResult.
                int pos = (int) id;
                clickePostion = pos;
                if (list != null && list.size() > pos) {
                    MsgAggre msg = list.get(pos);
                    if (msg != null) {
                        // Refreshes the shared marker from storage before leaving, so it picks up
                        // the time saved by the latest successful load.
                        Constant.MSG_TIME = SettingsProvider.getUpMsgTime();
                        JumpToByMsg(msg);
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        // the user token is masked in the log
        LogUtils.i("dev", "url:" + String.format(UrlAddress.AGRRE_MSG_CLACIFY, Constant.userId, "up", "***"));
        // The format receives userId, the fixed category "up" and the token, in that order. The
        // logged copy above is built the same way.
        return String.format(UrlAddress.AGRRE_MSG_CLACIFY, Constant.userId, "up", Constant.userTk);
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
        return null;
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class getBeanClass() {
        return MsgAggreData.class;
    }

    @Override
    public void onCall(Object o) {
        super.onCall(o);
        if ("reload_single_data".equals(o)) {
            // On the "reload_single_data" event, Constant.isMsgMeLoad decides whether a pull-down
            // refresh may start. The flag is cleared after one use, so later events reload only
            // when the list is in an error state.
            if (Constant.isMsgMeLoad) {
                onLoad(true);
                Constant.isMsgMeLoad = false;
            } else {
                onLoad(false);
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        onLoad(true);
    }


    /**
     * When isAnyException reports an error, a plain load() runs. Otherwise an animated pull-down
     * runs only if isAuto is true, so onLoad(false) does nothing while the list is healthy.
     */
    private void onLoad(boolean isAuto) {
        if (isAnyException()) {
            load();
        } else if (isAuto) {
            onSmootTopAutoPullDownRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1 with RESULT_OK, a true "specific_topic_delete" extra makes the whole list
        // refresh by pull-down.
        if (1 == requestCode
                && Activity.RESULT_OK == resultCode
                && data != null) {
            boolean isDelete = data.getBooleanExtra("specific_topic_delete", false);
            if (isDelete) {
                onSmootTopAutoPullDownRefresh();
            }
        }

        // Request 45 with result 46 carries an OperationFansBean under "key-bean". Its entries are
        // matched by user id against the user of the row at clickePostion.
        if (46 == resultCode
                && 45 == requestCode
                && null != data) {
            Bundle bundle = data.getExtras();
            if (null != bundle && null != list && clickePostion >= 0 && clickePostion < list.size() && list.get(clickePostion) != null && list.get(clickePostion).getUser() != null) {
                OperationFansBean operationFansBean = bundle.getParcelable("key-bean");
                User user = list.get(clickePostion).getUser();
                if (null != operationFansBean && null != operationFansBean.getFansFocusList()) {
                    List<FansFocus> fansFocusList = operationFansBean.getFansFocusList();
                    // Each entry whose userId equals the row user's id copies its relation onto
                    // that User and redraws the row. Matching entries apply in turn, so the last
                    // match wins.
                    for (int i = 0; i < operationFansBean.getFansFocusList().size(); i++) {
                        if (null != fansFocusList.get(i) && fansFocusList.get(i).getUserId() != null && fansFocusList.get(i).getUserId().equals(user.getUserId())) {
                            user.setmRelation(fansFocusList.get(i).getRelation());
                            updateSingleRow(clickePostion);
                        }
                    }
                }
            }
        }
    }

    private void JumpToByMsg(MsgAggre msg) {
        // Types 1, 3, 6, 7 and 8 open a topic, 2 and 4 open a comment thread, and 5 opens the fans
        // list; any other type does nothing.
        int type = msg.getMsg_type();
        switch (type) {
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
                if (msg.getTopic() == null
                        || TextUtils.isEmpty(msg.getTopic().getTopicId()))
                    return;
                String source = "notice";
                // The second argument is the id prefixed by kind: topic type 0 with id "12" gives
                // "post_12". Type 4 opens the interaction screen instead, and topic types other
                // than 0, 1, 3 and 4 open nothing.
                if (msg.getTopic().getType() == 0) {//帖子
                    JumpUtils.toSpecificTopicActivity(getActivity(), msg.getTopic().getTopicId(),
                            "post_" + msg.getTopic().getTopicId(), source);
                } else if (msg.getTopic().getType() == 1) {//活动
                    JumpUtils.toSpecificTopicActivity(getActivity(), msg.getTopic().getTopicId(),
                            "activity_" + msg.getTopic().getTopicId(), source);
                } else if (msg.getTopic().getType() == 3) {//众筹
                    JumpUtils.toSpecificTopicActivity(getActivity(), msg.getTopic().getTopicId(),
                            "crowdfund_" + msg.getTopic().getTopicId(), source);
                } else if (msg.getTopic().getType() == 4) {//互动
                    JumpUtils.toSpecificInteractionActivity(getActivity(), msg.getTopic().getTopicId(),
                            "interaction_" + msg.getTopic().getTopicId(),
                            6, source);
                }
                break;
            case 4:
                Comment tmpComment;
                // A comment opens at its root when a root id exists, otherwise at the comment
                // itself; refId is copied either way. Case 2 below builds the same Comment.
                MsgComment comment = msg.getComment();
                if (comment != null) {
                    tmpComment = new Comment();
                    tmpComment.setRefId(comment.getRefId());
                    if (comment.getRootId() != null)
                        tmpComment.setId(comment.getRootId());
                    else
                        tmpComment.setId(comment.getId());
                    JumpUtils.toSpecificCmtActivity(getActivity(), tmpComment, true);
                }
                break;
            case 2:
                comment = msg.getComment();
                if (comment != null) {
                    tmpComment = new Comment();
                    tmpComment.setRefId(comment.getRefId());
                    if (comment.getRootId() != null)
                        tmpComment.setId(comment.getRootId());
                    else
                        tmpComment.setId(comment.getId());
                    JumpUtils.toSpecificCmtActivity(getActivity(), tmpComment, true);
                }
                break;
            case 5:
                // Opens the fans list with 0 and no extra data, whichever user the notice came
                // from.
                JumpUtils.toFansListActivity(getActivity(), 0, null);
                //关注
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same label, so analytics
        // time only the period the page is visible.
        MobclickAgent.onPageStart("赞我的"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("赞我的");
    }


}
