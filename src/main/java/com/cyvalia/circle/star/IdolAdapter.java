/*
 * Renders each post of a circle feed as one list row in one of three layouts: a question with its
 * answerer and a video cover, a post with a video cover, or text with a grid of images. setItem
 * picks the layout from the post's question and videos, calls setCommon for the author, comment
 * and like parts shared by all rows, then one of setQuestion, setVideo or setWordImg. Rows are
 * reused, so every layout method sets the visibility of each part it toggles. Clicks on comments
 * and likes are handed to listeners held by the base adapter, which the owning fragment supplies.
 */
package com.cyvalia.circle.star;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.model.video.VideoInfoBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;
import com.cyvalia.common.widget.viewgroup.CstImgLayout;

import java.util.List;

/**
 * <b>功能描述：</b> 偶像部落Adapter <br>
 */
public class IdolAdapter extends BaseActionAdapter<PostBean> {

    /**
     * 视频图片的高
     */
    private int videoImgHeight;
    /**
     * One dp in pixels, used as the avatar border width for VIP answerers in setQuestion.
     */
    private int dp2px1;

    public IdolAdapter(Context context, List<PostBean> list) {
        super(context, list);
        // The cover spans the screen width minus 15 scaled by sp2px on each side, at a 41:25
        // width-to-height ratio; multiplying before dividing keeps integer precision, e.g. width
        // 1080 with 90 px of margins gives 990 * 25 / 41 = 603.
        videoImgHeight = (Constant.SCREEN_WIDTH - DisplayUtils.sp2px(15 * 2)) * 25 / 41; //横竖图片宽高比为41:25
        dp2px1 = DisplayUtils.dip2px(1);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, final int position) {
        if (holder != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final PostBean postBean = getItem(position);
            if (postBean != null) {
                setItemVisible(viewHolder.getView());

                // The empty string is appended to turn the time result into a String for
                // setTextView.
                setTextView(viewHolder.getTime(), TimeUtils.getAllTime(postBean.getCreateTime()) + "");

                final UserBean user = postBean.getUser();
                setCommon(viewHolder, user, postBean, position);
                // A question takes priority: a post with both a question and videos is drawn in
                // the question layout, and setQuestion then uses the videos only for the cover.
                QuestionInfoBean questionInfo = postBean.getQuestion();
                if (questionInfo != null) {
                    setQuestion(viewHolder, questionInfo, postBean);
                } else {
                    final List<VideoInfoBean> videos = postBean.getVideos();
                    // Only the first video is shown, and only when it is not null; otherwise the
                    // post falls back to the text and image layout.
                    if (videos != null && !videos.isEmpty() && videos.get(0) != null) {
                        VideoInfoBean video = videos.get(0);
                        setTextView(viewHolder.getContent(), postBean.getContent() + "");
                        setVideo(viewHolder, video);
                    } else { // 简单的文字配图
                        setWordImg(viewHolder, postBean);
                    }
                }
            } else {
                setItemGone(viewHolder.getView());
            }
        }
    }

    /**
     * Fills the author, comment and like parts shared by all three layouts, and binds their click
     * handlers to this position and post.
     */
    private void setCommon(final ViewHolder holder, final UserBean userBean, final PostBean bean, final int position) {

        if (userBean != null) {
            LoadImgUtils.loadImage(holder.getUserImg(), userBean.getAvatar());
            // Posts in a club circle get a flag icon beside the author's name; other posts show
            // the bare nickname.
            if (bean.getCircle() != null && bean.getCircle().isClub()) {
                setSingleFlag(holder.getUserName(), userBean.getNickname(), false, sp2Px15, R.drawable.club_star);
            } else {
                setTextView(holder.getUserName(), userBean.getNickname());
            }
        } else {
            // Without an author the avatar and name are reset, so a reused row does not show a
            // previous post's author.
            setImageResource(holder.getUserImg(), R.drawable.app_default);
            setTextView(holder.getUserName(), "");
        }
        setOnClickListener(holder.getUserImg(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toUserSpace((Activity) context, userBean);
            }
        });

