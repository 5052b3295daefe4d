/*
 * Main circle tab that shows four child list screens in a ViewPager under a TabPageIndicator.
 * CirclePagerAdapter builds each child on demand from the class names in names and caches it in
 * fragments at the same index as its title. currentFragment tracks the visible child: it is set
 * when a page is created, restored or selected, and onCall messages and activity results are
 * forwarded to it. Page creation, selection, pause and resume are also reported to
 * FragmentEventUtils through mofangCountServiceBean, whose tab names come from titles.
 */
package com.cyvalia.circle;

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
import com.cyvalia.circle.activesort.CircleActiveSortFragment;
import com.cyvalia.circle.dynamic.CircleDynamicFragment;
import com.cyvalia.circle.join.CircleJoinFragment;
import com.cyvalia.circle.popularsort.CirclePopularSortFragment;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.FragmentEventUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.indicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment
{
	private ViewPager viewPager;
	private TabPageIndicator indicator;

	private CirclePagerAdapter adapter;

	/**
	 * titles and names are parallel arrays: index i gives both the tab label and the class built
	 * for that tab, so their order and length must match. getCount and the fragments slots both
	 * follow titles.length.
	 */
	private String[] titles = new String[] { "动态", "已加入", "活跃排行", "人气排行" };
	private String[] names = new String[] { CircleDynamicFragment.class.getName(), CircleJoinFragment.class.getName(), CircleActiveSortFragment.class.getName(),
			CirclePopularSortFragment.class.getName() };
	/**
	 * Page to open first. It is applied only when non-zero, since a ViewPager already starts at
	 * page 0.
	 */
	private int defaultPosition;
	/**
	 * Holds one slot per title. The adapter constructor fills every slot with null, and each slot
	 * is replaced by its child once that child is created or restored.
	 */
	private List<BaseFragment> fragments;
	private BaseFragment currentFragment;
	/**
	 * Last object passed to onCall. It is replayed to a child when its page is selected, so tabs
	 * opened later also receive it.
	 */
	private Object o;
	
	private FragmentEventUtils.FragmentEventServiceBean mofangCountServiceBean;

	@Override
	protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.circle_fragment, null);
	}

	@Override
	protected void initView(View root)
	{
		if (root != null)
		{
			setCstLoadViewVisible(false, false, false);
			// circle_fragment is shared with circle.star.CircleFragment: this tab shows its own part.
			root.findViewById(R.id.circle_draglayout).setVisibility(View.GONE);
			root.findViewById(R.id.fans_fragment_layout).setVisibility(View.VISIBLE);
			viewPager = (ViewPager) root.findViewById(R.id.fans_fragment_viewpager);
			indicator = (TabPageIndicator) root.findViewById(R.id.fans_fragment_indicator);
			adapter = new CirclePagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(adapter);
			// A limit equal to the tab count keeps every created page attached, so the entries
			// cached in fragments stay the live children.
			viewPager.setOffscreenPageLimit(titles.length);
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(onPageChangeListener);
			if (defaultPosition != 0)
			{
				viewPager.setCurrentItem(defaultPosition);
			}
			
			// The counting bean is built after the adapter and the starting page are set. It reads
			// titles and defaultPosition.
			initMofangCountServiceBean();
		}
	}

	@Override
	protected String getTitle()
	{
		return getActivity() != null ? getActivity().getResources().getString(R.string.tab_main_circle) : "";
	}

	@Override
	protected int getRightResId()
	{
		return R.drawable.search_white;
	}

	@Override
	protected View.OnClickListener getRightClickListener()
	{
		return new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				JumpUtils.toSearchActivity(getActivity());
			}
		};
	}

	// 这里发给CircleFragment，而CircleFragment又将该请求发给当前显示的Fragment
	@Override
	public void onCall(Object o)
	{
		super.onCall(o);
		// The object is stored before it is forwarded, so a child selected later still gets it
		// through onPageSelected. If no child is current yet, it is only stored.
		this.o = o;
		if (currentFragment != null)
		{
			currentFragment.onCall(o);
		}
	}

	// 将结果转交给当前显示的Fragment
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.i("devtag", "currentFragment = " + currentFragment);
		if (currentFragment != null)
		{
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageSelected(int position)
		{
			// The size check rejects a position with no slot. A slot may still hold null for a
			// page not yet created, and the null check below skips it.
			if (fragments != null && fragments.size() > position)
			{
				FragmentEventUtils.onPageSelected(position, mofangCountServiceBean);
				currentFragment = fragments.get(position);
				if (currentFragment != null)
				{
					currentFragment.onCall(o);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}
	};
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Pause and resume are reported only while this class is the main tab recorded in
		// Constant.currentMainTab. The pause report also needs viewPager, which exists only after
		// initView.
		if (viewPager != null && getClass().getName().equals(Constant.currentMainTab))
		{
			FragmentEventUtils.onPause(mofangCountServiceBean, viewPager.getCurrentItem());
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (getClass().getName().equals(Constant.currentMainTab))
		{
			FragmentEventUtils.onResume(mofangCountServiceBean);
		}
	}

	private void initMofangCountServiceBean()
	{
		// The bean is filled with the tab names in title order and with the starting page. For
		// example, index 2 maps to the third title.
		mofangCountServiceBean = new FragmentEventUtils.FragmentEventServiceBean();
		if (titles != null)
		{
			for (int i = 0; i < titles.length; i++)
			{
				mofangCountServiceBean.getNameList().add(titles[i]);
			}
		}
		mofangCountServiceBean.setViewPagerDefaultPosition(defaultPosition);
	}
	
	/**
	 * Ends MobclickAgent page tracking for the tab now shown, named by its title. For example,
	 * with page 1 current it ends the second title. It does nothing before initView has set
	 * viewPager.
	 */
	public void setOnPause()
	{
		if (viewPager != null)
		{
			int position = viewPager.getCurrentItem();
			if (titles.length > position)
			{
				MobclickAgent.onPageEnd(titles[position]);
				LogUtils.i("devuser", "模拟onPause \uFF0D\uFF0D\uFF0D 当前是：" + titles[position]);
			}	
		}
	}
	
	/**
	 * Counterpart of setOnPause: starts MobclickAgent page tracking for the title of the tab now
	 * shown.
	 */
	public void setOnResume()
	{
		if (viewPager != null)
		{
			int position = viewPager.getCurrentItem();
			if (titles.length > position)
			{
				MobclickAgent.onPageStart(titles[position]);
				LogUtils.i("devuser", "模拟onResume \uFF0D\uFF0D\uFF0D 当前是：" + titles[position]);
			}	
		}
	}
	
	/**
	 * Creates children lazily and copies each child it hands to the ViewPager into the outer
	 * fragments list, so the outer class can reach every child by position.
	 */
	private class CirclePagerAdapter extends FragmentPagerAdapter
	{

		public CirclePagerAdapter(FragmentManager fm)
		{
			super(fm);
			// The constructor replaces the outer fragments list, so a new adapter starts with all
			// slots empty.
			fragments = new ArrayList<BaseFragment>();
			if (titles != null)
			{
				int length = titles.length;
				if (length > 0)
				{
					for (int i = 0; i < length; i++)
					{
						fragments.add(null);
					}
				}
			}
		}

		@Override
		public Fragment getItem(int position)
		{
			// FragmentPagerAdapter calls getItem only when it has no existing fragment for this
			// position. A cached entry is reused instead of creating a second child.
			BaseFragment fragment = fragments.get(position);
			if (fragment == null)
			{
				Bundle bundle = new Bundle();
				// Every newly created child receives this flag in its arguments.
				bundle.putBoolean("transfter_first_load", true);
				fragment = (BaseFragment) Fragment.instantiate(getActivity(), names[position], bundle);
				fragments.set(position, fragment);
				// 表示默认的viewpager页面还没有Fragment
				if (defaultPosition == position)
				{
					// The starting page is made current when it is created, because ViewPager
					// fires no page-selected event for its initial page.
					currentFragment = fragment;
				}
			}
			FragmentEventUtils.onGetItem(mofangCountServiceBean, position);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// A restored tab is returned here without getItem, so cache it here as well.
			BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			// This also picks up the visible page when it comes back from saved state, for example
			// a recreated activity showing index 2.
			if (viewPager != null && viewPager.getCurrentItem() == position)
			{
				currentFragment = fragment;
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			// With null titles the pager shows no pages.
			return titles != null ? titles.length : 0;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return titles != null ? titles[position] : "";
		}
	}
}
