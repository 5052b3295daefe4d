/*
 * Binds chat message beans to a two-sided row layout. setItem puts a row on the right when the
 * sender id equals the current user id, and on the left otherwise. It then fills the avatar,
 * message body, time label and, on the right side, the send-state views. Type 0 shows text with
 * links, type 1 shows an image that opens a full view on tap, and any other type shows a
 * placeholder on the left or nothing on the right. Long presses report the position and a computed
 * screen point to an optional listener. Tapping a failed message's mark hands the bean to an
 * optional resend listener.
 */
package com.cyvalia.im.imcontent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.widget.emoji.EmojiconTextView;

import java.util.List;

public class ImContentAdapter extends BaseListAdapter<ChatNotifyBean> {
    private UserInfo userInfo;// 对方信息
    /**
     * Read once when the adapter is constructed; it is the right-side avatar fallback and the
     * profile opened by every right avatar tap.
     */
    private UserInfo selfInfo = SettingsProvider.getUserInfo();// 自己信息
    /**
     * Set only through setUserInfo; used as the left avatar when a bean carries no user info of
     * its own.
     */
    private String userImg;// 对方头像
    /**
     * Pixel sizes of 60dp and 10dp, computed once in the constructor and used only by getCentral's
     * offsets.
     */
    private int dp2Px60;
    private int dp2Px10;

    /**
     * Both listeners are optional; each call site checks for null before calling them.
     */
    private OnImItemLongClickListener onImItemLongClickListener;
    private OnResendListener onResendListener;

    /**
     * onSend receives a bean that has already been given the current time and status 2.
     */
    public interface OnResendListener {
        void onSend(ChatNotifyBean chatNotifyBean);
    }

    public void setOnResendListener(OnResendListener onResendListener) {
        this.onResendListener = onResendListener;
    }

    /**
     * location comes from getCentral; img and imgAddr are null for text and placeholder rows and
     * are set only for image rows.
     */
    public interface OnImItemLongClickListener {
        /**
         * @param location 被点击item的位置信息
         * @param imgAddr  imView的图片地址
         */
        void onLongClick(int position, int[] location, ImageView img, String imgAddr);
    }

    public void setOnImItemLongClickListener(OnImItemLongClickListener onImItemLongClickListener) {
        this.onImItemLongClickListener = onImItemLongClickListener;
    }

