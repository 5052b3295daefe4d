/*
 * Shows a pull-to-refresh list of a crowdfund's supporters. The base fragment asks this class for
 * the request URL, the response bean class and the adapter, and fills the shared list that
 * CrowdFundSupporterAdapter draws. A tap on a row opens that supporter's personal page. Pulling
 * both down and up is enabled, while page and tab status are not saved.
 */
package com.cyvalia.my.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.my.myorder.CrowdfundSupportBean;
import com.cyvalia.common.model.my.myorder.CrowdfundSupportData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @describe: 支持者的fragment
 */
public class CrowFundSupporterFragment extends PullListSaveFragment<CrowdfundSupportData, CrowdfundSupportBean> {

    @Override
    protected BaseListAdapter getAdapter() {
        CrowdFundSupporterAdapter crowdFundSupporterAdapter = new CrowdFundSupporterAdapter(getActivity(), list);
        return crowdFundSupporterAdapter;
    }

    /**
     * listView的点击事件
     */
    public AdapterView.OnItemClickListener onClickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row id is used as the index into list, and the bounds check drops ids outside
            // it, e.g. -1 or an id equal to list.size().
            int positionId = (int) id;
            CrowdfundSupportBean crowdfundSupportBean;
            if (list != null && positionId > -1 && positionId < list.size()) {
                crowdfundSupportBean = list.get(positionId);
                if (crowdfundSupportBean != null && crowdfundSupportBean.getUser() != null && getActivity() != null) {
                    JumpUtils.toPersonalActivity(getActivity(), crowdfundSupportBean.getUser(), 0);
                }
            }
        }
    };

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return onClickItem;
    }

    @Override
    protected String getUrl() {
        // The crowdfund id comes from the "key-id" argument and fills the placeholder in the
        // supporter list URL. With no arguments the id is left empty, and a bundle lacking the key
        // yields null, which String.format writes as the text "null".
        Bundle bundle = getArguments();
        String toppicId = "";
        if (bundle != null) {
            toppicId = bundle.getString("key-id");
        }
        return String.format(UrlAddress.CROWDFUND_SUPPORTER_LIST_URL, toppicId);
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
        return CrowFundSupporterFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<CrowdfundSupportData> getBeanClass() {
        return CrowdfundSupportData.class;

    }

    @Override
    protected void init() {
        super.init();
        if (listView != null) {
            // Draws a 0.5dp divider in the list's gray, converted to pixels for the device.
            listView.setDivider(getResources().getDrawable(R.color.list_gray_bg));
            listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics calls
        // pair up.
        MobclickAgent.onPageStart("我的订单");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的订单");
    }

}
