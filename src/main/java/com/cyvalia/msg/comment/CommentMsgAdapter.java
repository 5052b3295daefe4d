/*
 * Binds each comment message to a row with two parts. The first shows the commenter: name, avatar,
 * time and comment text, with an end icon and an avatar border for VIP users. The second
 * summarises the post the comment belongs to: circle name, first image and text. Taps on the reply
 * button, the user area, the post area and the comment text go, with the row position, to the
 * single OnClickOperationListener set by setOnCickReplyListener; with no listener set they do
 * nothing. The branches for a missing user or a missing post clear their views and click
 * listeners, since a holder keeps its view from one bind to the next.
 */
package com.cyvalia.msg.comment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.msg.CommentMsgBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FlagUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class CommentMsgAdapter extends BaseListAdapter<CommentMsgBean> {

    public CommentMsgAdapter(Context context, List<CommentMsgBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, final int position) {
        // The instanceof test also rejects null, so a holder of another type is left unbound.
        if (holder == null || !(holder instanceof ViewHolder)) {
            return;
        }

        // position must be a valid index into the list kept by the base adapter.
        final CommentMsgBean bean = list.get(position);

        if (bean != null) {
            final UserBean userBean = bean.getUser();

            if (userBean != null) {
                if (userBean.isVip()) {
                    // VIP names get the vip drawable at the end, sized to 14sp, and the avatar
                    // gets a 1dp border in the main colour.
                    FlagUtils.setEndSingleFlag(((ViewHolder) holder).mUserName, userBean.getNickname(), DisplayUtils.sp2px(14), R.drawable.vip);
                    ((ViewHolder) holder).mUserAvatar.addBorder(DisplayUtils.dip2px(1), R.color.app_main);
                } else {
                    // Non-VIP rows set a zero-width transparent border so a reused avatar loses a
                    // border left by an earlier VIP row.
                    setTextView(((ViewHolder) holder).mUserName, userBean.getNickname());
                    ((ViewHolder) holder).mUserAvatar.addBorder(0, R.color.full_transparent);
                }

                loadImage(((ViewHolder) holder).mUserAvatar, userBean.getAvatar(), 3);
                setTextView(((ViewHolder) holder).mDateTime, TimeUtils.getAllTime(bean.getCreateTime()));
                setTextView(((ViewHolder) holder).mComment, bean.getContent());
                // Each listener captures this bind's position and bean. The reply callback gets
                // the comment id and its author.
                setOnClickListener(((ViewHolder) holder).mReplyBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickOperationListener != null) {
                            onClickOperationListener.onClickRelpy(position, bean.getId(), bean.getUser());
                        }
                    }
                });

                setOnClickListener(((ViewHolder) holder).mUserInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickOperationListener != null) {
                            onClickOperationListener.onClickUser(position, bean.getUser());
                        }
                    }
                });

                setOnClickListener(((ViewHolder) holder).mOrginTopicLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickOperationListener != null) {
                            onClickOperationListener.onClickTopic(position, bean.getPostBean());
                        }
                    }
                });

                // Tapping the comment text goes to onClickOther, which the fragment uses to record
                // the comment and open the activity's choice dialog.
                setOnClickListener(((ViewHolder) holder).mComment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickOperationListener != null) {
                            onClickOperationListener.onClickOther(position, bean);
                        }
                    }
                });

            } else {
                ((ViewHolder) holder).mUserName.setText("");
                ((ViewHolder) holder).mUserAvatar.setImageDrawable(null);
                ((ViewHolder) holder).mDateTime.setText("");
                ((ViewHolder) holder).mComment.setText("");
                ((ViewHolder) holder).mReplyBtn.setOnClickListener(null);
                ((ViewHolder) holder).mUserInfo.setOnClickListener(null);
                ((ViewHolder) holder).mOrginTopicLayout.setOnClickListener(null);
                ((ViewHolder) holder).mComment.setOnClickListener(null);
            }
        }
        // The post part is bound separately from the user part, so a comment with no user still
        // shows its post. A null bean gives a null post and the post views are cleared.
        PostBean postBean = bean != null ? bean.getPostBean() : null;
        // With no post or no refer name, the circle name and post text are cleared and the cover
        // is hidden.
        if (postBean != null && postBean.getmReferName() != null) {
            // Worked example: refer name "ABC" gives "来自ABC圈" of length 6. Highlighting from 2 to
            // 6-1=5 colours just "ABC", leaving the prefix and the trailing character plain.
            String showCirclName = "来自" + postBean.getmReferName() + "圈";
            highlightTxt(((ViewHolder) holder).mCircleName, showCirclName, 2, showCirclName.length() - 1, R.color.tv_user_circle);
            // Only the first image is shown as the cover; the cover is hidden when the image list
            // is null or empty.
            if (postBean.getImgs() != null && !postBean.getImgs().isEmpty()) {
                setVisible(((ViewHolder) holder).mTopicCover, true);
                loadImage(((ViewHolder) holder).mTopicCover, postBean.getImgs().get(0), 3);
            } else {
                setVisible(((ViewHolder) holder).mTopicCover, false);
            }

            setTextView(((ViewHolder) holder).mOrginTopic, postBean.getContent());

        } else {
            ((ViewHolder) holder).mCircleName.setText("");
            setVisible(((ViewHolder) holder).mTopicCover, false);
            ((ViewHolder) holder).mOrginTopic.setText("");
        }
    }

    /**
     * 高亮字符串
     *
     * @param textView 高亮的文本框
     * @param text     文本
     * @param start    高亮开始位置
     * @param end      高亮结束位置
     * @param colorID  高亮颜色
     */
    public void highlightTxt(TextView textView, String text, int start, int end, int colorID) {
        // Empty text or a null view leaves the view's current text unchanged. The span indexes
        // apply to the text returned by toDBC.
        if (!TextUtils.isEmpty(text) && textView != null) {
            SpannableString sp = new SpannableString(toDBC(text));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking
            // the colour.
            sp.setSpan(new ForegroundColorSpan(FansApplication.getInstance().getResources().getColor(colorID)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sp);
        }
    }

    /**
     * Holds the row's inflated view and its child views, which setItem fills on each bind.
     */
    class ViewHolder extends BaseViewHolder {

        public RelativeLayout mUserInfo;
        public PolygonImageView mUserAvatar;
        public TextView mUserName;
        public TextView mDateTime;
        public TextView mReplyBtn;
        public TextView mComment;

        public RelativeLayout mOrginTopicLayout;
        public ImageView mTopicCover;
        public TextView mOrginTopic;
        public TextView mCircleName;

        @Override
        public View getView() {
            // Inflates and looks up the child views only once per holder. With no context the
            // result is null.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.msg_comment_item, null);
                bindViews(view);
            }
            return view;
        }

        // 绑定控件
        private void bindViews(View view) {
            mUserInfo = (RelativeLayout) view.findViewById(R.id.user_info);
            mUserAvatar = (PolygonImageView) view.findViewById(R.id.user_avatar);
            mUserName = (TextView) view.findViewById(R.id.user_name);
            mDateTime = (TextView) view.findViewById(R.id.date_time);
            mReplyBtn = (TextView) view.findViewById(R.id.reply_btn);
            mComment = (TextView) view.findViewById(R.id.comment);


            mOrginTopicLayout = (RelativeLayout) view.findViewById(R.id.orgin_topic_layout);
            mTopicCover = (ImageView) view.findViewById(R.id.topic_cover);
            mOrginTopic = (TextView) view.findViewById(R.id.orgin_topic);
            mCircleName = (TextView) view.findViewById(R.id.from_circle);
        }
    }

    /**
     * Although named id, the int argument of each callback is the row position in the adapter's
     * list.
     */
    public interface OnClickOperationListener {
        void onClickRelpy(int id, String cmtId, UserBean userBean);

        void onClickUser(int id, UserBean userBean);

        void onClickTopic(int id, PostBean postBean);

        void onClickOther(int id, CommentMsgBean bean);
    }

    /**
     * Stays null until set, in which case every row tap is ignored.
     */
    private OnClickOperationListener onClickOperationListener;

    public void setOnCickReplyListener(OnClickOperationListener onClickOperationListener) {
        this.onClickOperationListener = onClickOperationListener;
    }

}
