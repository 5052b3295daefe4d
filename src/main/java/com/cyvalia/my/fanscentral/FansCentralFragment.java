/*
 * Builds a user's profile screen: avatar, nickname and personal details, circle titles, follower
 * and following counts, up to three joined circles and up to three topics, plus follow and chat
 * actions. initView reads the User from the arguments, binds the views and adapters, and registers
 * four callbacks on a FanscentralHelper. It then calls load, which starts four requests whose
 * callbacks fill their sections in whatever order the replies arrive. The topic and circle lists
 * are given to their adapters once and afterwards only cleared and refilled, so each
 * notifyDataSetChanged shows the new rows. Scrolling fades in a floating header placed over the
 * root view, and the follow button switches the relation through FollowUtils.
 */
package com.cyvalia.my.fanscentral;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.circle.CircleTopicData;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.model.my.AggrevUser;
import com.cyvalia.common.model.my.UserCircleManager;
import com.cyvalia.common.model.my.UserProfile;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.BitmapUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FlagUtils;
import com.cyvalia.common.utils.FollowUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.CstGridView;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FansCentralFragment extends BaseFragment {


    private CstRoundedImageView fansImg;
    private EmojiconTextView fansNickname;
    private TextView fansEditBtn;
    private ImageView fansFollowBtn;
    private ImageView fansChat;
    private LinearLayout fansOperationlayout;
    private RelativeLayout fansInfoLayout;
    private RelativeLayout registerInfoLayout;

    private TextView age;
    private TextView fansConstellation;
    private TextView fansLocation;
    private EmojiconTextView fansIntro;

    private RelativeLayout fansTitleLayout;
    private TextView fansTitleNameNum;
    private TextView fansTitleNameHigh;
    private ImageView fansTilteNameHighImg;
    private TextView fansTitleNameMiddle;
    private ImageView fansTitleNameMiddleImg;
    private TextView fansTitleMore;
    private LinearLayout tiltelineLayout;

    private RelativeLayout fansFollowFansLayout;
    private TextView fansFansCount;
    private TextView fansFollowNum;
    private TextView fansfansMore;
    private TextView fansFollowMore;

    private RelativeLayout fansJoinCircleLayout;
    private TextView fansJoinCircleNum;
    private TextView fansJoinCircleMore;
    private CstGridView fansJoinGridView;
    private LinearLayout fansJoinLine;
    private TextView fansJoinCircleNumTv;

    private RelativeLayout fansTopicLayout;
    private TextView fansTopicNum;
    private TextView fansNoTopicView;

    private ListView fansTopicsListview;
    private ComstScrollView scrollView;

    private RelativeLayout centralHeader;
    private View headerView;
    private ImageView fansHeaderback;
    private ImageView fansHeaderoMore;
    private EmojiconTextView fansHeaderNickName;
    private View fanHeaderLine;
    private ImageView backGround;

    private FanscentralHelper fanscentralHelper;

    private List<Circle> fansJoinCirls;

    private List<TopicBean> fansTopics;

    private final int headerheight = 40; //header的高度

    private TextView selfPhone;
    private TextView selfRegisterDate;

    private FanTopicsAdapter fanTopicsAdapter;
    private FanJoinCircleAdapter fanJoinCircleAdapter;

    /**
     * Last relation value taken from the profile reply or a follow result. It stays -1 until one
     * arrives, and while it is negative the follow button ignores clicks. updateRelationShip maps
     * 0, 1 and any other value to three different follow-button images.
     */
    private int relationShip = -1;

    /**
     * Computed only once in initView: it is true only when a session is logged in and its user id
     * equals the argument user's id. bindContentData uses it to choose between the owner layout
     * (edit button, phone and registration date) and the visitor layout (follow and chat).
     */
    private boolean isMyself = false;

    /**
     * Holds 8dp converted to pixels and is passed to FanJoinCircleAdapter together with imgWidth
     * when the adapter is created.
     */
    private int dp2Px15;
    private int imgWidth;


    private CstWaitDialog waitDialog;

    /**
     * Profile owner parcelled under "key-bean" in the arguments. While it is null, load does
     * nothing and most click branches are skipped. updateData overwrites its avatar and nickname
     * with the values the server returns.
     */
    private User user = null;

    /**
     * The user part of the latest profile reply; updateData reads age, gender, address, star sign
     * and intro from it.
     */
    private AggrevUser aggrevUser;

    /**
     * Kept from the circle-manager reply so that a click on the title row can pass it to the
     * circle manager screen. While it is null, that click does nothing.
     */
    private UserCircleManager userCircleManager;

    @Nullable
    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the root element's layout_ attributes are not resolved
        // against a container at this point.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fanscentral_fragment, null);

        return view;

    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        waitDialog = new CstWaitDialog(getActivity());
        // The helper has to exist before initContentView registers the four callbacks on it, and
        // before load uses it to send the requests.
        fanscentralHelper = new FanscentralHelper();
        // These lists are created before the adapters wrap them. The callbacks later mutate them
        // in place and never replace them, so each adapter keeps pointing at the current data.
        fansJoinCirls = new ArrayList<>();
        fansTopics = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = bundle.getParcelable("key-bean");
            // Checking userId for null before equals avoids a NullPointerException when logged-out
            // state leaves no id.
            if ((user != null) && Constant.isLogin && Constant.userId != null && Constant.userId.equals(user.getUserId())) {
                isMyself = true;
            }
        }
        // load runs last so that the helper already holds its callbacks and every view those
        // callbacks touch has been found.
        initContentView(view);
        initHeader();
        load();
    }


    Handler handler = new Handler();

    /**
     * Drives the header fade. Past 100dp of scroll the header is fully opaque and shows the
     * nickname. Below that, the alpha grows linearly and the title stays blank.
     */
    private ComstScrollView.OnScrollListener onScrollListener = new ComstScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {

            if (scrollY > (DisplayUtils.dip2px(100.0f))) {
                if (user != null) {
                    fansHeaderNickName.setText(user.getNickName());
                }
                fanHeaderLine.setVisibility(View.VISIBLE);
                graduateChange(255);
            } else {
                fansHeaderNickName.setText("");
                // Example: 80dp of scroll gives 80 * 255 / 160 = 127, which graduateChange squares
                // to 127 * 127 / 255 = 63. Near the 100dp limit the value is about 159, still
                // under 180, so the white icons remain until the branch above sets 255.
                graduateChange(DisplayUtils.px2dip(scrollY) * 255 / 160);
                fanHeaderLine.setVisibility(View.INVISIBLE);
            }
        }
    };


    /**
     * Receives the user's topics. At most the first three fill fansTopics, while the count label
     * shows the full list size.
     */
    private HttpListener<CircleTopicData> circleTopicDataHttpListener = new HttpListener<CircleTopicData>() {
        @Override
        public void onSuccess(CircleTopicData response) {
            if ((response != null) && (response.getDatum() != null)) {
                fansTopics.clear();
                List<TopicBean> topicBeans = response.getDatum().getList();
                if (topicBeans != null) {
                    // Example: 5 topics returned means indexes 0 to 2 are copied and fansTopicNum
                    // shows "5".
                    if (topicBeans.size() <= 3) {
                        fansTopics.addAll(topicBeans);
                    } else {
                        for (int i = 0; i < 3; i++) {
                            fansTopics.add(topicBeans.get(i));
                        }
                    }
                    setTextView(fansTopicNum, "" + topicBeans.size());
                }
                // A null or empty list shows the no-topic text in place of the list. The count
                // label keeps its previous value when the list is null.
                if (topicBeans != null && topicBeans.size() > 0) {
                    setTopicView(true);
                } else {
                    setTopicView(false);
                }
                if (fanTopicsAdapter != null) {
                    fanTopicsAdapter.notifyDataSetChanged();
                }
                // Called only when there are rows, so the list view's height is recalculated from
                // real children.
                if ((fanscentralHelper != null) && (topicBeans != null) && (topicBeans.size() > 0)) {
                    FanscentralHelper.setListViewHeightBasedOnChildren(fansTopicsListview);
                }
                // Stops the list from taking focus and puts the scroll view back at the top, so
                // refilling the rows does not leave the page scrolled down.
                fansTopicsListview.setFocusable(false);
                scrollView.scrollTo(0, 0);
            } else {
                setTopicView(false);
            }
        }

        @Override
        public void onFailure(Exception error) {
            setVisible(fansNoTopicView, true);
            setVisible(fansTopicLayout, false);
        }
    };

    /**
     * Receives the circles the user has joined and keeps the first three for the grid. The count
     * label shows the full size.
     */
    private FanscentralHelper.OnGetJoinCircle onGetJoinCircle = new FanscentralHelper.OnGetJoinCircle() {
        @Override
        public void onSuccess(List<Circle> circleList) {
            fansJoinCirls.clear();
            if (circleList != null) {
                if (circleList.size() <= 3) {
                    fansJoinCirls.addAll(circleList);
                } else {
                    for (int i = 0; i < 3; i++) {
                        fansJoinCirls.add(circleList.get(i));
                    }
                }
                setTextView(fansJoinCircleNum, "" + circleList.size());
            }

            // Visibility follows the trimmed list. A null reply leaves it cleared, so the section
            // and its divider line are hidden.
            if (fansJoinCirls.size() > 0) {
                setVisible(fansJoinCircleLayout, true);
                setVisible(fansJoinLine, true);
            } else {
                setVisible(fansJoinCircleLayout, false);
                setVisible(fansJoinLine, false);
            }
            if (fanJoinCircleAdapter != null) {
                fanJoinCircleAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(String message) {
            LogUtils.i("jdoe", "" + message);
        }

    };

    /**
     * Routes every click on this screen by view id. Several ids share one branch, so the number
     * label, the "more" label and the surrounding layout all open the same screen.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recomputed on each click from the current login state, so it can differ from
            // isMyself if the session changed after initView.
            boolean isMe = false;
            if ((user != null) && Constant.isLogin && (Constant.userId != null) && Constant.userId.equals(user.getUserId())) {
                isMe = true;
            }
            switch (v.getId()) {
                case R.id.fans_header_back:
                    getActivity().onBackPressed();
                    break;
                case R.id.fan_img:
                    if (user != null) {
                        JumpUtils.toPhotoReadActivity(getActivity(), user.getAvatar());
                    }
                    break;
                case R.id.fans_edit_btn:
                    JumpUtils.toEditUsrInfoActivity(getActivity());
                    break;
                case R.id.fans_chat:
                    if (user != null) {
                        // Builds the chat partner from the profile user, including the latest
                        // relation value, which the chat screen receives along with it.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setAvatar(user.getAvatar());
                        userInfo.setGender(user.getGender());
                        userInfo.setUid(user.getUserId());
                        userInfo.setNickname(user.getNickName());
                        userInfo.setRelation(relationShip);
                        JumpUtils.toImContentActivity(getActivity(), userInfo);
                    }

                    break;
                case R.id.fans_folllow_btn:
                    // Blocks follow and unfollow until a relation has arrived, because
                    // relationShip starts at -1.
                    if (relationShip >= 0) {
                        changeUserRelation(relationShip);
                    }
                    break;
                case R.id.fans_tilte_more:
                case R.id.fans_title_layout:
                    // Opens the circle manager only after the circle-manager request has returned
                    // data.
                    if (userCircleManager != null) {
                        JumpUtils.toFanceCircleManager(getActivity(), userCircleManager, isMe);
                    }
                    break;
                case R.id.fans_fans_count:
                case R.id.fans_fans_more:
                    if (user != null) {
                        JumpUtils.toFansListActivity(getActivity(), 0, user.getUserId());
                    }
                    break;
                case R.id.fans_follow_count:
                case R.id.fans_follow_more:
                    if (user != null) {
                        JumpUtils.toMyFollowActivity(getActivity(), 0, user.getUserId());
                    }
                    break;
                case R.id.fans_join_circle_layout:
                case R.id.fans_join_circle_num:
                case R.id.fans_join_circle_more:
                case R.id.fans_join_circle_num_tv:
                    if (user != null) {
                        JumpUtils.toJoinCircleList(getActivity(), user.getUserId(), isMe);
                    }
                    break;
                case R.id.fans_topic_layout:
                case R.id.fans_topics:
                    if (user != null) {
                        JumpUtils.toMyTopicActivity(getActivity(), user.getUserId());
                    }
                    break;
            }
        }
    };

    /**
     * Receives the user's circle titles. A null reply is ignored, so userCircleManager keeps any
     * earlier value.
     */
    private FanscentralHelper.OnGetUserCircleManager onGetUserManager = new FanscentralHelper.OnGetUserCircleManager() {
        @Override
        public void onSuccess(UserCircleManager data) {
            if (data != null) {
                userCircleManager = data;
                upTitleNameData(userCircleManager);
            }
        }

        @Override
        public void onFailure(String message) {
            LogUtils.i("jdoe", "onGetUserManager failed :" + message);
        }
    };

    private FanscentralHelper.OnGetUserProFile onGetUserProFile = new FanscentralHelper.OnGetUserProFile() {
        @Override
        public void onSuccess(UserProfile data) {
            if (data != null) {
                updateData(data); //更新个人中心数据
            }
        }

        @Override
        public void onFailure(String message) {

        }
    };


    /**
     * Checks that the row id is within the three displayed topics, but every valid row opens the
     * same full topic list for the user and not a single topic.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item id is cast to int and used as a list index. This assumes the adapter's ids
            // equal positions, and any id outside 0..size-1 is ignored.
            int clkPos = (int) id;
            if ((fansTopics != null) && (clkPos >= 0) && (clkPos < fansTopics.size())) {
                JumpUtils.toMyTopicActivity(getActivity(), user.getUserId());
            }
        }
    };

    private AdapterView.OnItemClickListener onJoinClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int clkPos = (int) id;
            if ((fansJoinCirls != null) && (clkPos >= 0) && (clkPos < fansJoinCirls.size())) {
                // Uses the clicked entry's circle id. Only the three circles kept in fansJoinCirls
                // can be reached from the grid.
                JumpUtils.toSpecificCircleActivity(getActivity(), fansJoinCirls.get(clkPos).getCircleId());
            }
        }
    };


    /**
     * Finds every content view, wires click and item listeners, creates both adapters, registers
     * the helper callbacks and sets a minimum height on the scroll view. It does nothing if the
     * root view is null.
     */
    private void initContentView(View rootView) {
        if (rootView != null) {
            centralHeader = (RelativeLayout) rootView.findViewById(R.id.central_header);

            fansImg = (CstRoundedImageView) rootView.findViewById(R.id.fan_img);
            fansNickname = (EmojiconTextView) rootView.findViewById(R.id.fans_nickname);
            fansEditBtn = (TextView) rootView.findViewById(R.id.fans_edit_btn);
            fansFollowBtn = (ImageView) rootView.findViewById(R.id.fans_folllow_btn);
            fansChat = (ImageView) rootView.findViewById(R.id.fans_chat);
            fansOperationlayout = (LinearLayout) rootView.findViewById(R.id.fans_operation_layout);
            selfRegisterDate = (TextView) rootView.findViewById(R.id.fans_self_register_date);
            backGround = (ImageView) rootView.findViewById(R.id.central_background);
            fansEditBtn.setOnClickListener(onClickListener);
            fansFollowBtn.setOnClickListener(onClickListener);
            fansChat.setOnClickListener(onClickListener);
            fansImg.setOnClickListener(onClickListener);
            // The edit button starts hidden. bindContentData shows it only when the profile
            // belongs to the logged-in user.
            fansEditBtn.setVisibility(View.GONE);

            age = (TextView) rootView.findViewById(R.id.fans_age);
            fansConstellation = (TextView) rootView.findViewById(R.id.fans_constellation);
            fansLocation = (TextView) rootView.findViewById(R.id.fans_location);
            fansIntro = (EmojiconTextView) rootView.findViewById(R.id.fans_intro);
            fansInfoLayout = (RelativeLayout) rootView.findViewById(R.id.fans_info_layout);


            fansTitleLayout = (RelativeLayout) rootView.findViewById(R.id.fans_title_layout);
            fansTitleNameNum = (TextView) rootView.findViewById(R.id.fan_titlename_num);
            fansTitleNameHigh = (TextView) rootView.findViewById(R.id.fans_title_high);
            fansTilteNameHighImg = (ImageView) rootView.findViewById(R.id.fans_title_high_img);

            fansTitleNameMiddle = (TextView) rootView.findViewById(R.id.fans_title_middle);
            fansTitleNameMiddleImg = (ImageView) rootView.findViewById(R.id.fans_title_middle_img);

            fansTitleMore = (TextView) rootView.findViewById(R.id.fans_tilte_more);
            tiltelineLayout = (LinearLayout) rootView.findViewById(R.id.fans_circle_title_line);
            fansTitleMore.setOnClickListener(onClickListener);
            fansTitleLayout.setOnClickListener(onClickListener);

            fansFansCount = (TextView) rootView.findViewById(R.id.fans_fans_count);
            fansFollowNum = (TextView) rootView.findViewById(R.id.fans_follow_count);
            fansfansMore = (TextView) rootView.findViewById(R.id.fans_fans_more);
            fansFollowMore = (TextView) rootView.findViewById(R.id.fans_follow_more);
            fansFollowFansLayout = (RelativeLayout) rootView.findViewById(R.id.fans_social_net_layout);
            fansFansCount.setOnClickListener(onClickListener);
            fansFollowNum.setOnClickListener(onClickListener);
            fansfansMore.setOnClickListener(onClickListener);
            fansFollowMore.setOnClickListener(onClickListener);

            fansJoinCircleLayout = (RelativeLayout) rootView.findViewById(R.id.fans_join_circle_layout);
            fansJoinCircleNum = (TextView) rootView.findViewById(R.id.fans_join_circle_num);
            fansJoinCircleMore = (TextView) rootView.findViewById(R.id.fans_join_circle_more);
            fansJoinGridView = (CstGridView) rootView.findViewById(R.id.fans_join_gridview);
            fansJoinLine = (LinearLayout) rootView.findViewById(R.id.fans_join_line);
            fansJoinCircleNumTv = (TextView) rootView.findViewById(R.id.fans_join_circle_num_tv);
            fansJoinCircleNum.setOnClickListener(onClickListener);
            fansJoinCircleNumTv.setOnClickListener(onClickListener);
            fansTitleLayout.setOnClickListener(onClickListener);
            fansJoinCircleMore.setOnClickListener(onClickListener);


            fansTopicLayout = (RelativeLayout) rootView.findViewById(R.id.fans_topic_layout);
            fansTopicNum = (TextView) rootView.findViewById(R.id.fan_topic_num);
            fansTopicsListview = (ListView) rootView.findViewById(R.id.fans_topics);
            scrollView = (ComstScrollView) rootView.findViewById(R.id.fans_central_scrollview);

            fansNoTopicView = (TextView) rootView.findViewById(R.id.no_topic_data);

            fansTopicLayout.setOnClickListener(onClickListener);

            selfPhone = (TextView) rootView.findViewById(R.id.fans_self_phone);
            selfRegisterDate = (TextView) rootView.findViewById(R.id.fans_self_register_date);
            registerInfoLayout = (RelativeLayout) rootView.findViewById(R.id.fans_self_register_info);

            fanTopicsAdapter = new FanTopicsAdapter(getActivity(), fansTopics);
            fansTopicsListview.setAdapter(fanTopicsAdapter);

            // Measuring with UNSPECIFIED gives the labels their natural widths before any layout
            // pass. Without it, getMeasuredWidth would still be 0 at this point.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            fansJoinCircleNumTv.measure(unspecified, unspecified);
            fansJoinCircleMore.measure(unspecified, unspecified);
            // Splits what remains of the screen width into three cells. Example: a 1080px screen,
            // labels of 120px and 90px, and 100dp equal to 300px give (1080 - 120 - 90 - 300) / 3
            // = 190px per image.
            imgWidth = (Constant.SCREEN_WIDTH - fansJoinCircleNumTv.getMeasuredWidth() - fansJoinCircleMore.getMeasuredWidth() - DisplayUtils.dip2px(100)) / 3;
            dp2Px15 = DisplayUtils.dip2px(8);
            fanJoinCircleAdapter = new FanJoinCircleAdapter(getActivity(), fansJoinCirls, dp2Px15, imgWidth);
            fansJoinGridView.setAdapter(fanJoinCircleAdapter);
            fansJoinGridView.setOnItemClickListener(onJoinClickListener);
            fansTopicsListview.setOnItemClickListener(onItemClickListener);


            // Connects the helper's four results to this fragment's callbacks. This must happen
            // before load, or the replies would have no receiver.
            fanscentralHelper.setCircleTopicDataHttpListener(circleTopicDataHttpListener);
            fanscentralHelper.setOnGetJoinCircle(onGetJoinCircle);
            fanscentralHelper.setOnGetUserCircleManager(onGetUserManager);
            fanscentralHelper.setOnGetUserProFile(onGetUserProFile);

            scrollView.setOnScrollListener(onScrollListener);

            // Adds the fixed heights from the layout XML, with the topic row counted four times,
            // plus 240dp and the status bar. getLayoutParams().height is a pixel size only when
            // the XML gives a fixed size; WRAP_CONTENT (-2) or MATCH_PARENT (-1) would reduce the
            // sum.
            int heiht = DisplayUtils.dip2px(200) + fansInfoLayout.getLayoutParams().height + fansTitleLayout.getLayoutParams().height + fansTopicLayout.getLayoutParams().height * 4 + fansJoinCircleLayout.getLayoutParams().height + fansFollowFansLayout.getLayoutParams().height + Constant.STATUSBAR_HEIGHT + DisplayUtils.dip2px(40);
            LogUtils.i("jdoe", "height :" + heiht);
            // The minimum height is set to twice that sum.
            scrollView.setMinimumHeight(heiht*2);
        }
    }

    /**
     * Fills the avatar, nickname and intro from user and switches the owner and visitor controls.
     * It runs from updateData after user has received the server's avatar and nickname.
     */
    private void bindContentData() {
        if (user != null) {

            if (isMyself) {

                fansEditBtn.setVisibility(View.VISIBLE);
                fansOperationlayout.setVisibility(View.GONE);
                registerInfoLayout.setVisibility(View.VISIBLE);
                fansChat.setVisibility(View.GONE);
                fansEditBtn.setOnClickListener(onClickListener);

                // Phone and registration date come from the locally stored login record, not from
                // the profile reply, and only for the owner. Nothing is set if that record or its
                // user info is missing.
                UserBean userBean = SettingsProvider.getUserBean();
                if (userBean != null && (userBean.getUserInfo() != null)) {
                    setTextView(selfPhone, userBean.getUserInfo().getMobile());
                    setTextView(selfRegisterDate, TimeUtils.getStrDate(Long.valueOf(userBean.getUserInfo().getmRegTime())));
                }

            } else {
                registerInfoLayout.setVisibility(View.GONE);
                fansEditBtn.setVisibility(View.GONE);
                fansOperationlayout.setVisibility(View.VISIBLE);
            }
            LoadImgUtils.loadImage(fansImg, user.getAvatar(), 2);
            setTextView(fansNickname, user.getNickName());
            setTextView(fansIntro, user.getIntro());

        }
    }

    /**
     * Downloads the image at the given URL, with the suffix from getImgParam(1) appended, through
     * Ion as a bitmap. It blurs the image with radius 20 and sets it as the header background.
     */
    private void backGround(String strUrlPath) {
        try {
            Ion.with(getActivity()).load(strUrlPath + LoadImgUtils.getImgParam(1)).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    // Ion reports errors through e with a null result, so a failed download leaves
                    // the background unchanged.
                    if (result != null) {
                        Bitmap mp = BitmapUtils.fastblur(result, 20);
                        if (backGround != null && mp != null) {
                            backGround.setImageBitmap(mp);
                        }
                    }
                }
            });
        } catch (Exception ex) {

        }


    }

    /**
     * Stores the relation and picks images for the follow and chat buttons. 0 selects follow_no
     * with chat off, 1 selects follow_one with chat on, and any other value, including 2, selects
     * follow_eatch with chat on.
     */
    private void updateRelationShip(int relation) {
        relationShip = relation;
        if (relation == 0) {
            setImageResource(fansFollowBtn, R.drawable.follow_no);
            setImageResource(fansChat, R.drawable.chat_fanscentral_off);
        } else if (relation == 1) {
            setImageResource(fansFollowBtn, R.drawable.follow_one);
            setImageResource(fansChat, R.drawable.chat_fanscentral_on);
        } else {
            setImageResource(fansFollowBtn, R.drawable.follow_eatch);
            setImageResource(fansChat, R.drawable.chat_fanscentral_on);
        }
    }

    /**
     * Inflates the floating title bar and adds it to the root view at the 40dp headerheight.
     * Because it is added after the content, it draws on top of the content.
     */
    private void initHeader() {

        if (rootView != null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fans_float_item, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(headerheight));
            fansHeaderoMore = (ImageView) headerView.findViewById(R.id.fans_header_more);
            fansHeaderNickName = (EmojiconTextView) headerView.findViewById(R.id.fans_header_nickname);
            fansHeaderback = (ImageView) headerView.findViewById(R.id.fans_header_back);
            // The bar starts fully transparent, with white icons and no title, which matches a
            // scroll offset of zero.
            graduateChange(0);
            fansHeaderNickName.setText("");
            fanHeaderLine = headerView.findViewById(R.id.fans_header_line);
            rootView.addView(headerView, layoutParams);
            fansHeaderoMore.setOnClickListener(onClickListener);
            fansHeaderback.setOnClickListener(onClickListener);
        }
    }

    /**
     * Starts the four requests for joined circles, topics, profile and circle titles. Each
     * callback updates its own section independently. onActivityResult calls this again to refresh
     * the screen.
     */
    void load() {
        if (user != null && fanscentralHelper != null) {
            fanscentralHelper.loadJoinCilces(user.getUserId());
            fanscentralHelper.loadTopics(user.getUserId());
            fanscentralHelper.loadAggreFansInfo(user.getUserId());
            fanscentralHelper.loadTitleFansInfo(user.getUserId());
        }
    }

    /**
     * Clamps the value to 0..255 and squares it before applying it to the header background, so
     * the fade starts slowly. Example: 128 becomes 128 * 128 / 255 = 64, while 255 stays 255.
     */
    private void graduateChange(int apha) {
        if (apha < 0) {
            apha = 0;
        }
        if (apha > 255) {
            apha = 255;
        }
        if (headerView != null)
            headerView.getBackground().setAlpha(apha * apha / 255);

        if (fansHeaderback != null) {
            // Above 180 the back and more icons switch to their black versions to stay visible on
            // the opaque bar. Otherwise they stay white.
            if (apha > 180) {
                fansHeaderback.setImageResource(R.drawable.arrow_left_black);
            } else {
                fansHeaderback.setImageResource(R.drawable.arrow_white_left);
            }
        }

        if (fansHeaderoMore != null) {
            if (apha > 180) {
                fansHeaderoMore.setImageResource(R.drawable.more_black);
            } else {
                fansHeaderoMore.setImageResource(R.drawable.more);
            }
        }
    }

    /**
     * Shows either the topic list or the no-topic text, never both.
     */
    private void setTopicView(boolean hasData) {
        if (hasData) {
            setVisible(fansNoTopicView, false);
            setVisible(fansTopicsListview, true);
        } else {
            setVisible(fansNoTopicView, true);
            setVisible(fansTopicsListview, false);
        }

    }

    /**
     * Lays out up to two circle titles. With zero entries the row and its divider are hidden. With
     * one entry only the first name and icon show, positioned in code. With two entries both names
     * show. With more than two entries no branch runs, and the row keeps its earlier state.
     */
    public void upTitleNameData(UserCircleManager data) {

        if (data == null) {
            setVisible(fansTitleLayout, false);
            setVisible(tiltelineLayout, false);
        } else {

            List<Circle> showList = data.getTopLords();
            int highLordNum = data.getHighlordsNum();

            // The total is written even in the cases where the row is then hidden.
            setTextView(fansTitleNameNum, "" + data.getTotal());

            if (showList.size() == 0) {
                setVisible(fansTitleLayout, false);
                setVisible(tiltelineLayout, false);
            } else if (showList.size() == 1) {
                if (showList.get(0) != null) {

                    setVisible(tiltelineLayout, true);

                    setVisible(fansTitleLayout, true);
                    setVisible(fansTitleNameMiddleImg, false);
                    setVisible(fansTitleNameMiddle, false);
                    setVisible(fansTitleNameHigh, true);
                    setVisible(fansTilteNameHighImg, true);

                    // The first name is re-anchored to the right of fans_titlename_tv with a 10px
                    // left margin, because the middle entry it may otherwise sit beside is hidden
                    // in this case.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    lp.addRule(RelativeLayout.RIGHT_OF, R.id.fans_titlename_tv);
                    lp.leftMargin = 10;
                    if (fansTitleNameHigh != null)
                        fansTitleNameHigh.setLayoutParams(lp);

                    setTextView(fansTitleNameHigh, showList.get(0).getCircleName());

                    // With a single entry, the big icon is used only when highLordNum is exactly
                    // 1. Any other count gets the small icon.
                    if (highLordNum == 1) {
                        setImageResource(fansTilteNameHighImg, R.drawable.big_manger);
                    } else {
                        setImageResource(fansTilteNameHighImg, R.drawable.small_manger);
                    }
                    // The icon is placed to the right of the name with a 5px margin.
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp1.addRule(RelativeLayout.CENTER_VERTICAL);
                    lp1.addRule(RelativeLayout.RIGHT_OF, R.id.fans_title_high);
                    lp1.leftMargin = 5;
                    if (fansTilteNameHighImg != null)
                        fansTilteNameHighImg.setLayoutParams(lp1);

                } else {
                    setVisible(fansTitleLayout, false);
                    setVisible(tiltelineLayout, false);
                }


            } else if (showList.size() == 2) {
                // Icons follow highLordNum. Example: a value of 1 gives the first entry the big
                // icon and the second the small one. A value of 2 or more gives both the big icon,
                // and 0 or less gives both the small one.
                setVisible(fansTitleLayout, true);
                setVisible(fansTitleNameMiddle, true);
                setVisible(fansTitleNameMiddleImg, true);
                setVisible(tiltelineLayout, true);
                setTextView(fansTitleNameHigh, showList.get(0).getCircleName());
                setTextView(fansTitleNameMiddle, showList.get(1).getCircleName());
                if (highLordNum >= 2) {
                    setImageResource(fansTilteNameHighImg, R.drawable.big_manger);
                    setImageResource(fansTitleNameMiddleImg, R.drawable.big_manger);
                } else if (highLordNum == 1) {
                    setImageResource(fansTilteNameHighImg, R.drawable.big_manger);
                    setImageResource(fansTitleNameMiddleImg, R.drawable.small_manger);
                } else {
                    setImageResource(fansTilteNameHighImg, R.drawable.small_manger);
                    setImageResource(fansTitleNameMiddleImg, R.drawable.small_manger);
                }
            }
        }
    }

    /**
     * Applies the profile reply: counts, relation, avatar and nickname copied into user, then
     * bindContentData, then age with a gender icon, star sign, location, nickname and intro.
     * Nothing happens if the reply has no user part.
     */
    private void updateData(UserProfile userProfile) {
        if (userProfile != null && userProfile.getUser() != null) {
            aggrevUser = userProfile.getUser();
            // Follow and follower counts are shown with the suffix "人". For example, 12 followers
            // reads "12人".
            setTextView(fansFollowNum, "" + userProfile.getFollow_person_ct() + "人");
            setTextView(fansFansCount, "" + userProfile.getFollowby_ct() + "人");
            if (user != null) {
                // Copying the server values into user means that bindContentData, the header title
                // and the chat screen all use the fresh avatar and nickname.
                user.setAvatar(aggrevUser.getmAvatar());
                user.setNickName(aggrevUser.getmNickName());
            }
            // The relation is applied before bindContentData, so the follow button already has the
            // right image when the visitor controls are made visible.
            updateRelationShip(userProfile.getRelation());
            bindContentData();
            relationShip = userProfile.getRelation();
            // An age of 0 is shown as blank text, with only the gender icon.
            String ageTmp = "" + aggrevUser.getmAge();
            if (aggrevUser.getmAge() == 0) {
                ageTmp = "";
            }
            String location = aggrevUser.getmAddr();

            // A gender of 0 selects the male icon, and any other value selects the female one.
            if (aggrevUser.getmGender() == 0) {
                FlagUtils.setStartSingleFlag(age, "" + ageTmp, DisplayUtils.sp2px(12.0f), R.drawable.male);
            } else {
                FlagUtils.setStartSingleFlag(age, "" + ageTmp, DisplayUtils.sp2px(12.0f), R.drawable.female);
            }
            if (aggrevUser.getmAvatar() != null && !aggrevUser.getmAvatar().equals(user.getAvatar())) {
                LoadImgUtils.loadImage(fansImg, aggrevUser.getmAvatar(),2);
            }
            setTextView(fansConstellation, userProfile.getUser().getmStarSign());
            setTextView(fansLocation, location);
            setTextView(fansNickname, userProfile.getUser().getmNickName());
            setTextView(fansIntro, userProfile.getUser().getmIntro());

        }
    }

    /**
     * Treats 0 as not yet followed and sends a follow request. Any other value, including 1 and 2,
     * sends an unfollow request. The result relation updates the button and picks the success or
     * failure message.
     */
    public void changeUserRelation(int iRelation) {

        boolean needFollow = false;
        if (iRelation == 2 || iRelation == 1) {
            needFollow = false;
        } else if (iRelation == 0) {
            needFollow = true;
        }
        if (user != null) {
            if (needFollow) {
                // The progress dialog is dismissed at once when not logged in, but the FollowUtils
                // call below is still made.
                waitDialog.show("正在关注...", true, null);
                if (!Constant.isLogin) {
                    waitDialog.cancel();
                }
                FollowUtils.onFollow(getActivity(), user.getUserId(), true, 16, new FollowUtils.OnFollowListener() {

                    @Override
                    public void onSuccess(int iRelation) {
                        // The returned relation is applied before the message is chosen. A follow
                        // that comes back as 0 counts as failed, while 1 or 2 counts as success
                        // and is also stored on user.
                        updateRelationShip(iRelation);
                        if (0 == iRelation) {
                            waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                        } else if (1 == iRelation) {
                            waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                            user.setmRelation(1);
                        } else if (2 == iRelation) {
                            waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                            user.setmRelation(2);
                        }
                        // Every result, success or failure, closes the dialog after 500 ms.
                        waitDialog.delayCancel(500);

                    }

                    @Override
                    public void onFailure(Exception e) {
                        waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                        waitDialog.delayCancel(500);
                    }
                });
            } else {
                waitDialog.show("取消关注...", true, null);
                if (!Constant.isLogin) {
                    waitDialog.cancel();
                }
                FollowUtils.onFollow(getActivity(), user.getUserId(), false, 16, new FollowUtils.OnFollowListener() {

                    @Override
                    public void onSuccess(int iRelation) {
                        // When unfollowing, only a returned relation of 0 counts as success. A
                        // returned 1 or 2 means the relation stayed and is reported as a failure.
                        updateRelationShip(iRelation);
                        if (0 == iRelation) {
                            waitDialog.show("取消关注成功", false, R.drawable.cst_wait_dialog_success);
                            user.setmRelation(0);
                        } else if (1 == iRelation) {
                            waitDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
                        } else if (2 == iRelation) {
                            waitDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);

                        }
                        waitDialog.delayCancel(500);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        waitDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
                        waitDialog.delayCancel(500);
                    }
                });
            }
        }
    }

    /**
     * A screen started with request code 0 can ask for a refresh by returning true under
     * "key-boolean" in its extras. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    boolean isNeedFresh = bundle.getBoolean("key-boolean", false);
                    if (isNeedFresh) {
                        load();
                    }
                }
            }
        }
    }

    /**
     * Returns -1 until a profile reply or a follow result has set the relation.
     */
    public int getRelationShip() {
        return relationShip;
    }

    @Override
    public void onResume() {
        // Starts Umeng page tracking under a fixed page name. onPause ends it under the same name,
        // so the two calls must stay paired.
        MobclickAgent.onPageStart("个人中心");
        super.onResume();

    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("个人中心");
        super.onPause();
    }
}
