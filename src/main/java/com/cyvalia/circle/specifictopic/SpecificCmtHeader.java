/*
 * Builds the header view for a single-comment page. It shows the commenter's avatar, name, badges,
 * floor number and time, the comment text, a list of the comment's videos followed by its images,
 * and an embedded support-user strip. The constructor calls init, which inflates the layout, wires
 * click handlers and fills it with setDatas from the passed comment. A later onLoad fetches the
 * comment again over HTTP, and onSuccessed swaps in the fresh comment and refills the views. A
 * non-null circleId turns on manager mode, which adds an animated panel for deleting the comment
 * or forbidding its author; delete results leave through OnDeleteBackListener.
 */
package com.cyvalia.circle.specifictopic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.circle.manger.CircleManagerDialog;
import com.cyvalia.circle.supportlist.SupportUserView;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.comment.SingleCommentData;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.utils.DeleteUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.CstListView;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as an OnHeaderListener, so a host list can take the inflated view from getHeaderView and
 * trigger a refresh through onLoad.
 */
public class SpecificCmtHeader implements com.cyvalia.circle.OnHeaderListener {

    private View view;
    private Context context;

    private LinearLayout addSupportLayout;
    private SupportUserView supportUserView;
    private View loadView, delLayout;
    private TextView reLoad;
    private ProgressBar progressbar;

    private CstRoundedImageView userImg;
    private ImageView del, sex, self;
    private TextView userName, creatTime;
    private EmojiconTextView cmtContent;

    /**
     * Backs the adapter and is cleared and refilled in place by setImgs, so the adapter keeps the
     * same list object. Video entries always come before image entries.
     */
    private List<TopicImgs> mList;
    private SpecificTopicImgAdapter adapter;
    private CstListView listView;

    private User user;
    private Comment comment;
    private List<TopicImgs<Video>> videoList;
    private List<TopicImgs<String>> imgList;

    private List<Comment> cmtSuccessList;

    private TextView managerDel, managerForbidden;
    private View managerLayout;

    private Animation managerLeftAnim, managerRightAnim;
    private Animation managerOutAnim, managerInAnim;

    private boolean isManager;
    private String circleId;

    /**
     * Number of leading video entries in mList; item clicks compare the clicked position with it
     * to decide between the video player and the photo viewer.
     */
    private int videosSize;

    private int dp2Px1;

    /**
     * Created lazily on the first forbid action and then reused, so its TopicBean keeps the user
     * and circle from that first call.
     */
    private CircleManagerDialog managerDialog;

    private boolean isSupportSuccess;

    /**
     * Manager mode depends only on circleId being non-null. Because init and its setDatas call run
     * inside the constructor, listeners set afterwards through the setters are not called for this
     * first fill; they are called only after a later successful load.
     */
    public SpecificCmtHeader(Context context, Comment comment, String circleId) {
        this.context = context;
        this.comment = comment;
        this.circleId = circleId;
        if (null != circleId) {
            this.isManager = true;
        }
        this.dp2Px1 = DisplayUtils.dip2px(1);
        this.init(context);
    }

    /**
     * Runs only in manager mode. The two rotations spin the control icon a full turn about its
     * centre, one each way. The two scales grow or shrink the panel's width between 0 and 1 with
     * the pivot at its right edge, so it opens leftwards from that edge. All last 500 ms, and
     * fillAfter keeps the final frame.
     */
    private void initAnim() {
        managerLeftAnim = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        managerLeftAnim.setDuration(500);
        managerLeftAnim.setFillAfter(true);
        managerRightAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        managerRightAnim.setDuration(500);
        managerRightAnim.setFillAfter(true);
        managerOutAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        managerOutAnim.setDuration(500);
        managerOutAnim.setFillAfter(true);
        managerInAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        managerInAnim.setDuration(500);
        managerInAnim.setFillAfter(true);
    }

    private SpecificCmtFragment.OnTitleChangedListener onTitleChangedListener;

    public void setOnTitleChangedListener(SpecificCmtFragment.OnTitleChangedListener listener) {
        this.onTitleChangedListener = listener;
    }

    private OnDeleteBackListener onDeleteBackListener;

    public static interface OnDeleteBackListener {
        public void onSuccess(JsonObject jsonObject);
    }

    public void setOnDeleteBackListener(OnDeleteBackListener l) {
        this.onDeleteBackListener = l;
    }

    private OnCommentListener onCommentListener;

    public static interface OnCommentListener {
        public void onComment(Comment comment);
    }

    public void setOnCommentListener(OnCommentListener l) {
        this.onCommentListener = l;
    }