    public ImContentAdapter(Context context, List<ChatNotifyBean> list) {
        super(context, list);
        dp2Px60 = DisplayUtils.dip2px(60);
        dp2Px10 = DisplayUtils.dip2px(10);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, final int position) {
        // Any other holder type is ignored, because the casts and getters below need this
        // adapter's own ViewHolder.
        if (holder == null || !(holder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ChatNotifyBean chatNotifyBean = getItem(position);
        // A null bean hides the whole row and skips the rest of the binding.
        if (chatNotifyBean != null) {
            setItemVisible(viewHolder.getView());
        } else {
            setItemGone(viewHolder.getView());
            return;
        }
        // The previous item's time is read before branching, so both sides compare against it; it
        // is 0 when no usable previous item exists.
        final long lastTime = getLastTime(position);
        // isSelf also switches which half of the row is visible, so it must run before either side
        // is filled.
        if (viewHolder.isSelf(chatNotifyBean.getFromId())) {
            // 自己发的消息（右侧）
            setRight(viewHolder, chatNotifyBean, position, lastTime);
        } else {
            setLeft(viewHolder, chatNotifyBean, position, lastTime);
        }
    }

    /**
     * 除去所有自己发的消息
     */
    private void setLeft(final ViewHolder viewHolder, final ChatNotifyBean chatNotifyBean, final int position, final long lastTime) {
        // 头像
        final UserInfo info = chatNotifyBean.getToUserInfo();
        // Avatar priority: the bean's own user info, then the cached peer avatar address, then the
        // default drawable.
        if (info != null) {
            loadImage(viewHolder.getLeftHeader(), info.getAvatar(), 2);
        } else if (!TextUtils.isEmpty(userImg)) {
            loadImage(viewHolder.getLeftHeader(), userImg, 2);
        } else {
            setImageResource(viewHolder.getLeftHeader(), R.drawable.app_default);
        }
        // The tap target uses the bean's info first and then the whole peer profile; with neither,
        // the tap does nothing.
        setOnClickListener(viewHolder.getLeftHeader(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    toPersonalActivity(info);
                } else if (userInfo != null) {
                    toPersonalActivity(userInfo);
                }
            }
        });

        // Each branch below makes exactly one of the text, image layout and placeholder views
        // visible.
        final int type = chatNotifyBean.getMsgType();
        if (type == 0) {
            // msgType-0-文字，1-图片,-1-不支持，else-不支持
            // 文字
            setVisible(viewHolder.getLeftNoSupport(), false);
            setVisible(viewHolder.getLeftMsgImgLayout(), false);
            setVisible(viewHolder.getLeftMsg(), true);
            setTxtViewWithHyperlink(viewHolder.getLeftMsg(), chatNotifyBean.getMsg());

            // Text rows pass null image arguments; isLeft true puts the point at the bubble's
            // horizontal middle.
            setOnLongClickListener(viewHolder.getLeftMsg(), new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onImItemLongClickListener != null)
                        onImItemLongClickListener.onLongClick(position, getCentral(true, viewHolder.getLeftMsg()), null, null);
                    return true;
                }
            });
        } else if (1 == type) {
            // 图片
            setVisible(viewHolder.getLeftNoSupport(), false);
            setVisible(viewHolder.getLeftMsgImgLayout(), true);
            setVisible(viewHolder.getLeftMsg(), false);
            loadImage(viewHolder.getLeftMsgImg(), chatNotifyBean.getImg(), 2);

            // 长按
            setOnLongClickListener(viewHolder.getLeftMsgImg(), new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Image rows also pass the ImageView and its address, so the listener can act
                    // on the picture itself.
                    if (onImItemLongClickListener != null)
                        onImItemLongClickListener.onLongClick(position, getCentral(true, viewHolder.getLeftMsgImg()),
                                viewHolder.getLeftMsgImg(), chatNotifyBean.getImg());
                    // Returning true consumes the press, so the tap listener set below does not
                    // also fire for the same gesture.
                    return true;
                }
            });

            setOnClickListener(viewHolder.getLeftMsgImg(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toPhotoReadActivity does nothing for a null address or a context that is not
                    // an Activity.
                    toPhotoReadActivity(chatNotifyBean.getImg());
                }
            });
        } else {
            // type == -1或其他
            setVisible(viewHolder.getLeftNoSupport(), true);
            setVisible(viewHolder.getLeftMsgImgLayout(), false);
            setVisible(viewHolder.getLeftMsg(), false);

            // 长按
            setOnLongClickListener(viewHolder.getLeftNoSupport(), new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onImItemLongClickListener != null)
                        onImItemLongClickListener.onLongClick(position, getCentral(true, viewHolder.getLeftNoSupport()), null, null);
                    return true;
                }
            });
        }
        // 时间
        String time;
        // Position 0 has no predecessor, so its time is formatted alone; later rows pass the
        // previous item's time, and an empty result hides the label.
        if (position == 0) {
            // 第一条直接显示时间，之后与上一条比较
            time = ImTimeUtils.getTime(chatNotifyBean.getTime());
        } else {
            time = ImTimeUtils.getTime(chatNotifyBean.getTime(), lastTime);
        }
        if (!TextUtils.isEmpty(time)) {
            setVisible(viewHolder.getLeftTime(), true);
            setTextView(viewHolder.getLeftTime(), time);
        } else {
            setVisible(viewHolder.getLeftTime(), false);
        }
    }

    /**
     * Returns the previous item's time, or 0 when currentPosition is 0, past the end, or that item
     * is null; for example, position 5 reads item 4.
     */
    private long getLastTime(int currentPosition) {
        int lastPosition = (currentPosition - 1);
        if (lastPosition > -1 && lastPosition < getCount()){
            ChatNotifyBean chatNotifyBean = getItem(lastPosition);
            if (chatNotifyBean != null)
                return chatNotifyBean.getTime();
        }
        return 0;
    }


    /**
     * Binds rows the current user sent, following the same avatar, body and time steps as setLeft,
     * and then sets the send-state views.
     */
    private void setRight(final ViewHolder viewHolder, final ChatNotifyBean chatNotifyBean, final int position, final long lastTime) {
        // 头像
        final UserInfo info = chatNotifyBean.getSelfUserInfo();
        // Avatar priority: the bean's self info, then the user read at construction, then the
        // default drawable; the tap always opens selfInfo, whichever avatar is shown.
        if (info != null) {
            loadImage(viewHolder.getRightHeader(), info.getAvatar(), 2);
        } else if (selfInfo != null) {
            loadImage(viewHolder.getRightHeader(), selfInfo.getAvatar(), 2);
        } else {
            setImageResource(viewHolder.getRightHeader(), R.drawable.app_default);
        }
        setOnClickListener(viewHolder.getRightHeader(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPersonalActivity(selfInfo);
            }
        });

        final int type = chatNotifyBean.getMsgType();
        // Unlike the left side, an unknown type hides both body views and shows no placeholder.
        if(type == 0) {
            // 文字
            setVisible(viewHolder.getRightMsgImgLayout(), false);
            setVisible(viewHolder.getRightMsg(), true);
            setTxtViewWithHyperlink(viewHolder.getRightMsg(), chatNotifyBean.getMsg());

            // 长按
            setOnLongClickListener(viewHolder.getRightMsg(), new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // While the status is 2 the press is still consumed, but the listener is not
                    // called.
                    if (onImItemLongClickListener != null && 2 != chatNotifyBean.getMsgStatus())
                        onImItemLongClickListener.onLongClick(position, getCentral(false, viewHolder.getRightMsg()), null, null);
                    return true;
                }
            });
        } else if(1 == type) {
            // 图片
            setVisible(viewHolder.getRightMsgImgLayout(), true);
            setVisible(viewHolder.getRightMsg(), false);
            loadImage(viewHolder.getRightMsgImg(), chatNotifyBean.getImg(), 2);

            // 长按
            setOnLongClickListener(viewHolder.getRightMsgImg(), new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The point is measured on the image's enclosing layout, while the ImageView
                    // itself is what the listener receives.
                    if (onImItemLongClickListener != null && 2 != chatNotifyBean.getMsgStatus())
                        onImItemLongClickListener.onLongClick(position, getCentral(false, viewHolder.getRightMsgImgLayout()),
                                viewHolder.getRightMsgImg(), chatNotifyBean.getImg());
                    return true;
                }
            });

            setOnClickListener(viewHolder.getRightMsgImg(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPhotoReadActivity(chatNotifyBean.getImg());
                }
            });
        } else {
            setVisible(viewHolder.getRightMsgImgLayout(), false);
            setVisible(viewHolder.getRightMsg(), false);
        }

        // 时间
        String time;
        // Same time rule as the left side, measured against the same previous item.
        if (position == 0) {
            // 第一条直接显示时间，之后与上一条比较
            time = ImTimeUtils.getTime(chatNotifyBean.getTime());
        } else {
            time = ImTimeUtils.getTime(chatNotifyBean.getTime(), lastTime);
        }
        if (!TextUtils.isEmpty(time)) {
            setVisible(viewHolder.getRightTime(), true);
            setTextView(viewHolder.getRightTime(), time);
        } else {
            setVisible(viewHolder.getRightTime(), false);
        }

        // Status 2 shows only the progress bar; 0 hides the bar, the failure mark and the notice;
        // 1 shows the failure mark; 4221 to 4224 show a notice instead. Any other value leaves
        // these three views as they were.
        int msgStatus = chatNotifyBean.getMsgStatus();
        if (2 == msgStatus) {
            // 发送中
            setVisible(viewHolder.getRightRefuse(), false);
            setInvisible(viewHolder.getRightBar(), true);
            setInvisible(viewHolder.getRightFailure(), false);
        } else if (0 == msgStatus) {
            setVisible(viewHolder.getRightRefuse(), false);
            setInvisible(viewHolder.getRightBar(), false);
            setInvisible(viewHolder.getRightFailure(), false);
        } else if (1 == msgStatus) {
            // 发送失败，点击重发
            setVisible(viewHolder.getRightRefuse(), false);
            setInvisible(viewHolder.getRightBar(), false);
            setInvisible(viewHolder.getRightFailure(), true);

            setOnClickListener(viewHolder.getRightFailure(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a resend listener the tap does nothing. Otherwise the bean gets the
                    // current time and status 2, and the row switches to the progress bar before
                    // onSend, so it shows as sending without waiting for a rebind.
                    if (onResendListener != null) {
                        chatNotifyBean.setTime(System.currentTimeMillis());
                        chatNotifyBean.setMsgStatus(2);
                        // 更新view
                        setInvisible(viewHolder.getRightBar(), true);
                        setInvisible(viewHolder.getRightFailure(), false);
                        // 发送
                        onResendListener.onSend(chatNotifyBean);
                    }
                }
            });
        } else if (4221 == msgStatus) {
            setInvisible(viewHolder.getRightBar(), false);
            setInvisible(viewHolder.getRightFailure(), false);
            setVisible(viewHolder.getRightRefuse(), true);
            setTextView(viewHolder.getRightRefuse(), "消息已送达，但被对方拒收！");
        } else if (4222 == msgStatus
                || 4223 == msgStatus) {
            setInvisible(viewHolder.getRightBar(), false);
            setInvisible(viewHolder.getRightFailure(), false);
            setVisible(viewHolder.getRightRefuse(), true);
            setTextView(viewHolder.getRightRefuse(), "您已在对方黑名单中，消息无法送达！");
        } else if (4224 == msgStatus) {
            setInvisible(viewHolder.getRightBar(), false);
            setInvisible(viewHolder.getRightFailure(), false);
            setVisible(viewHolder.getRightRefuse(), true);
            setTextView(viewHolder.getRightRefuse(), "对方在你的黑名单中，消息无法送达！");
        }
        // the resend mark's word shows with the mark
        setInvisible(viewHolder.getView().findViewById(R.id.im_content_right_failure_word), 1 == msgStatus);
    }

    /**
     * A null profile clears userInfo but keeps the previous avatar address, so left rows keep
     * using the old avatar fallback.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null)
            userImg = userInfo.getAvatar();
    }

    private void toPersonalActivity(UserInfo userInfo) {
        // Navigation needs a non-null user and an Activity context; otherwise the call is a no-op.
        if (userInfo != null && context != null && context instanceof Activity) {
            JumpUtils.toPersonalActivity((Activity) context, userInfo);
        }
    }

    // 到大图界面
    private void toPhotoReadActivity(String url) {
        if (context != null && context instanceof Activity) {
            if (url != null) {
                JumpUtils.toPhotoReadActivity((Activity) context, url);
            }
        }
    }

    /**
     * @param isLeft 要是左边的气泡位置信息
     * @return [0]-x,[1]-y
     */
    private int[] getCentral(boolean isLeft, View v) {
        int[] pos = new int[]{0, 0};
        if (v == null)
            return pos;
        // Starts from the view's top-left corner in window coordinates; y is returned unchanged
        // and only x is shifted, and a null view gives {0, 0}.
        v.getLocationInWindow(pos);
        // Right side (else branch): with SCREEN_WIDTH 1080, x 500, dp2Px60 120 and dp2Px10 20, x
        // becomes 500 + (1080 - 620) / 2 - 10 = 720.
        if (isLeft) {
            // 图片固定偏移，文字取气泡中点
            if ((v instanceof ImageView)) {
                // With dp2Px10 20 and x 100, an image gets a fixed shift of 8 × 20, so x becomes
                // 260.
                pos[0] = pos[0] + 8 * dp2Px10;
            } else {
                // For a text bubble with x 100, width 200 and dp2Px10 20, x becomes 100 + 100 + 10
                // = 210.
                pos[0] = pos[0] + ((GetViewParamsUtils.getViewWidthOrHeight(v, true)) / 2 + dp2Px10 / 2);
            }
        } else {
            // 取气泡左边到屏幕右侧（去掉头像宽度）的中点
            pos[0] = pos[0] + ((Constant.SCREEN_WIDTH - (pos[0] + dp2Px60)) / 2 - dp2Px10 / 2);
        }
        return pos;
    }

    /**
     * Holds one inflated row and finds each child view on first request, caching it afterwards;
     * every getter returns null until getView has inflated the row.
     */
    private class ViewHolder extends BaseViewHolder {

        private ImageView leftHeader;
        private ImageView select;
        private TextView leftNoSupport;
        private EmojiconTextView leftMsg;
        private RelativeLayout leftMsgImgLayout;
        private ImageView leftMsgImg;
        private TextView leftTime;
        private TextView leftRefuse;
        private View leftLayout;

        private ImageView rightHeader;
        private TextView rightTime;
        private EmojiconTextView rightMsg;
        private RelativeLayout rightMsgImgLayout;
        private ImageView rightMsgImg;
        private TextView rightRefuse;
        private ProgressBar rightBar;
        private ImageView rightFailure;
        private View rightLayout;

        @Override
        public View getView() {
            // Inflates once per holder with no parent, and only when a context exists; otherwise
            // it returns null.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.im_content_item_layout, null);
            }
            return view;
        }

        // 自己发的信息，用右侧的布局，否者用左侧
        public boolean isSelf(String to) {
            // Compares the current user id with the given id and, as a side effect, shows exactly
            // one half of the row; a match selects the right half and returns true.
            boolean result = true;
            if (Constant.userId.equals(to)) {
                // 右侧
                setVisible(getLeftLayout(), false);
                setVisible(getRightLayout(), true);
            } else {
                // 左侧
                setVisible(getLeftLayout(), true);
                setVisible(getRightLayout(), false);
                result = false;
            }
            return result;
        }

        public View getLeftLayout() {
            if (leftLayout == null && view != null) {
                leftLayout = view.findViewById(R.id.im_content_left_layout);
            }
            return leftLayout;
        }

        public TextView getLeftTime() {
            if (leftTime == null && view != null) {
                leftTime = (TextView) view.findViewById(R.id.im_content_left_time);
            }
            return leftTime;
        }

        public ImageView getSelect() {
            if (select == null && view != null) {
                select = (ImageView) view.findViewById(R.id.im_content_left_select);
            }
            return select;
        }

        public ImageView getLeftHeader() {
            if (leftHeader == null && view != null) {
                leftHeader = (ImageView) view.findViewById(R.id.im_content_left_header);
            }
            return leftHeader;
        }

        public EmojiconTextView getLeftMsg() {
            if (leftMsg == null && view != null) {
                leftMsg = (EmojiconTextView) view.findViewById(R.id.im_content_left_msg);
            }
            return leftMsg;
        }

        public RelativeLayout getLeftMsgImgLayout() {
            if (leftMsgImgLayout == null && view != null) {
                leftMsgImgLayout = (RelativeLayout) view.findViewById(R.id.im_content_left_img_layout);
            }
            return leftMsgImgLayout;
        }

        public ImageView getLeftMsgImg() {
            if (leftMsgImg == null && view != null) {
                leftMsgImg = (ImageView) view.findViewById(R.id.im_content_left_img);
            }
            return leftMsgImg;
        }

        public TextView getLeftNoSupport() {
            if (leftNoSupport == null && view != null) {
                leftNoSupport = (TextView) view.findViewById(R.id.im_content_left_no_support);
            }
            return leftNoSupport;
        }

        public View getRightLayout() {
            if (rightLayout == null && view != null) {
                rightLayout = view.findViewById(R.id.im_content_right_layout);
            }
            return rightLayout;
        }

        public TextView getLeftRefuse() {
            if (leftRefuse == null && view != null) {
                leftRefuse = (TextView) view.findViewById(R.id.im_content_left_refuse);
            }
            return leftRefuse;
        }

        public TextView getRightTime() {
            if (rightTime == null && view != null) {
                rightTime = (TextView) view.findViewById(R.id.im_content_right_time);
            }
            return rightTime;
        }

        public ImageView getRightHeader() {
            if (rightHeader == null && view != null) {
                rightHeader = (ImageView) view.findViewById(R.id.im_content_right_header);
            }
            return rightHeader;
        }

        public EmojiconTextView getRightMsg() {
            if (rightMsg == null && view != null) {
                rightMsg = (EmojiconTextView) view.findViewById(R.id.im_content_right_msg);
            }
            return rightMsg;
        }

        public RelativeLayout getRightMsgImgLayout() {
            if (rightMsgImgLayout == null && view != null) {
                rightMsgImgLayout = (RelativeLayout) view.findViewById(R.id.im_content_right_img_layout);
            }
            return rightMsgImgLayout;
        }

        public ImageView getRightMsgImg() {
            if (rightMsgImg == null && view != null) {
                rightMsgImg = (ImageView) view.findViewById(R.id.im_content_right_img);
            }
            return rightMsgImg;
        }

        public TextView getRightRefuse() {
            if (rightRefuse == null && view != null) {
                rightRefuse = (TextView) view.findViewById(R.id.im_content_right_refuse);
            }
            return rightRefuse;
        }

        public ProgressBar getRightBar() {
            if (rightBar == null && view != null) {
                rightBar = (ProgressBar) view.findViewById(R.id.im_content_right_progressbar);
            }
            return rightBar;
        }

        public ImageView getRightFailure() {
            if (rightFailure == null && view != null) {
                rightFailure = (ImageView) view.findViewById(R.id.im_content_right_failure);
            }
            return rightFailure;
        }
    }
}
