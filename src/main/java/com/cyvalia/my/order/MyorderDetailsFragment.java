/*
 * Displays one user order in detail from a UserOrderBean passed as a Parcelable under key-bean in
 * the fragment arguments. onCreateView inflates the detail layout, initViews finds the views into
 * public fields, and bindData then fills them, so that order of calls is required. Resume and
 * pause mark the page for MobclickAgent.
 */
package com.cyvalia.my.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.my.myorder.UserOrderBean;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

public class MyorderDetailsFragment extends Fragment {
    public ImageView imgConver;
    public TextView tile;
    public TextView palce;
    public TextView date;
    public  ImageView qrimge;
    public TextView time;
    public TextView state;
    public TextView ticketnum;
    public TextView buydate;
    public TextView buytime;
    public TextView seat;
    private UserOrderBean mUserOrderBean;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, or no key-bean entry, the bean stays null and the layout keeps its
        // default contents.
        Bundle bundle = getArguments();
        if(bundle != null){
            mUserOrderBean = bundle.getParcelable("key-bean");
        }

        // The layout is inflated with a null root, so layout params on the root element are not
        // applied against the container.
        View view = inflater.inflate(R.layout.myorder_details_layout, null);

        initViews(view);

        bindData();



        return view;
    }

    private void bindData() {
        if (mUserOrderBean != null) {

            tile.setText(mUserOrderBean.getTitle());
            palce.setText("演唱会地址：" + mUserOrderBean.getLocation().toString());

            // The begin time is read as a long and shown as separate date and time texts.
            date.setText(TimeUtils.getStrDate(Long.valueOf(mUserOrderBean.getSeckill_begin_time())));//开始时间
            time.setText(TimeUtils.getStrTime(Long.valueOf(mUserOrderBean.getSeckill_begin_time())));



            // Unused and any unknown status share the unused label with the main color. STATE_USED
            // gets the expired label with gray3.
            if(mUserOrderBean.getStatus() == UserOrderBean.STATE_UNUSE){
                state.setText("未使用");
                // Colors are fetched through getActivity(), which relies on the fragment being
                // attached, as it is during onCreateView.
                state.setBackgroundColor(getActivity().getResources().getColor(R.color.app_main));
            }else if(mUserOrderBean.getStatus() == UserOrderBean.STATE_USED){
                state.setText("已过期");
                state.setBackgroundColor(getActivity().getResources().getColor(R.color.gray3));
            }else {
                state.setText("未使用");
                state.setBackgroundColor(getActivity().getResources().getColor(R.color.app_main));

            }


            LoadImgUtils.loadImage(imgConver,mUserOrderBean.getCover(),3);


            // For a buy count of 2, this reads 张数: 2张.
            ticketnum.setText("张数: "+mUserOrderBean.getBuy_count() +"张");

            // The purchase date and time come from create_time, parsed the same way as the begin
            // time.
            buydate.setText("购票时间:" +TimeUtils.getStrDate(Long.valueOf(mUserOrderBean.getCreate_time())));
            buytime.setText(TimeUtils.getStrTime(Long.valueOf(mUserOrderBean.getCreate_time())));


        }
    }


    /**
     * Finds the layout's views and stores them in the fields that bindData writes to. It must run
     * before bindData.
     */
    public void initViews(View view) {
        imgConver = (ImageView) view.findViewById(R.id.myoder_details_actimg);
        tile = (TextView) view.findViewById(R.id.myoder_details_activyname);
        palce = (TextView) view.findViewById(R.id.myoder_details_actpalce);
        date = (TextView) view.findViewById(R.id.myoder_details_date);
        time = (TextView) view.findViewById(R.id.myoder_details_activy_time);
        state = (TextView) view.findViewById(R.id.myoder_details_state);
        seat = (TextView) view.findViewById(R.id.myoder_details_mysets);
        ticketnum = (TextView) view.findViewById(R.id.myoder_details_ticknum);
        buydate = (TextView) view.findViewById(R.id.myoder_details_havetickdate);
        buytime = (TextView) view.findViewById(R.id.myoder_details_haveticktime);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("订单详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
    }
}
