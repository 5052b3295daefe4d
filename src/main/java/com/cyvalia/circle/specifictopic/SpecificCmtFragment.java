/*
 * Shows one comment with its replies: the comment itself sits in a list header, and the replies
 * fill a pull-to-refresh list paged from a URL built from the comment id. A footer bar offers
 * like, reply and share for the comment. The arguments bundle supplies the comment, the circle id
 * and a flag for whether the header loads at once. Replies written in another activity come back
 * through onActivityResult and are appended locally. Deletions and additions shift a counter that
 * is subtracted from the server's reply count, and public getters report the like, delete and
 * reply results to whoever holds the fragment.
 */
package com.cyvalia.circle.specifictopic;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.comment.CommentData;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.post.Cmt2Cmt;
import com.cyvalia.common.post.CommentAddBean;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.NumberUtils;
import com.cyvalia.common.utils.SoftInputUtils;
import com.cyvalia.common.utils.SupportUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The response bean is CommentData, as returned by getBeanClass, and each list row is a Comment
 * reply.
 */
public class SpecificCmtFragment extends PullListSaveFragment<CommentData, Comment> {

    private SpecificCmtAdapter adapter;
    /**
     * Fills the second slot of the reply URL in getUrl, after the comment id; nothing in this
     * class changes it.
     */
    private int acs = 1;
    private View rooterFooter;
    private ImageView support;
    private TextView supportNum, msgNum;
    private boolean isSupportSuccess;
    private boolean isDelete;
    private boolean isLoad;
    private SpecificCmtHeader cmtHeader;
    private List<Comment> newCmtList;
    /**
     * Deletions minus additions made on this screen, so the shown reply count is getReplyCt()
     * minus this value. For example, with 5 replies, one deletion makes it 1 and shows 4, and a
     * new reply then brings it back to 0 and shows 5.
     */
    private int delSuccessNum;
    private Comment comment;
    private String cmtId;
    private User user;
    private Share share;
    private String circleId;
    private OnTitleChangedListener onTitleChangedListener;

    @Override
    protected void init() {
        super.init();
        // The footer is inflated and attached to bottomLayout before the bundle is read. With no
        // activity the view is null, nothing is attached, and support, supportNum and msgNum stay
        // null.
        rooterFooter = getFooterView();
        addRooterFooter();
        if (bundle != null) {
            isLoad = bundle.getBoolean("key-boolean");
            comment = bundle.getParcelable("key-bean");
            circleId = bundle.getString("key-id");
            // The header is created whenever a bundle exists, even if the comment in it is null.
            // cmtId and user are then left unset.
            cmtHeader = new SpecificCmtHeader(getActivity(), comment, circleId);
            cmtHeader.setOnDeleteBackListener(onDeleteBackListener);
            cmtHeader.setOnCommentListener(onCommentListener);
            // The title listener field is read here, so setOnTitleChangedListener must be called
            // before init for the header to receive it.
            cmtHeader.setOnTitleChangedListener(onTitleChangedListener);
            if (comment != null) {
                cmtId = comment.getId();
                user = comment.getUser();
            }
        }
        setDivider(R.color.gray1, DisplayUtils.dip2px(0.5F));
        setCstLoadViewVisible(false, false, false);
        // Without the load flag, the header fetches the comment only on a later pull-down.
        if (isLoad && cmtHeader != null) {
            cmtHeader.onLoad();
        }
        initBottom();
        SoftInputUtils.onSaveSoftboardHeight(rootView);
    }

    private void addRooterFooter() {
        if (bottomLayout != null && rooterFooter != null) {
            bottomLayout.addView(rooterFooter);
        }
    }

