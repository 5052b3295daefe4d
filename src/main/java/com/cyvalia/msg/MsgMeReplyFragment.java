/*
 * Shows the replies addressed to the current user as a pull-to-refresh page. Its URL fills the
 * AGRRE_MSG_CLACIFY template with the user id, the category "reply" and the token, and each page
 * is parsed as MsgAggreData and drawn through MsgMeAdapter. The reply-specific saved time from
 * SettingsProvider is copied into Constant.MSG_TIME at init and again on each row click, and every
 * successful load replaces it with the first row's display time. A row click records clickePostion
 * and opens the screen for its message type, so that onActivityResult can later apply follow
 * changes from the fans list to that row. Page start and end are reported to MobclickAgent in
 * onResume and onPause.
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

public class MsgMeReplyFragment extends PullListSaveFragment<MsgAggreData, MsgAggre> {

    /**
     * Holds the adapter made in getAdapter so notifydataChanged can reach it; null before then.
     */
    MsgMeAdapter msgMeAdapter;

    /**
     * Created in init because the fragment has no activity yet when fields are initialised; follow
     * taps are ignored while it is null.
     */
    private CstWaitDialog waitDialog;

    /**
     * Index of the last clicked row, -1 before any click; it links a later activity result back to
     * that row.
     */
    private int clickePostion = -1;

    @Override
    protected void init() {
        super.init();
        // Done before the first load, so the shared time holds the saved reply time even if no row
        // is ever clicked.
        Constant.MSG_TIME = SettingsProvider.getReplyMsgTime();
        waitDialog = new CstWaitDialog(getActivity());
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        // The newest reply is taken to be the first row; its display time is saved as the reply
        // time, and an empty or null list saves nothing.
        MsgAggre msgAggre = null;
        if (list != null && list.size()>0)
            msgAggre = list.get(0);

        if (msgAggre != null) {
            SettingsProvider.setReplyMsgTime(msgAggre.getDisplay_time());
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // Shares the base class's list, so updating an entry and redrawing its row shows the new
        // state.
        msgMeAdapter = new MsgMeAdapter(getActivity(), list);
        msgMeAdapter.setOnClickFollowListener(onClickFollowListener);
        return msgMeAdapter;
    }

    /**
     * Redraws every row for outside callers; before the adapter exists it does nothing.
     */
    public void notifydataChanged() {
        if (msgMeAdapter != null) {
            msgMeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgAggre msg;
                // the row id is used as the index into the data list
                int pos = (int) id;
                // Stored before the bounds check, so a click outside the list still overwrites the
                // remembered index.
                clickePostion = pos;
                if (list != null && list.size() > pos) {
                    msg = list.get(pos);
                    if (msg != null) {
                        // Reread at each click, so the next screen gets the reply time saved by
                        // the most recent successful load.
                        Constant.MSG_TIME = SettingsProvider.getReplyMsgTime();
                        JumpToByMsg(msg);
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        // The log line puts a fixed placeholder where the token goes; only the returned URL
        // carries the real token.
        LogUtils.i("MsgDebug","url:"+String.format(UrlAddress.AGRRE_MSG_CLACIFY, Constant.userId, "reply", "***"));
        return String.format(UrlAddress.AGRRE_MSG_CLACIFY, Constant.userId, "reply", Constant.userTk);
    }

    /**
     * Settings for the base list: pager and tab state are not saved, both pull directions are on,
     * and no time tag is used for pull-down.
     */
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
        // Class the base list parses each response into.
        return MsgAggreData.class;
    }
    @Override
    public void onCall(Object o) {
        super.onCall(o);
        // Reacts only to reload_single_data. If the shared Constant.isMsgMeLoad flag is set, it
        // forces an automatic refresh and clears the flag, so the flag is used up by the first
        // fragment that sees it.
        if ("reload_single_data".equals(o)) {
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
        // Uses the automatic path so a reload refreshes from the top even when there is no error.
        onLoad(true);
    }

    /**
     * With an error state the page is loaded again through load(); without one it scrolls to the
     * top and refreshes only when isAuto is true.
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
        //话题主人删除话题返回列表刷新一次
        if(1==requestCode&&Activity.RESULT_OK==resultCode&&data!=null){
            // A missing specific_topic_delete extra reads as false, so no refresh happens.
            if(data.getBooleanExtra("specific_topic_delete",false)){
                onSmootTopAutoPullDownRefresh();
            }
        }
        // sync follow state changed on the fans list screen
        if (46 == resultCode && 45 == requestCode && data != null) {
            Bundle bundle = data.getExtras();
            // Rejects -1 and any index beyond the current list size, which can happen when the
            // list changed after the click.
            if (bundle != null && list != null && clickePostion >= 0 && clickePostion < list.size()) {
                if (list.get(clickePostion) != null && list.get(clickePostion).getUser() != null) {
                    OperationFansBean operationFansBean = bundle.getParcelable("key-bean");
                    User user = list.get(clickePostion).getUser();
                    if (operationFansBean != null && operationFansBean.getFansFocusList() != null) {
                        List<FansFocus> fansFocusList = operationFansBean.getFansFocusList();
                        // Checks each returned entry against the clicked row's user id; each match
                        // overwrites the relation and redraws the row, so the last matching entry
                        // decides.
                        for (int i = 0; i < operationFansBean.getFansFocusList().size(); i++) {
                            if (fansFocusList.get(i) != null && fansFocusList.get(i).getUserId() != null) {
                                if (fansFocusList.get(i).getUserId().equals(user.getUserId())) {//如果id相同，则去改变关注状态
                                    user.setmRelation(fansFocusList.get(i).getRelation());
                                    updateSingleRow(clickePostion);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follow button handler for type 5 messages with a user, used once the dialog exists. A
     * relation of 0 leads to a follow request, and any other value to an unfollow request.
     */
    private MsgMeAdapter.OnClickFollowListener onClickFollowListener = new MsgMeAdapter.OnClickFollowListener() {
        @Override
        public void onClick(final MsgAggre msgAggre, final int i) {
            if (msgAggre != null) {
                if (waitDialog != null && msgAggre.getUser()!=null) {
                    final User user = msgAggre.getUser();
                    LogUtils.i("MsgDebug",user.toString());
                    if (msgAggre.getMsg_type() == 5) {
                        if (msgAggre.getUser().getmRelation() == 0) {
                            waitDialog.show("正在关注...", true, null);
                            // On success, 1 or 2 is written to the row's user and row i is
                            // redrawn, 0 shows failure, and an unknown value leaves the row
                            // unchanged.
                            FollowUtils.onFollow(getActivity(), user.getUserId(), true, 16, new FollowUtils.OnFollowListener() {
                                @Override
                                public void onSuccess(int relation) {
                                    if (relation == 0) {
                                        waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    } else if (1 == relation) {
                                        waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                                        msgAggre.getUser().setmRelation(1);
                                        updateSingleRow(i);
                                    } else if (2 == relation) {
                                        waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                                        msgAggre.getUser().setmRelation(2);
                                        updateSingleRow(i);
                                    }
                                    // Closes the dialog after 500 ms in every branch.
                                    waitDialog.delayCancel(500);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    waitDialog.delayCancel(500);
                                }
                            });
                        } else {
                            waitDialog.show("取消关注...", true, null);
                            // For an unfollow, only a returned relation of 0 counts as success and
                            // is written back to the row; 1 or 2 leaves the row as it was.
                            FollowUtils.onFollow(getActivity(), user.getUserId(), false, 16, new FollowUtils.OnFollowListener() {
                                @Override
                                public void onSuccess(int relation) {
                                    if (relation == 0) {
                                        waitDialog.show("取消关注成功", false, R.drawable.cst_wait_dialog_success);
                                        msgAggre.getUser().setmRelation(0);
                                        updateSingleRow(i);
                                    } else if (1 == relation) {
                                        waitDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    } else if (2 == relation) {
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
            }
        }
    };
    /**
     * Chooses a destination by message type: topics for types 1, 3, 6, 7 and 8, a comment screen
     * for 2 and 4, the fans list for 5, and nothing for any other type.
     */
    private void JumpToByMsg(MsgAggre msg) {
        MsgComment comment;
        switch (msg.getMsg_type()) {
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
                if (msg.getTopic() != null) {
                    if (!TextUtils.isEmpty(msg.getTopic().getTopicId())) {
                        final String source = "notice";
                        // Topic type 0, 1 or 3 opens the topic screen with a post_, activity_ or
                        // crowdfund_ tag, and type 4 opens the interaction screen. For example,
                        // type 3 with id 7 gives the tag crowdfund_7; other types open nothing.
                        if (msg.getTopic().getType() == 0) {
                            JumpUtils.toSpecificTopicActivity(getActivity(), msg.getTopic().getTopicId(),"post_" + msg.getTopic().getTopicId(), source);
                        } else if (msg.getTopic().getType() == 1) {
                            JumpUtils.toSpecificTopicActivity(getActivity(), msg.getTopic().getTopicId(), "activity_" + msg.getTopic().getTopicId(), source);
                        } else if (msg.getTopic().getType() == 3) {
                            JumpUtils.toSpecificTopicActivity(getActivity(), msg.getTopic().getTopicId(), "crowdfund_" + msg.getTopic().getTopicId(), source);
                        } else if (msg.getTopic().getType() == 4) {
                            JumpUtils.toSpecificInteractionActivity(getActivity(), msg.getTopic().getTopicId(), "interaction_" + msg.getTopic().getTopicId(), 6, source);
                        }
                    }
                }
                break;
            case 2:
                comment = msg.getComment();
                if (comment != null) {
                    // The new Comment gets the ref id plus the root id when present, and falls
                    // back to the comment's own id when the root id is null.
                    Comment comment1 = new Comment();
                    comment1.setRefId(comment.getRefId());
                    if (comment.getRootId() != null) {
                        comment1.setId(comment.getRootId());
                    } else {
                        comment1.setId(comment.getId());
                    }
                    JumpUtils.toSpecificCmtActivity(getActivity(), comment1,true);
                }
                break;
            case 4:
                comment = msg.getComment();
                if (comment != null) {
                    Comment comment1 = new Comment();
                    comment1.setRefId(comment.getRefId());
                    if (comment.getRootId() != null) {
                        comment1.setId(comment.getRootId());
                    } else {
                        comment1.setId(comment.getId());
                    }
                    JumpUtils.toSpecificCmtActivity(getActivity(), comment1,true);
                }
                break;
            case 5:
                // Opens the fans list with 0 and no extra data.
                JumpUtils.toFansListActivity(getActivity(), 0, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the page start under a fixed page name; onPause ends it with the same name, so
        // both strings must stay equal for the pair to match.
        MobclickAgent.onPageStart("回复我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("回复我的");
    }
}
