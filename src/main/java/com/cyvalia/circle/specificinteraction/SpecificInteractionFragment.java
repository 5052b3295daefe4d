/*
 * Shows the comment list of one interaction topic in a pull-to-refresh list, with the topic
 * details as a list header, a fixed footer bar for support, comment count and share, and a barrage
 * overlay. The base class loads pages of Comment from the URL built by getUrl into list. The
 * header loads the TopicBean on its own and reports back through onHeaderLoadListener, which fills
 * the footer counts. Support, reply, delete and new-comment results change list and topicBean in
 * place and redraw one row or the whole adapter rather than reloading. Results from the screens
 * this fragment opens are matched by request code in onActivityResult.
 */
package com.cyvalia.circle.specificinteraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.circle.specifictopic.EventBarrage;
import com.cyvalia.circle.specifictopic.OnChangeListener;
import com.cyvalia.circle.specifictopic.SpecificTopicAdapter;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.comment.CommentData;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.post.CommentAddBean;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.DeleteUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.SupportUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SpecificInteractionFragment extends PullListSaveFragment<CommentData, Comment> {

    /**
     * Read from the "key-id" argument in init, then used to build both the list URL and the
     * barrage URL as "interaction_" plus id, and passed to the header.
     */
    private String id;
    /**
     * Set only by the header load callback, so it stays null until the header answers; until then
     * onSupport and onShare do nothing and comment counts are not changed.
     */
    private TopicBean topicBean;
    private OnSuccessLoadHeader onSuccessLoadHeader;
    /**
     * Used by isException, so the page counts as failed only when the list failed and the header
     * did not load either.
     */
    private boolean headerSuccess;
    private boolean isCollect;
    private SpecificInteractionHeader specificInteractionHeader;
    private SpecificInteractionHelper specificInteractionHelper;

    private ImageView support;
    private TextView supportNum;
    private TextView msgNum;
    private boolean isSupportSuccess;
    /**
     * Net count of comments added minus deleted while this fragment lives; for example two added
     * and one deleted gives 1.
     */
    private int cmtSucessNum;
    private boolean delete;
    private View commentFooterView;
    private CstWaitDialog cstWaitDialog;
    private EventBarrage eventBarrage;
    /**
     * Index into list of the row last tapped or deleted; onDeleteOne and the request-code-2 branch
     * of onActivityResult both act on this row.
     */
    private int currentClcikItem;

    private boolean isFromCircle = false;

    /**
     * Routes footer clicks by view id: the comment-count label opens the comment screen, the share
     * view shares and the support layout sends a support.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.msg) {
                onComment();
            } else if (id == R.id.app_share) {
                onShare();
            } else if (id == R.id.support_layout) {
                onSupport();
            }
        }
    };

    /**
     * Sent to the server by getUrl and flipped between 1 and 0 by onClickReverse; onAddNewCmtItem
     * also reads it to decide where a new comment is inserted.
     */
    private int acs = 1; //排序0逆序
    /**
     * True from a sort toggle until the next successful load, when onCilckRigthChangeSuccess
     * closes the wait dialog and updates the header.
     */
    private boolean isReverse;
    /**
     * Snapshot of the base paging state, taken by onSaveStatus before a sort toggle reloads the
     * list.
     */
    private String nt;
    private int pageNo;

    private OnChangeListener onChangeListener = new OnChangeListener() {
        @Override
        public void onClick() {
            onClickReverse();
        }
    };

    private OnLoadListener<TopicBean> onHeaderLoadListener = new OnLoadListener<TopicBean>() {
        @Override
        public void isSuccess(boolean success, TopicBean topicBean) {
            headerSuccess = success;
            SpecificInteractionFragment.this.topicBean = topicBean;
            if (onSuccessLoadHeader != null) {
                onSuccessLoadHeader.onSuccess(success, topicBean);
            }

            if (success && topicBean != null) {
                setTextView(msgNum, topicBean.getCommentCt() + "");
                setTextView(supportNum, topicBean.getUpCt() + "");
                if (topicBean.isSupport()) {
                    setImageResource(support, R.drawable.support_focus);
                }
            }
        }
    };

    @Override
    protected BaseListAdapter getAdapter() {
        adapter = new SpecificTopicAdapter(getActivity(), list);
        ((SpecificTopicAdapter) adapter).setOnClickSupportListener(onClickSupportListener);
        ((SpecificTopicAdapter) adapter).setOnClickCommentListener(onClickCommentListener);
        ((SpecificTopicAdapter) adapter).setOnDeleteItemListener(onDeleteItemListener);
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id from the AdapterView is used as the list index, and it is
                // bounds-checked before the comment detail screen is opened.
                currentClcikItem = (int) id;

                if (list != null && list.size() > currentClcikItem && currentClcikItem >= 0 && list.get(currentClcikItem) != null) {
                    JumpUtils.toSpecificCmtActivity(getActivity(), list.get(currentClcikItem), false);
                }
            }
        };
    }

    private BaseCmtSupportAdapter.OnClickSupportListener<Comment> onClickSupportListener = new BaseCmtSupportAdapter.OnClickSupportListener<Comment>() {
        @Override
        public void onClick(final ImageView img, final int position, final Comment comment) {
            SupportUtils.onCmtSupport(getActivity(), img, comment, 9, new SupportUtils.OnSupportListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (comment != null) {
                        comment.setUpFlag(1);
                        comment.setUpCt(comment.getUpCt() + 1);
                        updateSingleRow(position);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    };

    private BaseCmtSupportAdapter.OnClickCommentListener<Comment> onClickCommentListener = new BaseCmtSupportAdapter.OnClickCommentListener<Comment>() {
        @Override
        public void onClick(int position, Comment comment) {
            // Remembered so that when the reply screen returns under request code 50,
            // updateSingleRowComment knows which row receives the reply.
            cmtPosition = position;
            if (comment != null) {
                JumpUtils.toCmtActivityFromSpecificCmtFg(getActivity(), comment, "", 50);
            }
        }
    };

    private SpecificTopicAdapter.OnDeleteItemListener onDeleteItemListener = new SpecificTopicAdapter.OnDeleteItemListener() {
        @Override
        public void onDelete(boolean isManager, final int position, Comment comment) {
            DeleteUtils.onDeleteCmt(getActivity(), comment, isManager, new DeleteUtils.OnDeleteListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    currentClcikItem = position;
                    onDeleteOne();
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    };

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.TOPIC_COMMENT, "interaction_" + id, acs, 0, Constant.userTk);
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
        // The class name is used as the tag, so every instance of this fragment shares one
        // last-refresh time.
        return SpecificInteractionFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<CommentData> getBeanClass() {
        return CommentData.class;
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        onSuccessEmpty();
        setPullUpEnable(true);
        onCilckRigthChangeSuccess();
        changeStaus();
    }

    private void changeStaus() {
        if (isReverse) {
            isReverse = false;
            cstWaitDialog.cancel();
        }
    }

    public boolean isSupport() {
        return isSupportSuccess;
    }

    public int getCmtSucessNum() {
        return cmtSucessNum;
    }

    public boolean isDelete() {
        return delete;
    }

    @Override
    protected void init() {
        super.init();
        addFooter();

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("key-id", "");
            isFromCircle = bundle.getBoolean("key-boolean", false);
        }

        specificInteractionHeader = new SpecificInteractionHeader(getActivity(), id, getChildFragmentManager(), onHeaderLoadListener, isFromCircle);
        specificInteractionHeader.setOnChangeListener(onChangeListener);

        specificInteractionHelper = new SpecificInteractionHelper(getActivity());

        if (listView != null) {
            // A 0.5 dp gray divider, converted to pixels for the current screen.
            listView.setDivider(getResources().getDrawable(R.color.gray1));
            listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
        }

        // Must exist before any sort toggle, because changeStaus cancels it without a null check.
        cstWaitDialog = new CstWaitDialog(getActivity());

        onInitBarrage();
    }

    @Override
    protected void onPullDown() {
        super.onPullDown();
        specificInteractionHeader.onLoad();
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        if (specificInteractionHeader != null) {
            addHeader(specificInteractionHeader);
        }
    }

    private void addHeader(OnHeaderListener l) {
        if (listView != null && l != null) {
            listView.addHeaderView(l.getHeaderView());
        }
    }

    private void addFooter() {
        // The footer goes into bottomLayout rather than into the list, so it does not scroll with
        // the rows.
        commentFooterView = getFooterView();
        if (bottomLayout != null && commentFooterView != null) {
            bottomLayout.addView(commentFooterView);
        }
    }

    private View getFooterView() {
        // Inflated with no parent; the three views cached here are later updated by the header
        // callback, onSupport, onDeleteOne and onAddNewCmtItem. The msg view is both the count
        // label and the comment button.
        View view = null;
        if (getActivity() != null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.specific_topic_fragment_footer_layout, null);
            if (view != null) {
                support = (ImageView) view.findViewById(R.id.support);
                supportNum = (TextView) view.findViewById(R.id.support_num);
                msgNum = (TextView) view.findViewById(R.id.msg);

                view.findViewById(R.id.app_share).setOnClickListener(onClickListener);
                view.findViewById(R.id.support_layout).setOnClickListener(onClickListener);
                msgNum.setOnClickListener(onClickListener);
            }
        }
        return view;
    }

    private void setWaitDialog(String title, boolean isProgress, Integer imgRes, boolean isAutoCancel) {
        // Any dialog already showing is cancelled first, so only one shows; with isAutoCancel it
        // closes itself after a delay of 500.
        if (cstWaitDialog != null) {
            if (cstWaitDialog.isShowing()) {
                cstWaitDialog.cancel();
            }
            cstWaitDialog.show(title, isProgress, imgRes);
            if (isAutoCancel) {
                cstWaitDialog.delayCancel(500);
            }
        }
    }

    public boolean isException() {
        return isAnyException() && !headerSuccess;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    private void onClickReverse() {
        // Saves paging, marks a toggle as pending, flips acs, shows a progress dialog and starts a
        // refresh; for example acs 1 becomes 0 and the reverse-order message is shown.
        onSaveStatus();
        isReverse = true;

        if (acs == 0) {
            acs = 1;
            setWaitDialog("正序查看...", true, null, false);
        } else {
            acs = 0;
            setWaitDialog("倒序查看...", true, null, false);
        }
        onAutoPullDownRefresh();
    }

    private void onSaveStatus() {
        // The snapshot is taken before onRefresh runs, so it holds the values from before that
        // call.
        nt = super.nt;

        if (listView != null) {
            pageNo = listView.getPageNo();
        }
        onRefresh("", 0);
    }

    private void onSupport() {
        // On success the topic is marked supported, its count raised by one and the footer
        // updated; a failure is only logged.
        if (topicBean != null) {
            specificInteractionHelper.OnSupport(topicBean, support, new SpecificInteractionHelper.OnClickHttp() {
                @Override
                public void onSuccess() {
                    topicBean.setUpFlag(1);
                    isSupportSuccess = true;
                    setImageResource(support, R.drawable.support_focus);
                    topicBean.setUpCt(topicBean.getUpCt() + 1);
                    setTextView(supportNum, "" + topicBean.getUpCt());
                }

                @Override
                public void onFailed(String msg) {
                    LogUtils.i("lisi", "点赞：" + msg);
                }
            });
        }
    }


    private void onComment() {
        // Request code 49 is matched in onActivityResult to insert the new comment; topicBean may
        // still be null here.
        JumpUtils.toCmtActivity(getActivity(), topicBean, 49);
    }

    public void onShare() {
        if (topicBean != null) {
            Share.getInstance(getActivity()).shareTopicOrSeckill(topicBean);
        }
    }

    private void onDeleteOne() {
        // The stored commentCt is lowered by one and then shown.
        cmtSucessNum--;
        if (topicBean != null) {
            topicBean.setCommentCt(topicBean.getCommentCt() - 1);
            setTextView(msgNum, "" + topicBean.getCommentCt());
            if (specificInteractionHeader != null) {
                specificInteractionHeader.updateCmtNum(topicBean.getCommentCt() + "");
            }
        }

        if (list != null && list.size() > currentClcikItem) {
            list.remove(currentClcikItem);
            notifyDataSetChanged();
        }
    }

    private void onAddNewCmtItem(CommentAddBean commentAddBean) {
        // Nothing happens until the header has loaded. The new row is built locally from the
        // returned bean with the current time and the stored user, so no reload is needed. A null
        // bean still raises the counts but adds no row.
        if (topicBean != null) {
            cmtSucessNum++;
            topicBean.setCommentCt(topicBean.getCommentCt() + 1);
            if (specificInteractionHeader != null) {
                specificInteractionHeader.updateCmtNum(topicBean.getCommentCt() + "");
            }
            setTextView(msgNum, topicBean.getCommentCt() + "");

            Comment comment = null;
            if (commentAddBean != null) {
                comment = new Comment();
                comment.setContent(commentAddBean.getContent());
                comment.setImages(commentAddBean.getImages());
                comment.setCreateTime(System.currentTimeMillis());
                comment.setId(commentAddBean.getId());

                User user = SettingsProvider.getUser();
                comment.setUser(user);
            }

            // With acs 0 the new comment goes to index 0, otherwise it is appended at the end.
            if (acs == 0) {
                onAcs0(comment);
            } else {
                onAcs1(comment);
            }
        }
    }

    private void onAcs0(Comment comment) {
        if (comment != null && list != null) {
            list.add(0, comment);
            notifyDataSetChanged();
        }
    }

    private void onAcs1(Comment comment) {
        if (comment != null && list != null) {
            list.add(comment);
            notifyDataSetChanged();
        }
    }

    private void onCilckRigthChangeSuccess() {
        // Runs only after a sort toggle: closes the dialog, clears the flag and tells the header
        // whether the order is now acs 0.
        if (isReverse) {
            if (cstWaitDialog != null) {
                cstWaitDialog.cancel();
            }
            isReverse = false;
            boolean isFocus = false;
            if (acs == 0) {
                isFocus = true;
            }
            if (specificInteractionHeader != null) {
                specificInteractionHeader.setStatus(isFocus);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 49 inserts a new top-level comment, 50 adds a reply to row cmtPosition, 51 reloads
        // after login, and 2 merges results from the comment detail screen into row
        // currentClcikItem.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 49 && resultCode == 19 && data != null) {   //新增(顶部评论框)回调
            onAddNewCmtItem((CommentAddBean) data.getParcelableExtra("key-bean"));
        } else if (requestCode == 50 && resultCode == 19 && data != null) { //单项(条目)回复
            CommentAddBean commentAddBean = data.getParcelableExtra("key-bean");
            updateSingleRowComment(commentAddBean);
        } else if (requestCode == 51 && resultCode == JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY) {
            onReload();
        } else if (2 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            // All changes go to the same row and it is redrawn once at the end. If a child list
            // and a delete count both arrive, replyCt becomes the list size minus the count; for
            // example 4 children and 1 deleted gives 3.
            Boolean isUpdate = false;
            Comment comment = null;
            if (list != null && list.size() > currentClcikItem && currentClcikItem >= 0) {
                comment = list.get(currentClcikItem);
            }

            if (data.getBooleanExtra("specific_cmt_support_result_true", false) && comment != null) {
                comment.setUpFlag(1);
                comment.setUpCt(comment.getUpCt() + 1);
                isUpdate = true;
            }

            List<Comment> children = data.getParcelableArrayListExtra("specific_cmt_cmt_result_list");
            if (children != null && !children.isEmpty() && comment != null) {
                comment.setChildren(children);
                comment.setReplyCt(children.size());
                isUpdate = true;
            }

            Bundle b = data.getExtras();
            if (b != null) {
                // A missing key reads as 0, which skips the adjustment.
                int delSucessNum = b.getInt("specific_cmt_del_result_num");
                if (delSucessNum != 0 && comment != null) {
                    comment.setReplyCt(comment.getReplyCt() - delSucessNum);
                    isUpdate = true;
                }
            }

            List<Comment> newCmtList = data.getParcelableArrayListExtra("specific_cmt_back_result_2data");
            if (newCmtList != null && comment != null) {
                comment.setChildren(newCmtList);
                isUpdate = true;
            }

            if (isUpdate) {
                updateSingleRow(currentClcikItem);
            }

            // Checked after the redraw; onDeleteOne removes the same row at currentClcikItem.
            if (data.getBooleanExtra("specific_cmt_back_result_is_delete", false)) {
                onDeleteOne();
            }
        }
    }

    /**
     * -1 means no row has been chosen yet, and the guard below rejects it.
     */
    private int cmtPosition = -1;
    /**
     * The reply count always rises by one, but the new reply is added to the preview children only
     * while there are fewer than two; for example with 2 children the count goes up and the list
     * stays the same. A row with no children list gets a new one.
     */
    protected void updateSingleRowComment(CommentAddBean commentAddBean) {
        if (list != null && list.size() > cmtPosition && cmtPosition > -1) {
            Comment comment = list.get(cmtPosition);
            if (comment != null) {
                comment.setReplyCt(comment.getReplyCt() + 1);
                List<Comment> children = comment.getChildren();
                if (children != null) {
                    if (children.size() < 2) {
                        Comment newCmt = specificInteractionHelper.getCommentByAddBean(commentAddBean);
                        if (newCmt != null) {
                            children.add(newCmt);
                        }
                    }
                } else {
                    List<Comment> children1 = new ArrayList<>();
                    comment.setChildren(children1);
                    Comment newCmt = specificInteractionHelper.getCommentByAddBean(commentAddBean);
                    if (newCmt != null) {
                        children1.add(newCmt);
                    }
                }
                updateSingleRow(cmtPosition);
            }
        }
    }

    /**
     * Lets the owner learn when the topic header has loaded and whether it succeeded.
     */
    public interface OnSuccessLoadHeader {
        public void onSuccess(boolean success, TopicBean topicBean);
    }

    public void setOnSuccessLoadHeader(OnSuccessLoadHeader onSuccessLoadHeader) {
        this.onSuccessLoadHeader = onSuccessLoadHeader;
    }

    private void onInitBarrage() {
        // Built once; its URL always uses sort flag 0, whatever acs is. The view is right-aligned,
        // 500 pixels high, starts a third of the screen width from the left and sits 50 dp from
        // the top.
        if (eventBarrage == null) {
            eventBarrage = new EventBarrage(getActivity(), String.format(UrlAddress.TOPIC_COMMENT, "interaction_" + id, 0, 0, Constant.userTk));
            View layout = eventBarrage.getBarrageView();
            if (layout != null && rootView != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 500);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                lp.leftMargin = Constant.SCREEN_WIDTH / 3;
                lp.topMargin = DisplayUtils.dip2px(50);
                rootView.addView(layout, lp);
            }
        }
    }

    /**
     * True starts the barrage and false stops it; nothing happens before onInitBarrage has created
     * it.
     */
    public void onClickDanmu(boolean isOnCrowfund) {
        if (eventBarrage != null) {
            if (isOnCrowfund) {
                eventBarrage.onStart();
            } else {
                eventBarrage.onStop();
            }
        }
    }
}
