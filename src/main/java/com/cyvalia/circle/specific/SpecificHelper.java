/*
 * Loads a post, shows it above its comment and like ("up") lists, and keeps the tab counts, sort
 * order and saved page state in step while the hosting SpecificActivity loads pages. The
 * constructor runs init only when all its arguments are non-null; init reads the post id or parcel
 * from the bundle, builds the list headers, a floating copy of the tab bar, the bottom bar and the
 * item dialog, then fetches the like total and, if needed, the post itself. The activity asks
 * getUrl for the active tab's address and reports back through onSucessed or onFailured. Switching
 * tabs stores the outgoing tab's page state in cmtState or upState and hands the other one back to
 * the activity. isCmt, cmtAcs, upAcs and isChangingAcs are shared by the tab, order and load
 * callbacks, so a pending order change is settled either by a load callback or by a tab switch.
 */
package com.cyvalia.circle.specific;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.savfragment.SaveState;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.comment.CommentBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.focus.SinglePostBeanData;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.model.up.UpData;
import com.cyvalia.common.model.video.VideoInfoBean;
import com.cyvalia.common.utils.AuthorizationUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.TextViewFlagUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UpUtils;
import com.cyvalia.common.widget.CstLoadView;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;
import com.cyvalia.common.widget.pulllistview.PullListView;
import com.cyvalia.common.widget.viewgroup.CstImgLayout;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Not a view itself: it adds its headers to the given list and its floating tab bar to the given
 * root view, and reads its page state from the activity, which must be a SpecificActivity for
 * state saving and restoring to take effect.
 */
public class SpecificHelper {

    private FragmentActivity activity;
    private   SpecificAdapter adapter;
    private Bundle bundle;
    private CstLoadView loadView;
    private PullListView listView;
    private   View bottom;
    /**
     * Height of the post header, measured in initState once the header exists; onScroll compares
     * the first row's top offset against it. It stays 0 until initState runs.
     */
    private int topHeight;
    /**
     * Order codes formatted into the list URLs by getUrl. Both tabs start at 0, and onLoadUpTotal
     * always asks with 0. Under ACS_INVERTED a new local comment or like is inserted at index 0;
     * under ACS_POSITIVE it is appended.
     */
    private final int ACS_INVERTED = 0;
    private final int ACS_POSITIVE = 1;
    /**
     * Counts shown in the tab labels. They change only through setCmtCt and setUpCt, so both tab
     * bars always show the same text; local posts raise them by one.
     */
    private  int cmtCt, upCt;
    private int cmtAcs = ACS_INVERTED, upAcs = ACS_INVERTED;
    /**
     * header receives the post header later in inflateTopHeader; changeHeader scrolls with the
     * list, while floatHeader is pinned in the root view and only shown by onScroll.
     */
    private LinearLayout header;
    private  View changeHeader;
    private  View floatHeader;
    private PostBean postBean;
    private  String postId;
    private  String refId;
    private TextView up, changeUp, floatUp;
    private TextView comment, changeCmt, floatCmt;
    private ImageView upImg;
    private View cmtDivider;
    /**
     * Saved page state of each tab. getState refreshes the active tab's copy after each load, and
     * a tab switch refreshes the outgoing tab's copy and hands the incoming one back to the
     * activity.
     */
    private SaveState<SpecificItem> cmtState = new SaveState<>();
    private SaveState<SpecificItem> upState = new SaveState<>();
    /**
     * Picked in initState from the post's content; stays WORD until the post is known.
     */
    private SpecificState state = SpecificState.WORD;
    /**
     * True while the comment tab is active; it picks the URL, the order field, the count setter
     * and the saved state that each operation uses.
     */
    private   boolean isCmt = true;
    private   PolygonImageView topHeaderUserImg;
    private  TextView topHeaderUserName, topHeaderTime;
    private   EmojiconTextView topHeaderContent;
    private  CstImgLayout topHeaderImgLayout;
    private   View topHeaderVideoLayout;
    private  ImageView topHeaderVideoImg;

    private   PolygonImageView answerUserImg;
    private   TextView answerUserName;
    private  View topHeadeMore;
    private  CstLoadView loadHeaderLV;
    private    View loadHeader;
    private  SpecificChangeDialog dialog;
    /**
     * Set when the order dialog flips the active tab's order. It stays set until a load callback
     * or a tab switch; onFailured and a tab switch flip the order back with getAcs.
     */
    private  boolean isChangingAcs;
    /**
     * Position for the order dialog, computed in inflateTopHeader from the screen width, the
     * dialog width and the height of the "more" button.
     */
    private   int dialogX, dialogY;
    private  Dialog itemDialog;
    private   TextView report;
    private   CstWaitDialog waitDialog;
    /**
     * -1 means no row is selected. The item dialog actions reset it once they finish; deletion
     * resets it only when the response arrives.
     */
    private int clickPosition = -1;//点击ListView的position
    private   View changeCmtFlag, changeUpFlag;
    private  View floatCmtFlag, floatUpFlag;
    private  View topHeader;
    private  boolean isSelfCmt;//点击条目是否为自己的评论
    private  String delId;//自己评论的ID，用于删除
    /**
     * Permission info for the post's circle, filled asynchronously in setUser. Until it arrives,
     * initAuth leaves new items untagged.
     */
    private AuthorizationInfoBean infoBean;

