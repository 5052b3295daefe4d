/*
 * Builds the user's own profile page: it binds the header, counters and shortcut rows, first fills
 * them from the cached Constant.userBean, then refreshes them from a profile request chosen by
 * role. bindViews must run first because every other method uses the view fields it assigns.
 * onLoad starts the request with this fragment as listener, and onSuccess hands a UserProfileBean
 * to updateWithData. updateWithData re-renders the header, fills the counters and records
 * userBean, score and circleId, which onClick later passes to the screens it opens. Login changes
 * go through onLoginOrOut, which either refreshes the page or shows a not-logged-in tip.
 */
package com.cyvalia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.mine.UserProfileBean;
import com.cyvalia.common.onekeyshare.Share;
import com.cyvalia.common.utils.AggrevHttpLoadUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.common.widget.CstDrawableTextView;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;

public class MineFragment extends BaseScrollPullDownFragment implements View.OnClickListener, AggrevHttpLoadUtils.OnAggrevHttpLoadListener {

    private PolygonImageView mUserImg;

    private CstDrawableTextView mUsernameGenderTv; // 用户 username及性别

    private EmojiconTextView mUserIntro;

    private RelativeLayout mUserInfoLayout;

    private RelativeLayout mFansLayout;

    private  CstDrawableTextView mFansCount; //fans的数量

    private ImageView mUserToDetails;

    private RelativeLayout mFollowLayout; //关注的数量

    private TextView mFollowCount;

    private CstDrawableTextView mEditInfo;

    private RelativeLayout mClubberLayout;

    private CstDrawableTextView mClubberFlag;

    private RelativeLayout mQuestionLayout;

    private TextView mQuestionCount;

    private RelativeLayout mScoreLayout;

    private TextView mScore;

    private CstDrawableTextView mShareToFriend; // share to my friends

    private TextView mTopBarnnerRight;

    private View mGradualBg;

    private ImageView bgBig;

    /**
     * Last non-null user shown in the header; it stays null until a bean arrives and is what the
     * clubber, follow and user-space screens receive.
     */
    private UserBean userBean;

    private CstDrawableTextView mOrder;

    private CstDrawableTextView mAdrr;

    private boolean isClubber = false;

    /**
     * Score from the last fans-role profile, handed to the score screen; it stays 0 for the other
     * role or before any load.
     */
    private long score = 0;

    /**
     * Circle id from the last star-role profile, used to open the fans list; it stays "" until
     * such a profile has loaded.
     */
    private String circleId = "";

    private CstDrawableTextView mScoreWay;


    /**
     * Looks up every view from the inflated layout, then registers listeners, renders cached data
     * and fixes the header height, in that order, because the last two steps read the fields
     * assigned above.
     */
    private void bindViews(View v) {
        //user image
        mUserImg = (PolygonImageView) v.findViewById(R.id.user_img);

        //nick name and sex
        mUsernameGenderTv = (CstDrawableTextView) v.findViewById(R.id.username_gender_tv);

        //intro
        mUserIntro = (EmojiconTextView) v.findViewById(R.id.user_intro);

        //my layout
        mUserInfoLayout = (RelativeLayout) v.findViewById(R.id.userinfo_layout);

        //my fans layout
        mFansLayout = (RelativeLayout) v.findViewById(R.id.fans_layout);

        //my fans
        mFansCount = (CstDrawableTextView) v.findViewById(R.id.fans_count);

        //follow layout
        mFollowLayout = (RelativeLayout) v.findViewById(R.id.follow_layout);

        //follow count
        mFollowCount = (TextView) v.findViewById(R.id.follow_count);

        //edit info
        mEditInfo = (CstDrawableTextView) v.findViewById(R.id.edit_info);

        //clubber
        mClubberLayout = (RelativeLayout) v.findViewById(R.id.clubber_layout);

        //clubber flag
        mClubberFlag = (CstDrawableTextView) v.findViewById(R.id.clubber_flag);

        //question
        mQuestionLayout = (RelativeLayout) v.findViewById(R.id.question_layout);

        //question count
        mQuestionCount = (TextView) v.findViewById(R.id.question_count);

        //score
        mScoreLayout = (RelativeLayout) v.findViewById(R.id.score_layout);

        //score count
        mScore = (TextView) v.findViewById(R.id.score);

        //share to friends
        mShareToFriend = (CstDrawableTextView) v.findViewById(R.id.share_to_friend);

        //alpha
        mGradualBg = v.findViewById(R.id.gradual_bg);

        //background image
        bgBig = (ImageView) v.findViewById(R.id.big_bg);

        //set right
        mTopBarnnerRight = (TextView) v.findViewById(R.id.top_barnner_right);
        //order
        mOrder = (CstDrawableTextView) v.findViewById(R.id.order);

        //addr
        mAdrr = (CstDrawableTextView) v.findViewById(R.id.address);

        mScoreWay = (CstDrawableTextView) v.findViewById(R.id.score_way);

        mGradualBg.setAlpha(0.8f);


        registerListener();
        // Shows the cached login user at once, so the header is filled before the network profile
        // returns.
        initViewWithNoUpdate(Constant.userBean);
        adjutHeigth();

    }

