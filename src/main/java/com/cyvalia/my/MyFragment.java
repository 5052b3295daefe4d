/*
 * Runs the "my" tab: a signed-in user sees a profile header, score, follow, fan and topic
 * counters, a title badge and links to other screens, while a signed-out user sees only login and
 * register buttons. initView finds and wires the views. Then onResume, the "reload_single_data"
 * call and a matching login result each lead to load, which sends four independent asynchronous
 * requests whose callbacks may arrive in any order and write both to views and to fields. The
 * click handlers later pass those fields (mScore, mUserProfile, mUserBean) to JumpUtils, so load
 * must not run before initView has created fanscentralHelper.
 */
package com.cyvalia.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.specificinteraction.LotteryDialogFragment;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.model.my.UserProfile;
import com.cyvalia.common.model.my.UserVPAccountData;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.InitUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.my.fanscentral.FanscentralHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class MyFragment extends BaseFragment {

    private boolean    isLoad;
    private View       layout;
    private ImageView  imgUser;
    private View       login;
    private TextView   tvUserName;
    private TextView   tvUserSign;
    private ImageView  imgSex;
    private TextView   tvScore;
    private TextView   tvFocus;
    private TextView   tvFans;
    private TextView   tvTopic;
    /**
     * Counts handed to the follow and fan list screens; they stay 0 until something assigns them.
     */
    private int        mFocusNum;
    private int        mFansNum;
    private UserBean   mUserBean;
    private String     userid;
    /**
     * Last score amount from loadMyScoreNum, handed to the score screen; it is 0 until that
     * request succeeds.
     */
    private long       mScore;
    private boolean    isToast  = true;
    private TextView   myTilteImg;
    private RelativeLayout myTitleLayout;
    private RelativeLayout myScoreLayout;
    private View       tilteline;
    private TextView   tvTilteName;
    /**
     * Set only by onGetUserProFile on success; the title row click does nothing while this is
     * null.
     */
    private UserProfile mUserProfile;
    LotteryDialogFragment lotteryDialogFragment;
    private FanscentralHelper fanscentralHelper;
    private TextView tvIncNum;
    /**
     * One listener shared by every clickable view that initViews registers; it picks the action by
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.my_header == id) {
                toPersonalActivity();
            } else if (R.id.my_fav == id) {
                toShoucangTopicActivity();
            } else if (R.id.my_score_layout == id) {
                toMyScoreActivity();
            } else if (R.id.my_order == id) {
                toMyOrderListActivity();
            } else if (R.id.my_addr == id) {
                toDeliveryAddrActivity();
            } else if (R.id.my_share == id) {
                toShareApp();
            } else if (R.id.my_share == id) {
                toSettingActivity();
            } else if (R.id.my_focus == id) {
                toFocusListActivity();
            } else if (R.id.my_fans_layout == id) {
                // The new-fan badge is hidden before the list opens, so it stays hidden until
                // loadIncFansNum reports a positive count again.
                setVisible(tvIncNum, false);
                toFanListActivity();
            } else if (R.id.my_topic == id) {
                toHomePageTopicActivity();
            } else if (R.id.circle_join_login == id) {
                toLoginActivity();
            } else if (R.id.circle_join_register == id) {
                toRegisterActivity();
            } else if (R.id.my_title_layout == id) {
                // Both checks are needed because the profile arrives asynchronously and may lack
                // circle-manager data.
                if (mUserProfile!=null&&mUserProfile.getUserCircleManager()!=null){
                  JumpUtils.toFanceCircleManager(getActivity(),mUserProfile.getUserCircleManager(),true);
                }
            }
        }
    };

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not applied against
        // the container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.my_fragment, null);
    }

    @Override
    protected void initView(View view) {
        // Cached bean from SettingsProvider; it can be null when no one has signed in.
        mUserBean = SettingsProvider.getUserBean();
        fanscentralHelper = new FanscentralHelper();
        // The callback is registered before any load call, because load asks fanscentralHelper for
        // data that it delivers here.
        fanscentralHelper.setOnGetUserProFile(onGetUserProFile);
        setCstLoadViewVisible(false, false, false);
        initViews(view);
    }

    @Override
    public void onResume() {
        // The bean is read again on every resume because loadUsrInfo and other screens write the
        // stored copy.
        mUserBean = SettingsProvider.getUserBean();
        load();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Everything runs only while Constant.isLogin is true; loadIncFansNum has no login check of
     * its own and relies on this guard.
     */
    public void load(){
        if (Constant.isLogin){
            loadUsrInfo();
            fanscentralHelper.loadAggreFansInfo(Constant.userId);
            loadMyScoreNum();
            loadIncFansNum();
        }
    }

    /**
     * Shows the badge with the count as plain text, for example 3 becomes "3".
     */
    public void setIncFansNum(int fans){
        setVisible(tvIncNum, true);
        if (tvIncNum!=null){
            tvIncNum.setText(fans+"");
        }
    }

    /**
     * Every lookup here must run before the load callbacks, which write into these fields.
     * my_title_layout and my_score_layout are used without a null check, so the layout must
     * contain them. The counters start at "0", and setView then chooses between the login panel
     * and the content.
     */
    private void initViews(View view) {
        if (view != null) {
            setViewOnClick(view.findViewById(R.id.my_header));
            setViewOnClick(view.findViewById(R.id.my_fav));
            tvScore = (TextView) view.findViewById(R.id.my_score);
            setViewOnClick(view.findViewById(R.id.my_order));
            setViewOnClick(view.findViewById(R.id.my_addr));
            setViewOnClick(view.findViewById(R.id.my_share));
            setViewOnClick(view.findViewById(R.id.my_focus));
            setViewOnClick(view.findViewById(R.id.my_fans_layout));
            setViewOnClick(view.findViewById(R.id.my_topic));

            // my_focus is both a click target and the follow counter text.
            tvFocus = (TextView) view.findViewById(R.id.my_focus);
            tvFans = (TextView) view.findViewById(R.id.my_fans);
            tvTopic = (TextView) view.findViewById(R.id.my_topic);
            imgUser = (ImageView) view.findViewById(R.id.my_img);
            tvUserName = (TextView) view.findViewById(R.id.my_name);
            tvUserSign = (TextView) view.findViewById(R.id.my_sign);
            login = view.findViewById(R.id.circle_join_login_layout);
            layout = view.findViewById(R.id.my_fragment_layout);
            tvIncNum = (TextView) view.findViewById(R.id.my_fans_add_num);
            //设置头衔
            tilteline = view.findViewById(R.id.my_tilte_line);
            tvTilteName = (TextView) view.findViewById(R.id.my_title);
            myTilteImg = (TextView) view.findViewById(R.id.my_title_img);
            myTitleLayout = (RelativeLayout) view.findViewById(R.id.my_title_layout);
            myTitleLayout.setOnClickListener(onClickListener);
            myScoreLayout = (RelativeLayout) view.findViewById(R.id.my_score_layout);
            myScoreLayout.setOnClickListener(onClickListener);
            setVisible(myTitleLayout, false);
            if (login != null) {
                setViewOnClick(login.findViewById(R.id.circle_join_login));
                setViewOnClick(login.findViewById(R.id.circle_join_register));
            }
            setSpannableString(tvFocus, "0", getString(R.string.my_focus_num));
            setSpannableString(tvFans, "0", getString(R.string.my_fans_num));
            setSpannableString(tvTopic, "0", getString(R.string.my_topic_num));
            setView();
        }
    }

    private void setViewOnClick(View v) {
        if (v != null) {
            v.setOnClickListener(onClickListener);
        }
    }

    /**
     * Request code 5 is the value onActivityResult checks to reload after login or registration.
     */
    private void toLoginActivity() {
        JumpUtils.toLoginActivity(getActivity(), 5);
    }

    private void toRegisterActivity() {
        JumpUtils.toRegisterActivity(getActivity(), 5);
    }

    private void toPersonalActivity() {
        JumpUtils.toPersonalActivity(getActivity(), SettingsProvider.getUser(), 0);
    }

    private void toShoucangTopicActivity() {
        JumpUtils.toMyFavorActivity(getActivity());
    }

    private void toMyScoreActivity() {
        // Passes the score from the last successful load, or 0.
        JumpUtils.toMyScoreActivity(getActivity(), mScore);
    }

    private void toMyOrderListActivity() {
        JumpUtils.toMyOrderActivity(getActivity());
    }

    private void toShareApp() {
        Share share = new Share(getActivity());
        share.shareApp();
    }

    private void toSettingActivity() {
        JumpUtils.toSettingActivity(getActivity());
    }

    private void toDeliveryAddrActivity() {
        JumpUtils.toAddrActivity(getActivity());
    }

    private void toFocusListActivity() {
        JumpUtils.toMyFollowActivity(getActivity(), mFocusNum, null);

    }

    private void toFanListActivity() {
        JumpUtils.toFansListActivity(getActivity(), mFansNum, null);
    }

    private void toHomePageTopicActivity() {
        JumpUtils.toMyTopicActivity(getActivity(), Constant.userId);
    }

    /**
     * Null intents are ignored; a non-null one is started on the host activity.
     */
    private void toActivity(Intent i) {
        if (i != null) {
            getActivity().startActivity(i);
        }
    }

    /**
     * The user id and token are both format arguments of the URL. A response counts only when
     * "err" is 0, "data" is present and the fragment is still attached, since getString needs an
     * attached fragment. Failures are ignored and the old count stays.
     */
    private void loadMyFocusNum() {
        if (Constant.isLogin) {
            String url = String.format(UrlAddress.MY_FOLLOW_NUM_GET_URL, Constant.userId,
                    Constant.userTk);
            HttpUtils_2.onGetJsonObject(url, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (jsonObject != null && jsonObject.get("err") != null
                            && jsonObject.get("err").getAsInt() == 0
                            && jsonObject.get("data") != null && getActivity() != null) {
                        setSpannableString(tvFocus, jsonObject.get("data").getAsInt() + "",
                                getString(R.string.follow_num));
                        mFocusNum = jsonObject.get("data").getAsInt();
                    }

                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    /**
     * The token travels in an Authorization header as "tk=<token>", not in the URL. On success the
     * text shows a fixed prefix, for example amount 120 gives "积分：120", and mScore keeps the
     * number for the score screen.
     */
    private void loadMyScoreNum() {
        if (Constant.isLogin) {
            String url = String.format(UrlAddress.MYSCORE_URL, Constant.userId, MyHelper.TYPE_SCORE);
            HttpParam param = new HttpParam();
            param.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            HttpUtils_2.onGetJsonObject(url, param, UserVPAccountData.class,
                    new HttpListener<UserVPAccountData>() {
                        @Override
                        public void onSuccess(UserVPAccountData data) {
                            if (data != null && data.getData() != null) {
                                setText(tvScore, "积分：" + data.getData().getAmount());
                                mScore = data.getData().getAmount();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }
    }

    /**
     * Fills the header from mUserBean's UserInfo; nothing happens if either is null.
     */
    private void updateUserInfo() {
        if (mUserBean != null && mUserBean.getUserInfo() != null) {
            LoadImgUtils.loadImage(imgUser, mUserBean.getUserInfo().getAvatar(), 2);
            setText(tvUserName, mUserBean.getUserInfo().getNickname());
            // An empty intro leaves whatever text tvUserSign already shows.
            if (!TextUtils.isEmpty(mUserBean.getUserInfo().getIntro())) {
                setText(tvUserSign, mUserBean.getUserInfo().getIntro());
            }

            if (getActivity() != null) {
                // Gender 1 gets the female icon and 0 the male icon; any other value keeps the
                // previous icon.
                if (mUserBean.getUserInfo().getGender() == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.female);
                    // setCompoundDrawables draws the drawable with its existing bounds, so without
                    // setBounds the icon would have zero size and not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mUserBean.getUserInfo().getGender() == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.male);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tvUserName.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }
    }

    /**
     * A null view or a null string is ignored, so a missing field leaves the previous text.
     */
    private void setText(TextView t, String s) {
        if (t != null && s != null) {
            t.setText(s);
        }
    }

    /**
     * Builds a two-line counter. With num "12" and s "Fans", str is "12\nFans", numL is 2 and len
     * is 7. Characters 0 to 2 are black at 16sp, and 2 to 7 (newline included) are gray at 12sp.
     */
    private void setSpannableString(TextView t, String num, String s) {
        if (t != null) {
            String numStr = "" + num;
            String str = num + "\n" + s;
            int numL = numStr.length();
            int len = str.length();
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, numL,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置前景色（文字颜色高亮）
            ss.setSpan(new ForegroundColorSpan(Color.GRAY), numL, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(sp2px(16)), 0, numL,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 文本大小
            ss.setSpan(new AbsoluteSizeSpan(sp2px(12)), numL, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 文本大小
            // The text is cleared and the spannable is appended so that the view holds the styled
            // text, not a plain copy.
            setText(t, "");
            t.append(ss);
        }
    }

    /**
     * Uses scaledDensity, so the user's font-size setting counts, and adds 0.5 to round. For
     * example, 12sp at 2.625 gives 31.5 + 0.5, which is 32px. This needs an attached activity.
     */
    int sp2px(float spValue) {
        final float fontScale = getActivity().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    protected String getTitle() {
        // Returns an empty title while detached.
        return getActivity()!=null?getActivity().getResources().getString(R.string.tab_main_my):"";
    }

    @Override
    protected String getRightTitle() {
        return "设置";
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        // The right title text opens the same settings screen.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toSettingActivity(getActivity());
            }
        };
    }

    @Override
    public void onCall(Object o) {
        super.onCall(o);
        // Only the "reload_single_data" message triggers a reload, and the flag is cleared after
        // reloading when set.
        if ("reload_single_data".equals(o)) {
            if (Constant.isMyLoad) {
                onLoad();
                Constant.isMyLoad = false;
            } else {
                onLoad();
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        onLoad();
    }

    /**
     * setView runs first so the visible panel matches the current login state, then load fetches
     * data only if signed in.
     */
    private void onLoad() {
        if (isLoad) {

        }
        setView();
        load();
    }

    private void setView() {
        if (Constant.isLogin) {
            setVisible(login, false);
            setVisible(layout, true);
        } else {
            setVisible(login, true);
            setVisible(layout, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request 5 with the login/register result, or for request 12 with result 13,
        // and clears Constant.isMyLoad.
        if ((requestCode == 5 && resultCode == JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY) || (requestCode == 12 && resultCode == 13)) {
            onLoad();
            Constant.isMyLoad = false;
        }
    }

    /**
     * Parses "data" into UserInfo with Gson and reads the stored bean again so that the newest
     * saved copy is updated. It replaces that copy's user info, saves the serialized bean through
     * SettingsProvider.setUserInfo and then redraws the header. Parse errors are swallowed, and
     * nothing changes when no stored bean exists.
     */
    public void loadUsrInfo() {
        if (Constant.isLogin) {
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            String url = UrlAddress.GET_USER_MSG;
            url = String.format(url, Constant.userId);
            HttpUtils_2.onGetJsonObject(url, httpParam, JsonObject.class, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0
                            && data.get("data") != null) {
                        try {
                            Gson gson = new Gson();
                            UserInfo userInfo = gson.fromJson(data.get("data"), UserInfo.class);
                            mUserBean = SettingsProvider.getUserBean();
                            if (mUserBean != null && userInfo != null) {
                                mUserBean.setUserInfo(userInfo);
                                String s1 = gson.toJson(mUserBean);
                                SettingsProvider.setUserInfo(s1);
                                updateUserInfo();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }


/**
 * Receives the aggregated fan profile from FanscentralHelper. A success stores the profile and
 * renders it.
 */
private FanscentralHelper.OnGetUserProFile onGetUserProFile = new FanscentralHelper.OnGetUserProFile() {
    @Override
    public void onSuccess(UserProfile userProfile) {
        if (userProfile!=null) {
            mUserProfile = userProfile;
            updateViewData(userProfile);
        }
    }

    @Override
    public void onFailure(String msg) {
        // Only the failure code "401003" asks InitUtils to refresh the token; every failure is
        // logged.
        if (msg!=null&&msg.equals("401003")){
            LogUtils.i("devlog","initutils"+msg);
            InitUtils.onRefreshToken();
        }
        LogUtils.i("devlog","msg:"+msg);
    }
};

    /**
     * The title row appears only when getTotal() is above zero and the fragment is attached. For
     * example, a total of 2 shows "头衔： 2".
     */
    private void updateViewData(UserProfile userProfile) {
        if (userProfile != null) {
            if (userProfile.getTotal() > 0&& getActivity()!=null) {
                setVisible(tilteline, true);
                setVisible(tvTilteName, true);
                setTextView(tvTilteName, "头衔： " + userProfile.getTotal());
                setVisible(myTitleLayout, true);
                Drawable drawableLef = null;
                // The high-lord icon wins over the lord icon. With neither, only the right arrow
                // is drawn.
                if (userProfile.getHighlordsNum()>0){
                    drawableLef = getActivity().getResources().getDrawable(R.drawable.big_manger);
                }else if (userProfile.getLordNum()>0){
                    drawableLef = getActivity().getResources().getDrawable(R.drawable.small_manger);
                }
                myTilteImg.setCompoundDrawablesWithIntrinsicBounds(drawableLef, null, getActivity().getResources().getDrawable(R.drawable.arrowhead_gray_right), null);
            } else {
                setVisible(tilteline, false);
                setVisible(tvTilteName, false);
                setVisible(myTitleLayout, false);
            }
            // The counters come from the profile and replace the initial "0" values.
            if (getActivity() != null) {
                setSpannableString(tvFocus, userProfile.getFollow_person_ct() + "",
                        getString(R.string.my_focus_num));
                setSpannableString(tvFans, userProfile.getFollowby_ct() + "",
                        getString(R.string.my_fans_num));
                setSpannableString(tvTopic, userProfile.getTopic_ct() + "",
                        getString(R.string.my_topic_num));
            }
    }

    }

    /**
     * Positive counts show the badge, a count of 0 leaves the badge unchanged, and a failure hides
     * it.
     */
    public void loadIncFansNum(){
        MyHelper.onGetIncFansNum(new MyHelper.OnResultListener() {
            @Override
            public void onSuccess(int fansNum) {
                if (fansNum>0){
                    setIncFansNum(fansNum);
                }
            }

            @Override
            public void onFailed(String msg) {
                setVisible(tvIncNum, false);
            }
        });
    }

}
