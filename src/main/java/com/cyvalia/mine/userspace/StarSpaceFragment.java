/*
 * Fragment listing a star's posts under a profile header, with both pull-down and pull-up enabled.
 * init reads the UserBean from the arguments, builds the header and requests the star's profile.
 * Only when that profile returns is circleId set and the first page load started, because getUrl
 * builds the request from it. Comment taps in the adapter record the row through onClickOther, and
 * a successful result for request code 55 then raises that row's comment count by one without
 * reloading.
 */
package com.cyvalia.mine.userspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseActionPullFragment;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.focus.PostBeanData;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.mine.UserProfileBean;
import com.cyvalia.common.utils.AggrevHttpLoadUtils;
import com.cyvalia.common.utils.JumpUtils;

/**
 * 明星空间 fragment
 */
public class StarSpaceFragment extends BaseActionPullFragment<PostBeanData, PostBean> {

    private StarSpaceHeaderHelper headerHelper;
    /**
     * Row whose comment button was last tapped, or -1 when none is pending.
     */
    private int clickCmtPosition = -1;
    /**
     * Empty until the star profile loads; getUrl formats it into the feed address.
     */
    String circleId = "";
    private UserBean userBean;

    @Override
    protected BaseListAdapter getAdapter() {
        StarSpaceAdapter adapter = new StarSpaceAdapter(getActivity(), list);
        adapter.setOnClickOtherListener(onClickOtherListener);
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id rather than the position, because the position counts the
                // header. The bounds check drops ids outside the list, such as -1 for the header.
                int itemPosition = (int) id;
                if (list != null && list.size() > itemPosition && itemPosition > -1) {
                    PostBean postBean = list.get(itemPosition);
                    JumpUtils.toSpecificActivity(getActivity(), postBean);
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.IDOL_LIST, circleId, Constant.userTk);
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
        return StarSpaceFragment.class.getName();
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
        if (requestCode == 55) {
            // Besides an OK result, the recorded row must still be inside the list, and the
            // position is cleared only after the count is updated.
            if (resultCode == Activity.RESULT_OK && clickCmtPosition > -1 && list != null && list.size() > clickCmtPosition) {
                PostBean postBean = list.get(clickCmtPosition);
                if (postBean != null) {
                    postBean.setCommentCt(postBean.getCommentCt() + 1);
                    // Redraws just that row so the new count shows.
                    updateSingleRow(clickCmtPosition);
                    clickCmtPosition = -1;
                }
            }
        }
    }

    @Override
    protected void onClickOther(int position, PostBean postBean) {
        super.onClickOther(position, postBean);
        clickCmtPosition = position;
    }


    @Override
    protected void init() {
        super.init();
        // The first feed request comes from loadStarSpace's callback once circleId is known.
        isFirstLoad = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            userBean = bundle.getParcelable("key-bean");
            // The profile is fetched first because the feed URL depends on the circle id it
            // returns.
            loadStarSpace(userBean.getUid());
            initHeader();
            if (headerHelper != null) {
                addHeaderView(headerHelper.getView());
            }
        }

        setVisible(listView, true);
    }

    public void initHeader() {
        userBean = bundle.getParcelable("key-bean");
        if (headerHelper == null && circleId != null && userBean != null) {
            headerHelper = new StarSpaceHeaderHelper(getActivity(), circleId, userBean);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headerHelper.adjustHeight();
        headerHelper.update(userBean, 0);
    }

    private void loadStarSpace(String starId) {
        if (starId != null) {
            AggrevHttpLoadUtils.loadStarSpace(new AggrevHttpLoadUtils.OnAggrevHttpLoadListener() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null && result instanceof UserProfileBean) {
                        // The circle id must be set before loadData(true) so the first request
                        // uses it. It is then passed to the header for its star image tap.
                        circleId = ((UserProfileBean) result).getCircleId();
                        loadData(true);
                        if (headerHelper != null) {
                            headerHelper.setCircleId(circleId);
                            headerHelper.updateStarData((UserProfileBean) result);
                        }
                    }
                }

                @Override
                public void onFailed(Exception error) {
                    // On failure no feed load is started, and the base load view is updated
                    // instead.
                    setCstLoadViewVisible(false, true, false);
                }
            }, starId);
        }
    }
}
