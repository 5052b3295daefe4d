/*
 * Shows the focus feed as a pull-down-only list loaded from a per-user URL. The first post of each
 * load is lifted out of the list and handed to a FocusHelper as its header video. The helper is
 * created in init and then driven by the load callback, by pull-down and by the host's resume and
 * pause calls. A click on the helper's "all" action is passed up as a request to switch to tab 1.
 */
package com.cyvalia.focus;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.MainBaseFragment;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.focus.PostBeanData;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;

public class FocusListFragment extends PullListSaveFragment<PostBeanData, PostBean> {
    private FocusHelper helper;
    private MainBaseFragment.OnChangeTabListener onChangeTabListener;
    /**
     * Does nothing until the host has called setOnChangeTabListener.
     */
    private FocusHelper.OnClickAllListener onClickAllListener = new FocusHelper.OnClickAllListener() {
        @Override
        public void onClick() {
            if (onChangeTabListener != null) {
                onChangeTabListener.onClick(1);
            }
        }
    };

    @Override
    protected void init() {
        super.init();
        // Built after super.init(). afterOnSuccessed, onChangeResume and onChangePause all use the
        // helper, so they rely on init having run first.
        helper = new FocusHelper(getActivity(), listView, onClickAllListener);
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected void onPullDown() {
        super.onPullDown();
        // A refresh also puts the helper into its paused state, using the same call as when the
        // tab is left.
        onChangePause();
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        // For example, a load of 5 posts puts post 0 into the header and leaves 4 rows in the
        // adapter. A null first item leaves the list untouched.
        if (list != null && !list.isEmpty()) {
            PostBean postBean = list.get(0);
            if (postBean != null) {
                helper.setHeaderVideo(postBean);
                list.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new FocusAdapter(getActivity(), list);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id, not the position, is used as the index into list. The range check
                // drops ids outside it, including -1.
                int pos = (int) id;
                if (list != null && list.size() > pos && pos > -1) {
                    JumpUtils.toSpecificActivity(getActivity(), (PostBean) list.get(pos));
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        LogUtils.d("zxj", "url : " + UrlAddress.FOCUS_LIST);
        // The URL template is filled with the stored user id and token, in that order.
        return String.format(UrlAddress.FOCUS_LIST, Constant.userId, Constant.userTk);
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return false;
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected String getPullDownTimeTag() {
        // Fixed per class, so every instance shares the same tag.
        return FocusListFragment.class.getName();
    }

    @Override
    protected Class<PostBeanData> getBeanClass() {
        return PostBeanData.class;
    }

    public void setOnChangeTabListener(MainBaseFragment.OnChangeTabListener onChangeTabListener) {
        this.onChangeTabListener = onChangeTabListener;
    }

    public void onChangeResume() {
        helper.onResume();
    }

    public void onChangePause() {
        helper.onPause();
    }
}
