/*
 * Lists the current user's atme entries in a pull list that allows both pull-down and pull-up.
 * Requests go to UrlAddress.MSG_UP_LIST, filled with the user id and token, and replies are parsed
 * as UpAggreInfoBeanData. Tapping a row opens that entry's post through JumpUtils. Tab and pager
 * status saving are both turned off.
 */
package com.cyvalia.msg.atme;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.msg.UpAggreInfoBean;
import com.cyvalia.common.model.msg.UpAggreInfoBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;

public class AtmeFragment extends PullListSaveFragment<UpAggreInfoBeanData, UpAggreInfoBean> {
    @Override
    protected BaseListAdapter getAdapter() {
        return new AtmeAdapter(getActivity(), list);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the list index. It is bounds-checked to
                // 0 through size-1, so an out-of-range id does nothing.
                int clk = (int) id;
                if (list != null && clk < list.size() && clk >= 0) {
                    UpAggreInfoBean info = list.get(clk);
                    if (info != null) JumpUtils.toSpecificActivity(getActivity(),
                            info.getPostBean());
                }
            }
        };
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected String getPullDownTimeTag() {
        return AtmeFragment.class.getName();
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected String getUrl() {
        // Reads the global user id and token each time the URL is built, so the request uses
        // whatever values are set at that moment.
        return String.format(UrlAddress.MSG_UP_LIST, Constant.userId, Constant.userTk);
    }

    @Override
    protected Class<UpAggreInfoBeanData> getBeanClass() {
        return UpAggreInfoBeanData.class;
    }

    @Override
    protected void init() {
        // super.init runs first, and then a one-dip divider in list_gray_bg is set on the list.
        super.init();
        setDivider(R.color.list_gray_bg, DisplayUtils.dip2px(1));
    }
}
