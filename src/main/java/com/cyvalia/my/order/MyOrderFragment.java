/*
 * Configures a PullListSaveFragment for the user's orders. It supplies the request URL, the
 * AgreOrderData bean class and a MyOrderAdapter over the shared list of CommonOrder items. It
 * enables pulling in both directions and saves no pager or tab state. Tapping a row opens that
 * order's details, and resume and pause mark the page for MobclickAgent.
 */
package com.cyvalia.my.order;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.my.myorder.AgreOrderData;
import com.cyvalia.common.model.my.myorder.CommonOrder;
import com.cyvalia.common.utils.JumpUtils;
import com.umeng.analytics.MobclickAgent;

public class MyOrderFragment extends PullListSaveFragment<AgreOrderData, CommonOrder> {

    @Override
    protected BaseListAdapter getAdapter() {
        MyOrderAdapter myOrderAdapter = new MyOrderAdapter(getActivity(), list);
        return myOrderAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return onClickItem;
    }

    @Override
    protected String getUrl() {
        // Without a login there is no URL, so null is returned. Otherwise the user id and token
        // fill the list URL's format placeholders, in that order.
        if (!Constant.isLogin)
            return null;
        return String.format(UrlAddress.CROWDFUND_ORDER_LIST_URL, Constant.userId, Constant.userTk);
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
        // The class name serves as the key for the pull-down time tag.
        return MyOrderFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<AgreOrderData> getBeanClass() {
        return AgreOrderData.class;
    }

    @Override
    protected void init() {
        super.init();
    }

    public AdapterView.OnItemClickListener onClickItem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id, not the position, indexes list. An id outside the list's bounds does
            // nothing.
            int positionId = (int) id;
            if (list != null && positionId > -1
                    && positionId < list.size()) {
                CommonOrder commonOrder = list.get(positionId);
                if (commonOrder != null && getActivity() != null) {
                    // JumpUtils receives the whole CommonOrder to start the details screen.
                    JumpUtils.toMyOrderDetialsActivity(getActivity(), commonOrder);
                }
            }

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的订单");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的订单");
    }
}
