/*
 * Binds each chat-dialog row of the message list: the base list adapter asks getViewHolder for a
 * holder, then calls setItem with a position to fill it. setItem reads one ChatNotifyBean and
 * writes time, unread badge, avatar, name, gender icon, age and a status-prefixed message preview
 * into the row's views. The private ViewHolder inflates the row layout once in getView and looks
 * up each child view lazily on first access, caching it for later rebinds.
 */
package com.cyvalia.im.imdialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;
import com.cyvalia.im.imcontent.ImTimeUtils;

import java.util.List;

public class ImAdapter extends BaseListAdapter<ChatNotifyBean> {

    public ImAdapter(Context context, List<ChatNotifyBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        ChatNotifyBean cnd = getItem(position);

        // A holder of any other type cannot be cast to the local ViewHolder, so the row is left
        // untouched.
        if (null == holder || !(holder instanceof ViewHolder))
            return;

        final ViewHolder holder1 = (ViewHolder) holder;

        // A null entry hides the whole row instead of showing stale content from a recycled view.
        if (null == cnd) {
            setItemGone(holder1.getView());
        } else {
            setItemVisible(holder1.getView());

            UserInfo userInfo = cnd.getToUserInfo();

            setTextView(holder1.getTime(), ImTimeUtils.getImDialogListTime(cnd.getTime()));

            int num = cnd.getNewCt();
            // The badge is hidden for zero or negative counts, so a count of 0 never shows "0".
            if (num > 0) {
                setVisible(holder1.getNum(), true);
                setTextView(holder1.getNum(), num+"");
            } else {
                setVisible(holder1.getNum(), false);
            }

            // Without user info every user field is cleared and the default app image is shown,
            // because recycled rows would otherwise keep the previous user's data.
            if (null != userInfo) {
                loadImage(holder1.getImg(), userInfo.getAvatar(), 2);

                String name = userInfo.getNickname();

                if (null != name) {
                    // A name of 12 or more characters becomes its first 8 characters plus "...",
                    // 11 characters in all. For example, "ABCDEFGHIJKL" shows as "ABCDEFGH...",
                    // while an 11-character name is kept whole.
                    int l = 11; // 超过11个字时只显示前8个字, 再加省略号

                    if (name.length() > l)
                        name = name.substring(0, l - 3) + "...";
                } else {
                    name = "";
                }

                setTextView(holder1.getName(), name);

                int gender = userInfo.getGender();

                // Gender 0 sets the male drawable and 1 the female drawable, both left of the age
                // text. Any other value removes the drawable so a recycled row drops its old icon.
                if (0 == gender)
                    setDrawLeft(holder1.getAge(), R.drawable.male);
                else if (1 == gender)
                    setDrawLeft(holder1.getAge(), R.drawable.female);
                else
                    removeDraw(holder1.getAge());

                int age = userInfo.getAge();

                setTextView(holder1.getAge(), age+"");
            } else {
                setTextView(holder1.getName(), "");
                removeDraw(holder1.getAge());
                setTextView(holder1.getAge(), "");
                setImageResource(holder1.getImg(), R.drawable.app_default);
            }

            // The preview falls back to the default placeholder text when the bean has neither
            // text nor image. Text takes priority over the image label.
            String msg = "一条新消息";

            int msgStatus = cnd.getMsgStatus();

            if (null != cnd.getMsg()){
                msg = cnd.getMsg();
                setTextView(holder1.getMsg(), cnd.getMsg());
            }else if (null != cnd.getImg()){
                msg = "[图片]";
            }

            // The status prefix is added in front of whatever preview was chosen. Codes 4221, 4222
            // and 4223 share the same prefix. Any status not listed leaves the preview unprefixed.
            if (2 == msgStatus) {
                msg = "[发送中...] " + msg;
            }else if ( 1 == msgStatus) {
                msg = "[失败] " + msg;
            }else if (4221 == msgStatus) {
                msg = "[拒收] " + msg;
            }else if (4222 == msgStatus) {
                msg = "[拒收] " + msg;
            }else if (4223 == msgStatus) {
                msg = "[拒收] " + msg;
            }else if (4224 == msgStatus){
                msg = "[拒发] " + msg;
            }
            setTextView(holder1.getMsg(), msg);
        }
    }

    /**
     * Each getter returns null until getView has inflated the row, so getView must run before the
     * field getters.
     */
    private class ViewHolder extends BaseViewHolder {
        private CstRoundedImageView img;
        private TextView num;
        private TextView age;
        private TextView time;
        private EmojiconTextView name;
        private EmojiconTextView msg;

        @Override
        public View getView() {
            // Inflation happens only once per holder, and only when a context exists; later calls
            // return the same view.
            if (null == view && context != null)
                view = View.inflate(context, R.layout.im_listview_item_layout, null);

            return view;
        }

        /**
         * 图像
         */
        public CstRoundedImageView getImg() {
            if (null == img && view != null)
                img = (CstRoundedImageView) view.findViewById(R.id.im_listview_item_img);

            return img;
        }

        /**
         * 提醒的数量
         */
        public TextView getNum() {
            if (null == num && view != null)
                num = (TextView) view.findViewById(R.id.im_listview_item_num);

            return num;
        }

        /**
         * 名称
         */
        public EmojiconTextView getName() {
            if (null == name && view != null)
                name = (EmojiconTextView) view.findViewById(R.id.im_listview_item_name);

            return name;
        }

        /**
         * 信息
         */
        public EmojiconTextView getMsg() {
            if (null == msg && view != null)
                msg = (EmojiconTextView) view.findViewById(R.id.im_listview_item_msg);

            return msg;
        }


        /**
         * 年龄
         */
        public TextView getAge() {
            if (null == age && view != null)
                age = (TextView) view.findViewById(R.id.im_listview_item_age);

            return age;
        }

        /**
         * 时间戳
         */
        public TextView getTime() {
            if (null == time && view != null)
                time = (TextView) view.findViewById(R.id.im_listview_item_time);

            return time;
        }

    }
}
