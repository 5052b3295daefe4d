/*
 * Fills the blacklist rows: each User shows an avatar, a nickname and a release button. setItem
 * takes the user at the position, loads the avatar through the base's loadImage, sets the name,
 * and attaches a click handler that passes that user to the listener registered through
 * setOnReleaseListner. With no listener set, the tap does nothing. The ViewHolder inflates
 * black_name_list_item lazily and caches each child view after its first lookup.
 */
package com.cyvalia.my.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

/**
 * 黑名单适配器
 */
public class BlackNameItemAdapter extends BaseListAdapter<User> {

    private OnReleaseListner onReleaseListner;

    public BlackNameItemAdapter(Context context, List<User> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder viewHolder, int position) {
        // Returns early for a null or foreign holder or a null list. The position is not
        // range-checked, so it must be a valid index into list.
        if (viewHolder == null || list == null || !(viewHolder instanceof ViewHolder)) {
            return;
        }
        // Declared final so the click handler created below captures this row's user at bind time.
        final User user = list.get(position);
        if (user != null) {
            loadImage(((ViewHolder) viewHolder).getUserItemImg(), user.getAvatar(), 2);
            setTextView(((ViewHolder) viewHolder).getUserItemName(), user.getNickName());
            setOnClickListener(((ViewHolder) viewHolder).getRelaseBtn(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the rows
                    // were bound still receives taps.
                    if (onReleaseListner != null) {
                        onReleaseListner.onClick(user);
                    }
                }
            });
        }
    }

    public class ViewHolder extends BaseViewHolder {

        private CstRoundedImageView userItemImg;
        private EmojiconTextView userItemName;
        private TextView relaseBtn;

        @Override
        public View getView() {
            if (context != null && view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.black_name_list_item, null);
            }
            return view;
        }

        public CstRoundedImageView getUserItemImg() {
            if (userItemImg == null && view != null) {
                userItemImg = (CstRoundedImageView) view.findViewById(R.id.user_item_img);
            }
            return userItemImg;
        }

        public EmojiconTextView getUserItemName() {
            if (userItemName == null && view != null) {
                userItemName = (EmojiconTextView) view.findViewById(R.id.user_item_name);
            }
            return userItemName;
        }

        public TextView getRelaseBtn() {
            if (relaseBtn == null && view != null) {
                relaseBtn = (TextView) view.findViewById(R.id.relase_btn);
            }
            return relaseBtn;
        }
    }


    public void setOnReleaseListner(OnReleaseListner onReleaseListner) {
        this.onReleaseListner = onReleaseListner;
    }

    /**
     * Callback for the release button; it receives the User of the tapped row.
     */
    public interface OnReleaseListner{
        public  void onClick(User user);
    }
}
