/*
 * Renders one points transaction record (TransRecordGetBean) per list row. The base adapter gets a
 * holder from getViewHolder, and setItem fills it for position i with the subject, the remark, a
 * signed amount coloured by flow direction, and a formatted creation time. The holder inflates
 * myscore_detail_item lazily in getView and looks up each child view on first access, caching it
 * for later binds.
 */
package com.cyvalia.my.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.my.myscore.TransRecordGetBean;
import com.cyvalia.common.utils.TimeUtils;

import java.util.List;

public class MyScoreDetailsAdapter extends BaseListAdapter<TransRecordGetBean> {

    public MyScoreDetailsAdapter(Context context, List<TransRecordGetBean> list) {
        super(context, list);
    }

    /**
     * Each getter runs findViewById once and keeps the result. Before getView has inflated the
     * row, view is null and every getter returns null.
     */
    private class ViewHolder extends BaseViewHolder {

        public TextView myScoreFrom;
        public TextView myScoreMark;
        public TextView myScoreNum;
        public TextView myScoreDate;
        public TextView myPaymentState;

        public TextView getMyScoreFrom() {
            if (myScoreFrom == null && view != null) {
                myScoreFrom = (TextView) view.findViewById(R.id.listview_myscores_scorefrom);
            }

            return myScoreFrom;
        }

        public TextView getMyScoreMark() {
            if (myScoreMark == null && view != null) {
                myScoreMark = (TextView) view.findViewById(R.id.listview_myscores_scorefrom_details);
            }

            return myScoreMark;
        }

        public TextView getMyScoreNum() {
            if (myScoreNum == null && view != null) {
                myScoreNum = (TextView) view.findViewById(R.id.listview_myscores_scorefromtick_num);
            }

            return myScoreNum;
        }

        public TextView getMyScoreDate() {
            if (myScoreDate == null && view != null) {
                myScoreDate = (TextView) view.findViewById(R.id.listview_myscores_scoretime);
            }

            return myScoreDate;
        }

        public TextView getMyPaymentState() {
            if (myPaymentState == null && view != null) {
                myPaymentState = (TextView) view.findViewById(R.id.listview_myscores_score_inc_dec);
            }

            return myPaymentState;
        }

        @Override
        public View getView() {
            if (view == null && context != null) {
                // Inflated with no parent, so the root element's layout params from the XML are
                // not applied. This runs once per holder, because view is cached afterwards.
                view = LayoutInflater.from(context).inflate(R.layout.myscore_detail_item, null);
            }
            return view;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder viewHolder, int i) {
        // Holders of any other type, and null, are ignored, so only holders made by getViewHolder
        // in this adapter are filled.
        if (viewHolder == null || !(viewHolder instanceof ViewHolder)) {
            return;
        }

        TransRecordGetBean transRecordGetBean = getItem(i);

        ViewHolder holder = ((ViewHolder) viewHolder);

        if(transRecordGetBean != null){
            setTextView(holder.getMyScoreFrom(), transRecordGetBean.getSubject());
            setTextView(holder.getMyScoreMark(), transRecordGetBean.getRemark());

            // Sign and colour follow the flow. With money 50, TYPE_OUTCOME shows "-50积分" in gray5
            // and TYPE_INCOME shows "+50积分" in red_btn_press. Any other flow shows "50积分" and sets
            // no colour.
            if(transRecordGetBean.getFlow() == TransRecordGetBean.TYPE_OUTCOME){
                setTextView(holder.getMyPaymentState(), "-" + transRecordGetBean.getMoney() + "积分");
                setTextColor(holder.getMyPaymentState(), context.getResources().getColor(R.color.gray5));
            }else if(transRecordGetBean.getFlow() == TransRecordGetBean.TYPE_INCOME){
                setTextView(holder.getMyPaymentState(), "+" + transRecordGetBean.getMoney() + "积分");
                setTextColor(holder.getMyPaymentState(), context.getResources().getColor(R.color.red_btn_press));
            }else{
                setTextView(holder.getMyPaymentState(), transRecordGetBean.getMoney() + "积分");
            }
            // createdTime goes through Long.valueOf and is then formatted by
            // TimeUtils.getStrDatetype before it is shown.
            setTime(holder.getMyScoreDate(), TimeUtils.getStrDatetype(Long.valueOf(transRecordGetBean.getCreatedTime())));
        }

    }
}
