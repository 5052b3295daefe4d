/*
 * Generic list adapter that keeps its rows in a List<T> and leaves creating and filling row views
 * to subclasses through a view holder. getView reuses a recycled row by reading the holder stored
 * in its tag, or asks getViewHolder() for a new holder and tags its view, then calls setItem to
 * bind the data for that position. The list is stored without copying and is shared with callers:
 * setList swaps it, setListConteny refills it in place, remove changes it, and each of these calls
 * notifyDataSetChanged. The remaining methods are null-tolerant helpers for subclasses to use
 * inside setItem: text, time, image loading, visibility, listeners and inline icon spans.
 */
package com.cyvalia.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TextViewClickUtils;
import com.cyvalia.common.widget.VerticalImageSpan;

import java.text.SimpleDateFormat;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	/**
	 * 15sp converted to pixels once in the constructor, so subclasses can read it without
	 * converting again.
	 */
	protected int sp2Px15;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		sp2Px15 = DisplayUtils.sp2px(15);
	}

	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void remove(int position) {
		// Only positions from 0 to size-1 are removed; a null list or an out-of-range position is
		// ignored instead of throwing.
		if (list != null && list.size() > position && position > -1) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the current list object and replaces its contents, so callers holding it through
	 * getList see the change. A null argument is ignored, but the current list must be non-null
	 * and modifiable. Passing the adapter's own list leaves it empty, because clear runs before
	 * addAll.
	 */
	public void setListConteny(List<T> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list is reported as an empty list.
		return list != null ? list.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return list != null && position > -1 && position < list.size() ? list
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes when rows before it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		// If the subclass supplies no holder, getView returns null.
		BaseViewHolder viewHolder = getViewHolder(convertView);
		if (viewHolder != null) {
			setItem(viewHolder, position);
			contentView = viewHolder.getView();
		}
		return contentView;
	}

	private BaseViewHolder getViewHolder(View contentView) {
		BaseViewHolder baseViewHolder = null;
		// A new row: the holder is created and stored as its view's tag, so the list can later
		// hand this view back as convertView and the holder can be found again.
		if (contentView == null) {
			baseViewHolder = getViewHolder();
			if (baseViewHolder != null)
				contentView = baseViewHolder.getView();
			if (contentView != null)
				contentView.setTag(baseViewHolder);
		} else {
			// A recycled row must carry a BaseViewHolder tag. A missing tag gives a null holder,
			// and a tag of another type throws ClassCastException.
			baseViewHolder = (BaseViewHolder) contentView.getTag();
		}
		return baseViewHolder;
	}

	/**
	 * Must return a holder whose getView() is non-null; otherwise the row gets no view.
	 */
	protected abstract BaseViewHolder getViewHolder();

	/**
	 * Binds the item at position into the holder's views. Recycled holders keep their old content
	 * unless it is overwritten here.
	 */
	protected abstract void setItem(BaseViewHolder viewHolder, int position);

	/**
	 * Collapses a row to 1 px high and GONE. AbsListView.LayoutParams is used because the row is a
	 * direct child of the list.
	 */
	protected void setItemGone(View itemView) {
		if (itemView != null) {
			itemView.setLayoutParams(new AbsListView.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 1));
			setVisible(itemView, false);
		}
	}

	/**
	 * Undoes setItemGone by restoring full width, content height and VISIBLE.
	 */
	protected void setItemVisible(View itemView) {
		if (itemView != null) {
			itemView.setLayoutParams(new AbsListView.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			setVisible(itemView, true);
		}
	}

	/**
	 * Trims the text and converts full-width characters with toDBC. Null text leaves the old text
	 * in place, which matters for recycled rows.
	 */
	protected void setTextView(TextView textView, String text) {
		if (textView != null && text != null)
			textView.setText(toDBC(text.trim()));
	}

	/**
	 * Does nothing unless the context is an Activity, because the link helper needs one.
	 */
	protected void setTxtViewWithHyperlink(TextView textView, String text) {
		if (textView != null
				&& text != null
				&& context != null
				&& context instanceof Activity) {
			TextViewClickUtils.setUrlTextView(textView, text, (Activity) context);
		}
	}

	/**
	 * Unlike setTextView, this does no width conversion, and empty text also leaves the view
	 * unchanged.
	 */
	protected void setTextDefault(TextView textView, String text) {
		if (textView != null && !TextUtils.isEmpty(text))
			textView.setText(text.trim());
	}

	protected void setTime(TextView textView, String time) {
		// Keeps only the first 10 characters, so a string like "yyyy-MM-dd HH:mm" is cut down to
		// its date part; strings shorter than 10 characters are ignored.
		if (!TextUtils.isEmpty(time) && time.length() > 9)
			setTextView(textView, time.substring(0, 10));
	}

	protected void setTime(TextView textView, long mills) {
		// The argument is in seconds, because getTime multiplies it by 1000.
		setTextView(textView, getTime(mills));
	}

	protected void setHourMinTime(TextView textView, long mills) {
		// Unlike setTime, this argument is already in milliseconds.
		setTextView(textView, getHourMinTime(mills));
	}

	protected void setImageView(ImageView imageView, int resId) {
		if (imageView != null) {
			imageView.setImageResource(resId);
		}
	}

	protected void loadImage(ImageView imageView, int resId) {
		if (imageView != null)
			imageView.setImageResource(resId);
	}

	protected void loadImage(ImageView imageView, String url, int level) {
		if (url != null) {
			// Remote URLs first show the app_default placeholder, then choose a loader. If the
			// name carries size tokens, the parsed height decides: "a_w100_h5000.jpg" gives [100,
			// 5000], and loadBitmap is used if 5000 exceeds Constant.SCREEN_WIDTH. Otherwise
			// loadImage is used, with level only when the tokens parse.
			if (url.startsWith("http") || url.startsWith("https")) {
				setImageResource(imageView, R.drawable.app_default);
				if (url.contains("_w") && url.contains("_h")) {
					int[] params = getImgParm(url);
					if (params != null && params.length == 2) {
						int h = params[1];
						if (h > Constant.SCREEN_WIDTH) {
							LoadImgUtils.loadBitmap(imageView, url, level);
						} else {
							LoadImgUtils.loadImage(imageView, url, level);
						}
					} else {
						LoadImgUtils.loadImage(imageView, url, level);
					}
				} else {
					LoadImgUtils.loadImage(imageView, url);
				}
			} else {
				// Anything not starting with "http" goes to the deep-zoom loader.
				LoadImgUtils.loadImageDeepZoom(imageView, url);
			}
		} else {
			// A null URL only shows the placeholder.
			if (imageView != null)
				imageView.setImageResource(R.drawable.app_default);
		}
	}

	protected void loadImageWithCyvaLia(ImageView imageView, String url,
			int level) {
		LoadImgUtils.loadImageWithCyvaLia(imageView, url, level);
	}

	protected void loadImageWithCyvaLiaDeepZoom(ImageView imageView,
			String url, int level) {
		LoadImgUtils.loadImageWithCyvaLiaDeepZoom(imageView, url, level);
	}

	/**
	 * Takes seconds and formats them as yy-MM-dd HH:mm:ss in the default time zone; zero or
	 * negative gives an empty string.
	 */
	protected String getTime(long time) {
		String result = "";
		if (time > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
			result = sdf.format(time * 1000L);
		}
		return result;
	}

	protected String getHourMinTime(long mills) {
		String result = "";
		if (mills > 0) {
			// Hour and minute only, from milliseconds; zero or negative gives an empty string.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			result = sdf.format(mills);
		}
		return result;
	}

	/**
	 * 控制view的可视化
	 * 
	 * @param view
	 * @param visible
	 */
	protected void setVisible(View view, boolean visible) {
		if (view != null) {
			if (visible)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.GONE);
		}
	}

	/**
	 * 控制view不可见
	 * 
	 * @param view
	 * @param visible
	 */
	protected void setInvisible(View view, boolean visible) {
		if (view != null) {
			if (visible)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置背景
	 * 
	 * @param view
	 * @param resId
	 */
	protected void setBackground(View view, int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param textView
	 * @param color
	 */
	protected void setTextColor(TextView textView, int color) {
		if (textView != null)
			textView.setTextColor(color);
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param textView
	 * @param color
	 */
	protected void setTextColorById(TextView textView, int color) {
		if (textView != null && context != null)
			textView.setTextColor(context.getResources().getColor(color));
	}

	/**
	 * 设置字体大小
	 * 
	 * @param textView
	 * @param sp
	 */
	protected void setTextSize(TextView textView, int sp) {
		// Zero or negative sizes are ignored; positive values are applied in sp.
		if (textView != null && sp > 0)
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	/**
	 * 设置图片
	 * 
	 * @param imageView
	 * @param resId
	 */
	protected void setImageResource(ImageView imageView, int resId) {
		if (imageView != null)
			imageView.setImageResource(resId);
	}

	/**
	 * 添加点击事件
	 * 
	 * @param view
	 * @param listener
	 */
	protected void setOnClickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	/**
	 * 添加触摸事件
	 * 
	 * @param view
	 * @param listener
	 */
	protected void setOnTouchListener(View view, View.OnTouchListener listener) {
		if (view != null) {
			view.setOnTouchListener(listener);
		}
	}

	protected void setOnLongClickListener(View view, View.OnLongClickListener listener) {
		if (view != null) {
			view.setOnLongClickListener(listener);
		}
	}

	protected void setPadding(View view, int left, int top, int right,
			int bottom) {
		if (view != null) {
			view.setPadding(left, top, right, bottom);
		}
	}

	/**
	 * Reads the width and height from a name like "pic_w200_h300.jpg". Splitting on "_" gives
	 * ["pic","w200","h300.jpg"], and the last piece must split on "." into exactly two parts. The
	 * loop looks backwards from the second-to-last piece (index 0 is never checked) for the first
	 * piece starting with "w" or "h". From "w200" it takes width 200 and drops the first character
	 * of "h300" to get height 300, giving [200, 300]. "pic_h300_w200.jpg" also gives [200, 300].
	 * Non-numeric tokens or an extra dot give null.
	 */
	private int[] getImgParm(String url) {
		if (url == null) {
			return null;
		} else {
			String param1 = "";
			int[] result = new int[2];
			String[] splitStrings = url.split("_");
			int lenth = splitStrings.length;
			if (lenth < 2) {
				return null;
			} else {
				String[] tmpStrings = splitStrings[lenth - 1].split("\\.");
				if (tmpStrings.length != 2) {
					return null;
				} else {
					for (int i = 1; i < lenth - 1; i++) {
						if (!splitStrings[lenth - i - 1].equals("")
								&& (splitStrings[lenth - i - 1].startsWith("w") || splitStrings[lenth
										- i - 1].startsWith("h"))) {
							param1 = splitStrings[lenth - i - 1];
							break;
						}
					}
					if (param1.equals("")) {
						return null;
					}
					String param2 = tmpStrings[0];
					try {
						if (param1.startsWith("w")) {
							result[0] = Integer.parseInt(param1.substring(1));
							result[1] = Integer.parseInt(param2.substring(1));
						} else {
							result[1] = Integer.parseInt(param1.substring(1));
							result[0] = Integer.parseInt(param2.substring(1));
						}
					} catch (NumberFormatException e) {
						return null;
					}
				}
			}
			return result;
		}
	}

	/**
	 * Converts full-width characters to half width. The ideographic space U+3000 becomes an ASCII
	 * space, and U+FF01 to U+FF5E are shifted down by 65248 onto ASCII 33 to 126; for example,
	 * full-width 'A' (65313) becomes 'A' (65). Null input gives "".
	 */
	protected String toDBC(String input) {
		String result = "";
		if (input != null) {
			char c[] = input.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == 12288) {
					c[i] = (char) 32;
					continue;
				}
				if (c[i] > 65280 && c[i] < 65375)
					c[i] = (char) (c[i] - 65248);
			}
			result = new String(c);
		}
		return result;
	}

	/**
	 * 设置单个标示
	 */
	protected void setSingleFlag(TextView textView, String text,
			boolean isBefore, int imgSpanHeight, Integer resId) {
		// The icon height is imgSpanHeight and its width keeps the drawable's aspect ratio (see
		// getWidth). Two spaces are added to the text, and the icon covers the space farther from
		// the text, so one space always separates icon and text.
		SpannableString spanStr = null;
		if (textView != null) {
			if (resId != null) {
				if (context != null) {
					Drawable drawable;
					// A missing resource id throws here; unlike setMultipleFlag, this method does
					// not catch the exception.
					drawable = context.getResources().getDrawable(resId);
					drawable.setBounds(0, 0, getWidth(drawable, imgSpanHeight),
							imgSpanHeight);
					VerticalImageSpan imageSpan = new VerticalImageSpan(
							drawable);
					if (isBefore) {
						String prefixed = "  " + text;
						spanStr = new SpannableString(prefixed);
						spanStr.setSpan(imageSpan, 0, 1,
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					} else {
						text += "  ";
						spanStr = new SpannableString(text);
						spanStr.setSpan(imageSpan, text.length() - 1,
								text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				// Without a context no span is built, so the plain text is shown instead.
				if (spanStr != null) {
					textView.setText(spanStr);
				} else if (text != null) {
					textView.setText(text);
				} else {
					textView.setText("");
				}
			} else {
				textView.setText(text == null ? "" : text);
			}
		}
	}

	/**
	 * 标示放在文字前面
	 */
	protected void setSingleFlag(TextView textView, String text, int imgSpanHeight, Integer resId) {
		setSingleFlag(textView, text, true, imgSpanHeight, resId);
	}

	protected void setMultipleFlag(TextView textView, String text, int imgSpanHeight, Integer... resIds) {
		setMultipleFlag(textView, text, true, imgSpanHeight, resIds);
	}

	protected void setMultipleFlag(TextView textView, String text,
			boolean isBefore, int imgSpanHeight, Integer... resIds) {
		// Each icon gets a two-space slot. With the icons before the text, icon i covers character
		// 2i. With the icons after the text, icon i covers text.length()+1+2i. For text "ab" with
		// two icons placed after it, the string is "ab" plus four spaces and the icons cover
		// characters 3 and 5. A null id leaves its slot blank.
		SpannableString spanStr = null;
		if (textView != null) {
			if (resIds != null && resIds.length > 0) {
				if (context != null) {
					String blank = "";
					for (int i = 0, n = resIds.length; i < n; i++) {
						blank += "  ";
					}
					if (isBefore) {
						spanStr = new SpannableString(blank + text);
					} else {
						spanStr = new SpannableString(text + blank);
					}
					Integer resId;
					Drawable drawable;
					VerticalImageSpan imageSpan;
					for (int i = 0; i < resIds.length; i++) {
						try {
							resId = resIds[i];
							if (resId != null) {
								if (isBefore) {
									drawable = context.getResources()
											.getDrawable(resId);
									drawable.setBounds(0, 0, getWidth(drawable,
											imgSpanHeight), imgSpanHeight);
									imageSpan = new VerticalImageSpan(drawable);
									spanStr.setSpan(imageSpan, i * 2, i * 2 + 1,
											Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								} else {
									drawable = context.getResources()
											.getDrawable(resId);
									drawable.setBounds(0, 0, getWidth(drawable,
											imgSpanHeight), imgSpanHeight);
									imageSpan = new VerticalImageSpan(drawable);
									spanStr.setSpan(imageSpan, text.length()
											+ 1 + i * 2, text.length() + i * 2
											+ 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
				}
				if (spanStr != null) {
					textView.setText(spanStr);
				} else if (text != null) {
					textView.setText(text);
				} else {
					textView.setText("");
				}
			} else {
				textView.setText(text == null ? "" : text);
			}
		}
	}

	/**
	 * Scales the drawable's width to the requested height: a 40x20 drawable at height 30 gets
	 * 40*30/20 = 60. If the height is not positive or the intrinsic height is unknown, it returns
	 * 0.
	 */
	private int getWidth(Drawable drawable, int height) {
		if (drawable != null && height > 0) {
			int realH = drawable.getIntrinsicHeight();
			int realW = drawable.getIntrinsicWidth();
			if (realH > 0)
				return realW * height / realH;
		}
		return 0;
	}

	protected void setDrawLeft(TextView textView, int resId) {
		if (textView != null && context != null) {
			Drawable drawable = context.getResources()
					.getDrawable(resId);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// Passing null for the other sides removes any top, right or bottom drawable.
			textView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	protected void setDrawRight(TextView textView, int resId) {
		if (textView != null && context != null) {
			Drawable drawable = context.getResources()
					.getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// The left drawable is removed when the right one is set.
			textView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	protected void removeDraw(TextView textView) {
		if (textView != null) {
			// Clears all four compound drawables at once.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
}
