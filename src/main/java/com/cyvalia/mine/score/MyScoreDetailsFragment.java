/*
 * Shows the user's score transactions as a list that can be pulled in both directions. This class
 * gives the base PullListSaveFragment a request URL, the response bean class
 * TransRecordGetBeanData, and a MyScoreDetailsAdapter over the inherited list. Its boolean hooks
 * turn on pull-down and pull-up and turn off saving of pager and tab state. onResume and onPause
 * report the page to Umeng analytics.
 */
package com.cyvalia.mine.score;

import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.mine.TransRecordGetBean;
import com.cyvalia.common.model.mine.TransRecordGetBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 积分明细
 */
public class MyScoreDetailsFragment extends PullListSaveFragment<TransRecordGetBeanData, TransRecordGetBean> {

    @Override
    protected void init() {
        if (listView != null) {
            // The divider is drawn from a colour resource at 0.5dp, converted to pixels.
            listView.setDivider(getResources().getDrawable(R.color.list_gray_bg));
            listView.setDividerHeight(DisplayUtils.dip2px(0.5F));
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        MyScoreDetailsAdapter mAdapter = new MyScoreDetailsAdapter(getActivity(), list);
        return mAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Rows get no click handling.
        return null;
    }

    @Override
    protected String getUrl() {
        // The template is filled with the user id, the value 1 and the user token from Constant,
        // in that order. SCORE_FLOWS_URL must therefore take three arguments in that order.
        String url = String.format(UrlAddress.SCORE_FLOWS_URL, Constant.userId, 1, Constant.userTk);

        return url;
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
    protected Class<TransRecordGetBeanData> getBeanClass() {
        return TransRecordGetBeanData.class;
    }

    @Override
    protected String getPullDownTimeTag() {
        // Using the class name as the tag gives this list its own key for the last pull-down time.
        return MyScoreDetailsFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same name in onResume and onPause, so the analytics
        // calls pair up.
        MobclickAgent.onPageStart("积分明细");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分明细");
    }
}
