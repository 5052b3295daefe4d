/*
 * Shows a circle's discussion posts, loaded from a URL built from circleId and the user token,
 * with load-more paging and no pull-down refresh. onActivityResult keeps rows in step with the
 * screens opened from this list. Request 55 adds one to the comment count of the row remembered in
 * clickCmtPosition. Request 65 puts a newly returned post at the top. Request 64 replaces the row
 * at currentClickItem with the returned post. clickCmtPosition is set by onClickOther when a
 * comment area is tapped, and isVip is taken from setAuth.
 */
package com.cyvalia.circle.star;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.focus.PostBeanData;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;

public class DiscussFragment extends CircleItemBaseFragment<PostBeanData, PostBean> {

    private boolean isVip;

    /**
     * -1 means no row is waiting for a comment result.
     */
    private int clickCmtPosition = -1;

    @Override
    protected BaseListAdapter getAdapter() {
        DiscussAdapter disscussAdapter = new DiscussAdapter(getActivity(), list);
        disscussAdapter.setOnClickUpListener(onClickUpListener);
        disscussAdapter.setOnClickOtherListener(onClickOtherListener);
        return disscussAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, serves as the list index. The bounds check skips any id
                // that does not fall inside the list.
                currentClickItem = (int) id;
                if (list != null && list.size() > currentClickItem && currentClickItem > -1) {
                    JumpUtils.toSpecificActivity(getActivity(), list.get(currentClickItem));
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        LogUtils.i("dev", "讨论: " + circleId);
        // Arguments go in the order the DISCUSS_LIST pattern expects: circle id first, then the
        // user token.
        return String.format(UrlAddress.DISCUSS_LIST, circleId, Constant.userTk);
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

        // For example, if clickCmtPosition is 2 and that post has 4 comments, it now shows 5, only
        // row 2 is redrawn, and the marker is reset to -1.
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            // 如果评论
            if (clickCmtPosition > -1 && list != null && list.size() > clickCmtPosition) {
                PostBean postBean = list.get(clickCmtPosition);
                if (postBean != null) {
                    postBean.setCommentCt(postBean.getCommentCt() + 1);
                    updateSingleRow(clickCmtPosition);
                    clickCmtPosition = -1;
                }
            }
        } else if (requestCode == 65 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                PostBean bean = data.getParcelableExtra("key-bean");
                if (!isAnyException() && list != null) {
                    // When the current user is VIP, the returned post's author gets role 1 before
                    // it is shown.
                    if (isVip && bean.getUser() != null) {
                        bean.getUser().setRole(1);
                    }
                    // Inserting at index 0 shifts every existing position by one, which is why the
                    // pending comment position is cleared.
                    list.add(0, bean);
                    notifyDataSetChanged();

                    clickCmtPosition = -1;
                }
            }
        } else if (64 == requestCode && data != null) {
            PostBean postBean = data.getParcelableExtra("key-bean");
            if (postBean != null && currentClickItem > -1 && list != null && list.size() > currentClickItem) {
                list.set(currentClickItem, postBean);
                updateSingleRow(currentClickItem);
                currentClickItem = -1;
            }
        }
    }

    @Override
    protected void onClickOther(int position, PostBean postBean) {
        super.onClickOther(position, postBean);
        // Remembers the tapped row so that a later request-55 result can find it.
        clickCmtPosition = position;
    }

    @Override
    public void setAuth(AuthorizationInfoBean bean) {
        super.setAuth(bean);
        if (bean != null) {
            isVip = bean.isVip();
        }
    }
}