    /**
     * Renders only the header and the role-dependent visibility, not the counters. A null bean
     * keeps the previous userBean. When logged out nothing changes, and when logged in with a null
     * bean only the top banner is hidden.
     */
    private void initViewWithNoUpdate(UserBean bean) {
        if (bean != null) {
            userBean = bean;
        }
        if (Constant.isLogin) {
            setVisible(topBanner, false);

            if (bean != null) {
                setTextView(mUsernameGenderTv, bean.getNickname());

                // Gender value 1 gets the female icon; every other value, including 0 or an unset
                // value, gets the male icon.
                if (bean.getGender() == 1) {
                    mUsernameGenderTv.setRightDrawble(R.drawable.gender_female);
                } else {
                    mUsernameGenderTv.setRightDrawble(R.drawable.gender_male);
                }

                setTextView(mUserIntro, bean.getIntro());

                // The same avatar URL feeds both the round avatar and the large background image.
                LoadImgUtils.loadImage(mUserImg, bean.getAvatar(), 0);

                LoadImgUtils.loadImage(bgBig, bean.getAvatar(), 0);

                // The fans role hides the fans row and shows the clubber, score, order and address
                // rows. The other role shows the fans row and hides those four. The follow and
                // question rows are shown for both roles.
                if (Constant.isRoleAsFans) {
                    setVisible(mFansLayout, false);
                    setVisible(mClubberLayout, true);
                    setVisible(mQuestionLayout, true);
                    setVisible(mScoreLayout, true);
                    setVisible(mFollowLayout, true);
                    setVisible(mOrder, true);
                    setVisible(mAdrr, true);
                } else {
                    setVisible(mFansLayout, true);
                    setVisible(mFollowLayout, true);
                    setVisible(mClubberLayout, false);
                    setVisible(mQuestionLayout, true);
                    setVisible(mScoreLayout, false);
                    setVisible(mQuestionLayout, true);
                    setVisible(mAdrr, false);
                    setVisible(mOrder, false);
                }
            }
        }
    }

    /**
     * Applies a loaded profile. A null profile is ignored. The nested user goes through
     * initViewWithNoUpdate, so a profile with no user keeps the old header. Numeric counts are
     * turned into text by concatenating them with "".
     */
    private void updateWithData(UserProfileBean bean) {
        if (bean != null) {
            initViewWithNoUpdate(bean.getUser());
            if (Constant.isRoleAsFans) {

                setTextView(mFollowCount, "" + bean.getFollowCt());

                // A positive clubber count is shown and makes the row clickable. Zero or a
                // negative count shows a fixed label and disables clicks, so the clubber screen is
                // reachable only with at least one clubber.
                if (bean.getClubberCt() > 0) {
                    setTextView(mClubberFlag, "" + bean.getClubberCt());
                    mClubberLayout.setClickable(true);
                    isClubber = true;
                } else {
                    setTextView(mClubberFlag, "未开通");
                    mClubberLayout.setClickable(false);
                    isClubber = false;
                }
                setTextView(mQuestionCount, "" + bean.getQuestionCt());

                // The score appears in the score-way view, and the value is kept in the score
                // field for the score screen.
                setTextView(mScoreWay, "" + bean.getScore());
                score = bean.getScore();
            } else {
                setTextView(mFollowCount, "" + bean.getFollowCt());
                setTextView(mFansCount, "" + bean.getFollowbyCt());
                setTextView(mQuestionCount, "" + bean.getQuestionCt());
                // Only the star-role branch reads followby and circle id; the fans-role branch
                // leaves circleId as it was.
                circleId = bean.getCircleId();

            }
            // Runs again after new text and visibility have been applied, because the height
            // depends on the current content.
            adjutHeigth();
        }
    }

    /**
     * Sets the info layout's height in its LayoutParams to the value
     * GetViewParamsUtils.getViewWidthOrHeight returns for that layout with false, then reassigns
     * the params so the layout takes the new height.
     */
    private void adjutHeigth() {
        ViewGroup.LayoutParams lp = mUserInfoLayout.getLayoutParams();
        lp.height = GetViewParamsUtils.getViewWidthOrHeight(mUserInfoLayout, false);
        mUserInfoLayout.setLayoutParams(lp);
    }


