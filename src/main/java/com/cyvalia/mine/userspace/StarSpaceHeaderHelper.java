/*
 * Builds and updates the header shown above the star's feed: a blurred avatar backdrop, the
 * avatar, the nickname, the fan count, an edit icon and a back button. The constructor inflates
 * the layout at once, so getView is ready for the fragment to add as a list header. Later,
 * updateStarData or update fill in the profile, and setCircleId sets the circle that the avatar
 * tap opens. isSelf compares the shown user's uid with Constant.userId and decides both whether
 * the edit icon is visible and whether tapping it does anything.
 */
package com.cyvalia.mine.userspace;

import android.app.Activity;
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
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;

/**
 * 明星空间 顶部助手
 */
public class StarSpaceHeaderHelper implements View.OnClickListener {

    private View headerView;
    private ImageView mBlurImg;
    private View mGradualBg;
    private RelativeLayout mStartImgLayout, mHeaderLayout;
    private PolygonImageView mStarImg;
    private EmojiconTextView mStartNickName;
    private TextView mFansNum;
    private ImageView mStarEdit, mBack;
    private boolean isSelf = false;

    private Activity activity;
    private String circleId;
    private UserBean userBean;

    public StarSpaceHeaderHelper(Activity activity, String circleId, UserBean userBean) {
        this.activity = activity;
        this.circleId = circleId;
        this.userBean = userBean;
        // Set before initView runs, because bindViews reads isSelf to choose the edit icon's
        // visibility; a null user leaves it false.
        if (userBean != null && Constant.userId.equals(userBean.getUid())) {
            isSelf = true;
        }
        initView();
    }

    private void bindViews(View view) {
        mBlurImg = (ImageView) view.findViewById(R.id.blur_img);
        mGradualBg = view.findViewById(R.id.gradual_bg);
        mStartImgLayout = (RelativeLayout) view.findViewById(R.id.start_img_layout);
        mStarImg = (PolygonImageView) view.findViewById(R.id.star_img);
        mStartNickName = (EmojiconTextView) view.findViewById(R.id.start_nick_name);
        mFansNum = (TextView) view.findViewById(R.id.fans_num);
        mStarEdit = (ImageView) view.findViewById(R.id.star_edit);
        mBack = (ImageView) view.findViewById(R.id.img_back);
        mHeaderLayout = (RelativeLayout) view.findViewById(R.id.header_layout);

        // This helper is the single listener for all three clickable views, and onClick tells them
        // apart by id.
        mStarImg.setOnClickListener(this);
        mStarEdit.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // The gradient layer is drawn at 80% opacity.
        mGradualBg.setAlpha(0.8f);
        if (isSelf) {
            setVisible(mStarEdit, true);
        } else {
            setVisible(mStarEdit, false);
        }
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void updateStarData(UserProfileBean starSpaceInfoBean) {
        // The profile's followbyCt is shown as the fan count.
        update(starSpaceInfoBean.getUser(), starSpaceInfoBean.getFollowbyCt());
    }

    private void initView() {
        // Inflation happens once; with a null activity the header view and all bound views stay
        // null.
        if (headerView == null && activity != null) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.start_space_header_layout, null);
            bindViews(headerView);
        }
    }

    public void adjustHeight() {
        // Needs initView to have bound mHeaderLayout. Sets its width to the screen width and its
        // height to the value GetViewParamsUtils reports for the view.
        ViewGroup.LayoutParams layoutParams = mHeaderLayout.getLayoutParams();
        layoutParams.width = Constant.SCREEN_WIDTH;
        layoutParams.height = GetViewParamsUtils.getViewWidthOrHeight(mHeaderLayout, false);
        mHeaderLayout.setLayoutParams(layoutParams);
    }

    public void update(UserBean userBean, int followCt) {
        // This replaces the stored user, isSelf and the edit icon visibility, and the edit
        // click checks isSelf.
        this.userBean = userBean;
        if (userBean != null) {
            isSelf = Constant.userId.equals(userBean.getUid());
            // The same avatar fills both the backdrop and the round image.
            LoadImgUtils.loadImage(mBlurImg, userBean.getAvatar(), 0);
            LoadImgUtils.loadImage(mStarImg, userBean.getAvatar(), 0);
            setTextView(mStartNickName, userBean.getNickname());
            // For example, followCt 120 gives the text 粉丝数： 120.
            setTextView(mFansNum, "粉丝数： " + followCt);
            if (Constant.userId.equals(userBean.getUid())) {
                setVisible(mStarEdit, true);
            } else {
                setVisible(mStarEdit, false);
            }
        }
    }

    public View getView() {
        return headerView;
    }

    private void setTextView(TextView view, String str) {
        // A null string leaves the previous text in place.
        if (str != null && view != null) {
            view.setText(str);
        }
    }

    private void setVisible(View view, boolean isView) {
        // Null views are skipped, and false means GONE, so the view takes no space.
        if (view != null && isView) {
            view.setVisibility(View.VISIBLE);
        } else if (view != null && !isView) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star_img://粉丝圈
                // Uses the latest circleId, so a tap before the profile loads passes the one given
                // to the constructor.
                JumpUtils.toCircleActivity(activity, circleId);
                break;
            case R.id.star_edit://编辑用户信息
                // Checks isSelf, which follows the user from the latest non-null
                // update.
                if (isSelf) {
                    JumpUtils.toSettingActivity(activity);
                }
                break;
            case R.id.img_back:
                if (activity != null) {
                    // Back forwards to the activity's own back handling.
                    activity.onBackPressed();
                }
                break;
            default:
                break;
        }
    }
}
