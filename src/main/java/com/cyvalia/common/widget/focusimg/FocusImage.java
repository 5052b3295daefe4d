/*
 * Shows a looping banner of images in a ViewPager with a row of radio-button dots and an optional
 * caption strip, advancing on a timer. Subclasses pass the items to initFocusImg and supply pages
 * through getAdapter, whose getImgUrl and getDescribe receive raw pager positions. The pager
 * reports a huge page count and starts deep inside it, so positions are mapped back to items and
 * dots with modulo. Touches pause the timer, page changes move the checked dot, and clicks report
 * the current item to a listener.
 */
package com.cyvalia.common.widget.focusimg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.LoadImgUtils;

import java.util.List;

public abstract class FocusImage<T> extends RelativeLayout{
	private Context context;

	private FocusViewPager viewPager;
	private int width;
	private int height;
	private RadioGroup radioGroup;
	private int radioGroupW;
	private int margin;

	/**
	 * Delay in milliseconds between automatic page advances; 4 seconds unless setAutoPlayTime
	 * changes it.
	 */
	private int autoPlayTime = 4 * 1000;
	private boolean isAutoPlay = true;

	private boolean isAddList;
	private Handler handler;
	protected List<T> list;

	/**
	 * Entry count after any padding, used for dots, the start page and item lookup; realSize is
	 * the caller's count before padding, used for the index reported on click.
	 */
	protected int size;
	protected int realSize;

	private FocusImageAdapter adapter;

	public FocusImage(Context context) {
		super(context);
		init(context);
	}

