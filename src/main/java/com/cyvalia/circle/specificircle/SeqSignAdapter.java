/*
 * Binds the rows of a consecutive sign-in ranking. The base adapter gets its holder from
 * getViewHolder and fills it through setItem. setItem shows the avatar, the streak count, a rank
 * colored for the top places, the nickname with gender and admin badges, and a follow button. A
 * click on that button passes the row position, the user and whether the action is a follow or an
 * unfollow to the listener set through setOnClickFollowListener. The adapter itself never changes
 * follow state.
 */
package com.cyvalia.circle.specificircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.sign.Sign;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FlagUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

public class SeqSignAdapter extends BaseListAdapter<Sign> {

    public SeqSignAdapter(Context context, List<Sign> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    /**
     * Inflates the row once and finds each child on its first request, then caches it; the child
     * getters return null until getView has inflated the view.
     */
    private class ViewHolder extends BaseViewHolder {

        private CstRoundedImageView img;
        private EmojiconTextView name;
        private EmojiconTextView intro;
        private ImageView focus;
        private TextView sort;

        @Override
        public View getView() {
            if (view == null) {
                if (context != null) {
                    view = LayoutInflater.from(context).inflate(R.layout.seq_sign_item_layout, null);
                }
            }
            return view;
        }

        public CstRoundedImageView getImg() {
            if (img == null) {
                if (view != null) {
                    img = (CstRoundedImageView) view.findViewById(R.id.seq_sign_item_img);
                }
            }
            return img;
        }

        public EmojiconTextView getName() {
            if (name == null) {
                if (view != null) {
                    name = (EmojiconTextView) view.findViewById(R.id.seq_sign_item_name);
                }
            }
            return name;
        }

        public EmojiconTextView getIntro() {
            if (intro == null) {
                if (view != null) {
                    intro = (EmojiconTextView) view.findViewById(R.id.seq_sign_item_intro);
                }
            }
            return intro;
        }

        public ImageView getFocus() {
            if (focus == null) {
                if (view != null) {
                    focus = (ImageView) view.findViewById(R.id.seq_sign_item_focus);
                }
            }
            return focus;
        }

        public TextView getSort() {
            if (sort == null) {
                if (view != null) {
                    sort = (TextView) view.findViewById(R.id.seq_sign_item_sort);
                }
            }
            return sort;
        }
    }

    @Override
    protected void setItem(BaseViewHolder holder, final int position) {
        Sign sign = getItem(position);

        if (holder == null || !(holder instanceof ViewHolder)) {
            return;
        }

        final ViewHolder viewHolder = (ViewHolder) holder;

        // A null sign or user hides the row, so data from the recycled view does not stay on
        // screen; setItemVisible below undoes this for the next valid item.
        if (sign == null) {
            setItemGone(viewHolder.getView());
            return;
        }

        final User user = sign.getUser();

        if (user == null) {
            setItemGone(viewHolder.getView());
            return;
        }

        setItemVisible(viewHolder.getView());

        loadImage(viewHolder.getImg(), user.getAvatar(), 2);
        setTextView(viewHolder.getIntro(), "连续签到" + sign.getSeqCount() + "天");
        int sort = sign.getRank();
        // Any rank of 3 or below gets the app_main color, including 0 and negative values; all
        // other ranks get gray4.
        if (sort <= 3) {
            setTextColorById(viewHolder.getSort(), R.color.app_main);
        } else {
            setTextColorById(viewHolder.getSort(), R.color.gray4);
        }
        setTextView(viewHolder.getSort(), sort + "");
        String nickName = user.getNickName();

        // Only names longer than 11 characters are cut, to their first 8 characters plus three
        // dots. A 12-character name becomes 11 characters, and an 11-character name stays whole.
        if (nickName != null && nickName.length() > 11) {
			nickName = nickName.substring(0, 8) + "...";
		}
        // -1 means no admin badge; admin 200 picks small_manger and admin 100 picks big_manger.
        int icon = -1;
        if (user.getAdmin() == 200) {
            icon = R.drawable.small_manger;
        } else if (user.getAdmin() == 100) {
            icon = R.drawable.big_manger;
        }

        // Gender 0 adds the male flag and gender 1 the female flag; for any other value neither
        // call runs. Because of the string concatenation, a null nickname reaches the view as the
        // text null.
        if (icon == -1) {
            if (user.getGender() == 0) {
                FlagUtils.setEndMultipleFlag(viewHolder.getName(), nickName + "", DisplayUtils.sp2px(12), R.drawable.male);
            } else if (user.getGender() == 1) {
                FlagUtils.setEndMultipleFlag(viewHolder.getName(), nickName + "", DisplayUtils.sp2px(12), R.drawable.female);
            }
        } else if (icon > 0) {
            if (user.getGender() == 0) {
                FlagUtils.setEndMultipleFlag(viewHolder.getName(), nickName + "", DisplayUtils.sp2px(12), R.drawable.male, icon);
            } else if (user.getGender() == 1) {
                FlagUtils.setEndMultipleFlag(viewHolder.getName(), nickName + "", DisplayUtils.sp2px(12), R.drawable.female, icon);
            }
        }

        // The follow button is hidden only when a logged-in user sees their own row; a guest sees
        // it on every row.
        if (!Constant.isLogin || user.getUserId() == null || !user.getUserId().equals(Constant.userId)) {
            // Relation 0 shows focus_default, 1 shows focus_focus and 2 shows focus_each. The
            // value is captured at bind time, so after it changes the row must be bound again
            // before the icon and the click action match it.
            final int relationType = user.getmRelation();
            setVisible(viewHolder.getFocus(), true);
            if (relationType == 0) {
                setImageResource(viewHolder.getFocus(), R.drawable.focus_default);
            } else if (1 == relationType) {
                setImageResource(viewHolder.getFocus(), R.drawable.focus_focus);
            } else if (2 == relationType) {
                setImageResource(viewHolder.getFocus(), R.drawable.focus_each);
            }
            setOnClickListener(viewHolder.getFocus(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickFollowListener != null) {
                        onClickFollowListener.onClick(position, user, isNeedFollow(relationType));
                    }
                }
            });
        } else {
            setVisible(viewHolder.getFocus(), false);
        }

    }

    public void setOnClickFollowListener(OnClickFollowListener onClickFollowListener) {
        this.onClickFollowListener = onClickFollowListener;
    }

    /**
     * While this is unset, clicks on the follow button do nothing.
     */
    private OnClickFollowListener onClickFollowListener;

    public interface OnClickFollowListener {
        public void onClick(int position, User user, boolean isNeedFollow);
    }

    /**
     * Only relation 0 asks for a follow; 1, 2 and any other value mean unfollow.
     */
    private boolean isNeedFollow(int relationType) {
        switch (relationType) {
        case 0:
            return true;
        case 1:
            return false;
        case 2:
            return false;
        }
        return false;
    }
}
