/*
 * Binds circle feed entries into list rows and picks a row layout from each entry's feed type.
 * setItem passes the entry to one of four fillers. The topic-based fillers (plain topic,
 * circle-owner post, topic praise) share setCommon, which fills the title, body, media thumbnails,
 * counts and author label. The reply and comment-praise fillers build a comment title and an
 * "original topic" line themselves. Taps on the support and comment controls go, by feed type, to
 * one of the two listener interfaces declared here or to the inherited topic listeners. ViewHolder
 * inflates the row in getView and looks up each child view lazily, caching it.
 */
package com.cyvalia.circle.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.dynamic.Dynamic;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicObject;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleDynamicAdapter extends BaseCmtSupportAdapter<Dynamic, TopicBean> {

    /**
     * Maximum number of thumbnail slots in a row; setImg fills at most this many and shows a total
     * count when the media exceed it.
     */
    private final int IMG_SIZE = 3;

    /**
     * Side length in pixels of each square thumbnail: a third of the screen width after
     * subtracting 30dp.
     */
    private int imgWidth;

    /**
     * Text size of 12sp converted to pixels once in the constructor.
     */
    private int sp2Px12;

    /**
     * Left margin in pixels placed before the second and third thumbnails.
     */
    private int dp2Px5;

    /**
     * Receives support and comment taps for comment-praise rows (feed type 4); setSupportCmt reads
     * it at tap time, so it may be set after rows are bound.
     */
    private OnClickPraiseUpCmtListener onClickPraiseUpCmtListener;

    /**
     * Receives support and comment taps for reply rows (feed type 2); setSupportCmt reads it at
     * tap time.
     */
    private OnClickCmtUpCmtListener onClickCmtUpCmtListener;

    /**
     * Computes pixel sizes once, so every ViewHolder created later uses the same thumbnail size
     * and margin.
     */
    public CircleDynamicAdapter(Context context, List<Dynamic> dataList) {
        super(context, dataList);
        dp2Px5 = DisplayUtils.dip2px(5);
        // Example: if dip2px(30) returns 90 on a 1080-pixel-wide screen, each thumbnail is (1080 -
        // 90) / 3 = 330 pixels square.
        imgWidth = (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(30)) / 3;
        sp2Px12 = DisplayUtils.sp2px(12);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {

        // Rows whose entry is null, or whose holder is of another class, are left untouched.
        Dynamic dynamic = getItem(position);
        if (null != dynamic && null != holder && holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            //1：普通话题
            //2：普通回复
            //3:圈主发贴
            //4:点赞评论
            //5:点赞话题

            int type = dynamic.getFeedType();
            // Types 1 and 3 share setTopic, which tells them apart again by feed type to choose
            // the name line. Any type outside 1 to 5 hides the whole row.
            if (1 == type) {
                setTopic(viewHolder, dynamic, position);
                setItemVisible(viewHolder.getView());
            } else if (2 == type) {
                setReplay(viewHolder, dynamic, position);
                setItemVisible(viewHolder.getView());
            } else if (3 == type) {
                setTopic(viewHolder, dynamic, position);
                setItemVisible(viewHolder.getView());
            } else if (4 == type) {
                setItemVisible(viewHolder.getView());
                setCommentPraise(viewHolder, dynamic, position);
            } else if (5 == type) {
                setItemVisible(viewHolder.getView());
                setTopicPraise(viewHolder, dynamic, position);
            } else {
                setItemGone(viewHolder.getView());
            }
        }
    }

    /**
     * Maps a topic's type to the label put before the original topic's title. Type 2 and any
     * unlisted value fall to the default, which matches type 0. Example: type 3 gives "筹集活动：".
     */
    private String getPreString(int type) {
        String preString = "";
        switch (type) {
            case 0:
                preString = "原话题：";
                break;
            case 1:
                preString = "秒杀活动：";
                break;
            case 3:
                preString = "筹集活动：";
                break;
            case 4:
                preString = "抽奖活动：";
                break;
            default:
                preString = "原话题：";
                break;
        }
        return preString;
    }

    //1：普通话题
    //3:圈主发贴
    private void setTopic(final ViewHolder viewHolder, Dynamic dynamic, int position) {
        // Does nothing when the entry has no topic, so the row keeps whatever its views held
        // before.
        if (null != viewHolder && null != dynamic) {
            final TopicBean topicBean = dynamic.getTopic();
            if (null != topicBean) {
                int type = dynamic.getFeedType();
                // Type 1 shows the topic author's nickname, with "***" if it is empty, and hides
                // the name line when there is no author. Type 3 shows the circle name with "圈"
                // appended instead.
                if (1 == type) {
                    User user = topicBean.getUser();
                    if (null != user) {
                        String userName = user.getNickName();
                        if (TextUtils.isEmpty(userName)) {
                            userName = "***";
                        }
                        setName(viewHolder.getName(), userName, "发表话题");
                        setVisible(viewHolder.getName(), true);
                    } else {
                        setVisible(viewHolder.getName(), false);
                    }
                } else if (3 == type) {
                    Circle circle = topicBean.getCircle();
                    if (null != circle) {
                        setVisible(viewHolder.getName(), true);
                        setName(viewHolder.getName(), circle.getCircleName() + "圈", "的话题");
                    } else {
                        setVisible(viewHolder.getName(), false);
                    }
                }

                // The praise view carries the original-topic line only in reply and comment-praise
                // rows, so it is hidden here. The replay layout's click handler is cleared for the
                // same reason.
                setVisible(viewHolder.getPraise(), false);
                setOnClickListener(viewHolder.getReplayLayout(), null);

                setBackground(viewHolder.getTopicLayout(), R.color.full_transparent);
                // The timestamp gets the "post" icon. Reply rows use a message icon and praise
                // rows a support icon, so the icon shows the feed type.
                setTextView(viewHolder.getTime(), TimeUtils.getListTime(dynamic.getDisplayTime()));
                setDrawLeft(viewHolder.getTime(), R.drawable.dynamic_post);

                setVisible(viewHolder.getReplay(), false);
                // Fills title, content, media, counts and author label from the topic.
                setCommon(dynamic.getFeedType(), viewHolder, topicBean, position);
            }
        }
    }

    private void setReplay(final ViewHolder viewHolder, Dynamic dynamic, int position) {
        if (null != viewHolder && null != dynamic) {

            // Reply rows show no thumbnails and no body text; the reply text goes into the title
            // view instead.
            setVisible(viewHolder.getImgsLayout(), false);

            setVisible(viewHolder.getReplay(), false);

            setVisible(viewHolder.getContent(), false);
            setTextView(viewHolder.getTime(), TimeUtils.getListTime(dynamic.getDisplayTime()));
            setDrawLeft(viewHolder.getTime(), R.drawable.dynamic_msg);

            Comment comment = dynamic.getComment();
            if (null != comment) {
                User user = comment.getUser();
                if (null != user) {
                    String userName = user.getNickName();
                    if (TextUtils.isEmpty(userName)) {
                        userName = "***";
                    }
                    // A missing user falls back to "***", so the name line is always shown when a
                    // comment exists.
                    setName(viewHolder.getName(), userName, "  发表了回复");
                } else {
                    setName(viewHolder.getName(), "***", "  发表了回复");
                }
                setVisible(viewHolder.getName(), true);

                // A shaded background marks the reply block. If the entry has no comment, it is
                // reset to transparent at the end of this method.
                setBackground(viewHolder.getTopicLayout(), R.color.dynamic_replay_bg);
                setVisible(viewHolder.getTitle(), true);
                // The title is built as an optional floor prefix, then the comment text, then
                // "[图]" if the comment has images. Example: floor "3", text "hi" and one image
                // give "第3楼：hi[图]".
                String title = "";
                String floor = comment.getFloorNo();
                if (null != floor) {
                    title += "第" + floor + "楼：";
                }
                title += comment.getContent();
                List<String> imgList = comment.getImages();
                if (imgList != null && !imgList.isEmpty()) {
                    title += "[图]";
                }
                setTextView(viewHolder.getTitle(), title);
                setUserFlag(viewHolder, comment.getUser());

                //点赞回复
                setSupportCmt(dynamic.getFeedType(), viewHolder, comment.getUpCt(), comment.getReplyCt(), position, null, comment);

                // The support icon reflects whether the comment, not the topic, is supported.
                if (comment.isSupport()) {
                    setImageResource(viewHolder.getSupport(), R.drawable.support_focus);
                } else {
                    setImageResource(viewHolder.getSupport(), R.drawable.support_default);
                }
            }

            //原话题
            final TopicBean topicBean = dynamic.getTopic();
            if (null != topicBean) {
                TopicObject topicObject = topicBean.getTopicObject();
                if (null != topicObject) {
                    setVisible(viewHolder.getPraise(), true);
                    setTextView(viewHolder.getPraise(), getPreString(topicBean.getType()) + topicObject.getTitle());
                    // The tap handler captures topicBean and checks its type when tapped. Type 4
                    // topics open the interaction screen by id and type string; all others open
                    // the topic screen with the whole bean.
                    setOnClickListener(viewHolder.getPraise(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != context && context instanceof Activity) {
                                if (topicBean.getType() == 4) {
                                    JumpUtils.toSpecificInteractionActivity((Activity) context, topicBean.getTopicId(), topicBean.getTypeInStr(), 52, "not_need");
                                } else {
                                    JumpUtils.toSpecificTopicActivity((Activity) context, topicBean, 1, "feed_friend");
                                }
                            }
                        }
                    });
                } else {
                    setVisible(viewHolder.getPraise(), false);
                }
            } else {
                setVisible(viewHolder.getPraise(), false);
            }

            if (null == comment) {
                setBackground(viewHolder.getTopicLayout(), R.color.full_transparent);
            }
        }
    }

    //4:点赞评论
    private void setCommentPraise(final ViewHolder viewHolder, Dynamic dynamic, int position) {
        // Does nothing when the entry has no comment, so the row keeps its earlier contents.
        if (null != viewHolder && null != dynamic) {
            Comment comment = dynamic.getComment();
            if (null != comment) {

                setVisible(viewHolder.getReplay(), false);
                setVisible(viewHolder.getImgsLayout(), false);

                // The name line uses the comment's author, and is hidden when there is none.
                User praiserUser = comment.getUser();
                if (null != praiserUser) {
                    String userName = praiserUser.getNickName();
                    if (TextUtils.isEmpty(userName)) {
                        userName = "***";
                    }
                    setName(viewHolder.getName(), userName, "  发起了求赞");
                    setVisible(viewHolder.getName(), true);
                } else {
                    setVisible(viewHolder.getName(), false);
                }

                // Same title format as reply rows, e.g. "第3楼：hi[图]", but drawn through
                // setSingleFlag with the praise icon instead of as plain text.
                String title = "";
                String floor = comment.getFloorNo();
                if (null != floor) {
                    title += "第" + floor + "楼：";
                }
                title += comment.getContent();
                List<String> imgList = comment.getImages();
                if (imgList != null && !imgList.isEmpty()) {
                    title += "[图]";
                }

                setVisible(viewHolder.getTitle(), true);
                setSingleFlag(viewHolder.getTitle(), title, sp2Px15, R.drawable.praise);

                //原话题
                final TopicBean topicBean = dynamic.getTopic();
                if (null != topicBean) {
                    TopicObject topicObject = topicBean.getTopicObject();
                    if (null != topicObject) {
                        setVisible(viewHolder.getPraise(), true);
                        setTextView(viewHolder.getPraise(), getPreString(topicBean.getType()) + topicObject.getTitle());
                        setOnClickListener(viewHolder.getPraise(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != context && context instanceof Activity) {
                                    if (topicBean.getType() == 4) {
                                        JumpUtils.toSpecificInteractionActivity((Activity) context, topicBean.getTopicId(), topicBean.getTypeInStr(), 52, "not_need");
                                    } else {
                                        JumpUtils.toSpecificTopicActivity((Activity) context, topicBean, 1, "feed_seekpraise");
                                    }
                                }
                            }
                        });
                    } else {
                        setVisible(viewHolder.getPraise(), false);
                    }
                } else {
                    setVisible(viewHolder.getPraise(), false);
                }

                setBackground(viewHolder.getTopicLayout(), R.color.full_transparent);

                setVisible(viewHolder.getContent(), false);
                setTextView(viewHolder.getTime(), TimeUtils.getListTime(dynamic.getDisplayTime()));
                setDrawLeft(viewHolder.getTime(), R.drawable.dynamic_support);
                setUserFlag(viewHolder, comment.getUser());

                //点赞回复
                setSupportCmt(dynamic.getFeedType(), viewHolder, comment.getUpCt(), comment.getReplyCt(), position, null, comment);

                if (comment.isSupport()) {
                    setImageResource(viewHolder.getSupport(), R.drawable.support_focus);
                } else {
                    setImageResource(viewHolder.getSupport(), R.drawable.support_default);
                }
            }
        }
    }

    //5:点赞话题
    private void setTopicPraise(final ViewHolder viewHolder, Dynamic dynamic, int position) {
        if (null != viewHolder && null != dynamic) {
            // Does nothing when the entry has no topic.
            final TopicBean topicBean = dynamic.getTopic();
            if (null != topicBean) {

                setVisible(viewHolder.getReplay(), false);

                // The name comes from the topic's user, with "***" for an empty nickname; the line
                // is hidden if there is no user.
                User praiserUser = topicBean.getUser();
                if (null != praiserUser) {
                    String userName = praiserUser.getNickName();
                    if (TextUtils.isEmpty(userName)) {
                        userName = "***";
                    }
                    setName(viewHolder.getName(), userName, "  发起了求赞");
                    setVisible(viewHolder.getName(), true);
                } else {
                    setVisible(viewHolder.getName(), false);
                }

                setVisible(viewHolder.getPraise(), false);
                setOnClickListener(viewHolder.getReplayLayout(), null);
                setBackground(viewHolder.getTopicLayout(), R.color.full_transparent);

                setTextView(viewHolder.getTime(), TimeUtils.getListTime(dynamic.getDisplayTime()));
                setDrawLeft(viewHolder.getTime(), R.drawable.dynamic_support);

                setVisible(viewHolder.getReplay(), false);

                // Passing feed type 5 makes setCommon flag the title with the praise icon, unless
                // the topic's own type is 1.
                setCommon(dynamic.getFeedType(), viewHolder, topicBean, position);
            }
        }
    }

    //话题公有部分
    private void setCommon(int feedType, final ViewHolder viewHolder, final TopicBean topicBean, int positon) {
        // With a topic object it fills everything and returns early. Without one, the title,
        // content and images block are hidden at the end.
        if (null != viewHolder) {
            if (null != topicBean) {
                TopicObject topicObject = topicBean.getTopicObject();
                if (null != topicObject) {
                    setVisible(viewHolder.getTitle(), true);
                    setVisible(viewHolder.getContent(), true);

                    if (topicBean.isSupport()) {
                        setImageResource(viewHolder.getSupport(), R.drawable.support_focus);
                    } else {
                        setImageResource(viewHolder.getSupport(), R.drawable.support_default);
                    }

                    int type = topicBean.getType();
                    // The title flag is chosen in this order: topic type 1 always gets the event
                    // icon, even in praise rows; otherwise feed type 5 gets the praise icon;
                    // otherwise a digest topic gets the digest icon; anything else gets plain
                    // text.
                    if (1 == type) {
                        setSingleFlag(viewHolder.getTitle(), topicObject.getTitle(), sp2Px15, R.drawable.event);
                    } else if (5 == feedType) {
                        topicObject = topicBean.getTopicObject();
                        if (null != topicObject) {
                            setSingleFlag(viewHolder.getTitle(), topicObject.getTitle(), sp2Px15, R.drawable.praise);
                        } else {
                            setSingleFlag(viewHolder.getTitle(), "", sp2Px15, R.drawable.praise);
                        }
                    } else {
                        if (topicBean.isDigest()) {
                            setSingleFlag(viewHolder.getTitle(), topicObject.getTitle(), sp2Px15, R.drawable.digest);
                        } else {
                            setTextView(viewHolder.getTitle(), topicObject.getTitle());
                        }
                    }

                    setTextView(viewHolder.getContent(), null != topicObject ? topicObject.getContent() : "");

                    // setImg sets thumbnail slots, the total count label and the block's
                    // visibility from the topic's videos and images.
                    setImg(viewHolder, topicObject);

                    setVisible(viewHolder.getImgsLayout(), true);

                    // The counts here are the topic's upvotes and comments. The topic is passed
                    // and the comment is null, so taps go to the inherited topic listeners.
                    setSupportCmt(feedType, viewHolder, topicBean.getUpCt(), topicBean.getCommentCt(), positon, topicBean, null);

                    setUserFlag(viewHolder, topicBean.getUser());

                    return;
                }
            }

            setVisible(viewHolder.getTitle(), false);
            setVisible(viewHolder.getContent(), false);
            setVisible(viewHolder.getImgsLayout(), false);
        }
    }

    /**
     * Fills the identity label with the user's nickname and a role-dependent color and right-hand
     * icon.
     */
    private void setUserFlag(final ViewHolder viewHolder, User user) {
        if (null != viewHolder && null != user) {
            int role = user.getRole();
            user.getAdmin();
            if (null != context) {
                Resources res = context.getResources();
                if (null != res) {
                    String name = user.getNickName();
                    // Names longer than 11 characters are cut to 8 plus "...". Example: a
                    // 12-character name becomes 8 characters followed by "...", 11 in all.
                    if (null != name && name.length() > 11) {
                        name = name.substring(0, 8) + "...";
                    }
                    setTextView(viewHolder.getIdentity(), name);
                    // Role 0 gets gray text and no icon, 100 the star icon, 200 the student icon.
                    // Any other role keeps the color and icon already on the label.
                    if (role == 0) {
                        setTextColor(viewHolder.getIdentity(), res.getColor(R.color.gray6c));
                        if (null != viewHolder.getIdentity()) {
                            viewHolder.getIdentity().setCompoundDrawables(null, null, null, null);
                        }
                    } else if (100 == role) {
                        setTextColor(viewHolder.getIdentity(), res.getColor(R.color.app_main));
                        setDrawRight(viewHolder.getIdentity(), R.drawable.star);
                    } else if (200 == role) {
                        setTextColor(viewHolder.getIdentity(), res.getColor(R.color.app_main));
                        setDrawRight(viewHolder.getIdentity(), R.drawable.student);
                    }
                }
            }
        } else if (null != viewHolder) {
            setTextView(viewHolder.getIdentity(), "");
            if (null != viewHolder.getIdentity()) {
                viewHolder.getIdentity().setCompoundDrawables(null, null, null, null);
            }
        }
    }

    //支持，评论
    private void setSupportCmt(int type, final ViewHolder viewHolder, int supportNum, int cmtNum, final int position,
                               final TopicBean topicBean, final Comment comment) {
        if (null != viewHolder) {
            // A count of zero shows as empty text rather than "0". Example: 0 gives "" and 12
            // gives "12".
            String support = supportNum == 0 ? "" : supportNum + "";
            setTextView(viewHolder.getSupportNum(), support);

            String cmt = cmtNum == 0 ? "" : cmtNum + "";
            setTextView(viewHolder.getMsgNum(), cmt);

            // Type 2 (reply) and type 4 (comment praise) pass the comment to their own listener;
            // every other type passes the topic to the inherited listeners. Each handler reads its
            // listener field when tapped, so a listener set after binding still receives taps.
            if (2 == type) {
                // The tap area is the support layout, but the listener receives the support
                // ImageView so it can change the icon.
                setOnClickListener(viewHolder.getSupportLayout(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickCmtUpCmtListener) {
                            onClickCmtUpCmtListener.onClickSupport(viewHolder.getSupport(), position, comment);
                        }
                    }
                });
                // The comment tap is attached to the count TextView itself.
                setOnClickListener(viewHolder.getMsgNum(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickCmtUpCmtListener) {
                            onClickCmtUpCmtListener.onClickCmt(position, comment);
                        }
                    }
                });
            } else if (4 == type) {
                setOnClickListener(viewHolder.getSupportLayout(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickPraiseUpCmtListener) {
                            onClickPraiseUpCmtListener.onClickSupport(viewHolder.getSupport(), position, comment);
                        }
                    }
                });
                setOnClickListener(viewHolder.getMsgNum(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickPraiseUpCmtListener) {
                            onClickPraiseUpCmtListener.onClickCmt(position, comment);
                        }
                    }
                });
            } else {
                setOnClickListener(viewHolder.getSupportLayout(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickSupportListener) {
                            onClickSupportListener.onClick(viewHolder.getSupport(), position, topicBean);
                        }
                    }
                });
                setOnClickListener(viewHolder.getMsgNum(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickCommentListener) {
                            onClickCommentListener.onClick(position, topicBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Colors the first part s1 with gray4 and the second part s2 with gray6c. Example: "Amy" and
     * "发表话题" give spans over 0–3 and 3–7. If any argument or the context is null, the view's text
     * is left unchanged.
     */
    private void setName(TextView t, String s1, String s2) {
        if (null != t && null != s1 && null != s2 && null != context) {
            //高亮显示
            String s = s1 + s2;
            SpannableString spannableString = new SpannableString(s);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray4));
            spannableString.setSpan(colorSpan, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.gray6c));
            spannableString.setSpan(colorSpan2, s1.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            t.setText(spannableString);
        }
    }

    /**
     * setCompoundDrawables draws a drawable at its current bounds, so the bounds are first set to
     * the drawable's minimum size. The left, top and bottom drawables are cleared.
     */
    protected void setDrawRight(TextView t, int resId) {
        if (null != t && null != context) {
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            t.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Videos take the first slots, up to IMG_SIZE, then images fill the remaining slots starting
     * at the index after the last video. Unused slots are hidden and a "共N个" label shows when the
     * total exceeds IMG_SIZE. Example: 2 videos and 4 images fill slots 0 and 1 with videos and
     * slot 2 with the first image; the total is 6, so "共6个" is shown.
     */
    private void setImg(final ViewHolder viewHolder, final TopicObject topicObject) {
        if (null != viewHolder) {
            if (null != topicObject) {
                List<ViewHolder.ImageLayout> imageLayoutList = viewHolder.getImgList();
                List<Video> videoList = topicObject.getVideos();
                final List<String> imgList = topicObject.getImages();

                int videoNum = 0;
                int imgNum = 0;
                int allNum = 0;

                if (null != videoList) {
                    videoNum = videoList.size();
                    if (videoNum > 0) {
                        allNum += videoNum;
                        // At most IMG_SIZE videos are placed. Any further videos are counted in
                        // allNum but not shown.
                        int length = videoNum > IMG_SIZE ? IMG_SIZE : videoNum;
                        if (null != imageLayoutList) {
                            for (int i = 0; i < length; i++) {
                                if (imageLayoutList.size() > i) {
                                    ViewHolder.ImageLayout imageLayout = imageLayoutList.get(i);
                                    if (null != imageLayout) {
                                        final Video video = videoList.get(i);
                                        if (null != video) {
                                            setVisible(imageLayout.imgLayout, true);
                                            setVisible(imageLayout.play, true);
                                            // Video slots show the cover image with the play
                                            // overlay. Each tap handler captures that video's
                                            // stream address, so slots open their own video.
                                            loadImage(imageLayout.img, video.getCoverImage(), 2);
                                            final String m3u8 = video.getM3u8();
                                            setOnClickListener(imageLayout.imgLayout, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (context instanceof Activity) {
                                                        JumpUtils.toVideoActivityM3u8((Activity) context, m3u8);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (null != imgList) {
                    int size = imgList.size();
                    if (size > 0) {
                        allNum += size;
                        // count caps the last slot index at IMG_SIZE. When videos already fill all
                        // slots, videoNum is not below count and no image is placed.
                        int temp = videoNum + size;
                        int count = temp >= IMG_SIZE ? IMG_SIZE : temp;
                        for (int i = videoNum; i < count; i++) {
                            if (size > imgNum && imageLayoutList.size() > i) {
                                ViewHolder.ImageLayout imageLayout = imageLayoutList.get(i);
                                if (null != imageLayout) {
                                    // imgNum moves past an empty image string too, so that image
                                    // is skipped and its slot keeps its earlier contents.
                                    final String s = imgList.get(imgNum++);
                                    if (!TextUtils.isEmpty(s)) {
                                        setVisible(imageLayout.imgLayout, true);
                                        setVisible(imageLayout.play, false);
                                        loadImage(imageLayout.img, s, 2);
                                        // The index in the image list, not the slot index, is
                                        // captured so the photo viewer opens at the tapped image
                                        // even after videos shift the slots.
                                        final int currentPosition = imgNum - 1;
                                        Arrays.asList(imgList);
                                        setOnClickListener(imageLayout.imgLayout, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (null != context && context instanceof Activity) {
                                                    JumpUtils.toSimplePhotosActivity((Activity) context, imgList, currentPosition);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }

                if (allNum > IMG_SIZE) {
                    setVisible(viewHolder.getImgNum(), true);
                    setTextView(viewHolder.getImgNum(), "共" + allNum + "个");
                } else {
                    setVisible(viewHolder.getImgNum(), false);
                }

                // Slots from allNum up to IMG_SIZE are hidden and their handlers cleared. The
                // start is the total media count, not the number of slots filled.
                for (int i = allNum; i < IMG_SIZE; i++) {
                    if (imageLayoutList.size() > i) {
                        ViewHolder.ImageLayout imageLayout = imageLayoutList.get(i);
                        if (null != imageLayout) {
                            setVisible(imageLayout.imgLayout, false);
                            setOnClickListener(imageLayout.imgLayout, null);
                        }
                    }
                }

                // The images block is hidden when the topic has no videos or images.
                if (allNum <= 0) {
                    setVisible(viewHolder.getImgsLayout(), false);
                } else {
                    setVisible(viewHolder.getImgsLayout(), true);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null makes comment-praise taps do nothing.
     */
    public void setOnClickPraiseUpCmtListener(OnClickPraiseUpCmtListener l) {
        this.onClickPraiseUpCmtListener = l;
    }

    /**
     * Tap callbacks for comment-praise rows. onClickSupport receives the support icon view so it
     * can update it.
     */
    public interface OnClickPraiseUpCmtListener {
        void onClickSupport(ImageView v, int position, Comment comment);

        void onClickCmt(int position, Comment comment);
    }

    /**
     * Replaces any earlier listener; passing null makes reply-row taps do nothing.
     */
    public void setOnClickCmtUpCmtListener(OnClickCmtUpCmtListener l) {
        this.onClickCmtUpCmtListener = l;
    }

    /**
     * Tap callbacks for reply rows, with the same shape as OnClickPraiseUpCmtListener.
     */
    public interface OnClickCmtUpCmtListener {
        void onClickSupport(ImageView v, int position, Comment comment);

        void onClickCmt(int position, Comment comment);
    }

    /**
     * Holds one row's views. Each getter looks up its view by id on first use and caches it. Every
     * getter returns null until getView has inflated the row.
     */
    private class ViewHolder extends BaseViewHolder {

        private EmojiconTextView name;

        private TextView time;

        private EmojiconTextView replay;

        private View replayLayout;

        private View topicLayout;

        private EmojiconTextView title;

        private EmojiconTextView content;

        private EmojiconTextView identity;

        private View imgsLayout;

        private View img1Layout;

        private View img2Layout;

        private View img3Layout;

        private ImageView img1;

        private ImageView img2;

        private ImageView img3;

        private ImageView play1;

        private ImageView play2;

        private ImageView play3;

        private TextView imgNum;

        private ImageView support;

        private TextView supportNum;

        private TextView msgNum;

        private EmojiconTextView praise;

        private List<ImageLayout> imgList;

        private View supportLayout;

        /**
         * Builds the three thumbnail slots once, in display order. Only the third slot carries the
         * count label.
         */
        private List<ImageLayout> getImgList() {
            if (null == imgList) {
                imgList = new ArrayList<>();
                imgList.add(new ImageLayout(getImg1Layout(), getImg1(), getPlay1(), null));
                imgList.add(new ImageLayout(getImg2Layout(), getImg2(), getPlay2(), null));
                imgList.add(new ImageLayout(getImg3Layout(), getImg3(), getPlay3(), getImgNum()));
            }
            return imgList;
        }

        /**
         * Groups one thumbnail slot: its container, the image, the play overlay and an optional
         * count label.
         */
        public class ImageLayout {
            private View imgLayout;
            private ImageView img;
            private ImageView play;
            private TextView num;

            public ImageLayout(View imgLayout, ImageView img, ImageView play, TextView num) {
                this.imgLayout = imgLayout;
                this.img = img;
                this.play = play;
                this.num = num;
            }
        }

        @Override
        public View getView() {
            // Inflates the row once and returns the same view afterwards; it stays null if the
            // adapter has no context.
            if (null == view && null != CircleDynamicAdapter.this.context) {
                view = LayoutInflater.from(CircleDynamicAdapter.this.context).inflate(R.layout.dynamic_item_layout, null);
            }
            return view;
        }

        public EmojiconTextView getName() {
            if (null == name && null != view) {
                name = (EmojiconTextView) view.findViewById(R.id.dynamic_item_name);
            }
            return name;
        }

        public TextView getTime() {
            if (null == time && null != view) {
                time = (TextView) view.findViewById(R.id.dynamic_item_time);
            }
            return time;
        }

        public EmojiconTextView getReplay() {
            if (null == replay && null != view) {
                replay = (EmojiconTextView) view.findViewById(R.id.dynamic_item_replay);
            }
            return replay;
        }

        public View getReplayLayout() {
            if (null == replayLayout && null != view) {
                replayLayout = view.findViewById(R.id.dynamic_item_replay_layout);
            }
            return replayLayout;
        }

        public View getTopicLayout() {
            if (null == topicLayout && null != view) {
                topicLayout = view.findViewById(R.id.dynamic_item_topic_layout);
            }
            return topicLayout;
        }

        public EmojiconTextView getTitle() {
            if (null == title && null != view) {
                title = (EmojiconTextView) view.findViewById(R.id.dynamic_item_title);
            }
            return title;
        }

        public EmojiconTextView getContent() {
            if (null == content && null != view) {
                content = (EmojiconTextView) view.findViewById(R.id.dynamic_item_content);
            }
            return content;
        }

        public EmojiconTextView getIdentity() {
            if (null == identity && null != view) {
                identity = (EmojiconTextView) view.findViewById(R.id.dynamic_item_identity);
            }

            return identity;
        }

        public View getImgsLayout() {
            if (null == imgsLayout && null != view) {
                imgsLayout = view.findViewById(R.id.imgs_layout);
            }
            return imgsLayout;
        }

        public View getImg1Layout() {
            if (null == img1Layout && null != view) {
                img1Layout = view.findViewById(R.id.imgs_img1_layout);
            }
            return img1Layout;
        }

        public View getImg2Layout() {
            if (null == img2Layout && null != view) {
                img2Layout = view.findViewById(R.id.imgs_img2_layout);
            }
            return img2Layout;
        }

        public View getImg3Layout() {
            if (null == img3Layout && null != view) {
                img3Layout = view.findViewById(R.id.imgs_img3_layout);
            }
            return img3Layout;
        }

        public ImageView getImg1() {
            if (null == img1 && null != view) {
                img1 = (ImageView) view.findViewById(R.id.imgs_img1);
                // The first thumbnail is sized imgWidth square with no margin; this is applied
                // only on the first lookup.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                img1.setLayoutParams(lp);
            }
            return img1;
        }

        public ImageView getImg2() {
            if (null == img2 && null != view) {
                img2 = (ImageView) view.findViewById(R.id.imgs_img2);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                // The second and third thumbnails add a dp2Px5 left margin before them.
                lp.leftMargin = dp2Px5;
                img2.setLayoutParams(lp);
            }
            return img2;
        }

        public ImageView getImg3() {
            if (null == img3 && null != view) {
                img3 = (ImageView) view.findViewById(R.id.imgs_img3);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                lp.leftMargin = dp2Px5;
                img3.setLayoutParams(lp);
            }
            return img3;
        }

        public ImageView getPlay1() {
            if (null == play1 && null != view) {
                play1 = (ImageView) view.findViewById(R.id.imgs_play1);
            }
            return play1;
        }

        public ImageView getPlay2() {
            if (null == play2 && null != view) {
                play2 = (ImageView) view.findViewById(R.id.imgs_play2);
            }
            return play2;
        }

        public ImageView getPlay3() {
            if (null == play3 && null != view) {
                play3 = (ImageView) view.findViewById(R.id.imgs_play3);
            }
            return play3;
        }

        public TextView getImgNum() {
            if (null == imgNum && null != view) {
                imgNum = (TextView) view.findViewById(R.id.imgs_img_num);
            }
            return imgNum;
        }

        public ImageView getSupport() {
            if (null == support && null != view) {
                support = (ImageView) view.findViewById(R.id.support);
            }
            return support;
        }

        public TextView getSupportNum() {
            if (null == supportNum && null != view) {
                supportNum = (TextView) view.findViewById(R.id.support_num);
            }
            return supportNum;
        }

        public TextView getMsgNum() {
            if (null == msgNum && null != view) {
                msgNum = (TextView) view.findViewById(R.id.msg);
            }
            return msgNum;
        }

        public EmojiconTextView getPraise() {
            if (null == praise && null != view) {
                praise = (EmojiconTextView) view.findViewById(R.id.dynamic_item_praise);
            }
            return praise;
        }

        public View getSupportLayout() {
            if (null == supportLayout && null != view) {
                supportLayout = view.findViewById(R.id.support_layout);
            }
            return supportLayout;
        }
    }
}
