/*
 * Shows a pull-to-refresh list of a user's replies. PullListSaveFragment loads them from a URL
 * built from the user id in the arguments and parses them as MsgData into Msg rows. A tapped row
 * opens a comment thread, an interaction page or a topic page, depending on which ids the message
 * carries. Pull-down and pull-up are both enabled, and pager and tab state are not saved.
 */
package com.cyvalia.my.mytopic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.msg.Msg;
import com.cyvalia.common.model.msg.MsgData;
import com.cyvalia.common.utils.JumpUtils;

/**
 * Description:  我的回复
 *
 */
public class MyReplyContentFragment extends PullListSaveFragment<MsgData, Msg> {

    private String userId;
    private String userTk = "";
    @Override
    protected BaseListAdapter getAdapter() {
        return new MyReplyContentAdapter(getActivity(), list);
    }

    @Override
    protected Class<MsgData> getBeanClass() {
        return MsgData.class;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * The row id is used as the index into list; ids outside the list and null messages are
     * ignored.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
            int pos = (int) id;
            if (list != null && pos >= 0 && list.size() > pos) {
                Msg msg = list.get(pos);
                if (msg != null) {
                    String replyId = msg.getReplyId();
                    String refId = msg.getRefId();
                    String rootId = msg.getRootId();
                    // A non-empty reply id opens the comment screen, with the root id as the
                    // comment id and the ref id as its reference.
                    if (!TextUtils.isEmpty(replyId)) {
                        Comment comment = new Comment();
                        comment.setId(rootId);
                        comment.setRefId(refId);
                        JumpUtils.toSpecificCmtActivity(getActivity(), comment, true);
                    } else {
                        String refid = msg.getRefId();
                        // Ref ids starting with interaction open the interaction page with the
                        // interaction_ prefix removed, e.g. interaction_42 gives 42; any other ref
                        // id opens the topic page, passed as both id arguments.
                        if (refid != null&&refid.startsWith("interaction")) {
                            String tmpId = refId.replace("interaction_", "");
                            JumpUtils.toSpecificInteractionActivity(getActivity(), tmpId,refid , 7, "user");
                        } else {
                            JumpUtils.toSpecificTopicActivity(getActivity(), msg.getRefId(), msg.getRefId(), "user");
                        }
                    }
                }
            }
        }
    };


    @Override
    protected String getUrl() {
        Bundle bundle = getArguments();
        if ( bundle!=null){
            userId = bundle.getString("key-id");
        }
        // The token is added only when a logged-in user views their own replies; for anyone else
        // it stays the empty string, and without a key-id argument the URL is null.
        if (userId!=null&& Constant.isLogin&&userId.equals(Constant.userId)){
            userTk = Constant.userTk;
        }
        return ((userId == null) ? null : String.format(UrlAddress.MY_REPLY_COMMENT_URL, userId, 0,userTk));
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
        // The class name serves as the key under which the last pull-down time is kept.
        return MyReplyContentFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }
}
