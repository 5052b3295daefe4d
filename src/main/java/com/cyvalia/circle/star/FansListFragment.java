/*
 * Pages through a circle's fans with both pull-down refresh and load-more. The circle id is read
 * from the "key-id" bundle entry in init, and getUrl needs it, so init has to run before the first
 * request. Tapping a star user only shows a toast; tapping any other user opens that user's space.
 */
package com.cyvalia.circle.star;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.FansData;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;

/**
 * Description: 粉丝列表Fragment
 *
 */
public class FansListFragment extends PullListSaveFragment<FansData, UserBean> {

    private String circleId;

    @Override
    protected void init() {
        super.init();
        // With no bundle, circleId stays null, and the URL is built with a null id.
        if (bundle != null) {
            circleId = bundle.getString("key-id");
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new FansListAdapter(getActivity(), list);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, serves as the list index. The bounds check skips any id
                // outside the list, and null users are ignored.
                int pos = (int) id;
                if (list != null && list.size() > pos && pos > -1) {
                    UserBean userBean = list.get(pos);
                    if (userBean != null) {
                        if (userBean.isStar()) {
                            // 到明星个人空间
                            ToastUtils.show("到明星个人空间");
                        } else {
                            JumpUtils.toUserSpace(getActivity(), userBean);
                        }
                    }
                }

            }
        };
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.FANS_LIST, circleId);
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
        // The class name serves as the tag for this list's last pull-down time.
        return FansListFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<FansData> getBeanClass() {
        return FansData.class;
    }
}
