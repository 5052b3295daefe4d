/*
 * Binds lottery winner beans into list rows that show an avatar, a shortened nickname and a
 * two-colour prize line. BaseListAdapter gets holders from getViewHolder and fills them in setItem
 * for each position. Each ViewHolder inflates its row once and finds each child view lazily, then
 * caches it. Rows whose bean or user is null are hidden instead of being dropped.
 */
package com.cyvalia.circle.specificinteraction;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.interaction.LotteryWinPrizeBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

public class InteractionLuckyUserAdapter extends BaseListAdapter<LotteryWinPrizeBean> {

    /**
     * The prefix's length of 3 marks where the prize text and its styling begin.
     */
    private final String PRO_PRIZE = "获得：";

    public InteractionLuckyUserAdapter(Context context, List<LotteryWinPrizeBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends BaseViewHolder {

        private CstRoundedImageView img;
        private EmojiconTextView name;
        private TextView prize;


        @Override
        public View getView() {
            // The row is inflated only on the first call and reused after that.
            if (view == null && null != context) {
                view = LayoutInflater.from(context).inflate(R.layout.interaction_lucky_user_item, null);
            }
            return view;
        }

        /**
         * Each getter looks up its child once and caches it, and returns null until getView has
         * inflated the row.
         */
        private CstRoundedImageView getImg() {
            if (img == null && view != null) {
                img = (CstRoundedImageView) view.findViewById(R.id.interaction_lucky_user_item_img);
            }
            return img;
        }

        private EmojiconTextView getName() {
            if (name == null && view != null) {
                name = (EmojiconTextView) view.findViewById(R.id.interaction_lucky_user_item_name);
            }
            return name;
        }

        private TextView getPrize() {
            if (prize == null && view != null) {
                prize = (TextView) view.findViewById(R.id.interaction_lucky_user_item_prize);
            }
            return prize;
        }
    }

    @Override
    protected void setItem(BaseViewHolder viewHolder, int position) {

        LotteryWinPrizeBean lotteryWinPrizeBean = getItem(position);

        if (viewHolder != null && viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;

            if (lotteryWinPrizeBean != null) {
                User user = lotteryWinPrizeBean.getmUser();

                if (user != null) {
                    // Visibility is set explicitly because the else branches hide this same row
                    // view.
                    setItemVisible(holder.getView());
                    loadImage(holder.getImg(), user.getAvatar(), 2);
                    setPrize(holder.getPrize(),lotteryWinPrizeBean.getmPrizeTitle());
                    String name = user.getNickName();
                    // Names over 15 characters keep the first 12 plus "..."; a 20-character name
                    // becomes 15 characters, while names of 13 to 15 are unchanged.
                    if (name != null && name.length() > 15) {
                        name = name.substring(0, 12) + "...";
                    }
                    setTextView(holder.getName(), name);
                } else {
                    setItemGone(holder.getView());
                }
            } else {
                setItemGone(holder.getView());
            }
        }
    }
    private void setPrize(TextView t, String p) {
        if (t != null) {
            // A null or empty prize hides the line.
            if (TextUtils.isEmpty(p)) {
                setVisible(t, false);
            } else {
                setVisible(t, true);
                // Example: prize "手机" gives "获得：手机"; characters 0–3 get gray4 at 14sp and
                // characters 3–5 get #d8311b at 16sp.
                String allStr = PRO_PRIZE + p;
                SpannableString spannableString = new SpannableString(allStr);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray4)), 0, PRO_PRIZE.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d8311b")), PRO_PRIZE.length(), allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(14)),0,PRO_PRIZE.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(16)),PRO_PRIZE.length(),allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                t.setText(spannableString);
            }
        }
    }
}
