/*
 * Shows a detail page's item list with pull-down refresh and pull-up paging, loading SpecificData
 * pages from the URL that getUrl returns. SpecificHelper is created in init and does the
 * page-specific work: it builds the URL, gets the adapter, and is told about load results,
 * scrolling and new comments. helper.isCmt() switches behaviour, routing row taps to the helper in
 * comment mode and to the poster's user space otherwise.
 */
package com.cyvalia.circle.specific;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseActionPullFragment;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.model.comment.CommentBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;

public class SpecificFragment extends BaseActionPullFragment<SpecificData, SpecificItem> {
    private SpecificHelper helper;

    @Override
    protected void init() {
        super.init();
        // getAdapter, getUrl and the callbacks below use helper without a null check, so it has to
        // be set here.
        helper = new SpecificHelper(getActivity(), bundle, loadView, listView, rootView);
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // The helper keeps this adapter so it can change the rows itself.
        SpecificAdapter adapter = new SpecificAdapter(getActivity(), list);
        helper.setAdapter(adapter);
        adapter.setOnClickItemListener(onCliclItemListener);
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Null because row taps come through the adapter's OnClickItemListener instead.
        return null;
    }

    @Override
    protected Class<SpecificData> getBeanClass() {
        return SpecificData.class;
    }

    @Override
    protected String getUrl() {
        LogUtils.e("zxj", "详情页(" + helper.isCmt() + "):" + helper.getUrl());
        // The URL is rebuilt on every load, so it follows whatever mode and state the helper
        // holds.
        return helper.getUrl();
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        setCstLoadViewVisible(false, false, false);
        // The helper gets the total from this load along with the current mode.
        helper.onSucessed(total, helper.isCmt());

        // Only an empty list, not a null one, sets footer state 5.
        if (list != null && list.isEmpty()) {
            setFooterState(5);
        }
    }

    @Override
    protected void afterOnFailured() {
        super.afterOnFailured();
        setCstLoadViewVisible(false, false, false);
        helper.onFailured();
    }

    @Override
    protected boolean isNoDataGone() {
        return false;
    }

    @Override
    protected boolean isSavePagerStatus() {
        return true;
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected String getPullDownTimeTag() {
        return null;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    /**
     * Resets the header while pulling up, or the footer while pulling down; when neither is in
     * progress it does nothing.
     */
    public void onChange() {
        if (isPullUping()) {
            setHeaderState(0);
        } else if (isPullDowning()) {
            setFooterStatus(0);
        }
    }

    @Override
    protected void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        helper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 55 with a "key-bean" CommentBean extra adds the new comment; resultCode is
        // not checked.
        if (55 == requestCode && data != null) {
            helper.onCmtSucessed((CommentBean) data.getParcelableExtra("key-bean"));
        }
    }

    private SpecificAdapter.OnClickItemListener onCliclItemListener = new SpecificAdapter.OnClickItemListener() {
        @Override
        public void onItemClick(int position, SpecificItem item) {
            if (helper.isCmt()) {
                helper.onClickItem(position, item);
            } else {
                // In non-comment mode a tap opens the user space of the item's getUpUser.
                JumpUtils.toUserSpace(getActivity(), item.getUpUser());
            }
        }
    };

    public PostBean getPostBean() {
        // Null if called before init has created the helper.
        return helper != null ? helper.getPostBean() : null;
    }
}
