/*
 * Fetches the notice list for the current Constant.userId and userTk from the USER_NOTICE_LIST
 * address, and the base fragment parses responses as NoticeBeanData into the shared list that
 * NoticeAdapter renders. Both pull directions are on, pager and tab state are not saved, and rows
 * are split by a one-dip gray divider. Tapping a row may open a specific page for the notice's id.
 */
package com.cyvalia.msg.notice;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.msg.NoticeBean;
import com.cyvalia.common.model.msg.NoticeBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;

public class NoticeFragment extends PullListSaveFragment<NoticeBeanData, NoticeBean> {
    @Override
    protected BaseListAdapter getAdapter() {
        return new NoticeAdapter(getActivity(), list);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the list index and bounds-checked, so a
                // tap whose id falls outside the list does nothing.
                int clk = (int) id;
                if (list != null && clk >= 0 && clk < list.size()) {
                    NoticeBean bean = list.get(clk);
                    if (bean != null) {
                        // Only type 903 leads anywhere; every other type is ignored.
                        switch (bean.getType()) {
                            case 903:
                                // The id must start with "post_" or be all digits; "post_123" and
                                // "456" reach JumpUtils as "123" and "456".
                                if ((bean.getId() != null && bean.getId().startsWith("post_"))
                                        || (bean.getId() != null && TextUtils.isDigitsOnly(bean.getId()))) {
                                    JumpUtils.toSpecificActivity(getActivity(), bean.getId().replace("post_", ""));
                                }
                                break;
                        }

                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.USER_NOTICE_LIST, Constant.userId, Constant.userTk);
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
        return NoticeFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<NoticeBeanData> getBeanClass() {
        return NoticeBeanData.class;
    }


    @Override
    protected void init() {
        super.init();
        setDivider(R.color.list_gray_bg, DisplayUtils.dip2px(1));
    }
}
