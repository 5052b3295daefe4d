/*
 * Binds each CrowdfundSupportBean to a supporter row showing avatar, nickname with a gender icon,
 * amount and an optional remark. getViewHolder supplies a ViewHolder that inflates the row layout
 * and keeps its child views. setItem reads the item at a position and writes it into those views
 * through the holder's getters.
 */
package com.cyvalia.my.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.my.myorder.CrowdfundSupportBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FlagUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

/**
 * @describe: 支持者的list
 */
public class CrowdFundSupporterAdapter extends BaseListAdapter<CrowdfundSupportBean> {

    public CrowdFundSupporterAdapter(Context context, List<CrowdfundSupportBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        // A holder of another type, a missing item or an item without a user leaves the row's
        // views untouched.
        if (holder != null && holder instanceof ViewHolder) {
            CrowdfundSupportBean crowdfundSupportBean = getItem(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (crowdfundSupportBean != null && crowdfundSupportBean.getUser() != null) {
                User user = crowdfundSupportBean.getUser();
                String userName = user.getNickName();
                if (userName != null) {
                    // Names over 11 characters are cut to their first 8 plus "...", so the shown
                    // text is at most 11 characters. For example, a 14-character name shows 8
                    // characters and the dots, while an 11-character name is kept whole.
                    if (userName.length() > 11) {
                        userName = userName.substring(0, 8) + "...";
                    }
                }
                // Gender 0 gets the male icon and 1 the female one; any other value shows the
                // nickname without an icon.
                if (user.getGender() == 0) {
                    // A null nickname is concatenated as the text "null".
                    FlagUtils.setEndMultipleFlag(viewHolder.getSupporterNickname(), "" + userName, DisplayUtils.sp2px(12), R.drawable.male);
                } else if (user.getGender() == 1) {
                    FlagUtils.setEndMultipleFlag(viewHolder.getSupporterNickname(), "" + userName, DisplayUtils.sp2px(12), R.drawable.female);
                } else {
                    setTextView(viewHolder.getSupporterNickname(), "" + userName);
                }
                LoadImgUtils.loadImage(viewHolder.getSupporterImg(), user.getAvatar(), 2);
                // The amount is divided by 100 as a float, e.g. 1999 shows "¥ 19.99".
                setTextView(viewHolder.getSupporterMoney(), "¥ " + crowdfundSupportBean.getMoney() / 100f);

                // Visibility is set in both branches so the comment view always matches this item.
                // An empty remark still shows the view.
                if (crowdfundSupportBean.getRemark() == null) {
                    setVisible(viewHolder.getSupporterComment(), false);
                } else {
                    setVisible(viewHolder.getSupporterComment(), true);
                    setTextView(viewHolder.getSupporterComment(), crowdfundSupportBean.getRemark());
                }

            }
        }
    }

    class ViewHolder extends BaseViewHolder {
        private CstRoundedImageView supporterImg;//头像
        private EmojiconTextView supporterNickname;//昵称
        private EmojiconTextView supporterComment;//备注
        private TextView supporterMoney;//金额

        @Override
        public View getView() {
            // The row layout is inflated on the first call only, and its child views are looked up
            // once. Later calls return the same view, and with no context the result is null.
            if (view == null) {
                if (context != null) {
                    view = LayoutInflater.from(context).inflate(R.layout.crowdfund_supporter_item, null);
                    supporterImg = (CstRoundedImageView) view.findViewById(R.id.supporter_item_img);
                    supporterNickname = (EmojiconTextView) view.findViewById(R.id.supporter_item_nickname);
                    supporterComment = (EmojiconTextView) view.findViewById(R.id.supporter_item_comment);
                    supporterMoney = (TextView) view.findViewById(R.id.supporter_item_mony);
                }
            }
            return view;
        }

        /**
         * This and the other getters return null until getView has inflated the row.
         */
        public CstRoundedImageView getSupporterImg() {
            return supporterImg;
        }

        public EmojiconTextView getSupporterNickname() {
            return supporterNickname;
        }

        public EmojiconTextView getSupporterComment() {
            return supporterComment;
        }

        public TextView getSupporterMoney() {
            return supporterMoney;
        }
    }
}
