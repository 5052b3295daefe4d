/*
 * Shows a circle's feed of posts through IdolAdapter, loading more pages on pull-up and never
 * refreshing on pull-down. It records which row was clicked, for a comment or to open the post,
 * and when the opened screen returns it updates only that row: a returned comment raises its count
 * by one, and a returned post replaces the row's data. Both recorded positions are reset to -1
 * after use.
 */
package com.cyvalia.circle.star;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.focus.PostBeanData;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;

/**
 * <b>功能描述：</b> 偶像部落 <br>
 */
public class IdolFragment extends CircleItemBaseFragment<PostBeanData, PostBean> {
    /**
     * 记录点击评论图标的item的position
     */
    private int clickCmtPosition = -1; // 当从评论界面回来时，将这个position位置评论数+1

    @Override
    protected BaseListAdapter getAdapter() {
        // Passes the fragment's comment and like listeners to the adapter, so clicks in rows reach
        // this fragment.
        IdolAdapter adapter = new IdolAdapter(getActivity(), list);
        adapter.setOnClickOtherListener(onClickOtherListener);
        adapter.setOnClickUpListener(onClickUpListener);
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the list index, and it is
                // bounds-checked before the post is opened.
                currentClickItem = (int) id;
                if (list != null && list.size() > currentClickItem && currentClickItem > -1) {
                    JumpUtils.toSpecificActivity(getActivity(), list.get(currentClickItem));
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        // The log line puts "***" in place of the user token, so the token does not reach the log.
        LogUtils.i("dev", "偶像: " + String.format(String.format(UrlAddress.IDOL_LIST, circleId, "***")));
        // The list URL is built from the circle id and the current user's token.
        return String.format(UrlAddress.IDOL_LIST, circleId, Constant.userTk);
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected boolean isPullDown() {
        return false;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected String getPullDownTimeTag() {
        return null;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return for request 0x37 means a comment was posted on the row recorded by
        // onClickOther.
        if (requestCode == 0x37 && resultCode == Activity.RESULT_OK) {
            if (clickCmtPosition > -1 && list != null && list.size() > clickCmtPosition) {
                PostBean postBean = list.get(clickCmtPosition);
                if (postBean != null) {
                    postBean.setCommentCt(postBean.getCommentCt() + 1); // 评论数+1
                    updateSingleRow(clickCmtPosition);
                    // The position is cleared after use, so a later result cannot raise the same
                    // row's count again.
                    clickCmtPosition = -1;
                }
            }
        } else if (64 == requestCode && data != null) { // 从详情页带回来的数据，用此刷新
            PostBean postBean = data.getParcelableExtra("key-bean");
            if (postBean != null && currentClickItem > -1 && list != null && list.size() > currentClickItem) {
                list.set(currentClickItem, postBean);
                updateSingleRow(currentClickItem);
                currentClickItem = -1;
            }
        }
    }

    @Override
    protected void onClickOther(int position, PostBean bean) {
        super.onClickOther(position, bean);
        // Remembers which row's comment button was pressed, for onActivityResult.
        clickCmtPosition = position; // 记录下点击的position
    }
}
