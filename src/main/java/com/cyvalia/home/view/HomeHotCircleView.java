/*
 * Shows ranked circles as a paged strip with three per page, built on HomeBaseView. onInit sizes a
 * square avatar at a third of the screen less margins. For each pager position, FansAdapter
 * inflates a three-slot page layout and fills each slot from the Sort's circle with avatar, name
 * and rank score. It hides unused slots and, when a slot is tapped, opens that circle's screen as
 * long as the context is an Activity.
 */
package com.cyvalia.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.home.HomeBasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeHotCircleView extends HomeBaseView<Sort> {

	public HomeHotCircleView(Context context) {
		super(context);
	}
	
	public HomeHotCircleView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public HomeHotCircleView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public HomeHotCircleView(Context context,List<Sort> list) {
		super(context, list);
	}
	
	/**
	 * The old pager is removed, and init builds a new pager and an adapter over this list before
	 * initHomeHotView applies it.
	 */
	public void setList(final List<Sort> list){
		this.list = list;
		// Removing the old children first stops init's addView from stacking a second pager over
		// the first.
		removeAllViews();
        init(context);
		initHomeHotView(list);
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		// For example, on a 1080-pixel screen where dip2px(40) returns 120, each avatar is (1080 -
		// 120) / 3 = 320 pixels square.
		imgParams = (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(40))/3;	
	}
	
	@Override
	protected HomeBasePagerAdapter getAdapter() {
		return new FansAdapter(context,list);
	}
	
	@Override
	protected int getViewWidth() {
		return Constant.SCREEN_WIDTH;
	}
	
	@Override
	protected int getViewHeight() {
		// The avatar side, plus a 40 dp band for the text under it, plus 14 pixels passed through
		// px2dip and then dip2px.
		return imgParams + DisplayUtils.dip2px(40) + DisplayUtils.dip2px(DisplayUtils.px2dip(14));
	}
	
	private final int PAGE_SIZE = 3;
	private int imgParams;
	private class FansAdapter extends HomeBasePagerAdapter<Sort> {
		
		private int dp2Px10 = DisplayUtils.dip2px(10);
		private int marginRight = dp2Px10 * 2;
		
		public FansAdapter(Context context, List<Sort> list) {
			super(context, list);
		}
		
		@Override
		protected int getPageNum() {
			// Three slots per page, matching the three slot groups that initViews looks up.
			return PAGE_SIZE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container,
				int position, ViewPager.LayoutParams layoutParams) {
			// The item is inflated without a parent, so the container's layoutParams, pinned to
			// the top here, decide its placement when it is added.
			View view = LayoutInflater.from(context).inflate(R.layout.hot_fans_viewpager_item, null);
			if(view != null){
				if (layoutParams != null) {
					layoutParams.gravity = Gravity.TOP;
				}
				container.addView(view, layoutParams);
			}
			initViews(view, position);
			return view;
		}
		
		/**
		 * Slots are collected in layout order, and only those whose ImageView exists are kept.
		 * Data entry i fills slot i, and entries beyond the collected slots are skipped. A slot
		 * whose Sort or circle is null is left as inflated, and every slot from the entry count up
		 * to PAGE_SIZE is hidden.
		 */
		private void initViews(View v,int position){
			if (v != null) {
				List<Item> vList = new ArrayList<FansAdapter.Item>();
				initItem(vList, v.findViewById(R.id.homew_fans_viewpage_layout1), (ImageView)v.findViewById(R.id.homew_fans_viewpage_img1),
						(TextView)v.findViewById(R.id.homew_fans_viewpage_title1), (TextView)v.findViewById(R.id.homew_fans_viewpage_sign_num1),
                        (ImageView)v.findViewById(R.id.homew_fans_viewpage_sort1), dp2Px10, 0);
				initItem(vList, v.findViewById(R.id.homew_fans_viewpage_layout2), (ImageView)v.findViewById(R.id.homew_fans_viewpage_img2),
						(TextView)v.findViewById(R.id.homew_fans_viewpage_title2), (TextView)v.findViewById(R.id.homew_fans_viewpage_sign_num2),
                        (ImageView)v.findViewById(R.id.homew_fans_viewpage_sort2), dp2Px10, 0);
				initItem(vList, v.findViewById(R.id.homew_fans_viewpage_layout3), (ImageView)v.findViewById(R.id.homew_fans_viewpage_img3),
						(TextView)v.findViewById(R.id.homew_fans_viewpage_title3), (TextView)v.findViewById(R.id.homew_fans_viewpage_sign_num3),
                        (ImageView)v.findViewById(R.id.homew_fans_viewpage_sort3), dp2Px10, 0);
				int size=0;
				// getPageData from HomeBasePagerAdapter supplies this page's entries. A null
				// result leaves size at 0, so the loop below hides all three slots.
				List<Sort> onShowList = getPageData(position);
				if(onShowList != null){
					size = onShowList.size();
					if(size > 0){
						for (int i = 0; i < size; i++) {
							if (vList != null && vList.size() > i) {
								final Item item = vList.get(i);
								if (item != null) {
                                    Sort sort = onShowList.get(i);
									if (sort != null) {
                                        final Circle mCirclr = sort.getInfo();
										if (mCirclr != null){
                                            final Item mItem = item;
                                            // avatar loading is deferred slightly after the page is laid out
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadImage(mItem.img, mCirclr.getAvatar(), 2);
                                                }
                                            },100);

                                            setText(item.name, mCirclr.getCircleName());
                                            // Appending to an empty string turns the rank score
                                            // into its text form.
                                            setText(item.signNum, sort.getRankScore() + "");
                                            item.setVisible(true);
                                            setOnItemClick(item.layout, mCirclr);
                                        }
									}
								}
							}
						}
					}

				}
				
				for (int i = size; i < PAGE_SIZE; i++) {
					if (vList != null && vList.size() > i) {
						Item item = vList.get(i);
						if (item != null) {
							item.setVisible(false);
						}
					}
				}
			}
		}
		
		/**
		 * Sets each avatar to imgParams square with the given side margins. A slot whose ImageView
		 * is missing is not added, which moves later data onto the next slot that was found.
		 */
		private void initItem(List<Item> vList,View layout,ImageView img,TextView text,TextView fansNum,ImageView icon,int left, int right){
			if (img != null) {
				RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(imgParams, imgParams);
				paramsImg.leftMargin = left;
				paramsImg.rightMargin = right;
				img.setLayoutParams(paramsImg);
				vList.add(new Item(layout, img, text,fansNum,icon));
			}
		}
		
		/**
		 * Holds one slot's views. Visibility is set on the whole layout, so the image and texts
		 * appear or disappear together.
		 */
		private class Item{
			private View layout;
			private ImageView img;
			private TextView name;
			private TextView signNum;
            private ImageView sort;

			private Item(View layout,ImageView img,TextView name,TextView signNum,ImageView sort){
				this.layout = layout;
				this.img = img;
				this.name = name;
				this.signNum = signNum;
				this.sort = sort;
			}
			
			public void setVisible(boolean show){
				if (layout != null) {
					if (show) {
						layout.setVisibility(View.VISIBLE);
					}else{
						layout.setVisibility(View.GONE);
					}
				}
			}
		}
		
		/**
		 * Each slot's listener captures its own circle, and a tap does nothing unless the
		 * adapter's context is an Activity.
		 */
		private void setOnItemClick(View v,final Circle circle){
			if (v != null) {
				v.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (context != null && context instanceof Activity) {
							JumpUtils.toSpecificCircleActivity((Activity)context, circle);
						}
					}
				});
			}
		}
	}
}
