/*
 * Shows the exclusive post list as a pull-to-refresh page: the base fragment fetches PostBeanData
 * from a URL built with the user token, and ExclusiveAdapter renders it. Tapping a row stores its
 * index in currentClickItem and opens that post's circle. When a result returns, onActivityResult
 * uses the stored index to copy the follow state into that row's circle, redraw the row and then
 * clear the index.
 */
package com.cyvalia.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseActionPullFragment;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.focus.PostBeanData;
import com.cyvalia.common.utils.JumpUtils;

public class ExclusiveFragment extends BaseActionPullFragment<PostBeanData, PostBean> {

    @Override
    protected BaseListAdapter getAdapter() {
        ExclusiveAdapter exclusiveAdapter = new ExclusiveAdapter(getActivity(), list);
        exclusiveAdapter.setOnClickFocusListener(onClickFocusListener);
        return exclusiveAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id serves as the list index and is bounds-checked before use, so an id
                // of -1 or past the end opens nothing.
                currentClickItem = (int) id;
                if (list != null && list.size() > currentClickItem && currentClickItem > -1) {
                    PostBean postBean = list.get(currentClickItem);
                    if (postBean != null) {
                        JumpUtils.toCircleActivity(getActivity(), postBean.getCircle());
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        // The user token is substituted into the address template for each request.
        return String.format(UrlAddress.FIND_EXCLUSIVE, Constant.userTk);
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
        return ExclusiveFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<PostBeanData> getBeanClass() {
        return PostBeanData.class;
    }

    @Override
    protected CircleInfoBean getCircle(PostBean postBean) {
        return postBean != null ? postBean.getCircle() : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 60, RESULT_OK and a non-null intent are applied.
        if (requestCode == 60 && resultCode == Activity.RESULT_OK && data != null) {
            if (currentClickItem > -1 && list != null && list.size() > currentClickItem) {
                PostBean postBean = list.get(currentClickItem);
                if (postBean != null) {
                    CircleInfoBean infoBean = postBean.getCircle();
                    if (infoBean != null) {
                        boolean isFocus = data.getBooleanExtra("key-boolean", false);
                        // The relation is rewritten only when the returned flag differs from the
                        // current one, e.g. true for an unfollowed circle sets relation 1; the row
                        // is redrawn in either case.
                        if (isFocus != infoBean.isFocus()) {
                            infoBean.setRelation(isFocus ? 1 : 0);
                        }
                        updateSingleRow(currentClickItem);
                    }
                }
            }
        }
        // The index is reset whatever the result, so a later result cannot be applied to a stale
        // row.
        currentClickItem = -1;
    }
}
