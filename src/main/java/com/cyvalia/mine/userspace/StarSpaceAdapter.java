/*
 * Adapter for a star's feed of PostBean entries. Each row shows the poster, the time, the body and
 * a bottom bar for share, comment and like. setItem picks one of two layouts inside the same
 * inflated row: posts carrying a question go through setQuestion, which shows the asker and a
 * video cover, and other posts go through setWordImg, which shows text and an image grid.
 * setCommon fills the parts both layouts share and wires the bottom bar; its comment tap reports
 * the row position to onClickOtherListener so the host can update the count later. The private
 * ViewHolder inflates the row once and looks up each child view lazily through its getters.
 */
package com.cyvalia.mine.userspace;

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
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UpUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;
import com.cyvalia.common.widget.viewgroup.CstImgLayout;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 明星空间 adapter
 */
public class StarSpaceAdapter extends BaseActionAdapter<PostBean> {

    /**
     * Height in pixels given to the video cover the first time the holder looks it up.
     */
    private int videoImgHeight;

    public StarSpaceAdapter(Context context, List<PostBean> list) {
        super(context, list);
        // Keeps a 41:25 width-to-height ratio over the screen width minus 30sp, and multiplying
        // before dividing keeps integer precision. For example, on a 1080px screen where 30sp is
        // 90px: (1080 - 90) * 25 / 41 = 24750 / 41 = 603.
        videoImgHeight = ((Constant.SCREEN_WIDTH - DisplayUtils.sp2px(30.0F)) * 25) / 41;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseHolder, int position) {
        if (baseHolder != null) {
            // The cast has no type check, so this adapter only works with holders from its own
            // getViewHolder.
            ViewHolder viewHolder = (ViewHolder) baseHolder;
            final PostBean postBean = getItem(position);
            if (postBean != null) {
                // Restores the row's visibility in case an earlier null entry hid this reused
                // view.
                setItemVisible(viewHolder.getView());
                setTextView(viewHolder.getTime(), TimeUtils.getAllTime(postBean.getCreateTime()) + "");
                // setCommon must run before setQuestion, because setQuestion replaces the top
                // avatar's click listener that setCommon sets.
                setCommon(viewHolder, postBean.getUser(), postBean, position);
                QuestionInfoBean questionInfoBean = postBean.getQuestion();
                if (questionInfoBean != null) {
                    setQuestion(viewHolder, questionInfoBean, postBean);
                } else {
                    setWordImg(viewHolder, postBean);
                }

            } else {
                // A null entry hides the whole row rather than leaving the previous post's content
                // on screen.
                setItemGone(viewHolder.getView());
            }
        }
    }

    private void setCommon(final ViewHolder viewHolder, final UserBean user, final PostBean postBean, final int position) {
        if (user != null) {
            LoadImgUtils.loadImage(viewHolder.getUserImg(), user.getAvatar());
            // Club posts show the nickname with a club badge next to it, and other posts show the
            // user name without a badge.
            if (postBean.getCircle() != null && postBean.getCircle().isClub()) {
                setSingleFlag(viewHolder.getUserName(), user.getNickname(), false, sp2Px15, R.drawable.club_star);
            } else {
                setTextView(viewHolder.getUserName(), user.getUseName());
            }
        } else {
            // Without a user, the default image and an empty name replace any values left from a
            // reused row.
            setImageResource(viewHolder.getUserImg(), R.drawable.app_default);
            setTextView(viewHolder.getUserName(), "");
        }

        setOnClickListener(viewHolder.getUserImg(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this row's user, which may be null when the post has none.
                JumpUtils.toUserSpace((Activity) context, user);
            }
        });

