/*
 * Shows a crowdfund order as a list, with a CrowdFundHeader holding the order's details on top and
 * the order's codes filling the rows below. The order id is read from the AgrevUserOrderBean
 * passed as "key-bean" and handed to the header. The header reports a loaded CrowdfundOrder back
 * through onLoadListener, and nothing in this class starts that load.
 */
package com.cyvalia.my.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.my.myorder.AgrevUserOrderBean;
import com.cyvalia.common.model.my.myorder.CrowdfundIdentifyCodeBean;
import com.cyvalia.common.model.my.myorder.CrowdfundOrder;
import com.cyvalia.common.widget.pulllistview.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹订单列表详情
 * list header view
 */
public class CrowdFundFragment extends BaseFragment {
    private PullListView pullListView;
    private CrowdFundHeader crowdFundHeader;//头部视图
    /**
     * Holds the codes of the order. The adapter is built on this same list, so it is changed in
     * place and never reassigned.
     */
    private List<CrowdfundIdentifyCodeBean> ordersList;
    private CrowdOrderAdapter crowdOrderAdapter;
    private String orderId;//订单id
    private AgrevUserOrderBean agrevUserOrderBean;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_pull_listview_fragment, null);
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            agrevUserOrderBean = bundle.getParcelable("key-bean");
            if (agrevUserOrderBean != null) {
                orderId = agrevUserOrderBean.getOrder_id();
            }
        }

        if (view != null) {
            pullListView = (PullListView) view.findViewById(R.id.app_pull_listview_fragment_listview);
            ordersList = new ArrayList<>();
            crowdOrderAdapter = new CrowdOrderAdapter(getActivity(), ordersList);
            // orderId is null here when no bean or order id was passed, and the header then skips
            // its request.
            crowdFundHeader = new CrowdFundHeader(getActivity(), orderId);
            crowdFundHeader.init();
            crowdFundHeader.setOnLoadListener(onLoadListener);
            addHeader();
            pullListView.setAdapter(crowdOrderAdapter);
        }
    }

    /**
     * header listener
     */
    private OnLoadListener onLoadListener = new OnLoadListener() {
        @Override
        public void isSuccess(boolean isSuccess, Object object) {
            if (isSuccess && object instanceof CrowdfundOrder && ordersList != null) {
                // A successful load replaces the rows with the order's codes, or leaves none when
                // codes is null. Failures and other objects keep the current rows.
                ordersList.clear();
                if (((CrowdfundOrder) object).getCodes() != null) {
                    ordersList.addAll(((CrowdfundOrder) object).getCodes());
                }
                if (crowdOrderAdapter != null) {
                    crowdOrderAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    private void addHeader() {
        // Adds the header's inflated view above the list rows. initView calls this before the
        // adapter is attached.
        if (pullListView != null && crowdFundHeader != null) {
            pullListView.addHeaderView(crowdFundHeader.getHeaderView());
        }
    }
}