    /**
     * Requests the single comment, with the URL built from the comment id, the current user id and
     * the token. The result goes to onSuccessed; a failure leaves the current views unchanged.
     */
    private void load() {
        if (null != comment) {
            HttpUtils_2.onGetJsonObject(String.format(UrlAddress.SINGLE_CMT, comment.getId(), Constant.userId, Constant.userTk), SingleCommentData.class, new HttpListener<SingleCommentData>() {
                @Override
                public void onSuccess(SingleCommentData t) {
                    onSuccessed(t);
                }

                @Override
                public void onFailure(Exception ex) {

                }
            });
        }
    }

    /**
     * Replaces the comment only when both the response and its comment are present. The title is
     * the floor number turned into a string by concatenation before the views are refilled.
     */
    private void onSuccessed(SingleCommentData t) {
        if (null != t && null != t.getComment()) {
            this.comment = t.getComment();
            if (null != onTitleChangedListener) {
                onTitleChangedListener.onTitle(comment.getFloorNo() + "");
            }
            setDatas();
        }
    }

    /**
     * Does nothing when context or comment is null, which leaves view null so getHeaderView
     * returns null.
     */
    private void init(Context context) {
        if (null != context && null != comment) {
            if (isManager) {
                initAnim();
            }
            // The support-user strip gets its own list URL built from the comment id and token,
            // and loads separately when onLoad calls it.
            supportUserView = new SupportUserView(context, String.format(UrlAddress.COMMENT_SUPPORT_LIST, comment.getId(), Constant.userTk));
            mList = new ArrayList<>();
            // Inflated with no parent, so the host list decides how the header is attached.
            view = LayoutInflater.from(context).inflate(R.layout.specific_cmt_header_layout, null);
            if (null != view) {
                View v = view.findViewById(R.id.specific_topic_comment_layout);
                if (null != v) {
                    v.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
                }
                loadView = view.findViewById(R.id.header_botttom_layout);
                reLoad = (TextView) view.findViewById(R.id.header_botttom_reload);
                progressbar = (ProgressBar) view.findViewById(R.id.header_botttom_progress);
                userImg = (CstRoundedImageView) view.findViewById(R.id.specific_topic_comment_user_img);
                userName = (TextView) view.findViewById(R.id.specific_topic_comment_user_name);
                creatTime = (TextView) view.findViewById(R.id.specific_topic_comment_creat_time);
                self = (ImageView) view.findViewById(R.id.specific_topic_comment_user_self);
                sex = (ImageView) view.findViewById(R.id.specific_topic_comment_user_sex);
                delLayout = view.findViewById(R.id.specific_topic_comment_del_layout);
                del = (ImageView) view.findViewById(R.id.specific_topic_comment_del);
                managerLayout = view.findViewById(R.id.specific_topic_comment_manager_layout);
                managerDel = (TextView) view.findViewById(R.id.specific_topic_comment_manager_del);
                managerForbidden = (TextView) view.findViewById(R.id.specific_topic_comment_manager_forbidden);
                cmtContent = (EmojiconTextView) view.findViewById(R.id.specific_topic_comment_content);
                addSupportLayout = (LinearLayout) view.findViewById(R.id.specific_cmt_header_add);
                listView = (CstListView) view.findViewById(R.id.specific_topic_comment_grid);
                // These two sections of the shared layout are hidden in this header.
                setVisible(view.findViewById(R.id.support_layout), false);
                setVisible(view.findViewById(R.id.msg), false);
                adapter = new SpecificTopicImgAdapter(context, mList);
                listView.setAdapter(adapter);
                if (null != addSupportLayout && null != supportUserView) {
                    View addView = supportUserView.getHeaderView();
                    if (null != addView) {
                        addSupportLayout.addView(addView);
                    }
                }
                // Reads the user field at click time, so it opens the profile of whichever user
                // the latest setDatas stored; before any data it does nothing.
                setOnClickListener(userImg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != user && null != context && context instanceof Activity) {
                            JumpUtils.toPersonalActivity((Activity) context, user, 0);
                        }
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The id is used as the index into mList. For example, with 2 videos and 3
                        // images, ids 0 and 1 open videos, and id 3 opens the photo viewer at
                        // image index 1 (3 - 2).
                        int pos = (int) id;
                        if (null != context && context instanceof Activity) {
                            if (videosSize > pos) {
                                if (null != videoList && videoList.size() > pos) {
                                    TopicImgs<Video> topicImgs = videoList.get(pos);
                                    if (null != topicImgs) {
                                        Video video = topicImgs.getItem();
                                        if (null != video) {
                                            JumpUtils.toVideoActivityM3u8((Activity) context, video.getM3u8());
                                        }
                                    }
                                }
                            } else {
                                // videos come first in the list, so image positions are offset by their count
                                JumpUtils.toSimplePhotosActivity((Activity) context, getImgs(), pos - videosSize);
                            }
                        }
                    }
                });
                setDatas();
            }
        }
    }

    /**
     * Collects the item strings of the non-video entries in list order, so its indexes match the
     * click position minus videosSize. Returns null when mList is null or empty, or when a cast
     * fails.
     */
    private List<String> getImgs() {
        if (null != mList) {
            int size = mList.size();
            if (size > 0) {
                try {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        TopicImgs topicImgs = mList.get(i);
                        if (null != topicImgs && !topicImgs.isVideo()) {
                            list.add((String) topicImgs.getItem());
                        }
                    }
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Runs on construction and after every successful load. Each run notifies onCommentListener,
     * stores the user for the avatar click and refreshes every field.
     */
    private void setDatas() {
        if (null != comment) {
            if (null != onCommentListener) {
                onCommentListener.onComment(comment);
            }

            this.user = comment.getUser();
            setUserMsg(user);
            setTextView(cmtContent, comment.getContent());
            setImgs();
            String floorNo = comment.getFloorNo();
            // Shows the floor number, two spaces and the formatted time, for example "3  " plus
            // the time. When the floor number is empty or the literal text "null", only the time
            // is shown.
            setTextView(creatTime, (!TextUtils.isEmpty(floorNo) && !"null".equals(floorNo)) ? (floorNo + "  " + TimeUtils.getListTime(comment.getCreateTime())) : TimeUtils.getListTime(comment.getCreateTime()));
        }
    }

    /**
     * A nickname longer than 11 characters is cut to its first 8 characters plus "...", so a
     * 12-character name becomes 11 characters. Role 100 or 200 shows a role icon in the sex slot
     * with the main colour. Any other role uses gray text, and gender 0 or 1 picks a gender icon;
     * any other gender hides it.
     */
    private void setUserMsg(User user) {
        if (null != user) {

            LoadImgUtils.loadImage(userImg, user.getAvatar(), 1);
            String name = user.getNickName();
            if (null != name && name.length() > 11) {
                name = name.substring(0, 8) + "...";
            }
            setTextView(userName, name);
            int role = user.getRole();
            if (100 == role) {
                setImageResource(sex, R.drawable.star);
                setTextColorById(userName, R.color.app_main);
                setVisible(sex, true);
            } else if (200 == role) {
                setImageResource(sex, R.drawable.student);
                setTextColorById(userName, R.color.app_main);
                setVisible(sex, true);
            } else {
                setTextColorById(userName, R.color.gray4);
                int gender = user.getGender();
                if (0 == gender) {
                    setVisible(sex, true);
                    setImageResource(sex, R.drawable.male);
                } else if (1 == gender) {
                    setVisible(sex, true);
                    setImageResource(sex, R.drawable.female);
                } else {
                    setVisible(sex, false);
                }
            }

            // In manager mode the delete icon becomes an authority icon, and tapping its layout
            // opens or closes the manager panel instead of deleting directly.
            if (isManager) {
                setImageResource(del, R.drawable.auth);
                setVisible(delLayout, true);
                if (null != managerLayout && null != del) {
                    setOnClickListener(delLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On open the panel is made visible before its animation starts so the
                            // growth can be seen. On close the shrink starts first and the panel
                            // is then set to GONE.
                            if (managerLayout.getVisibility() == View.GONE) {
                                del.startAnimation(managerLeftAnim);
                                setVisible(managerLayout, true);
                                managerLayout.startAnimation(managerOutAnim);
                            } else {
                                del.startAnimation(managerRightAnim);
                                managerLayout.startAnimation(managerInAnim);
                                setVisible(managerLayout, false);
                            }
                        }
                    });
                    // Closes the panel with the same animations when it is open, then runs the
                    // shared delete flow.
                    setOnClickListener(managerDel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (managerLayout.getVisibility() == View.VISIBLE) {
                                del.startAnimation(managerRightAnim);
                                managerLayout.startAnimation(managerInAnim);
                                setVisible(managerLayout, false);
                            }
                            onDelete();
                        }
                    });

                    // Closes the panel if it is open, then opens the forbid dialog for the
                    // comment's author.
                    setOnClickListener(managerForbidden, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (managerLayout.getVisibility() == View.VISIBLE) {
                                del.startAnimation(managerRightAnim);
                                managerLayout.startAnimation(managerInAnim);
                                setVisible(managerLayout, false);
                            }
                            onForbidden();
                        }
                    });

                }

            }
            // Ownership is decided by comparing this id with the logged-in user id in Constant.
            String userId = user.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // Outside manager mode, only the author's own comment shows the delete layout with
                // a direct delete. For other users the icon is hidden and its listener cleared. A
                // manager viewing their own comment loses the forbid option.
                if (!isManager) {
                    if (userId.equals(Constant.userId)) {
                        setVisible(delLayout, true);
                        setOnClickListener(delLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDelete();
                            }
                        });
                    } else {
                        setVisible(del, false);
                        setOnClickListener(del, null);
                    }
                } else if (userId.equals(Constant.userId)) {
                    setVisible(managerForbidden, false);
                }
                // Admin value 100 shows the large manager badge and 200 the small one; any other
                // value hides the badge.
                int userMangerType = user.getAdmin();
                if (100 == userMangerType) {
                    setVisible(self, true);
                    setImageResource(self, R.drawable.big_manger);
                } else if (200 == userMangerType) {
                    setVisible(self, true);
                    setImageResource(self, R.drawable.small_manger);
                } else {
                    setVisible(self, false);
                }
            } else {
                setVisible(del, false);
                setVisible(self, false);
            }
        }
    }

    /**
     * Needs an Activity context. Passes isManager so DeleteUtils can treat a manager's delete
     * differently, and forwards only a successful result to onDeleteBackListener.
     */
    private void onDelete() {
        if (null != context && context instanceof Activity) {
            DeleteUtils.onDeleteCmt((Activity) context, comment, isManager, new DeleteUtils.OnDeleteListener() {
                @Override
                public void onSuccess(JsonObject t) {
                    if (null != onDeleteBackListener) {
                        onDeleteBackListener.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }


    /**
     * The dialog receives a TopicBean holding the commenter and a Circle that carries only
     * circleId, which is what its forbid action reads here.
     */
    private void onForbidden() {
        if (null == managerDialog) {
            managerDialog = new CircleManagerDialog(context);
            TopicBean topicBean = new TopicBean();
            topicBean.setUser(comment.getUser());
            Circle circle = new Circle();
            circle.setCircleId(circleId);
            topicBean.setCircle(circle);
            managerDialog.setTopicBean(topicBean);
        }
        managerDialog.onForbidden();
    }

    private void setTextColorById(TextView t, int color) {
        if (null != t && null != context) {
            t.setTextColor(context.getResources().getColor(color));
        }
    }


    /**
     * Rebuilds the combined list on every setDatas. videosSize is reset to 0 first so a count from
     * an earlier comment cannot shift the click mapping when the new comment has no videos.
     */
    private void setImgs() {
        if (null != comment) {
            videoList = getList(comment.getVideos(), true);
            imgList = getList(comment.getImages(), false);
            if (null != mList) {
                mList.clear();
                videosSize = 0;
                if (null != videoList && !videoList.isEmpty()) {
                    mList.addAll(videoList);
                    videosSize = videoList.size();
                }
                if (null != imgList && !imgList.isEmpty()) {
                    mList.addAll(imgList);
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Wraps each element in a TopicImgs with the given video flag. Returns null, not an empty
     * list, for null or empty input, which is why the callers check for null.
     */
    private <T> List<TopicImgs<T>> getList(List<T> list, boolean isVideo) {
        List<TopicImgs<T>> temp = null;
        if (null != list) {
            int size = list.size();
            if (size > 0) {
                temp = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    temp.add(new TopicImgs(list.get(i), isVideo));
                }
            }
        }
        return temp;
    }

    /**
     * The footer container is shown whenever either the progress bar or the reload text is shown,
     * and hidden when both are off.
     */
    public void setFooterVisible(boolean isProgressbar, boolean isReload) {
        setVisible(progressbar, isProgressbar);
        setVisible(reLoad, isReload);
        if (isProgressbar || isReload) {
            setVisible(loadView, true);
        } else {
            setVisible(loadView, false);
        }
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    /**
     * Refreshes both the comment itself and the support-user strip.
     */
    @Override
    public void onLoad() {
        load();
        if (null != supportUserView) {
            supportUserView.onLoad();
        }
    }

    @Override
    public void setOnLoadListener(OnLoadListener onLoadListener) {

    }


    /**
     * Hiding uses GONE, so hidden views take up no layout space.
     */
    private void setVisible(View v, boolean visible) {
        if (null != v) {
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty string leaves the previous text in place, so a refresh never blanks a field.
     * Non-empty text is trimmed.
     */
    private void setTextView(TextView t, String s) {
        if (null != t && !TextUtils.isEmpty(s)) {
            t.setText(s.trim());
        }
    }

    private void setImageResource(ImageView img, int res) {
        if (null != img) {
            img.setImageResource(res);
        }
    }

    private void setOnClickListener(View v, View.OnClickListener l) {
        if (null != v) {
            v.setOnClickListener(l);
        }
    }

    /**
     * Adds one support user to the strip locally.
     */
    public void onSupportSucess() {
        if (null != supportUserView) {
            supportUserView.onAddSingleSupportUser();
        }

    }

    public List<Comment> getCmtSuccessList() {
        return cmtSuccessList;
    }
}