        int cmtCt = bean.getCommentCt();
        // A zero count shows the label "评论" instead of the number.
        if (cmtCt == 0) {
            setTextView(holder.getCmt(), "评论");
        } else {
            setTextView(holder.getCmt(), cmtCt + "");
        }
        setOnClickListener(holder.getCmtLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told the position before the post opens, so the fragment can
                // raise this row's comment count when the post page returns.
                if (onClickOtherListener != null) { // 记录下点击的position
                    onClickOtherListener.onClick(position, bean);
                }
                JumpUtils.toPostActivity((Activity) context, bean);
            }
        });

        int upCt = bean.getUpCt();
        // A zero like count shows the label "赞" instead of the number.
        if (upCt == 0) {
            setTextView(holder.getUp(), "赞");
        } else {
            setTextView(holder.getUp(), upCt + "");
        }

        if (bean.isUp()) {
            setImageResource(holder.getUpImg(), R.drawable.up_yes);
        } else {
            setImageResource(holder.getUpImg(), R.drawable.up_no);
        }

        // Stores this row's position on the like icon, since the icon view moves between positions
        // when rows are reused.
        holder.getUpImg().setTag(position);
        setOnClickListener(holder.getUpLayout(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickUpListener != null) {
                    // The icon view itself is passed so the listener can change its image after a
                    // like.
                    onClickUpListener.onClick(holder.getUpImg(), position, bean);
                }
            }
        });
    }

    /**
     * 设置视频
     */
    private void setVideo(ViewHolder holder, final VideoInfoBean videoInfo) {
        // Shows the cover area and hides the image grid and answerer views, which an earlier post
        // in this reused row may have shown.
        setVisible(holder.getVideoLayout(), true);
        setVisible(holder.getImgLayout(), false);
        setVisible(holder.getAnswerUserImg(), false);
        setVisible(holder.getAnswerUserName(), false);
        // getVideoImg here fills the holder's videoImg field, which the next statement reads
        // directly.
        LoadImgUtils.loadImage(holder.getVideoImg(), videoInfo.getCoverImage(), 2);
        setOnClickListener(holder.videoImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toVideoActivity((Activity) context, videoInfo.getVideoId());
            }
        });
    }

    /**
     * 设置问答
     *
     * @param questionInfo 问题Bean
     * @param bean 文章Bean
     */
    private void setQuestion(ViewHolder holder, QuestionInfoBean questionInfo, final PostBean bean) {

        // Uses the same cover area as a video post, but also shows the answerer's avatar and name.
        setVisible(holder.getVideoLayout(), true);
        setVisible(holder.getImgLayout(), false);
        setVisible(holder.getAnswerUserImg(), true);
        setVisible(holder.getAnswerUserName(), true);

        final UserBean questionUseBean = questionInfo.getUser();
        if (questionUseBean != null) {
            LoadImgUtils.loadImage(holder.getAnswerUserImg(), questionUseBean.getAvatar());
            setTextView(holder.getAnswerUserName(), questionUseBean.getNickname());
            // VIP answerers get a 1 dp border and the main color; others get border 0 and the dark
            // color, clearing whatever a reused row had.
            if (questionUseBean.isVip()) {
                holder.getAnswerUserImg().addBorder(dp2px1, R.color.app_main);
                setTextColorById(holder.getAnswerUserName(), R.color.app_main);
            } else {
                setTextColorById(holder.getAnswerUserName(), R.color.tv_dark);
                holder.getAnswerUserImg().addBorder(0, R.color.app_main);
            }
        } else {
            holder.getAnswerUserImg().addBorder(0, R.color.app_main);
            setImageResource(holder.getAnswerUserImg(), R.drawable.app_default);
            setTextView(holder.getAnswerUserName(), "");
        }
        setOnClickListener(holder.getAnswerUserImg(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toUserSpace((Activity) context, questionUseBean);
            }
        });
        // The content view shows the question text, with an answer flag icon, rather than the post
        // content.
        setSingleFlag(holder.getContent(), questionInfo.getContent(), true, sp2Px15, R.drawable.answer);

        final List<VideoInfoBean> videos = bean.getVideos();
        if (videos != null && !videos.isEmpty() && videos.get(0) != null) {
            // As in setVideo, getVideoImg is called before the videoImg field is read.
            LoadImgUtils.loadImage(holder.getVideoImg(), videos.get(0).getCoverImage(), 2);
            setOnClickListener(holder.videoImg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toVideoActivity((Activity) context, videos.get(0).getVideoId());
                }
            });
        } else {
            // Without a video the cover shows the default image and its click handler is removed,
            // so a reused row cannot open another post's video.
            setImageResource(holder.getVideoImg(), R.drawable.app_default);
            holder.getVideoImg().setOnClickListener(null);
            holder.getVideoImg().setClickable(false);
        }
    }

    /**
     * 简单的文字配图
     */
    private void setWordImg(final ViewHolder holder, PostBean bean) {
        // Hides the cover area and answerer views; the image grid is shown only when the post has
        // at least one image.
        setVisible(holder.getVideoLayout(), false);
        setVisible(holder.getAnswerUserImg(), false);
        setVisible(holder.getAnswerUserName(), false);

        setTextView(holder.getContent(), bean.getContent() + "");

        List<String> imgs = bean.getImgs();
        if (imgs != null && !imgs.isEmpty()) {
            setVisible(holder.getImgLayout(), true);
            holder.getImgLayout().setImgs(imgs);
        } else {
            setVisible(holder.getImgLayout(), false);
        }
    }

    /**
     * Finds each child view on first access and caches it. Every getter returns null until getView
     * has inflated the row.
     */
    private class ViewHolder extends BaseViewHolder {
        private PolygonImageView userImg;
        private PolygonImageView answerUserImg;
        private TextView answerUserName;
        private TextView userName;
        private TextView time;
        private EmojiconTextView content;
        private CstImgLayout imgLayout;
        private ImageView videoImg;
        private View cmtLayout;
        private View upLayout;
        private TextView cmt;
        private TextView up;
        private View videoLayout;
        private ImageView upImg;

        @Override
        public View getView() {
            // Inflates the row layout once; later calls return the same view.
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.idol_item, null);
            }
            return view;
        }

        public PolygonImageView getUserImg() {
            if (userImg == null && view != null) {
                userImg = (PolygonImageView) view.findViewById(R.id.idol_item_img);
            }
            return userImg;
        }

        public PolygonImageView getAnswerUserImg() {
            if (answerUserImg == null && view != null) {
                answerUserImg = (PolygonImageView) view.findViewById(R.id.idol_item_answer_user_img);
            }
            return answerUserImg;
        }

        public TextView getAnswerUserName() {
            if (answerUserName == null && view != null) {
                answerUserName = (TextView) view.findViewById(R.id.idol_item_answer_user_name);
            }
            return answerUserName;
        }

        public TextView getUserName() {
            if (userName == null && view != null) {
                userName = (TextView) view.findViewById(R.id.idol_item_name);
            }
            return userName;
        }

        public TextView getTime() {
            if (time == null && view != null) {
                time = (TextView) view.findViewById(R.id.idol_item_time);
            }
            return time;
        }

        public EmojiconTextView getContent() {
            if (content == null && view != null) {
                content = (EmojiconTextView) view.findViewById(R.id.idol_item_content);
            }
            return content;
        }

        public CstImgLayout getImgLayout() {
            if (imgLayout == null && view != null) {
                imgLayout = (CstImgLayout) view.findViewById(R.id.idol_item_img_layout);
            }
            return imgLayout;
        }

        public ImageView getVideoImg() {
            if (videoImg == null && view != null) {
                videoImg = (ImageView) view.findViewById(R.id.idol_item_video_img);
                // The cover height is set once, when the view is first found, to the ratio-based
                // height computed in the constructor.
                videoImg.getLayoutParams().height = videoImgHeight;
            }
            return videoImg;
        }

        public View getCmtLayout() {
            if (cmtLayout == null && view != null) {
                cmtLayout = view.findViewById(R.id.item_bottom_cmt_layout);
            }
            return cmtLayout;
        }

        public View getUpLayout() {
            if (upLayout == null && view != null) {
                upLayout = view.findViewById(R.id.item_bottom_up_layout);
            }
            return upLayout;
        }

        public TextView getCmt() {
            if (cmt == null && view != null) {
                cmt = (TextView) view.findViewById(R.id.item_bottom_cmt);
            }
            return cmt;
        }

        public TextView getUp() {
            if (up == null && view != null) {
                up = (TextView) view.findViewById(R.id.item_bottom_up);
            }
            return up;
        }

        public View getVideoLayout() {
            if (videoLayout == null && view != null) {
                videoLayout = view.findViewById(R.id.idol_item_video_img_layout);
            }
            return videoLayout;
        }

        public ImageView getUpImg() {
            if (upImg == null && view != null) {
                upImg = (ImageView) view.findViewById(R.id.item_bottom_up_img);
            }
            return upImg;
        }
    }
}
