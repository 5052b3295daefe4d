/*
 * Runs the two-tab switcher of the find screen: init inflates two checkable labels into the top
 * banner's centre and shows the exclusive list, and each tap switches the visible fragment.
 * Fragments are created once by class name, cached in the map and then hidden or shown rather than
 * replaced, so each keeps its list state. An auto-refresh flag set from outside refreshes the
 * shown list after a login change and on the next switch, then clears itself.
 */
package com.cyvalia.find;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.CstTopBanner;

import java.util.HashMap;
import java.util.Map;

/**
 * 曝光  界面 辅助类
 */
public class FindHelper {

    private FragmentActivity activity;

    /**
     * Keys are always entries of FG_NAMES, which is what lets onActivityResult look fragments up
     * by index.
     */
    private Map<String, PullListSaveFragment> fragments = new HashMap<>();

    /**
     * Index 0 is the exclusive list and index 1 the square list; onChangeFragment only accepts
     * these two indexes.
     */
    private final String[] FG_NAMES = {ExclusiveFragment.class.getName(), SquareFragment.class.getName()};

    private PullListSaveFragment currentFragment;

    private CheckedTextView leftTop;
    private CheckedTextView rightTop;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (leftTop == v) {//独家
                onClickLeft();
            } else if (rightTop == v) {//热门
                onClickRight();
            }
        }
    };

    /**
     * 切换 Fragment 次数控制
     */
    private int changeNum = 0;

    //是否需要 顶部自动下拉
    private boolean isNeedPullDown;

    public FindHelper(FragmentActivity activity, CstTopBanner topBanner) {
        this.activity = activity;
        if (activity != null) {
            init(topBanner);
        }
    }

    private void init(CstTopBanner topBanner) {
        if (topBanner != null) {
            ViewGroup centre = topBanner.getCentreLayout();
            if (centre != null) {
                // Clears the banner centre so that only the two tab labels sit there.
                centre.removeAllViews();
                View top = View.inflate(activity, R.layout.find_top_layout, null);//顶部
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                centre.addView(top, lp);
                leftTop = (CheckedTextView) top.findViewById(R.id.find_top_left_text);
                rightTop = (CheckedTextView) top.findViewById(R.id.find_top_right_text);
                leftTop.setOnClickListener(onClickListener);
                rightTop.setOnClickListener(onClickListener);
            }
            //初始化默认选中为 独家
            onChangeFragment(0);
        }
    }

    public void onChangeFragment(int index) {
        // Does nothing when the target is already current, so a repeated request neither reruns
        // the transaction nor uses up an auto refresh.
        PullListSaveFragment fragment = getFragment(FG_NAMES[index]);
        if (fragment != null && fragment != currentFragment) {//不为当前页面
            setTop(index);//设置顶部
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The first fragment is added; later switches hide the current one, then add the
            // target if it is new or show it otherwise; commitAllowingStateLoss lets the switch go
            // through even after the activity has saved its state.
            if (currentFragment == null) {//第一次
                transaction.add(R.id.find_fragment_replace, fragment).commitAllowingStateLoss();
            } else {
                if (!fragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.find_fragment_replace, fragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                }
            }
            currentFragment = fragment;
            //切换时自动下拉刷新
            onAutoPullDown();
        }
    }

    private PullListSaveFragment getFragment(String name) {
        PullListSaveFragment fragment = null;
        if (name != null) {
            fragment = fragments.get(name);
            if (fragment == null) {
                fragment = (PullListSaveFragment) Fragment.instantiate(activity, name);//初始化
                fragments.put(name, fragment);
            }
        }
        return fragment;
    }

    private void setTop(int index) {
        if (index == 0) {//独家
            leftTop.setChecked(true);
            rightTop.setChecked(false);
            // The checked tab is disabled, so tapping the tab already shown does nothing.
            leftTop.setEnabled(false);//设置不可以点击
            rightTop.setEnabled(true);
        } else {//热门
            rightTop.setChecked(true);
            leftTop.setChecked(false);
            rightTop.setEnabled(false);
            leftTop.setEnabled(true);
        }
    }

    /**
     * 点击 左侧 独家
     */
    private void onClickLeft() {
        onChangeFragment(0);
    }

    /**
     * 点击右侧 热门
     */
    private void onClickRight() {
        onChangeFragment(1);
    }

    /**
     * 设置 自动下拉刷新
     */
    public void onAutoPullDown() {
        // After onLoginOrOut arms the flag, this refreshes the shown list (changeNum 1), then the
        // list reached by the next switch (changeNum 2); the switch after that takes the else
        // branch, which resets the counter and disarms the flag.
        if (isNeedPullDown&&currentFragment!=null&&changeNum < 2) {
            LogUtils.e("qrs", "mlgb");
            currentFragment.onSmootTopAutoPullDownRefresh();
            changeNum++;
        } else {
            changeNum = 0;
            isNeedPullDown = false;
        }
    }

    /**
     * 设置状态是否需要自动下拉刷新 isRefresh
     * @param isRefresh true 自动下拉刷新
     */
    public void setIsNeedPullDown(boolean isRefresh){
        isNeedPullDown = isRefresh;
    }

    /**
     * 是否需要刷新
     */
    public boolean isNeedPullDown(){
        return  isNeedPullDown;
    }

    public void setNeedPullDown(boolean isNeedPullDown) {
        this.isNeedPullDown = isNeedPullDown;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragments != null) {
            // Index 0 is always created first by init, so indexes 0 to size minus 1 reach every
            // fragment created so far.
            for (int i = 0; i < fragments.size(); i++) {
                PullListSaveFragment fragment = fragments.get(FG_NAMES[i]);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
