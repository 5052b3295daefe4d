/*
 * Loads the current user's question messages from the MSG_QUESTION_LIST address, built from
 * Constant.userId and userTk, and the base fragment parses them as QuestionMsgBeanData into the
 * shared list shown by QuestionMsgAdapter. Pull down and pull up are both enabled, pager and tab
 * state are not saved, and a one-dip gray divider separates rows. A tap opens a specific page
 * using part of the message's ref_id.
 */
package com.cyvalia.msg.question;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.msg.QuestionMsgBean;
import com.cyvalia.common.model.msg.QuestionMsgBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.mine.question.QuestionFragment;

public class QuestionMsgFragment extends PullListSaveFragment<QuestionMsgBeanData, QuestionMsgBean> {
    @Override
    protected BaseListAdapter getAdapter() {
        return new QuestionMsgAdapter(getActivity(), list);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast and bounds-checked as the index, so out-of-range ids do
                // nothing.
                int clk = (int) id;
                if (list != null && clk >= 0 && clk < list.size()) {
                    QuestionMsgBean bean = list.get(clk);
                    if (bean != null) {
                        if (bean.getRef_id() != null) {
                            // The piece after the first underscore is passed on: "post_42" gives
                            // "42" and "a_7_b" gives "7"; a ref_id with no underscore yields one
                            // piece and is ignored.
                            String[] ids = bean.getRef_id().split("_");
                            if(ids.length>1){
                                String postId = ids[1];
                                JumpUtils.toSpecificActivity(getActivity(), postId);
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.MSG_QUESTION_LIST, Constant.userId, Constant.userTk);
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
        return QuestionFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<QuestionMsgBeanData> getBeanClass() {
        return QuestionMsgBeanData.class;
    }

    @Override
    protected void init() {
        super.init();
        setDivider(R.color.list_gray_bg, DisplayUtils.dip2px(1));
    }
}
