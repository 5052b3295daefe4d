/*
 * Binds score transaction records (TransRecordGetBean) to list rows. BaseListAdapter obtains
 * holders from getViewHolder and calls setItem for each position, which fills the holder's text
 * views from the record at that position. The private ViewHolder inflates its row layout once and
 * looks up each child view on first access, caching it in a field. The flow type of the record
 * decides the sign and colour of the amount shown.
 */
package com.cyvalia.mine.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.mine.TransRecordGetBean;
import com.cyvalia.common.utils.TimeUtils;

import java.util.List;

/**
 * Keeps no state of its own; the context and the record list are handed to BaseListAdapter.
 */
public class MyScoreDetailsAdapter extends BaseListAdapter<TransRecordGetBean> {

    public MyScoreDetailsAdapter(Context context, List<TransRecordGetBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    // itemview中控件
    private class ViewHolder extends BaseViewHolder {
        // 积分来源
        public TextView myScoreFrom;
        public TextView myScoreMark;
        public TextView myScoreNum;
        public TextView myScoreDate;
        public TextView myPaymentState;

        /**
         * Each getter looks its view up on the first call and keeps it, so later binds skip
         * findViewById. It returns null while the row view has not been inflated.
         */
        public TextView getMyScoreFrom() {
            if (myScoreFrom == null && view != null) {
                myScoreFrom = (TextView) view
                        .findViewById(R.id.listview_myscores_scorefrom);
            }
            return myScoreFrom;
        }

        public TextView getMyScoreMark() {
            if (myScoreMark == null && view != null) {
                myScoreMark = (TextView) view
                        .findViewById(R.id.listview_myscores_scorefrom_details);
            }
            return myScoreMark;
        }

        public TextView getMyScoreNum() {
            if (myScoreNum == null && view != null) {
                myScoreNum = (TextView) view
                        .findViewById(R.id.listview_myscores_scorefromtick_num);
            }
            return myScoreNum;
        }

        public TextView getMyScoreDate() {
            if (myScoreDate == null && view != null) {
                myScoreDate = (TextView) view
                        .findViewById(R.id.listview_myscores_scoretime);
            }
            return myScoreDate;
        }

        public TextView getMyPaymentState() {
            if (myPaymentState == null && view != null) {
                myPaymentState = (TextView) view
                        .findViewById(R.id.listview_myscores_score_inc_dec);
            }
            return myPaymentState;
        }

        @Override
        public View getView() {
            // Inflates only once per holder and only when a context is present; otherwise the
            // method returns null. The null parent means the row is not attached here.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.myscore_detail_item, null);
            }
            return view;
        }

    }

    @Override
    protected void setItem(BaseViewHolder viewHolder, int position) {
        // Holders of any other type are ignored, and so are null records below.
        if (viewHolder != null && viewHolder instanceof ViewHolder) {
            TransRecordGetBean transRecordGetBean = getItem(position);

            ViewHolder holder = (ViewHolder) viewHolder;

            if (transRecordGetBean != null) {
                // 来源
                setTextView(holder.getMyScoreFrom(), transRecordGetBean.getSubject());
                // 标注
                setTextView(holder.getMyScoreMark(), transRecordGetBean.getRemark());

                // For an outcome record with money 50, the label reads "-50" followed by the unit
                // text, in gray5. An income record reads "+50" in red_btn_press. Any other flow
                // shows the bare number and leaves the text colour unchanged.
                if (transRecordGetBean.getFlow() == TransRecordGetBean.TYPE_OUTCOME) {
                    setTextView(holder.getMyPaymentState(), "-"+transRecordGetBean.getMoney()+"积分");
                    setTextColor(holder.getMyPaymentState(), context.getResources().getColor(R.color.gray5));

                } else if (transRecordGetBean.getFlow() == TransRecordGetBean.TYPE_INCOME) {
                    setTextView(holder.getMyPaymentState(), "+"+transRecordGetBean.getMoney()+"积分");
                    setTextColor(holder.getMyPaymentState(), context.getResources().getColor(R.color.red_btn_press));

                }else {
                    setTextView(holder.getMyPaymentState(), transRecordGetBean.getMoney()+"积分");
                }

                // 时间
                setTime(holder.getMyScoreDate(), TimeUtils.getStrDatetype(transRecordGetBean.getCreatedTime()));
            }
        }
    }
}
