/*
 * Shows hot events as a paged strip with three cover cards per page, built on HomeBaseView. onInit
 * derives the card size from the screen width. For each position, HotAdapter inflates a three-slot
 * page and fills each slot from the event's topic with its title and cover. It hides slots that
 * have no event data and opens the topic screen on tap when the context is an Activity.
 */
package com.cyvalia.home.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.event.Event;
import com.cyvalia.common.model.event.object.EventObject;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.home.HomeBasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeHotEventView extends HomeBaseView<Event> {
	public HomeHotEventView(Context context) {
		super(context);
	}
	
	public HomeHotEventView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public HomeHotEventView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public HomeHotEventView(Context context,List<Event> list) {
		super(context, list);
	}

	@Override
	protected void onInit() {
		super.onInit();
		if (context != null) {
			// Kept in a field because both the card margins and the view height use it.
			dp2Px10 = DisplayUtils.dip2px(10);
		}
		// Leaves room for four 10 dp gaps: a left margin on each card and a right margin on the
		// last. With a 1080-pixel screen and dp2Px10 at 30, the width is (1080 - 120) / 3 = 320
		// and the height is 320 * 17 / 25 = 217 after integer division.
		imgWidth = (Constant.SCREEN_WIDTH - dp2Px10*4)/3;
		imgHeight = imgWidth*17/25;
	}
	
	@Override
	protected HomeBasePagerAdapter getAdapter() {
		return new HotAdapter(context, list);
	}
	
	@Override
	protected int getViewWidth() {
		return Constant.SCREEN_WIDTH;
	}
	
	@Override
	protected int getViewHeight() {
		// Card height, plus 2.5 spacing units for the title area, plus 14 pixels passed through
		// px2dip and dip2px, truncated to int. With the numbers above this is 217 + 75 + that last
		// term.
		return (int) (imgHeight + 2.5*dp2Px10 + DisplayUtils.dip2px(DisplayUtils.px2dip(14)));
	}
	
	private final int PAGE_SIZE = 3;
	private int imgWidth,imgHeight;
	private int dp2Px10;
	private class HotAdapter extends HomeBasePagerAdapter<Event> {
		public HotAdapter(Context context, List<Event> list) {
			super(context, list);
		}
		
		@Override
		protected int getPageNum() {
			return PAGE_SIZE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container,
				int position, ViewPager.LayoutParams layoutParams) {
			// The item is inflated without a parent, so the container's layoutParams decide its
			// placement when it is added.
			View view = LayoutInflater.from(context).inflate(R.layout.hot_event_viewpager_item, null);
			if(view != null){				
				container.addView(view, layoutParams);
			}
			initViews(view, position);
			return view;
		}
		
		/**
		 * Slot i takes entry i of this page. An event whose topic has no EventObject hides its
		 * slot, while a null event or null topic leaves the slot as inflated. Afterwards, slots
		 * from the entry count up to PAGE_SIZE are hidden.
		 */
		private void initViews(View v,int position){
			if (v != null) {
				List<Item> vList = new ArrayList<HotAdapter.Item>();
				initItem(vList, v.findViewById(R.id.homew_event_viewpage_layout1), (ImageView)v.findViewById(R.id.homew_event_viewpage_img1),
						(TextView)v.findViewById(R.id.homew_event_viewpage_title1), dp2Px10, 0);
				initItem(vList, v.findViewById(R.id.homew_event_viewpage_layout2), (ImageView)v.findViewById(R.id.homew_event_viewpage_img2),
						(TextView)v.findViewById(R.id.homew_event_viewpage_title2), dp2Px10, 0);
				initItem(vList, v.findViewById(R.id.homew_event_viewpage_layout3), (ImageView)v.findViewById(R.id.homew_event_viewpage_img3),
						(TextView)v.findViewById(R.id.homew_event_viewpage_title3), dp2Px10, dp2Px10);
				int size=0;
				List<Event> onShowList = getPageData(position);
				if(onShowList != null){
					size = onShowList.size();
					if(size > 0){
						for (int i = 0; i < size; i++) {
							if (vList != null && vList.size() > i) {
								Item item = vList.get(i);								
								if (item != null) {
									Event event = onShowList.get(i);
									if(event != null){
										TopicBean bean = event.getTopicBean();
										if(bean != null){
											EventObject eventBean = bean.getEventObject();
											if (eventBean != null) {
											    item.setVisible(true);
												setText(item.text, eventBean.getTitle());										
												loadImage(item.img, eventBean.getCover(),2);
												setOnItemClick(item.layout, bean);
											}else{
											    item.setVisible(false);
											}
										}
										
									}									
								}
							}
						}
					}

				}

				// This runs with size 0 when getPageData returns null, which hides every slot.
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
		 * Each card gets imgWidth by imgHeight with its side margins. Only slots whose ImageView
		 * is found are collected, so the list can hold fewer than three.
		 */
		private void initItem(List<Item> vList, View layout,ImageView img,TextView text,int left, int right){
			if (img != null) {
				RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
				paramsImg.leftMargin = left;
				paramsImg.rightMargin = right;
				img.setLayoutParams(paramsImg);
				vList.add(new Item(layout, img, text));
			}
		}
		
		private class Item{
			private View layout;
			private ImageView img;
			private TextView text;

			public Item(View layout, ImageView img, TextView text){
			    this.layout = layout;
				this.img = img;
				this.text = text;
			}
			
		    public void setVisible(boolean show){
		        if (layout != null) {
				    if (show) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
            }
		}
		
		/**
		 * Each slot's listener captures its own topic and passes it to the jump with fixed
		 * arguments. A tap does nothing unless the context is an Activity.
		 */
		private void setOnItemClick(View v,final TopicBean bean){
			if (v != null) {
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (context != null && context instanceof Activity) {
							JumpUtils.toSpecificTopicActivity((Activity)context,  bean, 6 , "home-banner-activity");
						}
					}
				});
			}
		}
	}	

}