        //分享
        setOnClickListener(viewHolder.getShareLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("分享");
            }
        });

        //评论
        int cmtCt = postBean.getCommentCt();
        // A zero count shows the label 评论 instead of the number 0.
        if (cmtCt == 0) {
            setTextView(viewHolder.getCmt(), "评论");
        } else {
            setTextView(viewHolder.getCmt(), cmtCt + "");
        }
        setOnClickListener(viewHolder.getCmtLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, so the host can record the clicked position before
                // the post screen opens.
                if (onClickOtherListener != null) {
                    onClickOtherListener.onClick(position, postBean);
                }
                JumpUtils.toPostActivity((Activity) context, postBean);
            }
        });

        //赞
        int upCt = postBean.getUpCt();
        // Same rule as the comment count: zero shows the label 赞, and any other count shows its
        // number.
        if (upCt == 0) {
            setTextView(viewHolder.getUp(), "赞");
        } else {
            setTextView(viewHolder.getUp(), "" + upCt);
        }

        // Tags the like icon with the row position, and the icon itself is handed to UpUtils on
        // tap.
        viewHolder.getUpImg().setTag(position);
        setOnClickListener(viewHolder.getUpLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder and post are captured when the listener is set, and each rebind of
                // the row replaces the listener with one for the new post.
                UpUtils.onSpecificUp((Activity) context, viewHolder.getUpImg(), postBean, new UpUtils.OnUpListener() {

                    @Override
                    public void onSuccess(JsonObject result) {

                    }

                    @Override
                    public void onFailure(Exception error) {

                    }
                });
            }
        });
    }

    private void setWordImg(ViewHolder viewHolder, PostBean postBean) {
        // Hides every question-only view, so a reused row that last showed a question post renders
        // as a plain post.
        setVisible(viewHolder.getVideoLayout(), false);
        setVisible(viewHolder.getAnswerUserImg(), false);
        setVisible(viewHolder.getAnswerUserName(), false);
        setTextView(viewHolder.getContent(), postBean.getContent() + "");
        List<String> imgList = postBean.getImgs();
        // Null and empty image lists both hide the grid.
        if (imgList != null && !imgList.isEmpty()) {
            setVisible(viewHolder.getImgLayout(), true);
            viewHolder.getImgLayout().setImgs(imgList);
        } else {
            setVisible(viewHolder.getImgLayout(), false);
        }
    }

    private void setQuestion(ViewHolder viewHolder, QuestionInfoBean questionInfoBean, final PostBean postBean) {
        // Shows the video and asker views and hides the image grid, the reverse of setWordImg.
        setVisible(viewHolder.getVideoLayout(), true);
        setVisible(viewHolder.getImgLayout(), false);
        setVisible(viewHolder.getAnswerUserImg(), true);
        setVisible(viewHolder.getAnswerUserName(), true);

        final UserBean user = questionInfoBean.getUser();
        if (user != null) {
            LoadImgUtils.loadImage(viewHolder.getAnswerUserImg(), user.getAvatar());
            setTextView(viewHolder.getAnswerUserName(), user.getUseName());
        } else {
            setImageResource(viewHolder.getAnswerUserImg(), R.drawable.app_default);
            setTextView(viewHolder.getAnswerUserName(), "");
        }

        // Replaces the listener setCommon put on the top avatar, so on question posts a tap opens
        // the question's user rather than the poster.
        setOnClickListener(viewHolder.getUserImg(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toUserSpace((Activity) context, user);
            }
        });

        // The body line shows the question text with an answer badge, in place of the post content
        // that setWordImg would show.
        setSingleFlag(viewHolder.getContent(), questionInfoBean.getContent(), true, sp2Px15, R.drawable.answer);
        final List<VideoInfoBean> videos = postBean.getVideos();
        if (videos != null && !videos.isEmpty()) {
            // Only the first video is used for the cover and as the tap target.
            LoadImgUtils.loadImage(viewHolder.getVideoImg(), videos.get(0).getCoverImage(), 2);
            // Reads the field directly, because the getVideoImg call on the line above has already
            // looked it up.
            setOnClickListener(viewHolder.videoImg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toVideoActivity((Activity) context, videos.get(0).getVideoId());
                }
            });
        } else {
            // Without videos the cover gets the default image and loses its listener and
            // clickability, so a row reused from a video post does not open the old video.
            setImageResource(viewHolder.getVideoImg(), R.drawable.app_default);
            viewHolder.getVideoImg().setOnClickListener(null);
            viewHolder.getVideoImg().setClickable(false);
        }
    }

    /**
     * Inflates the row once in getView. Each getter finds its view on the first call and caches
     * it, and returns null while the row is not yet inflated.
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

        private View shareLayout;
        private View cmtLayout;
        private View upLayout;

        private TextView cmt;
        private TextView up;
        private ImageView upImg;

        private View videoLayout;

        @Override
        public View getView() {
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.star_space_item, null);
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
                // The computed cover height is applied only on this first lookup, once per
                // inflated row.
                videoImg.getLayoutParams().height = videoImgHeight;
            }
            return videoImg;
        }

        public View getShareLayout() {
            if (shareLayout == null && view != null) {
                shareLayout = view.findViewById(R.id.item_bottom_share_layout);
            }
            return shareLayout;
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
