/*
 * Binds each reply message into a list row: the author's avatar, nickname and gender icon, the
 * reply text, the summary of the original post and, when present, the circle name. BaseListAdapter
 * asks getViewHolder for a holder and calls setItem for each position. The holder inflates its
 * layout once and looks each child view up on first use. Tapping the avatar opens the author's
 * personal page.
 */
package com.cyvalia.my.mytopic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.msg.Msg;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

/**
 * Description:  我的回复
 *
 */
public class MyReplyContentAdapter extends BaseListAdapter<Msg> {

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    public MyReplyContentAdapter( Context context, List<Msg> list) {
        super(context, list);
    }

    /**
     * Returns early for a null message or a holder of another type, leaving the row as it was.
     */
    @Override
    protected void setItem( BaseViewHolder holder, int position) {
        Msg msg = getItem(position);
        if (msg == null) {
            return;
        }
        if (holder == null || !(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        final User user = msg.getUser();
        if (user != null) {
            // The listener captures this row's user; the personal page opens only when the
            // adapter's context is an Activity, because the jump takes one.
            setOnClickListener(viewHolder.getImg(), new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    if (context != null && context instanceof Activity) {
                        JumpUtils.toPersonalActivity((Activity) context, user, 0);
                    }
                }
            });
            loadImage(viewHolder.getImg(), user.getAvatar(), 2);
            setTextView(viewHolder.getName(), user.getNickName());
            // Gender 0 shows the male icon, 1 the female icon, and any other value hides it; each
            // branch sets visibility explicitly so a holder shown for an earlier row keeps no
            // stale icon state.
            int sex = user.getGender();
            if (sex == 0) {
                setVisible(viewHolder.getSex(), true);
                setImageResource(viewHolder.getSex(), R.drawable.male);
            } else if (1 == sex) {
                setVisible(viewHolder.getSex(), true);
                setImageResource(viewHolder.getSex(), R.drawable.female);
            } else {
                setVisible(viewHolder.getSex(), false);
            }
        }
        setTextView(viewHolder.getContent(), msg.getContent());
        setTextView(viewHolder.getRoot(), msg.getOrigSummary());
        Circle circle = msg.getCircleInfo();
        // The circle label is shown with its name when the message carries circle info and hidden
        // otherwise.
        if (circle != null) {
            setVisible(viewHolder.getCircleTv(), true);
            setTextView(viewHolder.getCircleTv(), circle.getCircleName());
        } else {
            setVisible(viewHolder.getCircleTv(), false);
        }
    }

    /**
     * Holds the row view and caches each child after its first lookup; every getter returns null
     * until getView has inflated the layout, so getView must run first.
     */
    private class ViewHolder extends BaseViewHolder {
        private CstRoundedImageView img;
        private TextView name;
        private TextView time;
        private ImageView sex;
        private EmojiconTextView content;
        private EmojiconTextView root;
        private TextView circleTv;

        @Override
        public View getView() {
            // Inflates at most once per holder and only when a context exists; later calls return
            // the same view.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.my_reply_content_item, null);
            }
            return view;
        }

        public CstRoundedImageView getImg() {
            if (img == null && view != null) {
                img = (CstRoundedImageView) view.findViewById(R.id.my_reply_user_img);
            }
            return img;
        }

        public TextView getName() {
            if (name == null && view != null) {
                name = (TextView) view.findViewById(R.id.my_reply_user_name);
            }
            return name;
        }

        public TextView getTime() {
            if (time == null && view != null) {
                time = (TextView) view.findViewById(R.id.my_reply_time);
            }
            return time;
        }

        public ImageView getSex() {
            if (sex == null && view != null) {
                sex = (ImageView) view.findViewById(R.id.my_reply_user_sex);
            }
            return sex;
        }

        public EmojiconTextView getContent() {
            if (content == null && view != null) {
                content = (EmojiconTextView) view.findViewById(R.id.my_reply_user_content);
            }
            return content;
        }

        public EmojiconTextView getRoot() {
            if (root == null && view != null) {
                root = (EmojiconTextView) view.findViewById(R.id.my_reply_user_root);
            }
            return root;
        }

        public TextView getCircleTv() {
            if (circleTv == null && view != null) {
                circleTv = (TextView) view.findViewById(R.id.my_reply_circle);
            }
            return circleTv;
        }
    }
}
