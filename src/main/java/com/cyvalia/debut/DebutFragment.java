/*
 * Shows the debut section as three swipeable child fragments (brief, sort and dynamic) under a tab
 * indicator, with a search button in the title bar. DebutPagerAdapter creates each child lazily by
 * class name and caches it in fragments. Both getItem and instantiateItem keep currentFragment
 * pointing at the visible child. onCall events and activity results are forwarded to
 * currentFragment, and the last onCall object is replayed to a child when its page is selected.
 * Page view counting goes through FragmentEventUtils, and through MobclickAgent in setOnPause and
 * setOnResume.
 */
package com.cyvalia.debut;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.FragmentEventUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.indicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DebutFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private DebutPagerAdapter adapter;
    private BaseFragment currentFragment;
    /**
     * Last object passed to onCall, kept so a page selected later also receives it. It is null
     * until the first onCall.
     */
    private Object o;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debut_fragment, null);
    }

    /**
     * One slot per title, null until that page is created or restored. Filled with nulls by the adapter
     * constructor.
     */
    private List<BaseFragment> fragments;
    @Override
    protected void initView(View view) {
        if (view != null) {
            // Hides the base loading views; each child page handles its own loading state.
            setCstLoadViewVisible(false, false, false);
            viewPager = (ViewPager) view.findViewById(R.id.debut_fragment_viewpager);
            indicator = (TabPageIndicator) view.findViewById(R.id.debut_fragment_indicator);
            adapter = new DebutPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            // The offscreen limit equals the page count, so all three children stay alive and keep
            // their state while swiping.
            viewPager.setOffscreenPageLimit(titles.length);
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(onPageChangeListener);
            // Page 0 is already shown after setAdapter, so the pager moves only for another
            // default.
            if (defaultPosition != 0) {
                viewPager.setCurrentItem(defaultPosition);
            }
            initMofangCountServiceBean();
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        // Records the page event, switches currentFragment and replays the last onCall object to
        // it. A child that has not been created yet is still null and is skipped.
        @Override public void onPageSelected(int position) {
            if (fragments != null && fragments.size() > position) {
                FragmentEventUtils.onPageSelected(position, mofangCountServiceBean);
                currentFragment = fragments.get(position);
                if (currentFragment != null) {
                    currentFragment.onCall(o);
                }
            }
        }

        @Override public void onPageScrollStateChanged(int state) {}
    };

    @Override
    protected String getTitle() {
        return Constant.debutName;
    }

    @Override
    protected int getRightResId() {
        return R.drawable.search_white;
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toSearchActivity(getActivity());
            }
        };
    }

    private class DebutPagerAdapter extends FragmentPagerAdapter {

        public DebutPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            if (titles != null) {
                int size = titles.length;
                if (size > 0) {
                    for (int i = 0; i < size; i ++) {
                        fragments.add(null);
                    }
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached child when there is one. Otherwise it instantiates the class at
            // names[position] with transfter_first_load set to true in its arguments.
            BaseFragment baseFragment = fragments.get(position);
            if (baseFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("transfter_first_load", true);
                baseFragment = (BaseFragment) Fragment.instantiate(getActivity(), names[position], bundle);
                fragments.set(position, baseFragment);
                // Sets currentFragment for the first visible page before any page change event, so
                // forwarded calls reach it.
                if (defaultPosition == position) {
                    currentFragment = baseFragment;
                }
            }
            FragmentEventUtils.onGetItem(mofangCountServiceBean, position);
            return baseFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When FragmentManager already holds the fragment, for example after a state restore,
            // getItem is not called. The cache and currentFragment are refreshed here instead.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BaseFragment) {
                fragments.set(position, (BaseFragment) item);
                if (position == viewPager.getCurrentItem()) {
                    currentFragment = (BaseFragment) item;
                }
            }
            return item;
        }

        @Override
        public int getCount() {
            return titles != null ? titles.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With titles present, position must be within its bounds.
            return titles != null ? titles[position] : "";
        }
    }

    /**
     * titles and names are parallel arrays: the tab at index i opens the class at names[i]. They
     * must keep the same length and order.
     */
    private String[] titles = {"简介", "排行", "动态"};
    private String names[] = new String[] {DebutBriefFragment.class.getName(), DebutSortFragment.class.getName(),
            DebutDynamicFragment.class.getName()};

    private FragmentEventUtils.FragmentEventServiceBean mofangCountServiceBean;
    private int defaultPosition;
    /**
     * Adds one name per title, in page order with a fixed prefix, so FragmentEventUtils can map a
     * page position to its name.
     */
    private void initMofangCountServiceBean() {
        mofangCountServiceBean = new FragmentEventUtils.FragmentEventServiceBean();
        if (titles != null) {
            for (int i = 0; i < titles.length; i ++) {
                mofangCountServiceBean.getNameList().add("出道-" + titles[i]);
            }
        }
        mofangCountServiceBean.setViewPagerDefaultPosition(defaultPosition);
    }

    /**
     * Stores o even when no child exists yet, so onPageSelected can deliver it later.
     */
    @Override public void onCall(Object o) {
        super.onCall(o);
        this.o = o;
        if (currentFragment != null) {
            currentFragment.onCall(o);
        }
    }

    /**
     * Only currentFragment receives the result, so it is handled by whichever child is visible
     * when it arrives.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("dev_a", "currentFragment = " + currentFragment);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counts the pause only while this class is the current main tab, and attributes it to the
        // page then visible.
        if (viewPager != null && getClass().getName().equals(Constant.currentMainTab)) {
            FragmentEventUtils.onPause(mofangCountServiceBean, viewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // only count page events while this tab is the current main tab
        if (getClass().getName().equals(Constant.currentMainTab)) {
            FragmentEventUtils.onResume(mofangCountServiceBean);
        }
    }

    /**
     * Ends MobclickAgent tracking for the visible page's title without needing the fragment's own
     * onPause. setOnResume below starts it again. The bounds check skips a position with no title.
     */
    public void setOnPause() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (titles.length > position) {
                MobclickAgent.onPageEnd(titles[position]);
                LogUtils.i("dev_b", "模拟onPause －－－ 当前是：" + titles[position]);
            }
        }
    }

    public void setOnResume() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (titles.length > position) {
                MobclickAgent.onPageStart(titles[position]);
                LogUtils.i("dev_b", "模拟onResume －－－ 当前是：" + titles[position]);
            }
        }
    }

}
