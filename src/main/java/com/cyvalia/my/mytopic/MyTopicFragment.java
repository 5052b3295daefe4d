/*
 * Hosts two tabs, the user's topics and replies, in a ViewPager driven by a TabPageIndicator. Each
 * page is created lazily from its class name, using this fragment's own arguments plus a
 * first-load flag. mFragments caches the created pages by index and currentFragment tracks the
 * visible one, so onCall payloads and activity results are forwarded to it. A
 * FragmentEventServiceBean built from the tab titles receives get-item, page-selection, pause and
 * resume events through FragmentEventUtils. initView creates the adapter, the cache and that bean.
 */
package com.cyvalia.my.mytopic;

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
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.FragmentEventUtils;
import com.cyvalia.common.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyTopicFragment extends BaseFragment
{
    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent, so the layout's root attributes are not applied to a container.
        return inflater.inflate(R.layout.my_topic_fragment, null);
    }

    private ViewPager mViewPager;
    private TabPageIndicator mIndicator;
    /**
     * Titles read "Topics" and "Replies". They are indexed alongside mFragmentNames, so both
     * arrays must stay in the same order and length.
     */
    private String[] mTitles = new String[]{"话题", "回复"};
    private String[] mFragmentNames = new String[]{MyTopicContentFragment.class.getName(), MyReplyContentFragment.class
            .getName()};
    private MyTopicViewPagerAdapter myTopicViewPagerAdapter;
    /**
     * Never assigned here, so it stays 0. The first tab is the one made current on creation and
     * reported as the default.
     */
    private int defaultPosition;
    private List<PullListSaveFragment> mFragments;

    @Override
    protected void initView(View view)
    {
        if (view != null)
        {
            setCstLoadViewVisible(false, false, false);
            mViewPager = (ViewPager) view.findViewById(R.id.my_topic_viewpager);
            mIndicator = (TabPageIndicator) view.findViewById(R.id.my_topic_indicator);

            myTopicViewPagerAdapter = new MyTopicViewPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(myTopicViewPagerAdapter);
            // A limit equal to the page count keeps every created page attached when switching
            // tabs.
            mViewPager.setOffscreenPageLimit(mTitles.length);
            mIndicator.setViewPager(mViewPager);
            mIndicator.setOnPageChangeListener(onPageChangeListener);
            initMofangCountServiceBean();
        }
    }

    /***********************
     * adapter
     ********************/
    private class MyTopicViewPagerAdapter extends FragmentPagerAdapter
    {
        public MyTopicViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
            // Each new adapter resets the cache to one null slot per title. getItem fills a slot
            // the first time that page is requested.
            mFragments = new ArrayList<PullListSaveFragment>();
            int length = mTitles.length;
            if (mTitles != null && length > 0)
            {
                for (int i = 0; i < length; i++)
                {
                    mFragments.add(null);
                }
            }
        }

        @Override
        public Fragment getItem(int position)
        {
            PullListSaveFragment fragment = mFragments.get(position);
            if (fragment == null)
            {
                // The same arguments Bundle is modified and passed to every page, so the id given
                // to this fragment, such as "key-id", reaches the content fragments.
                Bundle bundle = getArguments();
                if (bundle == null)
                {
                    bundle = new Bundle();
                }
                bundle.putBoolean("transfter_first_load", true);
                fragment = (PullListSaveFragment) Fragment.instantiate(getActivity(), mFragmentNames[position], bundle);
                mFragments.set(position, fragment);
                // With defaultPosition 0, the first tab's page becomes currentFragment as soon as
                // it is created, before any selection event.
                if (defaultPosition == position)
                {
                    currentFragment = fragment;
                }
            }
            FragmentEventUtils.onGetItem(mofangCountServiceBean, position);
            return fragment;
        }

        @Override
        public int getCount()
        {
            return mTitles != null ? mTitles.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTitles == null ? null : mTitles[position];
        }
    }

    /****************************
     * listener
     *********************/
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {

            // A page that has not been created yet leaves currentFragment null, and then the
            // payload is not delivered.
            if (mFragments != null && mFragments.size() > position)
            {
                FragmentEventUtils.onPageSelected(position, mofangCountServiceBean);
                currentFragment = mFragments.get(position);
                if (currentFragment != null)
                {
                    currentFragment.onCall(callObject);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };


    private Object callObject;
    private BaseFragment currentFragment;

    @Override
    public void onCall(Object callObject)
    {
        super.onCall(callObject);
        // Kept so that a page selected later also receives the latest payload in onPageSelected.
        this.callObject = callObject;
        if (currentFragment != null)
        {
            currentFragment.onCall(callObject);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the visible page. For example, request code 26 gets to
        // MyTopicContentFragment only while the topics tab is current.
        if (currentFragment != null)
        {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private FragmentEventUtils.FragmentEventServiceBean mofangCountServiceBean;

    private void initMofangCountServiceBean()
    {
        mofangCountServiceBean = new FragmentEventUtils.FragmentEventServiceBean();
        //添加fragment顺序的列表
        if (mTitles != null)
        {
            for (int i = 0; i < mTitles.length; i++)
            {
                // Names are added in tab order, so name i corresponds to page i.
                mofangCountServiceBean.getNameList().add(mTitles[i]);
            }
        }
        mofangCountServiceBean.setViewPagerDefaultPosition(defaultPosition);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Reports only when the view was built and this class is the active main tab, passing the
        // tab that was showing.
        if (mViewPager != null && getClass().getName().equals(Constant.currentMainTab))
        {
            FragmentEventUtils.onPause(mofangCountServiceBean, mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Resume is reported only while this class is the active main tab, matching the pause
        // condition.
        if (getClass().getName().equals(Constant.currentMainTab))
        {
            FragmentEventUtils.onResume(mofangCountServiceBean);
        }
    }
}