	public FocusImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FocusImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Sizes the banner to the screen width and two fifths of it in height, so 1080 px wide gives
	 * 432 px high, and sizes the pager to match. Later size calls change only the fields read by
	 * new pages and dots.
	 */
	private void init(Context context) {
		this.context = context;
		if (context != null) {
			int width = Constant.SCREEN_WIDTH;
			setFocusImageParams(width, width * 2 / 5);
			viewPager = new FocusViewPager(context);
			viewPager.setOnPageChangeListener(onPageChangeListener);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					width, height);
			addView(viewPager, lp);
			handler = new Handler();
			margin = convertDIP2PX(10);
		}
	}

	/**
	 * 初始化焦点图
	 * 
	 * @param list
	 *            需要显示的图片的数据结构，一般都是定义包含图片URL和描述信息的结构体
	 */
	public void initFocusImg(List<T> list) {
		this.list = list;
		// A null or empty list hides the banner; the dots and adapter from an earlier call are
		// left as they were.
		if (list != null && !list.isEmpty()) {
			setVisibility(RelativeLayout.VISIBLE);

			realSize = list.size();
			isAddList = false;
			initList();
			size = list.size();

			initDot();
			// Picks a start page far from zero so the user can swipe backwards at once. It is a
			// multiple of size, so it always maps to the first entry: for three entries, 3 * 200 =
			// 600 and 600 % 3 = 0.
			int num = 100;
			if (size >= 5) {
				num = 50;
			} else if (size == 4) {
				num = 150;
			} else if (size == 3) {
				num = 200;
			} else if (size == 2) {
				num = 300;
			}

			adapter = null;
			viewPager.setAdapter(adapter = getAdapter());
			viewPager.setCurrentItem(size * num);
		} else {
			setVisibility(RelativeLayout.GONE);
		}
	}

	/**
	 * 是否自动轮播
	 * 
	 * @param isAutoPlay
	 */
	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	/**
	 * 设置自动轮播时间
	 * 
	 * @param autoPlayTime
	 */
	public void setAutoPlayTime(int autoPlayTime) {
		this.autoPlayTime = autoPlayTime;
	}

	/**
	 * 开始轮播图片
	 */
	public void startAutoPlay() {
		// Each call posts one more pending tick; stopAutoPlay removes all pending ticks of this
		// runnable.
		handler.postDelayed(autoPlayRunnable, autoPlayTime);
	}

	/**
	 * 停止轮播图片
	 */
	public void stopAutoPlay() {
		handler.removeCallbacks(autoPlayRunnable);
	}

	/**
	 * 设置大小
	 * 
	 * @param w
	 *            宽大小
	 * @param h
	 *            高大小
	 */
	public void setFocusImageParams(int w, int h) {
		// Negative sizes are ignored, and MATCH_PARENT and WRAP_CONTENT are negative, so the
		// LayoutParams overload records only explicit pixel sizes.
		if (w > -1 && h > -1) {
			setMinimumWidth(w);
			setMinimumHeight(h);
			initParams(w, h);
		}
	}

	/**
	 * 设置大小及布局位置
	 * 
	 * @param layoutParams
	 */
	public void setFocusImageParams(ViewGroup.LayoutParams layoutParams) {
		if (layoutParams != null) {
			setLayoutParams(layoutParams);
			setFocusImageParams(layoutParams.width, layoutParams.height);
		}
	}

	/**
	 * 设置背景图片
	 * 
	 * @param res
	 *            图片资源ID
	 */
	public void setFocusImageBg(int res) {
		setBackgroundResource(res);
	}

	/**
	 * 设置背景图片
	 * 
	 * @param drawable
	 */
	public void setFocusImageBg(Drawable drawable) {
		if (drawable != null) {
			setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 得到需要显示的图片数量
	 * 
	 * @return
	 */
	public int getCount() {
		int count = 0;
		if (list != null) {
			count = list.size();
		}
		return count;
	}

	/**
	 * 初始化焦点图中的Dot
	 */
	private void initDot() {
		// No dots are shown for a single entry. The group is reused, emptied and detached before
		// it is added again, since adding a view that still has a parent throws.
		if (size > 1 && context != null) {
			if (radioGroup == null) {
				radioGroup = new RadioGroup(context);
			}
			radioGroup.removeAllViews();
			if (radioGroup.getParent() != null) {
				removeView(radioGroup);
			}
			radioGroup.setOrientation(RadioGroup.HORIZONTAL);
			RadioGroup.LayoutParams dotLP = new RadioGroup.LayoutParams(margin,
					margin);
			dotLP.setMargins(5, margin / 2, 5, margin / 2);
			dotLP.gravity = Gravity.CENTER_VERTICAL;
			for (int i = 0, len = getDotNumber(); i < len; i++) {
				RadioButton rb = new RadioButton(context);
				rb.setLayoutParams(dotLP);
				rb.setId(i);
				if (i == 0) {
					rb.setChecked(true);
				}
				radioGroup.addView(rb, i);
			}
			RelativeLayout.LayoutParams rGLP = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, height / 5);

			rGLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rGLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rGLP.rightMargin = margin;
			addView(radioGroup, rGLP);
			// Measured width of the dot row, used as right padding on captions so their text does
			// not run under the dots.
			radioGroupW = getViewWidth(radioGroup);
		}
	}

	private int getDotNumber() {
		int num = 0;
		if (isAddList) {
			num = 2;
		} else if (list != null) {
			num = list.size();
		}
		return num;
	}

	/**
	 * 试图连续滑动，如果list只有两个元素，其实是不行的，所以此处需要连接下
	 */
	private void initList() {
		// Appends copies of both entries to the caller's list, so that list must accept adds and
		// holds four entries afterwards.
		if (list != null && 2 == list.size()) {
			list.add(2, list.get(0));
			list.add(3, list.get(1));
			isAddList = true;
		}
	}

	private void initParams(int w, int h) {
		this.width = w;
		this.height = h;
	}

	private void onChangeItem(int position) {
		if (size > 0 && radioGroup != null) {
			int rgChldren = radioGroup.getChildCount();
			if (rgChldren > 0) {
				// The page is first reduced to an entry index. With padding, entries 2 and 3 are
				// copies of 0 and 1, so i % 2 picks the dot; page 602 with four entries gives i =
				// 2 and dot 0.
				int i = position % size;
				if (isAddList) {
					radioGroup.check(radioGroup.getChildAt(i % 2).getId());
				} else {
					radioGroup.check(radioGroup.getChildAt(i % rgChldren)
							.getId());
				}
			}
		}
	}

	public void setOnClickItemListener(
			OnClickFocusImageItemListener<T> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 该图片ViewPager的Adapter
	 */
	public abstract FocusImageAdapter getAdapter();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopAutoPlay();
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			startAutoPlay();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 刷新焦点图数据
	 */
	public void notifyDataSetChanged() {
		if (adapter != null) {
			if (list.size() != size) {
				realSize = list.size();
			}
			initList();
			// A new two-item list is padded again here. realSize follows a changed count, but the
			// dots keep their values from initFocusImg.
			size = list.size();
			adapter.notifyDataSetChanged();
		}
	}

	public abstract class FocusImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE / 10;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getItem(position);
			if (view != null) {
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
			// keeping stale views.
			return POSITION_NONE;
		}

		/**
		 * Builds a new page for each position: the image fills it and, when getDescribe returns
		 * text, a single-line caption strip a fifth of the height sits at the bottom. All pages
		 * share one click listener, which reads the pager's current item rather than this
		 * position.
		 */
		private View getItem(int position) {
			RelativeLayout layout = null;

			if (context != null) {
				layout = new RelativeLayout(context);
				layout.setOnClickListener(onClickListener);
				layout.setMinimumWidth(width);
				layout.setMinimumHeight(height);
				ImageView img = new ImageView(context);
				img.setScaleType(ImageView.ScaleType.FIT_XY);

				String imgUrl = getImgUrl(position);
				if (!TextUtils.isEmpty(imgUrl)) {
					LoadImgUtils.loadImage(img, imgUrl, 3);
				}
				layout.addView(img, new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				String title = getDescribe(position);
				if (!TextUtils.isEmpty(title)) {
					TextView t = new TextView(context);
					LayoutParams tLP = new LayoutParams(width, height / 5);
					tLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

					t.setGravity(Gravity.CENTER_VERTICAL);
					t.setPadding(margin, 0, radioGroupW + margin, 0);
					t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					t.setTextColor(Color.WHITE);
					t.setSingleLine(true);
					t.setEllipsize(TextUtils.TruncateAt.END);
					if (context != null) {
						t.setBackgroundColor(context.getResources().getColor(R.color.transparent_black));
					}
					t.setText(title);
					layout.addView(t, tLP);
				}
			}
			return layout;
		}

		/**
		 * 获得单个图片地址
		 * 
		 * @param position
		 * @return
		 */
		protected abstract String getImgUrl(int position);

		/**
		 * 获得单个图片的描述
		 * 
		 * @param position
		 * @return
		 */
		protected abstract String getDescribe(int position);
	}

	/**
	 * 焦点图条目点击监听
	 */
	private OnClickFocusImageItemListener<T> itemClickListener;

	public interface OnClickFocusImageItemListener<T> {
		public void onClickItem(int position, T info);
	}

	/**
	 * Rounds half away from zero: 10 dip at density 0.75 gives 7.5 + 0.5 = 8 px.
	 */
	private int convertDIP2PX(float dip) {

		int result;
		if (context != null) {
			float scale = context.getResources().getDisplayMetrics().density;
			result = (int) (dip * scale + (dip >= 0 ? 0.5f : -0.5f));
		} else {
			result = (int) dip;
		}

		return result;
	}

	private int getViewWidth(View v) {
		int w = 0;
		if (v != null) {
			int viewWidth = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int viewHeight = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			v.measure(viewWidth, viewHeight);
			w = v.getMeasuredWidth();
		}
		return w;
	}

	private Runnable autoPlayRunnable = new Runnable() {

		@Override
		public void run() {
			if (isAutoPlay && viewPager != null) {
				int index = viewPager.getCurrentItem();
				index++;
				if (index >= Integer.MAX_VALUE) {
					index = 0;
				} else if (index <= 0) {
					index = Integer.MAX_VALUE;
				}
				viewPager.setCurrentItem(index);
				startAutoPlay();
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reports the index in the caller's unpadded list together with the entry from the
			// possibly padded list. For a padded two-item list on page 602, 602 % 2 = 0 and
			// list.get(602 % 4 = 2) returns the copy of entry 0.
			if (itemClickListener != null && viewPager != null && size > 0 && realSize > 0) {
				itemClickListener.onClickItem(
						viewPager.getCurrentItem() % realSize,
						list.get(viewPager.getCurrentItem() % size));
			}
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			onChangeItem(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	};
}