    /**
     * The fields are stored either way, but init runs only when all five arguments are non-null;
     * later calls that touch the headers, the dialogs or loadHeaderLV depend on init having run.
     */
    public SpecificHelper(FragmentActivity activity, Bundle bundle, CstLoadView loadView,
                          PullListView listView, ViewGroup rootView) {
        this.activity = activity;
        this.bundle = bundle;
        this.loadView = loadView;
        this.listView = listView;
        if (activity != null && bundle != null && loadView != null && listView != null && rootView != null) {
            init(rootView);
        }
    }

    public boolean isCmt() {
        return isCmt;
    }

    /**
     * Called by the activity once a page of the active tab has loaded. The isCmt parameter shadows
     * the field: it picks which count to update, while getState uses the field. Example: a comment
     * load with total 12 sets the label "评论(12)"; a like load with total 0 resets the like label
     * to plain "赞". The footer is set to status 0 when the adapter holds no rows, and the page
     * state is saved last.
     */
    public void onSucessed(int total, boolean isCmt) {
        onSetChangeText();
        if (isChangingAcs) isChangingAcs = false;
        if (isNoData()) {
            // An empty adapter sets the third flag so the empty hint below the tab bar shows;
            // otherwise all flags are cleared.
            loadHeaderLV.setVisible(false, false, true);
        } else {
            loadHeaderLV.setVisible(false, false, false);
        }
        if (total > 0) {
            if (isCmt) {
                setCmtCt(total);
            } else {
                setUpCt(total);
            }
        } else {
            if (isCmt) {
                setCmtCt(total);
            } else {
                setUpCt(0);
            }
        }
        if (adapter != null && adapter.getCount() == 0) {
            listView.setFooterStatus(0);
        }
        getState();
    }

    /**
     * If the failed load came from an order change, the active tab's order is flipped back so
     * getUrl matches the rows still shown, and a warning toast appears. An empty list then sets
     * the second flag of the load header instead of the third used by onSucessed.
     */
    public void onFailured() {
        if (isChangingAcs) {
            if (isCmt) {
                cmtAcs = getAcs(cmtAcs);
            } else {
                upAcs = getAcs(upAcs);
            }
            ToastUtils.showWarningToast("切换顺序失败");
        }
        if (isChangingAcs) isChangingAcs = false;
        if (loadHeaderLV != null) {
            if (isNoData()) {
                loadHeaderLV.setVisible(false, true, false);
            } else {
                loadHeaderLV.setVisible(false, false, false);
            }
        }
        getState();
    }

    /**
     * Replaces the active tab's saved state with a fresh object filled from the activity's current
     * state, so a later tab switch restores the newest page data. Despite its name, it returns
     * nothing.
     */
    private void getState() {
        if (isCmt) {
            cmtState = new SaveState<>();
            initLastSaveState(cmtState);
        } else {
            upState = new SaveState<>();
            initLastSaveState(upState);
        }
    }

