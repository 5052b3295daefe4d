/*
 * Lists the current user's comment messages with pull-down refresh and pull-up loading. The
 * request URL is built from Constant.userId and Constant.userTk, and the response is parsed as
 * CommentMsgBeanData. Row taps arrive through the adapter's listener. Reply opens the post screen
 * to answer that comment, and the user and post areas open the profile or the post. A tap on the
 * comment text stores the entry in reCordedBean and asks the hosting CommentMsgActivity to show
 * its dialog, whose choices call back into onReply or onTopicDetails.
 */
package com.cyvalia.msg.comment;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.CommentBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.msg.CommentMsgBean;
import com.cyvalia.common.model.msg.CommentMsgBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;

public class CommentMsgFragment extends PullListSaveFragment<CommentMsgBeanData, CommentMsgBean> {

    private int clk=-1;

    @Override
    protected BaseListAdapter getAdapter() {
        // The listener field is set at construction, so the adapter always gets a non-null
        // listener here.
        CommentMsgAdapter adapter = new CommentMsgAdapter(getActivity(), list);
        adapter.setOnCickReplyListener(onClickOperationListener);
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {

        // Whole-row clicks are ignored; only the row's inner views react, through the adapter's
        // listener.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        };
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.MSG_LIST_CMT, Constant.userId, Constant.userTk);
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
        return CommentMsgFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<CommentMsgBeanData> getBeanClass() {
        return CommentMsgBeanData.class;
    }

    @Override
    protected void init() {
        super.init();
        // Separates rows with a 10dp divider in the list's grey background colour.
        setDivider(R.color.list_gray_bg, DisplayUtils.dip2px(10));
    }

    private CommentMsgAdapter.OnClickOperationListener onClickOperationListener = new CommentMsgAdapter.OnClickOperationListener() {
        @Override
        public void onClickRelpy(int id, String cmtId, UserBean userBean) {
            // The reply answers this comment (its id and user) on the post the comment is on.
            CommentBean commentBean = new CommentBean();
            commentBean.setUser(userBean);
            commentBean.setId(cmtId);
            // The target post id is the comment's refId with "post_" removed, e.g. "post_123"
            // becomes "123".
            JumpUtils.toPostActivity(getActivity(), commentBean, list.get(id).getRefId().replace("post_", ""));
        }

        @Override
        public void onClickUser(int id, UserBean userBean) {
            if (userBean != null){
                JumpUtils.toUserSpace(getActivity(),userBean);
            }
        }

        @Override
        public void onClickTopic(int id, PostBean postBean) {
            JumpUtils.toSpecificActivity(getActivity(),postBean);
        }

        @Override
        public void onClickOther(int id, CommentMsgBean bean) {
            // Only inside CommentMsgActivity is the comment recorded and the dialog shown;
            // elsewhere the tap does nothing.
            if (getActivity()!=null&&getActivity() instanceof CommentMsgActivity) {
                reCordedBean = bean;
                ((CommentMsgActivity) getActivity()).show();
            }
        }
    };

    /**
     * The last comment whose text was tapped. It is null before the first tap and is replaced by
     * each later tap.
     */
    private CommentMsgBean reCordedBean;

    /**
     * Unlike onClickRelpy, this passes the whole post rather than a CommentBean naming the
     * comment. Both dialog actions do nothing without a recorded comment that has a post.
     */
    public void onReply(){
        if (reCordedBean!=null&&reCordedBean.getPostBean()!=null){
            JumpUtils.toPostActivity(getActivity(),reCordedBean.getPostBean());
        }
    }

    public void onTopicDetails(){
        if (reCordedBean!=null&&reCordedBean.getPostBean()!=null){
            JumpUtils.toSpecificActivity(getActivity(),reCordedBean.getPostBean());
        }
    }
}
