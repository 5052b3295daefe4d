/*
 * Pull-to-refresh list of the user's points flow records, built on PullListSaveFragment. getUrl
 * supplies the request address, getBeanClass names the response type TransRecordGetBeanData to
 * parse, and getAdapter wraps the base's shared list in a MyScoreDetailsAdapter. Both pull
 * directions are enabled, pager and tab state are not saved, and onResume/onPause mark a "积分明细"
 * page visit for MobclickAgent.
 */
package com.cyvalia.my.score;

import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.my.myscore.TransRecordGetBean;
import com.cyvalia.common.model.my.myscore.TransRecordGetBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.my.MyHelper;
import com.umeng.analytics.MobclickAgent;

public class MyScoreDetailsFragment extends PullListSaveFragment<TransRecordGetBeanData, TransRecordGetBean> {

    @Override
    protected void init() {
        if (listView != null) {
            listView.setDivider(getResources().getDrawable(R.color.list_gray_bg));
            // 0.5dp is converted to pixels so the list_gray_bg divider keeps the same physical
            // thickness on every screen density.
            listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        MyScoreDetailsAdapter mAdapter = new MyScoreDetailsAdapter(getActivity(), list);
        return mAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    protected String getUrl() {
        // No URL is produced while logged out, because the format needs Constant.userId and
        // Constant.userTk.
        if (!Constant.isLogin) {
            return null;
        }
        // Fills SCORE_FLOWS_URL with the user id, MyHelper.TYPE_SCORE and the token, in that
        // order.
        return String.format(UrlAddress.SCORE_FLOWS_URL, Constant.userId, MyHelper.TYPE_SCORE, Constant.userTk);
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
        // The class name gives this list a pull-down time tag that differs from other fragments'.
        return MyScoreDetailsFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("积分明细");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分明细");


    }
}