    /**
     * Every clickable view uses this fragment as its listener; onClick tells them apart by view
     * id, so a new clickable view needs both a line here and a case there.
     */
    private void registerListener() {
        mUserImg.setOnClickListener(this);
        mFansLayout.setOnClickListener(this);
        mFollowLayout.setOnClickListener(this);
        mEditInfo.setOnClickListener(this);
        mScoreLayout.setOnClickListener(this);
        mQuestionLayout.setOnClickListener(this);
        mClubberLayout.setOnClickListener(this);
        mShareToFriend.setOnClickListener(this);
        mTopBarnnerRight.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mAdrr.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Routes by view id. Screens that need the user get userBean, which may still be null if
        // no user has been loaded. The question list uses the global Constant.userId instead.
        switch (v.getId()) {
            case R.id.clubber_layout:
                JumpUtils.toUserClubber(getActivity(), userBean);
                break;
            case R.id.follow_layout:
                JumpUtils.toUserFollow(getActivity(), userBean);
                break;
            case R.id.question_layout://question请求列表
                JumpUtils.toQuestionList(getActivity(), Constant.userId);
                break;
            case R.id.top_barnner_right://setting activity
                JumpUtils.toSettingActivity(getActivity());
                break;
            case R.id.user_img:// go to 个人主页
                JumpUtils.toUserSpace(getActivity(), userBean);
                break;
            case R.id.fans_layout://fans
                JumpUtils.toFansListActivity(getActivity(), circleId);
                break;
            case R.id.edit_info://编辑资料
                JumpUtils.toEditInfoActivity(getActivity());
                break;
            case R.id.score_layout:
                JumpUtils.toMyScoreActivity(getActivity(),score);
                break;
            case R.id.order:
                JumpUtils.toOrderActivity(getActivity());
                break;
            case R.id.address:
                JumpUtils.toAddrActivity(getActivity());
                break;
            case R.id.share_to_friend:
                Share.getInstance(getActivity()).shareApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.mine);
    }

    /**
     * On login, starts a pull-down refresh, which leads to onLoad, and hides the overlay. On
     * logout, it shows a tip text with the app icon instead of the profile.
     */
    @Override
    public void onLoginOrOut(boolean login) {
        if (login) {
            onPullDown();
            hide(false);
        } else {
            setTips("登录后，才可以查看个人相关信息");
            setNotLoginImg(R.drawable.app_icon);
            show();
        }
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    public void onChangePause() {

    }

    @Override
    public void onChangeResume() {

    }


    @Override
    protected View getContentLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the root's layout params come from the base class's
        // container rather than from this layout.
        return inflater.inflate(R.layout.mine_fragment, null);
    }

    @Override
    protected void initContentView(View view) {
        if (view != null) {
            bindViews(view);
        }

        // Runs even when the view is null, so the login overlay state is always applied once the
        // content is created.
        onLoginOrOut(Constant.isLogin);
    }

    /**
     * Picks the fans or star profile request by the global role flag; either one reports back
     * through onSuccess or onFailed on this fragment.
     */
    @Override
    protected void onLoad() {
        if (Constant.isRoleAsFans) {
            AggrevHttpLoadUtils.loadMineInfoAsFans(this);
        } else {
            AggrevHttpLoadUtils.loadMineInfoAsStar(this);
        }
    }

    @Override
    protected String getTimeTag() {
        // The class name serves as the key for this page's pull-down refresh time.
        return MineFragment.class.getName();
    }

    @Override
    protected boolean getPullDownEnable() {
        return true;
    }

    /**
     * Every outcome, including a null or unexpected result type, ends with setFinish, so the
     * pull-down indicator never stays open.
     */
    @Override
    public void onSuccess(Object o) {
        if (o != null && o instanceof UserProfileBean) {
            updateWithData((UserProfileBean) o);
            LogUtils.i("debug_tag", "o" + o.toString());
            setFinish();
        } else {
            setFinish();
        }
    }

    @Override
    public void onFailed(Exception e) {
        setFinish();
    }

    /**
     * Only request code 53 with result code 54 and a true "key-boolean" extra counts as a change.
     * The header is then re-read from UserInfoUtils; the counters are left as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 53 && resultCode == 54) {
            if (data != null && data.getExtras() != null) {
                boolean isChange = data.getExtras().getBoolean("key-boolean");
                if (isChange) {
                    UserBean bean = UserInfoUtils.getUserBean();
                    initViewWithNoUpdate(bean);
                }
            }
        }
    }
}
