/*
 * Hosts the login and register fragments as two tabs in a pager linked to a line indicator. Intent
 * extras choose the first tab and set whether isCanBackToast returns true. currentFragment follows
 * the displayed tab, and on back the activity forwards that fragment's result code when it equals
 * JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY. When a field in either fragment gains focus, the
 * fragment's focus callback scrolls the outer ScrollView to the middle of its scrollable range.
 */
package com.cyvalia.my.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.common.widget.CstWrapContentHeightViewPager;
import com.cyvalia.common.widget.indicator.LineViewPagerIndicator;
import com.cyvalia.my.setting.MyAddressHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginAndRegisterActivity extends BaseActivity {
    /**
     * TYPE_LOGIN and TYPE_REGISTER are tab indices read from the "key-int" extra;
     * TYPE_FROM_OTHER_LOGINED is compared with the "key-other" extra.
     */
    public static int TYPE_LOGIN = 0;
    public static int TYPE_REGISTER = 1;
    public static int TYPE_FROM_OTHER_LOGINED = 3;
    private CstWrapContentHeightViewPager mViewPager;
    private LineViewPagerIndicator mIndicator;
    private ImageButton mBackImgBtn;
    private ImageButton mSettingBtn;
    private List<LoginBaseFragment> mTabContents = new ArrayList<LoginBaseFragment>();
    private FragmentPagerAdapter mAdapter;
    /**
     * The tab titles, in the same order as the fragments added in bindData.
     */
    private List<String> mDatas = Arrays.asList("登录", "注册");
    private int type;
    /**
     * Copied from the pager's layout params and passed to the starting tab's fragment; the value
     * may be a LayoutParams constant such as WRAP_CONTENT (-2) rather than a pixel count.
     */
    private int viewPagerHeight;
    /**
     * The tab whose result code onBackPressed forwards; it stays null until getItem or a page
     * selection sets it.
     */
    private LoginBaseFragment currentFragment;
    private ScrollView mScrollView;
    private LinearLayout mInnerView;
    private boolean isFromOtherLogined;

    @Override
    public CstTopBanner getTopBanner() {
        return super.getTopBanner();
    }

    /**
     * Does nothing, so no banner setup happens here; the layout provides its own back and settings
     * buttons.
     */
    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
    }

    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "key-other" extra gives -1, which is never 3, so the flag defaults to false.
        isFromOtherLogined = getIntent().getIntExtra("key-other",-1) == TYPE_FROM_OTHER_LOGINED?true:false;
        setContentView(R.layout.login_register_layout);
        type = getIntent().getIntExtra("key-int", 0);
        // Values outside 0..2 fall back to the login tab; for example, 5 becomes 0.
        if (type < 0 || type > 2) {
            type = 0;
        }
        initView();
        bindData();
        bindListener();
        mIndicator.setTabItemTitles(mDatas);
        mViewPager.setAdapter(mAdapter);
        // 设置ViewPager,初始化选中type对应的Tab
        mIndicator.setViewPager(mViewPager, type);
        mViewPager.setCurrentItem(type);
        // Read after the adapter is attached, so the value comes from the pager's layout params as
        // they stand at this point.
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        if (null != lp) {
            viewPagerHeight = lp.height;
        }
    }

    @Override
    protected void onTopBannerClick() {
        super.onTopBannerClick();
    }

    private void initView() {
        mViewPager = (CstWrapContentHeightViewPager) findViewById(R.id.id_vp);
        mIndicator = (LineViewPagerIndicator) findViewById(R.id.id_indicator);
        mBackImgBtn = (ImageButton) findViewById(R.id.activity_actionbar_back);
        mSettingBtn = (ImageButton) findViewById(R.id.activity_setting_btn);
        mScrollView = (ScrollView) findViewById(R.id.log_scrollview);
        mInnerView = (LinearLayout) findViewById(R.id.inner_view);
    }

    private void bindData() {
        //根据逻辑组装数据
        LoginFragment loginFragmen = new LoginFragment();
        loginFragmen.setOnFocusListener(onKeyFocus);
        mTabContents.add(loginFragmen);
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setOnFocusListener(onKeyFocus);
        mTabContents.add(registerFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                // Only the starting tab's fragment receives the "key-int" argument and becomes
                // currentFragment here; the other fragment gets no arguments.
                if(position == type){
                    currentFragment = mTabContents.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key-int", viewPagerHeight);
                    currentFragment.setArguments(bundle);
                }
                return mTabContents.get(position);
            }
        };
        mIndicator.setOnPageChangeListener(new LineViewPagerIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against out-of-range positions before updating currentFragment.
                if(null != mTabContents && mTabContents.size() > position && position>-1)
                    currentFragment = mTabContents.get(position);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private MyAddressHelper.OnKeyFocus onKeyFocus = new MyAddressHelper.OnKeyFocus() {
        @Override
        public void onKeyFoucs(boolean hasFoucs) {
            // Reacts only when focus is gained; losing focus does not scroll.
            if (hasFoucs) {
                scrollToBottom(mScrollView, mInnerView);
            }
        }
    };

    private void bindListener() {
        mBackImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toSettingActivity(LoginAndRegisterActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(null != currentFragment){
            int resultCode = currentFragment.getResultCode();
            // Any other code is not passed on, so the result stays at the default set by Activity.
            if(JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode){
                setResult(resultCode);
            }
        }
        super.onBackPressed();
    }

    /**
     * 滑动到可滚动距离的一半处
     */
    public static void scrollToBottom(final View scroll, final View inner) {
        // The Handler is bound to the calling thread's looper, and posting delays the scroll until
        // pending layout has run, so both heights are measured by then.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // For example, an inner height of 1600 in a 1000-pixel scroll view gives an offset
                // of 600, so the view scrolls to 300; content shorter than the view gives 0.
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset/2);
            }
        });
    }
    /**
     * True when the activity was opened with "key-other" equal to TYPE_FROM_OTHER_LOGINED, or
     * after setCanBackToast(true).
     */
    @Override
    protected boolean isCanBackToast() {
        return isFromOtherLogined;
    }

    public void setCanBackToast(boolean canBackToast) {
        isFromOtherLogined = canBackToast;
    }
}