    public void setAdapter(SpecificAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * While the first visible position is 0 or 1, the floating tab bar appears once the first
     * child has scrolled up by at least topHeight. Example: with topHeight 600, a top of -650
     * gives 650 >= 600, so it shows; a top of -200 hides it. Further down it always shows, and
     * with no children it is hidden.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() > 0) {
            if (firstVisibleItem == 1 || firstVisibleItem == 0) {
                View vv = view.getChildAt(0);
                int t = vv.getTop();
                int at = Math.abs(t);
                if (at >= topHeight) {
                    floatHeader.setVisibility(View.VISIBLE);
                } else {
                    floatHeader.setVisibility(View.GONE);
                }
            } else {
                floatHeader.setVisibility(View.VISIBLE);
            }
        } else {
            floatHeader.setVisibility(View.GONE);
        }
    }


    public PostBean getPostBean() {
        return postBean;
    }

    /**
     * The order of steps matters: the order dialog is created first because inflateTopHeader reads
     * its width, and refId must be set before onLoadUpTotal and getUrl format it into URLs.
     */
    private void init(ViewGroup rootView) {
        dialog = new SpecificChangeDialog(activity);
        dialog.setOnclickListener(onDialogClickListener);
        postId = bundle.getString("key-id");
        postBean = bundle.getParcelable("key-bean");
        // An explicit id under "key-id" wins; otherwise the id comes from the parcelled post.
        if (postId == null) {
            if (postBean != null) {
                postId = postBean.getPostId();
            }
        }
        refId = "post_" + postId;
        initItemDialog();
        // If the root has no bottom layout, up, comment and upImg stay null; setTextView and
        // initUpImg check for that.
        ViewGroup bottomLayout = (ViewGroup) rootView.findViewById(R.id.app_pull_listview_fragment_bottom_layout);
        if (bottomLayout != null) {
            addBottomView(bottomLayout);
        }
        listView.setVisibility(View.VISIBLE);
        // One vertical header holds the post header container, the tab bar and the load header, so
        // all three scroll with the list as a single header row.
        LinearLayout headerView = new LinearLayout(activity);
        headerView.setOrientation(LinearLayout.VERTICAL);
        header = new LinearLayout(activity);
        header.setMinimumHeight(2);
        headerView.addView(header);
        changeHeader = View.inflate(activity, R.layout.specific_change_header, null);
        changeCmt = (TextView) changeHeader.findViewById(R.id.specific_change_header_cmt);
        changeUp = (TextView) changeHeader.findViewById(R.id.specific_change_header_up);
        changeCmtFlag = changeHeader.findViewById(R.id.specific_change_header_cmt_selected);
        changeUpFlag = changeHeader.findViewById(R.id.specific_change_header_up_selected);
        changeCmt.setOnClickListener(onClickListener);
        changeUp.setOnClickListener(onClickListener);
        headerView.addView(changeHeader);
        // A second inflation of the same tab bar layout, added to the root view instead of the
        // list. Both copies use the same ids and the same listener, so a tap on either switches
        // tabs the same way.
        floatHeader = View.inflate(activity, R.layout.specific_change_header, null);
        rootView.addView(floatHeader);
        floatCmt = (TextView) floatHeader.findViewById(R.id.specific_change_header_cmt);
        floatUp = (TextView) floatHeader.findViewById(R.id.specific_change_header_up);
        floatCmtFlag = floatHeader.findViewById(R.id.specific_change_header_cmt_selected);
        floatUpFlag = floatHeader.findViewById(R.id.specific_change_header_up_selected);
        floatCmt.setOnClickListener(onClickListener);
        floatUp.setOnClickListener(onClickListener);
        floatHeader.setVisibility(View.GONE);
        // An in-list indicator below the tab bar for the active tab's empty or error state,
        // separate from the full-page loadView.
        loadHeader = View.inflate(activity, R.layout.specific_load_header, null);
        loadHeaderLV = (CstLoadView) loadHeader.findViewById(R.id.specific_loadview);
        loadHeaderLV.onTop();
        loadHeaderLV.setVisible(false, false, false);
        loadHeaderLV.setNoDataContent("还没人评论过，快来抢第一个哦~");
        headerView.addView(loadHeader);
        listView.addHeaderView(headerView);
        // The like total is fetched no matter which tab is shown, so the like tab label has its
        // count before that tab is opened.
        onLoadUpTotal();
        // Without a parcelled post, the full-page loadView shows its first flag and the post is
        // fetched; initState then runs from the fetch callback.
        if (postBean == null) {
            loadView.setVisible(true, false, false);
            onLoadPostBean();
        } else {
            initState();
        }
    }

    /**
     * Fetches the post by id and user token. A response with a post builds the header; a missing
     * response or post sets the loadView's third flag, but only while the list has no child views;
     * a failure sets its second flag.
     */
    private void onLoadPostBean() {
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.SPECIFIC_ITEM, postId, Constant.userTk),
                SinglePostBeanData.class, new HttpListener<SinglePostBeanData>() {
                    @Override
                    public void onSuccess(SinglePostBeanData data) {
                        if (data != null) {
                            postBean = data.getPostBean();
                            if (postBean != null) {
                                initState();
                            } else {
                                if (listView.getChildCount() == 0) {
                                    loadView.setVisible(false, false, true);
                                }
                            }
                        } else {
                            if (listView.getChildCount() == 0) {
                                loadView.setVisible(false, false, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        loadView.setVisible(false, true, false);
                    }
                });
    }

    /**
     * Needs postBean to be set. A question wins over videos, and videos win over images. Example:
     * a post with a question and two videos becomes VIDEO_Q; a post with only three images becomes
     * WORD_IMG.
     */
    private void initState() {
        initUpImg();
        if (postBean.getQuestion() != null) {
            state = SpecificState.VIDEO_Q;
        } else {
            List<VideoInfoBean> videos = postBean.getVideos();
            if (videos != null && !videos.isEmpty()) {
                state = SpecificState.VIDEO;
            } else {
                List<String> imgs = postBean.getImgs();
                if (imgs != null && !imgs.isEmpty()) {
                    state = SpecificState.WORD_IMG;
                } else {
                    state = SpecificState.WORD;
                }
            }
        }
        addHeaderView();
        // Measured after addHeaderView, because topHeader is created there; onScroll uses this
        // height.
        topHeight = GetViewParamsUtils.getViewWidthOrHeight(topHeader, false);
    }

    /**
     * VIDEO and VIDEO_Q get the same visibility settings; setVideoHeader then handles the
     * question-specific views.
     */
    private void addHeaderView() {
        inflateTopHeader();
        if (SpecificState.WORD == state) {
            topHeaderImgLayout.setVisibility(View.GONE);
            topHeaderVideoLayout.setVisibility(View.GONE);
            setWordHeader();
        } else if (SpecificState.WORD_IMG == state) {
            topHeaderVideoLayout.setVisibility(View.GONE);
            topHeaderVideoLayout.setVisibility(View.GONE);
            setWordHeader();
        } else if (SpecificState.VIDEO == state) {
            topHeaderImgLayout.setVisibility(View.GONE);
            topHeaderVideoLayout.setVisibility(View.VISIBLE);
            setVideoHeader();
        } else if (SpecificState.VIDEO_Q == state) {
            topHeaderImgLayout.setVisibility(View.GONE);
            topHeaderVideoLayout.setVisibility(View.VISIBLE);
            setVideoHeader();
        }
    }

    /**
     * Inflates a fresh header and appends it to header, so it should run once; initState is its
     * only caller.
     */
    private void inflateTopHeader() {
        topHeader = View.inflate(activity, R.layout.specific_header, null);
        topHeaderUserImg = (PolygonImageView) topHeader.findViewById(R.id.specific_header_img);
        topHeaderUserName = (TextView) topHeader.findViewById(R.id.specific_header_name);
        topHeaderTime = (TextView) topHeader.findViewById(R.id.specific_word_header_time);
        topHeadeMore = topHeader.findViewById(R.id.specific_header_more);
        topHeaderContent = (EmojiconTextView) topHeader.findViewById(R.id.specific_header_content);
        topHeaderImgLayout = (CstImgLayout) topHeader.findViewById(R.id.specific_header_img_layout);
        topHeaderVideoLayout = topHeader.findViewById(R.id.specific_header_video_img_layout);
        topHeaderVideoImg = (ImageView) topHeader.findViewById(R.id.specific_header_video_img);
        answerUserImg = (PolygonImageView) topHeader.findViewById(R.id.specific_header_answer_user_img);
        answerUserName = (TextView) topHeader.findViewById(R.id.specific_header_answer_user_name);
        // The video cover keeps a 41:25 ratio across the screen width minus sp2px(30). Example: a
        // 1080 px screen where sp2px(30) returns 90 gives 990 * 25 / 41 = 603 px after integer
        // division.
        topHeaderVideoImg.getLayoutParams().height = (Constant.SCREEN_WIDTH - DisplayUtils.sp2px(30)) * 25 / 41;
        header.addView(topHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topHeadeMore.setOnClickListener(onClickListener);
        topHeaderVideoLayout.setOnClickListener(onClickListener);
        int moreH = GetViewParamsUtils.getViewWidthOrHeight(topHeadeMore, false);
        // Right-aligns the order dialog 15 dp from the screen edge and places it 65 dp plus the
        // button height from the top.
        dialogX = Constant.SCREEN_WIDTH - dialog.getWidth() - DisplayUtils.dip2px(15);
        dialogY = DisplayUtils.dip2px(65) + moreH;
    }

    private void setWordHeader() {
        setUser();
        if (postBean != null) {
            topHeaderContent.setText(postBean.getContent() + "");
            topHeaderImgLayout.setImgs(postBean.getImgs());
        }
    }

    /**
     * The cover comes from the first video only. For VIDEO_Q the asker's avatar and name are
     * shown, with a 1 dp main-colour border and main-colour name for VIP users, and the content
     * becomes the question text with the answer flag; the early return keeps that text. Without a
     * question or its user, the flagged text is empty and the asker views are hidden.
     */
    private void setVideoHeader() {
        setUser();
        if (postBean != null) {
            List<VideoInfoBean> videos = postBean.getVideos();
            if (videos != null && !videos.isEmpty()) {
                LoadImgUtils.loadImage(topHeaderVideoImg, videos.get(0).getCoverImage(), 2);
            }
            if (SpecificState.VIDEO_Q == state) {
                answerUserName.setVisibility(View.VISIBLE);
                answerUserImg.setVisibility(View.VISIBLE);
                QuestionInfoBean questionInfoBean = postBean.getQuestion();
                if (questionInfoBean != null) {
                    final UserBean userBean = questionInfoBean.getUser();
                    if (userBean != null) {
                        LoadImgUtils.loadImage(answerUserImg, userBean.getAvatar());
                        if (userBean.isVip()) {
                            answerUserImg.addBorder(DisplayUtils.dip2px(1), R.color.app_main);
                            answerUserName.setTextColor(activity.getResources().getColor(R.color.app_main));
                        } else {
                            answerUserImg.addBorder(0, R.color.full_transparent);
                            answerUserName.setTextColor(activity.getResources().getColor(R.color.tv_dark));
                        }
                        answerUserName.setText(userBean.getNickname() + "");
                        answerUserImg.setOnClickListener(onClickListener);
                        TextViewFlagUtils.setSingleFlag(topHeaderContent, questionInfoBean.getContent() + "", true, DisplayUtils.sp2dp(18), R.drawable.answer);
                        return;
                    }
                }
                TextViewFlagUtils.setSingleFlag(topHeaderContent, "", true, DisplayUtils.sp2dp(18), R.drawable.answer);
                answerUserName.setVisibility(View.GONE);
                answerUserImg.setVisibility(View.GONE);
            } else {
                topHeaderContent.setText(postBean.getContent() + "");
                answerUserName.setVisibility(View.GONE);
                answerUserImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Star users' avatars open the post's circle, and their name label gets the circle name with a
     * club flag only when that circle is a club; other users open their user space and get a VIP
     * flag and border or a plain name. Without a user, only the default avatar is set.
     */
    private void setUser() {
        if (postBean != null) {
            final UserBean userBean = postBean.getUser();
            if (userBean != null) {
                LoadImgUtils.loadImage(topHeaderUserImg, userBean.getAvatar());
                if (userBean.isStar()) {
                    topHeaderUserImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userBean.isStar()) {
                                JumpUtils.toCircleActivity(activity, postBean.getCircle());
                            } else {
                                JumpUtils.toUserSpace(activity, userBean);
                            }
                        }
                    });
                    CircleInfoBean circleInfoBean = postBean.getCircle();
                    if (circleInfoBean != null && circleInfoBean.isClub()) {
                        TextViewFlagUtils.setSingleFlag(topHeaderUserName, circleInfoBean.getCircleName(), false, 16, R.drawable.club_star);
                    }
                } else {
                    topHeaderUserImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.toUserSpace(activity, userBean);
                        }
                    });
                    if (userBean.isVip()) {
                        TextViewFlagUtils.setSingleFlag(topHeaderUserName, userBean.getNickname(), false, 16, R.drawable.vip);
                        topHeaderUserImg.addBorder(DisplayUtils.dip2px(1), R.color.app_main);
                    } else {
                        topHeaderUserImg.addBorder(0, R.color.full_transparent);
                        topHeaderUserName.setText(userBean.getNickname() + "");
                    }
                }
                topHeaderTime.setText(TimeUtils.getAllTime(postBean.getCreateTime()) + "");
            } else {
                topHeaderUserImg.setImageResource(R.drawable.app_default);
            }
            CircleInfoBean circle = postBean.getCircle();
            if (circle != null){
                // Asynchronous, so comments or likes added before it answers get no role from
                // initAuth; a failure is only logged.
                AuthorizationUtils.loadAuthorization(circle.getCircleId(), new AuthorizationUtils.OnAuthorizationListener() {
                    @Override
                    public void onSuccess(AuthorizationInfoBean info) {
                        infoBean = info;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.e("SpecificHelper","获取管理权限 ： " + e);
                    }
                });
            }
        }
    }

    /**
     * The whole comment and like areas, not just their texts, receive the clicks, and the shared
     * listener tells them apart by id.
     */
    public void addBottomView(ViewGroup bottomLayout) {
        if (bottomLayout != null) {
            bottom = View.inflate(activity, R.layout.item_bottom_layout, null);
            upImg = (ImageView) bottom.findViewById(R.id.item_bottom_up_img);
            comment = (TextView) bottom.findViewById(R.id.item_bottom_cmt);
            cmtDivider = bottom.findViewById(R.id.item_bottom_divider);
            up = (TextView) bottom.findViewById(R.id.item_bottom_up);
            bottom.findViewById(R.id.item_bottom_cmt_layout).setOnClickListener(onClickListener);
            bottom.findViewById(R.id.item_bottom_up_layout).setOnClickListener(onClickListener);
            bottomLayout.addView(bottom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Example: with the like tab active and upAcs 1, UP_LIST is formatted with refId and 1.
     */
    public String getUrl() {
        return isCmt ? String.format(UrlAddress.COMMENT_LIST, refId, cmtAcs)
                : String.format(UrlAddress.UP_LIST, refId, upAcs);
    }

    private void onClickAnswerUser() {
        if (postBean != null) {
            QuestionInfoBean infoBean = postBean.getQuestion();
            if (infoBean != null) {
                JumpUtils.toUserSpace(activity, infoBean.getUser());
            }
        }
    }

    /**
     * Every item dialog action ends here, except deletion, which must keep clickPosition until the
     * server answers.
     */
    private void onClickCancel() {
        if (itemDialog != null) itemDialog.cancel();
        clickPosition = -1;
    }

    /**
     * Shows a waiting message, then 1000 ms later a success state that closes after another 500
     * ms. The Handler is bound to the calling thread's looper, which is the UI thread for click
     * handling.
     */
    private void onClickReport() {
        if (waitDialog == null) {
            waitDialog = new CstWaitDialog(activity);
        }
        waitDialog.show("正在举报...", true, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                waitDialog.show("举报成功", false, R.drawable.cst_wait_dialog_success);
                waitDialog.delayCancel(500);
            }
        }, 1000);
        clickPosition = -1;
        onClickCancel();
    }

    /**
     * Sends a DELETE for delId, which onClickItem set, with "tk=" plus the user token as the
     * Authorization header. The dialog is closed directly instead of through onClickCancel so that
     * clickPosition survives until the callback, where adapter.remove uses it; both outcomes then
     * reset it.
     */
    private void onClickDel() {
        if (waitDialog == null) {
            waitDialog = new CstWaitDialog(activity);
        }
        waitDialog.show("正在删除...", true, null);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        HttpUtils_2.onDelete(String.format(UrlAddress.DEL_CMT, delId), httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                waitDialog.show("删除成功", false, R.drawable.cst_wait_dialog_success);
                waitDialog.delayCancel(500);
                if (adapter != null) {
                    adapter.remove(clickPosition);
                }
                clickPosition = -1;
            }

            @Override
            public void onFailure(Exception e) {
                clickPosition = -1;
                waitDialog.show("删除失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500);
            }
        });
        if (itemDialog != null) itemDialog.cancel();
    }

    /**
     * Copies the selected row's content to the clipboard through the framework ClipboardManager
     * and confirms with a toast.
     */
    private void onClickCopy() {
        if (adapter != null) {
            SpecificItem item = adapter.getItem(clickPosition);
            if (item != null) {
                onClickCancel();
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(item.getContent() + "");
                ToastUtils.show("已复制到剪切板");
            }
        }
        onClickCancel();
    }

    /**
     * Runs only for a valid selection. Example: with 5 rows, positions 0 to 4 pass, while 5 or -1
     * fail. It opens the reply screen for that comment together with postId.
     */
    private void onClickCmtCmt() {
        if (adapter != null && adapter.getCount() > clickPosition && clickPosition > -1) {
            SpecificItem item = adapter.getItem(clickPosition);
            if (item != null) JumpUtils.toPostActivity(activity, item.getCommentBean(), postId);
        }
        onClickCancel();
    }

    /**
     * Only the first video is opened.
     */
    private void onClickVideo() {
        if (postBean != null) {
            List<VideoInfoBean> list = postBean.getVideos();
            if (list != null && !list.isEmpty()) {
                VideoInfoBean videoInfoBean = list.get(0);
                if (videoInfoBean != null) {
                    JumpUtils.toVideoActivity(activity, videoInfoBean.getVideoId());
                }
            }
        }
    }

    private void onClickMore() {
        dialog.onShow(dialogX, dialogY);
    }

    /**
     * Hands a stored tab state back to the activity, marked not-first, and shows the empty hint
     * only when that state has no rows.
     */
    private void initLoadParams(SaveState<SpecificItem> saveState) {
        if (activity != null && activity instanceof SpecificActivity) {
            if (saveState != null) {
                ((SpecificActivity) activity).setSaveState(saveState.setFirst(false));
                if (saveState.getList() != null && !saveState.getList().isEmpty()) {
                    loadHeaderLV.setVisible(false, false, false);
                } else {
                    loadHeaderLV.setVisible(false, false, true);
                }
            }
        }
    }

    /**
     * Null when the host is not a SpecificActivity, which makes initLastSaveState a no-op.
     */
    private SaveState<SpecificItem> getSaveState() {
        return activity != null && activity instanceof SpecificActivity ? ((SpecificActivity) activity).getSaveState() : null;
    }

    /**
     * Runs after the caller has already switched isCmt. It calls the activity's onCanChange and
     * leaves the sort order of both tabs as it is.
     */
    private void cancelRequest() {
        if (activity != null && activity instanceof SpecificActivity) {
            SpecificActivity act = (SpecificActivity) activity;
            act.onCanChange();
        }
    }

    /**
     * Does nothing when the comment tab is already active. Order matters: isCmt is set before
     * cancelRequest, and a pending order change of the up tab is reverted. The up tab's snapshot is taken from the
     * activity before the comment tab's snapshot is handed back to it.
     */
    private void onClickChangeCmt() {
        if (!isCmt) {
            loadHeaderLV.setNoDataContent("还没人评论过，快来抢第一个哦~");
            isCmt = true;
            cancelRequest();
            if (isChangingAcs) {
                isChangingAcs = false;
                // The order change was asked for on the like tab, whose reload is being dropped,
                // so its order is flipped back.
                upAcs = getAcs(upAcs);
            }
            onSetChangeText();
            notifyCmt();
            changeCmtFlag.setVisibility(View.VISIBLE);
            changeUpFlag.setVisibility(View.GONE);
            floatCmtFlag.setVisibility(View.VISIBLE);
            floatUpFlag.setVisibility(View.GONE);
            upState = new SaveState<>();
            initLastSaveState(upState);
            initLoadParams(cmtState);
            // Example: a saved list that is empty and not marked no-data counts as needing a
            // reload, so the full-page loadView shows.
            if (cmtState.isException() || cmtState.getList() == null || (cmtState.getList().isEmpty() && !cmtState.isNodata())) {//上次加载失败
                loadHeaderLV.setVisible(false, false, false);
                loadView.setVisible(true, false, false);
            }
        }
    }

    /**
     * Mirrors onClickChangeCmt for the like tab. In addition, when the like tab needs a reload,
     * the activity's footer is dismissed.
     */
    private void onClickChangeUp() {
        if (isCmt) {
            loadHeaderLV.setNoDataContent("还没人赞过，快来抢第一个哦~");
            isCmt = false;
            cancelRequest();
            if (isChangingAcs) {
                isChangingAcs = false;
                cmtAcs = getAcs(cmtAcs);
            }
            onSetChangeText();
            notifyCmt();
            changeCmtFlag.setVisibility(View.GONE);
            changeUpFlag.setVisibility(View.VISIBLE);
            floatCmtFlag.setVisibility(View.GONE);
            floatUpFlag.setVisibility(View.VISIBLE);
            cmtState = new SaveState<>();
            initLastSaveState(cmtState);
            initLoadParams(upState);
            if (upState.isException() || upState.getList() == null || (upState.getList().isEmpty() && !upState.isNodata())) {
                loadHeaderLV.setVisible(false, false, false);
                loadView.setVisible(true, false, false);
                if (activity != null && activity instanceof SpecificActivity) {
                    ((SpecificActivity) activity).onDismissFooter();
                }
            }
        }
    }

    /**
     * The adapter is told which tab is active so it renders rows as comments or likes.
     */
    private void notifyCmt() {
        if (adapter != null) {
            adapter.setCmt(isCmt);
        }
    }

    /**
     * Opens the comment editor for this post; before the post has loaded, it only shows a warning.
     */
    private void onClickCmt() {
        if (postBean != null) {
            JumpUtils.toPostActivity(activity, postBean);
        } else {
            ToastUtils.showWarningToast("请稍后操作");
        }
    }

    /**
     * An already-liked post only shows a warning. Otherwise UpUtils performs the like and animates
     * upImg; postBean is passed on even when null. A failure changes nothing here.
     */
    private void onClickUp() {
        if (postBean != null && postBean.isUp()) {
            ToastUtils.showWarningToast("您已经赞过了");
        } else {
            UpUtils.onSpecificUp(activity, upImg, postBean, new UpUtils.OnUpListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    onClickUpSucessed();
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    /**
     * Updates the post's like flag and count, then builds a row for the current user. On the like
     * tab, the row goes straight into the adapter unless the load header shows an error. Otherwise
     * it goes into the saved like state, but only when that state has a list, its index is not -1
     * and it has no error, so the next switch shows it. Example: upCt 4 becomes "赞(5)" either way.
     */
    private void onClickUpSucessed() {
        if (postBean != null) {
            postBean.setUpFlag(1);
            postBean.setUpCt(postBean.getUpCt() + 1);
        }
        SpecificItem item = new SpecificItem(Constant.userBean);
        initAuth(item);
        if (!isCmt) {
            if (!isException() && adapter != null) {
                List<SpecificItem> list = adapter.getList();
                if (list != null) {
                    loadHeaderLV.setVisible(false, false, false);
                    if (upAcs == ACS_INVERTED) {
                        list.add(0, item);
                    } else {
                        list.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            setUpCt(upCt + 1);
        } else {
            if (upState != null && upState.getList() != null && -1 != upState.getIndex() && !upState.isException()) {
                loadHeaderLV.setVisible(false, false, false);
                if (upAcs == ACS_INVERTED) {
                    upState.getList().add(0, item);
                } else {
                    upState.getList().add(item);
                }
            }
            setUpCt(upCt + 1);
        }
    }

    /**
     * Called with a newly posted comment; it mirrors onClickUpSucessed using the comment order,
     * the saved comment state and cmtCt.
     */
    public void onCmtSucessed(CommentBean commentBean) {
        if (postBean != null) {
            postBean.setCommentCt(postBean.getCommentCt() + 1);
        }
        SpecificItem item = new SpecificItem(commentBean);
        initAuth(item);
        if (isCmt()) {
            if (!isException() && adapter != null) {
                List<SpecificItem> list = adapter.getList();
                if (list != null) {
                    loadHeaderLV.setVisible(false, false, false);
                    if (cmtAcs == ACS_INVERTED) {
                        list.add(0, item);
                    } else {
                        list.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            setCmtCt(cmtCt + 1);
        } else {
            if (cmtState != null && cmtState.getList() != null && -1 != cmtState.getIndex() && !cmtState.isException()) {
                loadHeaderLV.setVisible(false, false, false);
                if (cmtAcs == ACS_INVERTED) {
                    cmtState.getList().add(0, item);
                } else {
                    cmtState.getList().add(item);
                }
            }
            setCmtCt(cmtCt + 1);
        }
    }

    /**
     * infoBean.isVip gives role 1 and isStar gives role 2, on both the item and its user; with no
     * infoBean, or neither flag, the item is left as it is.
     */
    private void initAuth(SpecificItem item) {
        if (infoBean != null){
            if (infoBean.isVip()){
                item.setRole(1);
                if (item.getUser() != null){
                    item.getUser().setRole(1);
                }
            } else if (infoBean.isStar()){
                item.setRole(2);
                if (item.getUser() != null){
                    item.getUser().setRole(2);
                }
            }
        }
    }

    /**
     * False when no adapter is set, so onSucessed then clears all the load header flags.
     */
    private boolean isNoData() {
        return adapter != null && adapter.getCount() == 0;
    }

    private boolean isException() {
        return loadHeaderLV.isException();
    }

    private void setTextView(TextView t, String s) {
        if (t != null && s != null) {
            t.setText(s);
        }
    }

    /**
     * Always asks with order 0 and reads the page total from the response. Only a positive total
     * updates the label; a zero total or a failure leaves it unchanged.
     */
    private void onLoadUpTotal() {
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.UP_LIST, refId, 0), UpData.class, new HttpListener<UpData>() {
            @Override
            public void onSuccess(UpData data) {
                if (data != null && data.getDatum() != null) {
                    int total = data.getDatum().getPageTotal();
                    if (total > 0) {
                        setUpCt(total);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Copies every field of the activity's current state into the given object, always with first
     * set to false. Nothing is copied when the host is not a SpecificActivity.
     */
    private void initLastSaveState(SaveState<SpecificItem> lastSaveState) {
        SaveState<SpecificItem> current = getSaveState();
        if (current != null) {
            lastSaveState.setPt(current.getPt())
                    .setList(current.getList())
                    .setNt(current.getNt())
                    .setFirst(false)
                    .setException(current.isException())
                    .setIndex(current.getIndex())
                    .setFooterStatus(current.getFooterStatus())
                    .setNodata(current.isNodata())
                    .setPageCount(current.getPageCount())
                    .setPageNo(current.getPageNo())
                    .setTotal(current.getTotal());
        }
    }

    /**
     * Toggles the order: 0 gives 1 and 1 gives 0, and any other value gives 0. Calling it twice
     * undoes a change, which onFailured and the tab switches rely on.
     */
    private int getAcs(int acs) {
        if (acs == ACS_INVERTED) {
            return ACS_POSITIVE;
        } else if (ACS_POSITIVE == acs) {
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Keeps the order dialog showing the active tab's current order.
     */
    private void onSetChangeText() {
        if (isCmt) {
            dialog.setState(cmtAcs);
        } else {
            dialog.setState(upAcs);
        }
    }

    /**
     * Example: 3 gives "赞(3)", while 0 or a negative value gives the plain "赞". Both tab bars are
     * updated.
     */
    private void setUpCt(int total) {
        this.upCt = total;
        String s;
        if (upCt > 0) {
            s = "赞(" + upCt + ")";
        } else {
            s = "赞";
        }
        setTextView(changeUp, s);
        setTextView(floatUp, s);
    }

    /**
     * Same format as setUpCt for the comment label. Example: 7 gives "评论(7)".
     */
    private void setCmtCt(int total) {
        this.cmtCt = total;
        String s;
        if (cmtCt > 0) {
            s = "评论(" + cmtCt + ")";
        } else {
            s = "评论";
        }
        setTextView(changeCmt, s);
        setTextView(floatCmt, s);
    }

    /**
     * Needs postBean to be set. The bottom bar's icon and text follow the post's liked flag;
     * nothing happens when there is no bottom bar.
     */
    private void initUpImg() {
        if (upImg != null) {
            if (postBean.isUp()) {
                upImg.setImageResource(R.drawable.up_yes);
                setTextView(up, "已赞");
            } else {
                upImg.setImageResource(R.drawable.up_no);
                setTextView(up, "赞");
            }
        }
    }

    /**
     * Records the position even when item is null, but the dialog opens only for a non-null item.
     * A row whose user id equals Constant.userId turns the report button into delete and stores
     * the row's id; rows without a user, or with another user, keep report.
     */
    public void onClickItem(int position, SpecificItem item) {
        clickPosition = position;
        if (item != null) {
            UserBean userBean = item.getUser();
            if (userBean != null) {
                String uid = userBean.getUid();
                if (Constant.userId != null && Constant.userId.equals(uid)) {
                    delId = item.getId();
                    report.setText("删除");
                    isSelfCmt = true;
                } else {
                    report.setText("举报");
                    isSelfCmt = false;
                }
            } else {
                report.setText("举报");
                isSelfCmt = false;
            }
            if (itemDialog != null) itemDialog.show();
        }
    }

    /**
     * onClickChange flips the active tab's order first, then scrolls to the top and starts a
     * pull-down reload; getUrl then returns the new order, and onSucessed or onFailured settles
     * isChangingAcs.
     */
    private SpecificChangeDialog.OnClickListener onDialogClickListener = new SpecificChangeDialog.OnClickListener() {
        @Override
        public void onClickChange() {
            isChangingAcs = true;
            if (isCmt) {
                cmtAcs = getAcs(cmtAcs);
            } else {
                upAcs = getAcs(upAcs);
            }
            listView.smoothScrollToPosition(0);
            listView.onAutoPullDown();
        }

        @Override
        public void onClickReport() {
            SpecificHelper.this.onClickReport();
        }
    };

    /**
     * A bottom-anchored dialog with a transparent window background that closes on outside
     * touches. Its report button's text and action are switched per row by onClickItem.
     */
    private void initItemDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.specific_item_click_dialog, null);
        itemDialog = new Dialog(activity);
        itemDialog.setContentView(view);
        itemDialog.setCanceledOnTouchOutside(true);
        itemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        itemDialog.getWindow().setGravity(Gravity.BOTTOM);
        itemDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        view.findViewById(R.id.specific_item_click_dialog_cmt).setOnClickListener(onClickListener);
        view.findViewById(R.id.specific_item_click_dialog_copy).setOnClickListener(onClickListener);
        report = (TextView) view.findViewById(R.id.specific_item_click_dialog_report);
        report.setOnClickListener(onClickListener);
        view.findViewById(R.id.specific_item_click_dialog_cancel).setOnClickListener(onClickListener);
    }

    /**
     * One listener serves every clickable view and dispatches by id. Because both tab bars share a
     * layout, their matching ids reach the same handler; the report button deletes or reports
     * depending on isSelfCmt.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.specific_change_header_cmt) {
                onClickChangeCmt();
            } else if (id == R.id.specific_change_header_up) {
                onClickChangeUp();
            } else if (id == R.id.item_bottom_cmt_layout) {
                onClickCmt();
            } else if (id == R.id.item_bottom_up_layout) {
                onClickUp();
            } else if (id == R.id.specific_header_more) {
                onClickMore();
            } else if (id == R.id.specific_header_answer_user_img) {
                onClickAnswerUser();
            } else if (id == R.id.specific_header_video_img_layout) {
                onClickVideo();
            } else if (id == R.id.specific_item_click_dialog_cmt) {
                onClickCmtCmt();
            } else if (id == R.id.specific_item_click_dialog_copy) {
                onClickCopy();
            } else if (id == R.id.specific_item_click_dialog_report) {
                if (isSelfCmt) {
                    onClickDel();
                } else {
                    onClickReport();
                }
            } else if (id == R.id.specific_item_click_dialog_cancel) {
                onClickCancel();
            }
        }
    };

    /**
     * The kinds of post header layout. The numbers 0 to 3 are distinct, so getState's loop finds
     * the constant itself, and its WORD fallback is never reached.
     */
    private enum SpecificState {

        WORD(0), WORD_IMG(1), VIDEO(2), VIDEO_Q(3);

        private int state;

        SpecificState(int state) {
            this.state = state;
        }

        public SpecificState getState() {
            SpecificState[] states = SpecificState.values();
            for (SpecificState state : states
                    ) {
                if (this.state == state.state) {
                    return state;
                }
            }
            return WORD;
        }
    }

}
