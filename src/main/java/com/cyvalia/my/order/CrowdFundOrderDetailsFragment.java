/*
 * Shows one crowdfund order's details as a fixed list, with a CrowdFundHeader on top and the
 * order's codes as rows below. initView reads the order id from the "key-id" argument, builds the
 * list and header, and turns off both pull directions. It then registers the load listener and
 * starts the header's request, whose result refills the rows. Page start and end are reported to
 * analytics on resume and pause.
 */
package com.cyvalia.my.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.my.myorder.AgrevUserOrderBean;
import com.cyvalia.common.model.my.myorder.CrowdfundIdentifyCodeBean;
import com.cyvalia.common.model.my.myorder.CrowdfundOrder;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.widget.pulllistview.PullListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹   订单详情页
 */
public class CrowdFundOrderDetailsFragment extends BaseFragment {
    private PullListView pullListView;
    private CrowdFundHeader crowdFundHeader;//头部视图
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
        setCstLoadViewVisible(false, false, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("key-id");
        }

        // With no order id nothing is built or loaded, and the load listener's null check then
        // ignores any call.
        if (view != null && orderId != null) {
            pullListView = (PullListView) view.findViewById(R.id.app_pull_listview_fragment_listview);
            pullListView.setPullUpEnable(false);
            // These are RelativeLayout params, so they assume the list's parent is a
            // RelativeLayout. The 15dp top margin is converted to pixels.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.topMargin = DisplayUtils.dip2px(15);
            pullListView.setLayoutParams(rl);
            pullListView.setBackgroundColor(getResources().getColor(R.color.gray1));
            ordersList = new ArrayList<>();
            crowdOrderAdapter = new CrowdOrderAdapter(getActivity(), ordersList);
            crowdFundHeader = new CrowdFundHeader(getActivity(), orderId);
            crowdFundHeader.init();
            pullListView.setAdapter(crowdOrderAdapter);
            // The listener must be set before onLoad below, because the header only stores and
            // binds the order when a listener is present.
            crowdFundHeader.setOnLoadListener(onLoadListener);
            pullListView.setPullDownEnable(false);
            addHeader();
            // The request starts last, once the adapter, listener and header view are all in
            // place.
            crowdFundHeader.onLoad();
        }
    }


    /**
     * header listener
     */
    private OnLoadListener onLoadListener = new OnLoadListener() {
        @Override
        public void isSuccess(boolean isSuccess, Object object) {
            if (isSuccess && object instanceof CrowdfundOrder && ordersList != null) {
                // The list the adapter was built on is changed in place. A null codes list leaves
                // the rows empty, and failed loads keep them unchanged.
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
        if (pullListView != null && crowdFundHeader != null) {
            pullListView.addHeaderView(crowdFundHeader.getHeaderView());
        }
    }

    /**
     * 统计
     */
    public void onResume() {
        // Uses the same page name as onPageEnd in onPause so the two calls pair up.
        MobclickAgent.onPageStart("众筹订单详情");
        super.onResume();
    }

    public void onPause() {
        MobclickAgent.onPageEnd("众筹订单详情");
        super.onPause();
    }
}
