/*
 * Binds each question to a list row. The holder inflates the row layout once and caches its views,
 * and setItem fills author, time, circle, question text and two action buttons from the
 * QuestionInfoBean at that position. Clicks on the author, the circle and the video button open
 * other screens through JumpUtils. The same-question button, left unwired on the owner's own list,
 * reports the position and bean to the listener set by the hosting fragment. Answered questions
 * get an answer icon before the text and a visible video button.
 */
package com.cyvalia.mine.question;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TextViewFlagUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class QuestionItemAdapter extends BaseActionAdapter<QuestionInfoBean> {

    /**
     * True when the list shows the viewer's own questions; it must be set before rows are bound to
     * keep the same-question button unwired.
     */
    private boolean isSeldf=false;

    public QuestionItemAdapter(Context context, List<QuestionInfoBean> list) {
        super(context, list);
    }

    public void setIsSeldf(boolean isSeldf){
        this.isSeldf=isSeldf;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseHolder, final int position) {
        if (baseHolder != null && baseHolder instanceof ViewHolder) {
            final QuestionInfoBean bean = list.get(position);


            // A null bean resets the avatar to the default image, clears the nickname and returns
            // before the time, circle and buttons are set.
            if (bean != null) {

                final UserBean userBean=bean.getUser();

                // A null user leaves the name, avatar and author click as they were, but the rest
                // of the row is still filled.
                if(userBean!=null){
                    // VIP authors get the main color, a vip icon beside the name and a 1dp border.
                    // Others get the dark color, the plain name and a zero-width transparent
                    // border, so a reused holder loses any earlier VIP styling.
                    if(userBean.isVip()){
                        setTextColorById(((ViewHolder) baseHolder).mUserNickname,R.color.app_main);
                        setSingleFlag(((ViewHolder) baseHolder).mUserNickname,userBean.getNickname(),false,sp2Px15, R.drawable.vip);
                        ((ViewHolder) baseHolder).mUserAvatar.addBorder(DisplayUtils.dip2px(1), R.color.app_main);
                    }else{
                        setTextColorById(((ViewHolder) baseHolder).mUserNickname,R.color.tv_dark);
                        setTextView(((ViewHolder) baseHolder).mUserNickname,userBean.getNickname());
                        ((ViewHolder) baseHolder).mUserAvatar.addBorder(0, R.color.full_transparent);
                    }
                    setOnClickListener(((ViewHolder) baseHolder).mUserInfoLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // context is cast to Activity, so the adapter must be built with an
                            // activity context for these clicks to work.
                            JumpUtils.toUserSpace((Activity) context,userBean);
                        }
                    });

                    LoadImgUtils.loadImage(((ViewHolder) baseHolder).mUserAvatar, userBean.getAvatar());
                }


            } else {
                setImageResource(((ViewHolder) baseHolder).mUserAvatar, R.drawable.app_default);
                setTextView(((ViewHolder) baseHolder).mUserNickname, "");
                return;
            }
            setTextView(((ViewHolder) baseHolder).mDateTime, TimeUtils.getAllTime(bean.getCreateTime()));


            // The circle name and its click listener below are set only when the question has a
            // circle.
            final CircleInfoBean circleInfoBean = bean.getCircle();

            if (circleInfoBean != null) {
                setTextView(((ViewHolder) baseHolder).mBelongToCircle, circleInfoBean.getCircleName());
                setOnClickListener(((ViewHolder) baseHolder).mBelongToCircle, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        JumpUtils.toCircleActivity((Activity) context, circleInfoBean);

                    }
                });
            } else {
                // Clearing both the text and the listener keeps a reused row from showing or
                // opening a previous circle.
                setTextView(((ViewHolder) baseHolder).mBelongToCircle, "");
                ((ViewHolder) baseHolder).mBelongToCircle.setOnClickListener(null);
            }
                // Wired for every non-null bean, even when the button is hidden below; it opens
                // the screen for the bean's answer id.
                setOnClickListener(((ViewHolder) baseHolder).mSeeVideo, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        JumpUtils.toSpecificActivity((Activity) context, bean.getAnswerId());

                    }
                });

                // 自己的提问不设置同问点击
                if(!isSeldf){
                    setOnClickListener(((ViewHolder) baseHolder).mSameQuestion, new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            // A question the viewer already asked only shows a warning toast;
                            // otherwise the position and bean go to the listener, if one is set.
                            if (bean.isSameAnswer()) {
                                ToastUtils.showWarningToast("您已同问过该问题");
                            } else {
                                if (onClickOtherListener != null) {

                                    onClickOtherListener.onClick(position, bean);


                                }
                            }

                        }
                    });
                }

                if (!bean.isAnswer()) {// 没有回答的时候隐藏"查看短视频"
                    // The divider is hidden together with the video button, while the
                    // same-question button stays visible.
                    setVisible(((ViewHolder) baseHolder).mDividerOperation, false);
                    setVisible(((ViewHolder) baseHolder).mSeeVideo, false);
                    setVisible(((ViewHolder) baseHolder).mSameQuestion, true);

                    setTextView(((ViewHolder) baseHolder).mQuestionTxtContent, bean.getContent());

                } else {// 有回答的时候显示回答标志

                    // A one-space string carries an ImageSpan over its single character, so the
                    // answer icon is drawn in place of that space, ahead of the content.
                    SpannableStringBuilder sp = new SpannableStringBuilder();
                    SpannableString sp1 = new SpannableString(" ");
                    sp1.setSpan(new ImageSpan(context, R.drawable.answer), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString sp2 = new SpannableString(bean.getContent());
                    sp.append(sp1).append(sp2);
                    ((ViewHolder) baseHolder).mQuestionTxtContent.setText(sp);

                    // The video label gets the camera icon at a size from sp2dp(20), the same size
                    // the same-question label uses.
                    TextViewFlagUtils.setSingleFlag(((ViewHolder) baseHolder).mSeeVideo, "查看短视频", true, DisplayUtils.sp2dp(20), R.drawable.camera);

                    setVisible(((ViewHolder) baseHolder).mDividerOperation, true);
                    setVisible(((ViewHolder) baseHolder).mSeeVideo, true);
                    setVisible(((ViewHolder) baseHolder).mSameQuestion, true);
                }


                // A positive count follows the label, so 3 shows "同问 3". Zero or below shows the
                // default text. Both use the same icon.
                if (bean.getRaiseSameCt() > 0) {

                    TextViewFlagUtils.setSingleFlag(((ViewHolder) baseHolder).mSameQuestion, "同问 " + bean.getRaiseSameCt(), true, DisplayUtils.sp2dp(20), R.drawable.question_disable);

                } else {
                    TextViewFlagUtils.setSingleFlag(((ViewHolder) baseHolder).mSameQuestion, "同问", true, DisplayUtils.sp2dp(20), R.drawable.question_disable);
                }
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView mBelongToCircle;

        public TextView mBelongToCircleTv;

        public RelativeLayout mFromCircleLayout;

        public RelativeLayout mUserInfoLayout;

        public PolygonImageView mUserAvatar;

        public EmojiconTextView mQuestionTxtContent;

        public TextView mUserNickname;

        public TextView mDateTime;

        public LinearLayout mOperactionLayout;

        public TextView mSeeVideo;

        public TextView mSameQuestion;

        public View mDividerOperation;

        /**
         * Looks up children on the cached view and does nothing if it is not yet set; getView
         * assigns it before calling this.
         */
        private void bindViews(View v) {

            if (view != null) {

                mBelongToCircle = (TextView) view.findViewById(R.id.belong_to_circle);
                mUserInfoLayout = (RelativeLayout) view.findViewById(R.id.user_info_layout);
                mUserAvatar = (PolygonImageView) view.findViewById(R.id.user_avatar);
                mUserNickname = (TextView) view.findViewById(R.id.user_nickname);
                mDateTime = (TextView) view.findViewById(R.id.date_time);
                mQuestionTxtContent = (EmojiconTextView) view.findViewById(R.id.question_txt_content);
                mOperactionLayout = (LinearLayout) view.findViewById(R.id.operaction_layout);
                mSeeVideo = (TextView) view.findViewById(R.id.see_vedio);
                mSameQuestion = (TextView) view.findViewById(R.id.same_question);
                mDividerOperation = (View) view.findViewById(R.id.devider_operation);
            }
        }

        @Override
        public View getView() {
            // Inflates my_question_item on the first call when a context exists and then returns
            // that same view; with no context it returns null.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.my_question_item, null);
                bindViews(view);
            }
            return view;
        }
    }
}