    private View getFooterView() {
        View view = null;
        if (getActivity() != null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.specific_topic_fragment_footer_layout, null);
            if (view != null) {
                support = (ImageView) view.findViewById(R.id.support);
                supportNum = (TextView) view.findViewById(R.id.support_num);
                msgNum = (TextView) view.findViewById(R.id.msg);
                // All three footer clicks go to the shared onClickListener, which dispatches them
                // by view id.
                view.findViewById(R.id.support_layout).setOnClickListener(onClickListener);
                msgNum.setOnClickListener(onClickListener);
                view.findViewById(R.id.app_share).setOnClickListener(onClickListener);
            }
        }
        return view;
    }

    /**
     * A count of zero is shown as empty text rather than "0". The like icon follows isSupport().
     */
    private void initBottom() {
        if (comment != null) {
            int supportN = comment.getUpCt();
            String supportS;
            if (supportN == 0) {
                supportS = "";
            } else {
                supportS = NumberUtils.getFormatNumber(supportN);
            }
            setTextView(supportNum, "" + supportS);
            if (comment.isSupport()) {
                setImageResource(support, R.drawable.support_focus);
            } else {
                setImageResource(support, R.drawable.support_default);
            }
            int cmtNum = comment.getReplyCt();
            String cmt;
            if (cmtNum == 0) {
                cmt = "";
            } else {
                cmt = NumberUtils.getFormatNumber(cmtNum);
            }
            setTextView(msgNum, "" + cmt);
        }
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        addHeader(cmtHeader);
    }

    private void addHeader(OnHeaderListener l) {
        if (l != null && listView != null) {
            View view = l.getHeaderView();
            if (view != null) {
                // The listener's hashCode is passed as the row data, and isSelectable is false, so
                // header taps never reach the list's item click handling.
                listView.addHeaderView(view, l.hashCode(), false);
            }
        }
    }

    @Override
    protected void onPullDown() {
        super.onPullDown();
        // A pull-down refreshes the header's comment as well as the reply pages loaded by the base
        // class.
        if (cmtHeader != null) {
            cmtHeader.onLoad();
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        adapter = new SpecificCmtAdapter(getActivity(), list);
        adapter.setOnDeleteListener(onDeleteCmtItemListener);
        adapter.setOnClickTextListener(onClickTextListener);
        adapter.setCircleId(circleId);
        // Manager mode in the adapter is enabled only when a circle id was passed in.
        adapter.setManager(circleId != null);
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Taps on reply rows do nothing here; replying to a reply goes through onClickTextListener
        // instead.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        };
    }

    private void onCmt2Cmt(Comment comment) {
        if (comment != null) {
            User user = comment.getUser();
            if (user != null) {
                // The reply target combines the tapped reply's refId and replyId with the id of
                // this screen's comment. Request code 25 routes the result back to
                // onActivityResult.
                Cmt2Cmt cmt2Cmt = new Cmt2Cmt(comment.getRefId(), cmtId, comment.getReplyId());
                JumpUtils.toCmtActivityFromSpecificCmtFg(getActivity(), cmt2Cmt, "回复 " + user.getNickName() + "：", 25);
            }
        }
    }

    @Override
    protected String getUrl() {
        // For example, cmtId "c1" and acs 1 are formatted into the CMT_2_CMT pattern in that
        // order.
        return String.format(UrlAddress.CMT_2_CMT, cmtId, acs);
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
        return SpecificCmtFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class getBeanClass() {
        return CommentData.class;
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        // An empty successful load shows the empty state and sets footer status 2. The header
        // footer is always hidden after success.
        if (isEmpty()) {
            onSuccessEmpty();
            setFooterStatus(2);
        }
        setHeaderFooterVisible(false, false);
    }

    @Override
    protected void afterOnFailured() {
        super.afterOnFailured();
        if (isEmpty()) {
            setCstLoadViewVisible(false, false, false);
            setFooterStatus(2);
        }
        // After a failure, the header shows its reload control only if the comment reports
        // replies. Otherwise it hides the control and sets footer status 2.
        if (comment != null) {
            if (comment.getReplyCt() > 0) {
                setHeaderFooterVisible(false, true);
            } else {
                setHeaderFooterVisible(false, false);
                setFooterStatus(2);
            }
        }
    }

    private void setHeaderFooterVisible(boolean isProgressbar, boolean isReload) {
        if (cmtHeader != null) {
            cmtHeader.setFooterVisible(isProgressbar, isReload);
        }
    }

    public boolean isSupportSucess() {
        return isSupportSuccess;
    }

    public boolean isDeleteSuccess() {
        return isDelete;
    }

    public List<Comment> getCmtSuccessList() {
        return cmtHeader != null ? cmtHeader.getCmtSuccessList() : null;
    }

    public int getDelSuccessNum() {
        return delSuccessNum;
    }

    /**
     * Builds a new list on each call holding at most the first two replies, and replaces
     * newCmtList with it.
     */
    public List<Comment> getNewCmtLis() {
        newCmtList = new ArrayList<Comment>();
        if (list != null) {
            if (list.size() > 0) {
                newCmtList.add(list.get(0));
            }
            if (list.size() > 1) {
                newCmtList.add(list.get(1));
            }
        }
        return newCmtList;
    }

    @Override
    public void onReload() {
        super.onReload();
        onSmootTopAutoPullDownRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 comes from the like action, 24 from the footer reply and 25 from a reply
        // to a reply. Both 24 and 25 append the returned bean when the result code is 19.
        if (10 == requestCode && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode) {
            onReload();
        } else if (24 == requestCode && 19 == resultCode && data != null) {
            onAddNew((CommentAddBean) data.getParcelableExtra("key-bean"));
        } else if (25 == requestCode && 19 == resultCode && data != null) {
            onAddNew((CommentAddBean) data.getParcelableExtra("key-bean"));
        }
    }

    private void onAddNew(CommentAddBean commentAddBean) {
        if (commentAddBean != null && list != null) {
            // Decrementing makes upDataMsgNum show one more reply.
            delSuccessNum--;
            upDataMsgNum();
            Comment newCmt = new Comment();
            User user = new User();
            user.setNickName(Constant.userNickName);
            user.setUserId(Constant.userId);
            newCmt.setUser(user);
            newCmt.setContent(commentAddBean.getContent());
            newCmt.setId(commentAddBean.getId());
            // The new reply is built locally from the returned content and id, under the current
            // user's nickname and id from Constant. It is appended without a reload.
            list.add(newCmt);
            notifyDataSetChanged();
        }
    }

    private void upDataMsgNum() {
        if (comment != null) {
            // Unlike initBottom, this shows "0" when the count reaches zero.
            setTextView(msgNum, "" + (comment.getReplyCt() - delSuccessNum));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so analytics time this page only while it is
        // visible.
        MobclickAgent.onPageEnd("二级评论");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("二级评论");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.support_layout == id) {
                onClickSupport();
            } else if (R.id.msg == id) {
                onClickComment();
            } else if (R.id.app_share == id) {
                onClickShare();
            }
        }
    };

    private SpecificCmtHeader.OnDeleteBackListener onDeleteBackListener = new SpecificCmtHeader.OnDeleteBackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            if (getActivity() != null) {
                isDelete = true;
                // The flag is set before leaving, so the caller can read isDeleteSuccess after
                // going back.
                getActivity().onBackPressed();
            }
        }
    };

    private SpecificCmtHeader.OnCommentListener onCommentListener = new SpecificCmtHeader.OnCommentListener() {
        @Override
        public void onComment(Comment comment) {
            // The comment loaded by the header replaces the field even when it is null. user and
            // the footer are refreshed only when the comment has a user.
            SpecificCmtFragment.this.comment = comment;
            if (comment != null && comment.getUser() != null) {
                user = comment.getUser();
                initBottom();
            }
        }
    };

    private void onClickSupport() {
        // Request code 10 is passed along, and onActivityResult reloads for that code after a
        // login or register result.
        SupportUtils.onCmtSupport(getActivity(), support, comment, 10, new SupportUtils.OnSupportListener() {
            @Override
            public void onSuccess(JsonObject object) {
                isSupportSuccess = true;
                setImageResource(support, R.drawable.support_focus);
                if (comment != null) {
                    comment.setUpFlag(1);
                    // Only upFlag changes on the model, so the label adds one to the stored count
                    // itself. For example, 7 likes show as 8.
                    setTextView(supportNum, "" + (comment.getUpCt() + 1));
                }
                if (cmtHeader != null) {
                    cmtHeader.onSupportSucess();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    private void onClickComment() {
        // user is set only once a comment with a user is known; until then a warning toast is
        // shown instead.
        if (user != null) {
            JumpUtils.toCmtActivityFromSpecificCmtFg(getActivity(), comment, "", 24);
        } else {
            ToastUtils.showWarningToast("获取数据失败，暂时无法评论");
        }
    }

    private void onClickShare() {
        // The Share helper is created on the first share and reused afterwards.
        if (share == null) {
            share = new Share(getActivity());
        }
        share.shareComment(comment);
    }

    public void setOnTitleChangedListener(OnTitleChangedListener onTitleChangedListener) {
        this.onTitleChangedListener = onTitleChangedListener;
    }

    public boolean isException() {
        return isAnyException();
    }

    public interface OnTitleChangedListener {
        void onTitle(String title);
    }

    private SpecificCmtAdapter.OnDeleteCmtItemListener onDeleteCmtItemListener = new SpecificCmtAdapter.OnDeleteCmtItemListener() {
        @Override
        public void onSucess(int position) {
            // Guards against a position that is past the end of the current list before removing
            // the reply.
            if (list != null && list.size() > position) {
                list.remove(position);
                notifyDataSetChanged();
                // Each deletion lowers the shown reply count by one through delSuccessNum.
                delSuccessNum++;
                upDataMsgNum();
            }
        }
    };

    private SpecificCmtAdapter.OnClickTextListener onClickTextListener = new SpecificCmtAdapter.OnClickTextListener() {
        @Override
        public void onClick(int position, Comment comment) {
            onCmt2Cmt(comment);
        }
    };
}
