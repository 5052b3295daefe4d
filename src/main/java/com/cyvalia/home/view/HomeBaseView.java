/*
 * Lays out a RelativeLayout that holds one paged FocusViewPager, and each subclass supplies the
 * pager's adapter and size. Construction runs init, which calls the onInit hook, asks for the
 * width and height, builds the pager with the subclass adapter and adds it at the top.
 * initHomeHotView then hands a data list to that adapter and either shows the pager or collapses
 * it.
 */
package com.cyvalia.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.widget.focusimg.FocusViewPager;
import com.cyvalia.home.HomeBasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBaseView<T> extends RelativeLayout{
	protected Context context;
	private FocusViewPager viewPager;
	private HomeBasePagerAdapter adapter;
	/**
	 * Updated by the pager's page-change listener to the index of the last selected page.
	 */
	protected int currentPosition;
	private int height;
	private int width;
	protected List<T> list ;
	public HomeBaseView(Context context) {
		super(context);
		init(context);
	}

	public HomeBaseView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public HomeBaseView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	public HomeBaseView(Context context, List<T> list){
		super(context);
		init(context);
		initHomeHotView(list);
	}
	
	/**
	 * onInit runs before getViewHeight, getViewWidth and getAdapter, so subclasses can compute the
	 * sizes they return there. The list is created before getAdapter, so the adapter is built over
	 * a non-null, empty list. Nothing is built when context is null.
	 */
	protected void init(final Context context){
		this.context = context;
		if (context != null) {
			this.setBackgroundColor(Color.WHITE);
			onInit();
			this.list = new ArrayList<T>();
			height = getViewHeight();
			width = getViewWidth();
			setViewPagerParams(width, height);
			viewPager = new FocusViewPager(context);
			viewPager = new FocusViewPager(context);
			adapter = getAdapter();
			if(adapter != null){
				viewPager.setAdapter(adapter);
			}
			this.setGravity(Gravity.CENTER_VERTICAL);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageScrolled(int paramInt1, float paramFloat,
						int paramInt2) {
				}
				
				@Override
				public void onPageSelected(int paramInt) {
					currentPosition = paramInt;
				}
				
				@Override
				public void onPageScrollStateChanged(int paramInt) {
				}
			});
			
			LayoutParams params = new LayoutParams(width, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			addView(viewPager, params);
			viewPager.setLayoutParams(params);
		}

	}
	
	/**
	 * A non-empty list goes to the adapter, and the minimum size becomes the screen width by a
	 * third of it, for example 1080 by 360. A null or empty list zeroes the minimum size and hides
	 * the pager. init must have run first, because this uses adapter and viewPager.
	 */
	public void initHomeHotView(final List<T> list){
		this.list = list;
		if(list != null && !list.isEmpty()){
			adapter.setList(list);
			viewPager.setVisibility(VISIBLE);
			setViewPagerParams(Constant.SCREEN_WIDTH, Constant.SCREEN_WIDTH/3);
		}else{
			setViewPagerParams(0, 0);
			if(viewPager != null){
				viewPager.setVisibility(GONE);
			}
		}	
	}
	
	public void setViewPagerParams(int width,int height){
		// Negative sizes are ignored, so both minimums and the stored fields keep their earlier
		// values.
		if(width > -1 && height > -1){
			this.setMinimumWidth(width);
			this.setMinimumHeight(height);
			initParams(width,height);
		}
	}
	
	private void initParams(int width,int height){
		this.width = width;
		this.height = height;
	}
	
	protected void onInit() {
	}
	
	protected abstract HomeBasePagerAdapter getAdapter();
	protected abstract int getViewHeight();
	protected abstract int getViewWidth();
}
