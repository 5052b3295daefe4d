/*
 * Binds a sectioned home feed to a list that supports pinned headers. Each entry is either a
 * pinned header holding a title string (entry type 1) or a content row whose payload class picks
 * one of four layouts: event, circle, topic or info. getView sends headers to setParentItem and
 * content rows to setChildItem, which picks or builds a row view with a ChildViewHolder and passes
 * the payload to setChild for the per-kind binding. Topic rows report like and comment taps
 * through the two listener interfaces; the host then calls an updateSingleRow method, which edits
 * the TopicBean in place and rebinds only that row's visible view while isUpItemInvalidate is set.
 * Images load only when a width and height can be parsed from their URL, and the small helper
 * setters skip null views and null or empty text.
 */
package com.cyvalia.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.NewEvent;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.info.HomeInfo;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicItem;
import com.cyvalia.common.model.topic.TopicObject;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.VerticalImageSpan;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.pulllistview.PinnedHeaderListView;
import com.cyvalia.common.widget.pulllistview.PullPinnedHeaderListItem;
import com.cyvalia.home.view.HomeHotCircleView;
import com.cyvalia.home.view.HomeHotEventView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * T is only carried through to PullPinnedHeaderListItem<T>; every payload is identified with
 * instanceof checks, so T does not restrict what rows may hold.
 */
public class HomeAdapter<T> extends BaseAdapter implements PinnedHeaderListView.PinnedSectionListAdapter {
	/**
	 * Either listener may stay null; a tap on the matching view is then ignored.
	 */
	private OnClicSupportListener onClicSupportListener;
	private OnClickCommentListener onClickCommentListener;
	/**
	 * Number of media slots in a topic row; it is also the divisor that turns the usable screen
	 * width into one square image width.
	 */
	private final int IMG_SIZE = 3;
	/**
	 * These four values are the content kinds returned by getType. EVENT (1) is also compared with
	 * the entry's own type field in getView, where 1 marks a pinned header rather than an event
	 * row.
	 */
	private final int EVENT = 1;
	private final int CIRCLE = 2;
	private final int TOPIC = 3;
	private final int INFO = 4;
	/**
	 * Pixel sizes are computed once in the constructor and stay 0 when the adapter is built with a
	 * null context.
	 */
	private int imgWidth;
	private int dp2Px5;
	/**
	 * True only while an updateSingleRow method is running; it makes getView rebind the passed
	 * topic view in place instead of choosing or inflating one.
	 */
	private boolean isUpItemInvalidate;
	private int sp2Px15;
	/**
	 * Width and height for the event and info thumbnails, kept at a 25:17 ratio.
	 */
	private int infoImgW;
	private int infoImgH;
	/**
	 * When true, event and circle rows never reuse convertView and always get a freshly built
	 * view.
	 */
	private boolean isRefresh;
	/**
	 * The caller's list is stored as given, not copied, so changes the caller makes to it are what
	 * the adapter shows after the next refresh.
	 */
	private List<PullPinnedHeaderListItem> list;
	private Context context;

	/**
	 * Called from both the like icon and the like count, always with the like ImageView, the row
	 * position and the bound TopicBean.
	 */
	public interface OnClicSupportListener {
		void onClcik(ImageView imageView, int position, TopicBean topicBean);
	}

	/**
	 * Called when the comment count of a topic row is tapped, with the row position and its
	 * TopicBean.
	 */
	public interface OnClickCommentListener {
		void onClcik(int position, TopicBean topicBean);
	}

	/**
	 * Takes effect on the next getView; it only changes how event and circle rows are built.
	 */
	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public void setOnClickCommentListener(OnClickCommentListener l) {
		this.onClickCommentListener = l;
	}

	public void setOnClickSupportListener(OnClicSupportListener l) {
		this.onClicSupportListener = l;
	}

	/**
	 * Example: with SCREEN_WIDTH 1080 and dip2px(30) returning 90, imgWidth = (1080 - 90) / 3 =
	 * 330 px for each square topic image.
	 */
	public HomeAdapter(Context context, List<PullPinnedHeaderListItem> list) {
		this.list = list;
		this.context = context;
		if (context != null) {
			this.imgWidth = (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(30)) / IMG_SIZE;
			this.dp2Px5 = DisplayUtils.dip2px(5);
			this.sp2Px15 = DisplayUtils.sp2px(15);
			this.infoImgW = (int) ((Constant.SCREEN_WIDTH - DisplayUtils.dip2px(40)) * 0.26);
			// Continuing the example with dip2px(40) returning 120: infoImgW = (int) (960 * 0.26)
			// = 249 and infoImgH = 249 * 17 / 25 = 169 after integer division.
			this.infoImgH = infoImgW * 17 / 25;
		}
	}

	@Override
	public int getViewTypeCount() {
		// ListView only accepts view types from 0 to getViewTypeCount() - 1, so every entry's type
		// field must be 0 (content) or 1 (header).
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		try {
			// An out-of-range position or a null entry throws here; the exception is swallowed and
			// type 0 is reported.
			PullPinnedHeaderListItem item = getItem(position);
			type = item.type;
		} catch (Exception e) {
		}
		return type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// 1表示分组头
		return viewType == 1;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public PullPinnedHeaderListItem<T> getItem(int i) {
		// Throws IndexOutOfBoundsException for a position outside the list; only a null list gives
		// null.
		return list != null ? list.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Adds one to the topic's comment count and redraws that row without a full
	 * notifyDataSetChanged. view must be the row currently shown at position, or the change is
	 * stored but not drawn. Positions past the end and non-topic payloads are ignored.
	 */
	public void updateSingleRowComment(int position, View view, ViewGroup listView) {
		if (list != null && list.size() > position) {
			PullPinnedHeaderListItem item = list.get(position);
			if (item != null && item.getItem() instanceof TopicItem) {
				TopicItem dataItem = (TopicItem) item.getItem();
				TopicBean topicBean = dataItem.getTopicBean();
				if (topicBean != null) {
					// The flag must be set before getView and cleared after it. If it were left
					// true, later scrolls would rebind recycled views in place and never inflate
					// new rows.
					isUpItemInvalidate = true;
					topicBean.setCommentCt(topicBean.getCommentCt() + 1);
					getView(position, view, listView);
					isUpItemInvalidate = false;
				}
			}
		}
	}
	/**
	 * Only an addCmtNum of exactly 1 changes anything. Example: addCmtNum 2 or 0 returns at once,
	 * leaving the count and the row unchanged.
	 */
	public void updateSingleRowComment(int position, View view, ViewGroup listView,int addCmtNum) {
		if (addCmtNum!=1) {
			return;
		}
		if (list != null && list.size() > position) {
			PullPinnedHeaderListItem item = list.get(position);
			if (item != null && item.getItem() instanceof TopicItem) {
				TopicItem dataItem = (TopicItem) item.getItem();
				TopicBean topicBean = dataItem.getTopicBean();
				if (topicBean != null) {
					isUpItemInvalidate = true;
					topicBean.setCommentCt(topicBean.getCommentCt() + addCmtNum);
					getView(position, view, listView);
					isUpItemInvalidate = false;
				}
			}
		}
	}

	/**
	 * Adds one to the like count and sets the like flag to 1, then redraws the row in place the
	 * same way as the comment update. The current flag is not checked, so each call adds one more.
	 */
	public void updateSingleRowSupport(int position, View view, ViewGroup listView) {
		if (list != null && list.size() > position) {
			PullPinnedHeaderListItem item = list.get(position);
			if (item != null && item.getItem() instanceof TopicItem) {
				TopicItem topicItem = (TopicItem) item.getItem();
				TopicBean topicBean = topicItem.getTopicBean();
				if (topicBean != null) {
					isUpItemInvalidate = true;
					topicBean.setUpCt(topicBean.getUpCt() + 1);
					topicBean.setUpFlag(1);
					getView(position, view, listView);
					isUpItemInvalidate = false;
				}
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// Headers are chosen by the entry's type field; content rows are told apart later by the
		// class of their payload.
		PullPinnedHeaderListItem<T> item = getItem(i);
		View view = null;
		if (item != null) {
			if (EVENT == item.type) {
				view = setParentItem(item, convertView);
			} else {
				// In-place mode: only a view whose id is R.id.home_topic_item_layout is rebound,
				// with the ChildViewHolder stored in its tag. Any other view, including null, is
				// returned untouched.
				if (isUpItemInvalidate) {
					// 只刷新单个话题item
					if (convertView != null && convertView.getId() == R.id.home_topic_item_layout) {
						ChildViewHolder childViewHolder = (ChildViewHolder) convertView.getTag();
						setTopic(childViewHolder, item.getItem(), i);
					}
					view = convertView;
				} else {
					view = setChildItem(item, convertView, i);
				}
			}
		}
		return view;
	}

	/**
	 * Header rows reuse a recycled view and its ParentViewHolder tag. ListView only recycles
	 * within one view type, so convertView here was built by this method.
	 */
	private View setParentItem(PullPinnedHeaderListItem item, View convertView) {
		ParentViewHolder parentViewHolder = null;
		if (convertView == null) {
			parentViewHolder = new ParentViewHolder();
			convertView = parentViewHolder.getView();
			convertView.setTag(parentViewHolder);
		} else {
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}
		if (parentViewHolder.getView() != null && item.getItem() != null) {
			// The header payload must be a String; any other payload class throws
			// ClassCastException here.
			String title = (String) item.getItem();
			// The header layout is inflated without a parent, which drops its root's XML layout
			// parameters, so full-width, wrap-content list params are set on every bind.
			parentViewHolder.getView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// setText ignores null or empty strings, so a recycled header bound to an empty title
			// keeps the title it showed before.
			setText(parentViewHolder.getTitle(), title);
		}
		return convertView;
	}

	/**
	 * Picks or builds the row view for the payload kind, then reads the ChildViewHolder back from
	 * the view's tag and binds through setChild. Only event and circle rows can reuse convertView;
	 * topic and info rows get a new holder and view every time.
	 */
	private View setChildItem(PullPinnedHeaderListItem item, View convertView, int position) {
		ChildViewHolder childViewHolder = null;
		if (item != null) {
			Object o = item.getItem();
			if (o != null) {
				int type = getType(o);
				switch (type) {
				case EVENT:
					// The holder is still null here, so getChildView returns null and the fallback
					// after the switch builds a new holder and view.
					if (isRefresh) {
						convertView = getChildView(childViewHolder, EVENT);
					} else {
						// 事件
						if (convertView == null) {
							if (childViewHolder == null) {
								childViewHolder = new ChildViewHolder();
							}
							convertView = getChildView(childViewHolder, EVENT);
							convertView.setTag(childViewHolder);
						} else if (!(convertView instanceof HomeHotEventView)) {
							if (childViewHolder == null) {
								childViewHolder = new ChildViewHolder();
							}
							convertView = getChildView(childViewHolder, EVENT);
							convertView.setTag(childViewHolder);
						} else {
							// Reached only with a recycled HomeHotEventView, which is kept; its
							// tag supplies the holder after the switch.
							if (convertView == null) {
								convertView = getChildView(childViewHolder, EVENT);
								convertView.setTag(childViewHolder);
							}
						}
					}
					break;
				case CIRCLE:
					// As with events, the holder is null here, so getChildView returns null and
					// the fallback below builds a new circle view.
					if (isRefresh) {
						convertView = getChildView(childViewHolder, EVENT);
					} else {
						// 圈
						if (convertView == null) {
							if (childViewHolder == null) {
								childViewHolder = new ChildViewHolder();
							}
							convertView = getChildView(childViewHolder, CIRCLE);
							convertView.setTag(childViewHolder);
						} else if (!(convertView instanceof HomeHotCircleView)) {
							if (childViewHolder == null) {
								childViewHolder = new ChildViewHolder();
							}
							convertView = getChildView(childViewHolder, CIRCLE);
							convertView.setTag(childViewHolder);
						} else {
							if (convertView == null) {
								convertView = getChildView(childViewHolder, CIRCLE);
								convertView.setTag(childViewHolder);
							}
						}
					}
					break;
				case TOPIC:
					// 话题
					if (convertView == null) {
						if (childViewHolder == null) {
							childViewHolder = new ChildViewHolder();
						}
						convertView = getChildView(childViewHolder, TOPIC);
						convertView.setTag(childViewHolder);
					} else if (convertView instanceof HomeHotCircleView) {
						if (childViewHolder == null) {
							childViewHolder = new ChildViewHolder();
						}
						convertView = getChildView(childViewHolder, TOPIC);
						convertView.setTag(childViewHolder);
					} else if (convertView instanceof HomeHotEventView) {
						if (childViewHolder == null) {
							childViewHolder = new ChildViewHolder();
						}
						convertView = getChildView(childViewHolder, TOPIC);
						convertView.setTag(childViewHolder);
					} else {
						if (childViewHolder == null) {
							childViewHolder = new ChildViewHolder();
						}
						convertView = getChildView(childViewHolder, TOPIC);
						convertView.setTag(childViewHolder);
					}
					break;
				case INFO:
					// 资讯
					if (convertView == null) {
						if (childViewHolder == null) {
							childViewHolder = new ChildViewHolder();
						}
						convertView = getChildView(childViewHolder, INFO);
						convertView.setTag(childViewHolder);
					} else if (convertView instanceof HomeHotCircleView) {
						if (childViewHolder == null) {
							childViewHolder = new ChildViewHolder();
						}
						convertView = getChildView(childViewHolder, INFO);
						convertView.setTag(childViewHolder);
					} else if (convertView instanceof HomeHotEventView) {
						if (childViewHolder == null) {
							childViewHolder = new ChildViewHolder();
						}
						convertView = getChildView(childViewHolder, INFO);
						convertView.setTag(childViewHolder);
					} else {
						if (childViewHolder == null) {
							childViewHolder = new ChildViewHolder();
						}
						convertView = getChildView(childViewHolder, INFO);
						convertView.setTag(childViewHolder);
					}
					break;
				default:
					break;
				}
				// Catches the refresh paths above. For a payload of kind 0 nothing is built, and
				// the method returns null.
				if (convertView == null) {
					childViewHolder = new ChildViewHolder();
					switch (type) {
					case EVENT:
						convertView = getChildView(childViewHolder, EVENT);
						if (convertView != null) {
							convertView.setTag(childViewHolder);
						}
						break;
					case CIRCLE:
						convertView = getChildView(childViewHolder, CIRCLE);
						if (convertView != null) {
							convertView.setTag(childViewHolder);
						}
						break;
					case TOPIC:
						convertView = getChildView(childViewHolder, TOPIC);
						if (convertView != null) {
							convertView.setTag(childViewHolder);
						}
						break;
					case INFO:
						convertView = getChildView(childViewHolder, INFO);
						if (convertView != null) {
							convertView.setTag(childViewHolder);
						}
						break;
					default:
						break;
					}
				} else {
					// Every view built above was tagged with its holder, so the tag of a reused
					// event or circle view is the holder that owns its subviews.
					childViewHolder = (ChildViewHolder) convertView.getTag();
				}
				setChild(childViewHolder, o, type, position);
			}
		}
		return convertView;
	}

	/**
	 * Fills the subviews for one kind, then shows that kind's root and hides the other roots the
	 * holder may hold.
	 */
	private void setChild(ChildViewHolder childViewHolder, Object o, int type, int position) {
		if (childViewHolder != null) {
			switch (type) {
			case EVENT:
				setEvent(childViewHolder, o, position);
				setViewVisible(childViewHolder, true, false, false, false);
				break;
			case CIRCLE:
				setCircle(childViewHolder, o);
				setViewVisible(childViewHolder, false, true, false, false);
				break;
			case TOPIC:
				setTopic(childViewHolder, o, position);
				setViewVisible(childViewHolder, false, false, true, false);
				break;
			case INFO:
				setInfo(childViewHolder, o, position);
				setViewVisible(childViewHolder, false, false, false, true);
				break;
			default:
				break;
			}
		}
	}

	private void setViewVisible(ChildViewHolder childViewHolder, boolean isHotEvent, boolean isHotFans, boolean isHotTopic,
			boolean isHotInfo) {
		if (childViewHolder != null) {
			childViewHolder.setViewVisible(isHotEvent, isHotFans, isHotTopic, isHotInfo);
		}
	}

	/**
	 * Decides the row layout from the payload class. A HomeHelper.HomeListBean counts as a circle
	 * only when its own type is 2; any other value, and any unknown class or null, gives 0, which
	 * no switch case handles.
	 */
	private int getType(Object o) {
		if (o != null) {
			if (o instanceof HomeHelper.HomeListBean) {
				HomeHelper.HomeListBean topicListBean = (HomeHelper.HomeListBean) o;
				int type = topicListBean.getType();
				if (2 == type) {
					return CIRCLE;
				}
			} else if (o instanceof TopicItem) {
				return TOPIC;
			} else if (o instanceof NewEvent) {
				return EVENT;
			} else if (o instanceof HomeInfo) {
				return INFO;
			}
		}
		return 0;
	}

	/**
	 * Returns the holder's root view for childType, inflating it on first use; a null holder gives
	 * null.
	 */
	private View getChildView(ChildViewHolder childViewHolder, int childType) {
		if (childViewHolder == null) {
			return null;
		}
		View childView = childViewHolder.getView(childType);
		return childView;
	}

	/**
	 * Binds an event's image, title and intro, hiding the title or intro when its text is empty. A
	 * divider is then shown only when the next entry's payload is also a NewEvent.
	 */
	private void setEvent(ChildViewHolder childViewHolder, Object o, int position) {
		if (childViewHolder != null && o != null && o instanceof NewEvent) {
			NewEvent newEvent = (NewEvent) o;
			setVisible(childViewHolder.getEventImg(), View.VISIBLE);
			// Nothing is loaded when no size can be parsed from the image URL; see loadImg.
			loadImg(childViewHolder.getEventImg(), newEvent.getImage(), 2);
			String title = newEvent.getTitle();
			if (!TextUtils.isEmpty(title)) {
				setVisible(childViewHolder.getEventTitle(), View.VISIBLE);
				setText(childViewHolder.getEventTitle(), title);
			} else {
				setVisible(childViewHolder.getEventTitle(), View.GONE);
			}
			String content = newEvent.getContent();
			if (!TextUtils.isEmpty(content)) {
				setVisible(childViewHolder.getEventIntro(), View.VISIBLE);
				setText(childViewHolder.getEventIntro(), content);
			} else {
				setVisible(childViewHolder.getEventIntro(), View.GONE);
			}
			// 下一项仍是事件时显示分割线
			int next = position + 1;
			// The bound excludes the last entry. Example: with 10 entries, position 7 checks entry
			// 8, but position 8 gives next 9, which is not below 9, so the divider is hidden
			// without looking at entry 9.
			if (next < getCount() - 1 && list != null) {
				PullPinnedHeaderListItem item = list.get(next);
				if (item != null) {
					Object object = item.getItem();
					if (object != null) {
						if (object instanceof NewEvent) {
							setVisible(childViewHolder.getEventDivider(), View.VISIBLE);
						} else {
							setVisible(childViewHolder.getEventDivider(), View.GONE);
						}
						return;
					}
				}
			}
			// Out of range, a null entry or a null payload all end here with the divider hidden.
			setVisible(childViewHolder.getEventDivider(), View.GONE);
		} else {
			// Reached when the payload is not a NewEvent.
			setVisible(childViewHolder.getEventTitle(), View.GONE);
			setVisible(childViewHolder.getEventIntro(), View.GONE);
		}
	}

	/**
	 * Circle rows bind only the list carried by the HomeListBean; HomeHotCircleView does its own
	 * rendering.
	 */
	private void setCircle(ChildViewHolder childViewHolder, Object o) {
		if (childViewHolder != null && o != null && o instanceof HomeHelper.HomeListBean) {
			HomeHelper.HomeListBean homeListBean = (HomeHelper.HomeListBean) o;
			childViewHolder.notifyHotCircle(homeListBean.getList());
		}
	}

	/**
	 * Holds up to four row roots (event, circle, topic, info) plus lazily found subviews. Each
	 * getter looks its view up once inside its root and caches it. A getter whose root was never
	 * built returns null, and the null-safe setters then skip it.
	 */
	private class ChildViewHolder {
		// 热点事件
		private View hotEvent;
		private ImageView eventImg;
		private EmojiconTextView eventTitle;
		private EmojiconTextView eventIntro;
		private View eventDivider;

		// 热圈
		private HomeHotCircleView hotCircle;

		// 话题
		private View hotTopic;
		// 昵称
		private EmojiconTextView userName;
		// 时间
		private TextView time;
		// 圈
		private TextView circle;
		// 标题
		private EmojiconTextView title;
		// 内容
		private EmojiconTextView content;
		// 图片布局
		private View imgsLayout;
		private View img1Layout;
		private View img2Layout;
		private View img3Layout;
		private ImageView img1;
		private ImageView img2;
		private ImageView img3;
		private ImageView play1;
		private ImageView play2;
		private ImageView play3;
		private TextView imgNum;
		/**
		 * Three media slots in display order; only the third slot carries the count label.
		 */
		private List<ImageLayout> imgList;
		// 点赞图标
		private ImageView support;
		// 点赞数
		private TextView supportNum;
		// 消息数
		private TextView msgNum;

		// 热资讯
		private View hotInfo;
		private ImageView hotInfoImg;
		private EmojiconTextView hotInfoTitle;
		private EmojiconTextView hotInfoContent;
		private TextView hotInfoMore;

		/**
		 * Built on first use from the slot getters, so the topic root must already exist or every
		 * slot holds null views.
		 */
		private List<ImageLayout> getImgList() {
			if (imgList == null) {
				imgList = new ArrayList<ChildViewHolder.ImageLayout>();
				imgList.add(new ImageLayout(getImg1Layout(), getImg1(), getPlay1(), null));
				imgList.add(new ImageLayout(getImg2Layout(), getImg2(), getPlay2(), null));
				imgList.add(new ImageLayout(getImg3Layout(), getImg3(), getPlay3(), getImgNum()));
			}
			return imgList;
		}

		/**
		 * Event, topic and info roots are inflated once per holder and then reused. A circle root
		 * is replaced with a new HomeHotCircleView on each call, and an unknown type returns null.
		 */
		public View getView(int type) {
			switch (type) {
			case EVENT:
				hotEvent = getViewByLayoutId(hotEvent, R.layout.home_hot_event_item);
				return hotEvent;
			case CIRCLE:
				hotCircle = new HomeHotCircleView(context);
				return hotCircle;
			case TOPIC:
				hotTopic = getViewByLayoutId(hotTopic, R.layout.home_topic_item);
				return hotTopic;
			case INFO:
				hotInfo = getViewByLayoutId(hotInfo, R.layout.home_hot_info_item);
				return hotInfo;
			default:
				break;
			}
			return null;
		}

		/**
		 * Parameters map in order to the event, circle, topic and info roots; each is shown when
		 * true and set to GONE when false, and null roots are skipped.
		 */
		public void setViewVisible(boolean isHotEvent, boolean isHotFans, boolean isHotTopic, boolean isHotInfo) {
			setVisible(hotEvent, isHotEvent);
			setVisible(hotCircle, isHotFans);
			setVisible(hotTopic, isHotTopic);
			setVisible(hotInfo, isHotInfo);
		}

		private void setVisible(View view, boolean isHotEvent) {
			if (view != null) {
				if (isHotEvent) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Inflates only when no view exists yet and a context is available; a null context gives a
		 * null root.
		 */
		private View getViewByLayoutId(View view, int layoutId) {
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(layoutId, null);
			}
			return view;
		}

		/**
		 * The thumbnail's size and vertical centering are applied once, on the first lookup.
		 */
		public ImageView getEventImg() {
			if (eventImg == null && hotEvent != null) {
				eventImg = (ImageView) hotEvent.findViewById(R.id.home_hot_event_item_img);
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(infoImgW, infoImgH);
				rp.addRule(RelativeLayout.CENTER_VERTICAL);
				eventImg.setLayoutParams(rp);
			}
			return eventImg;
		}

		public EmojiconTextView getEventTitle() {
			if (eventTitle == null && hotEvent != null) {
				eventTitle = (EmojiconTextView) hotEvent.findViewById(R.id.home_hot_event_item_title);
			}
			return eventTitle;
		}

		public EmojiconTextView getEventIntro() {
			if (eventIntro == null && hotEvent != null) {
				eventIntro = (EmojiconTextView) hotEvent.findViewById(R.id.home_hot_event_item_intro);
			}
			return eventIntro;
		}

		public View getEventDivider() {
			if (eventDivider == null && hotEvent != null) {
				eventDivider = hotEvent.findViewById(R.id.home_hot_event_item_divider);
			}
			return eventDivider;
		}

		/**
		 * Passes the list straight to the circle view; nothing happens if this holder has no
		 * circle root.
		 */
		public void notifyHotCircle(List<Sort> list) {
			if (hotCircle != null) {
				hotCircle.initHomeHotView(list);
			}
		}

		/**
		 * Same one-time sizing as the event thumbnail: infoImgW by infoImgH, centered vertically.
		 */
		public ImageView getHotInfoImg() {
			if (hotInfoImg == null && hotInfo != null) {
				hotInfoImg = (ImageView) hotInfo.findViewById(R.id.home_hot_info_item_img);
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(infoImgW, infoImgH);
				rp.addRule(RelativeLayout.CENTER_VERTICAL);
				hotInfoImg.setLayoutParams(rp);
			}
			return hotInfoImg;
		}

		public EmojiconTextView getHotInfoTitle() {
			if (hotInfoTitle == null && hotInfo != null) {
				hotInfoTitle = (EmojiconTextView) hotInfo.findViewById(R.id.home_hot_info_item_title);
			}
			return hotInfoTitle;
		}

		public EmojiconTextView getHotInfoContent() {
			if (hotInfoContent == null && hotInfo != null) {
				hotInfoContent = (EmojiconTextView) hotInfo.findViewById(R.id.home_hot_info_item_intro);
			}
			return hotInfoContent;
		}

		public TextView getHotInfoMore() {
			if (hotInfoMore == null && hotInfo != null) {
				hotInfoMore = (TextView) hotInfo.findViewById(R.id.home_hot_info_item_more);
			}
			return hotInfoMore;
		}

		/**
		 * Groups one slot's container, image, play badge and optional count label so that
		 * setTopicImg can fill slots by index.
		 */
		public class ImageLayout {
			private ImageView play;
			private ImageView img;
			private View imgLayout;
			private TextView num;

			public ImageLayout(View imgLayout, ImageView img, ImageView play, TextView num) {
				this.imgLayout = imgLayout;
				this.img = img;
				this.play = play;
				this.num = num;
			}
		}

		/**
		 * The topic getters all follow one pattern: when hotTopic exists, the view is found once
		 * and cached, and the cached view is returned on every later call.
		 */
		public EmojiconTextView getUserName() {
			if (hotTopic != null && userName == null) {
				userName = (EmojiconTextView) hotTopic.findViewById(R.id.home_topic_user_name);
			}
			return userName;
		}

		public TextView getTime() {
			if (hotTopic != null && time == null) {
				time = (TextView) hotTopic.findViewById(R.id.home_topic_fans_time);
			}
			return time;
		}

		public TextView getCircle() {
			if (hotTopic != null && circle == null) {
				circle = (TextView) hotTopic.findViewById(R.id.home_topic_circle);
			}
			return circle;
		}

		public EmojiconTextView getTitle() {
			if (hotTopic != null && title == null) {
				title = (EmojiconTextView) hotTopic.findViewById(R.id.home_topic_title);
			}
			return title;
		}

		public EmojiconTextView getContent() {
			if (hotTopic != null && content == null) {
				content = (EmojiconTextView) hotTopic.findViewById(R.id.home_topic_content);
			}
			return content;
		}

		public View getImgsLayout() {
			if (hotTopic != null && imgsLayout == null) {
				imgsLayout = hotTopic.findViewById(R.id.home_topic_layout);
			}
			return imgsLayout;
		}

		public View getImg1Layout() {
			if (hotTopic != null && img1Layout == null) {
				img1Layout = hotTopic.findViewById(R.id.home_topic_img1_layout);
			}
			return img1Layout;
		}

		public View getImg2Layout() {
			if (hotTopic != null && img2Layout == null) {
				img2Layout = hotTopic.findViewById(R.id.home_topic_img2_layout);
			}
			return img2Layout;
		}

		public View getImg3Layout() {
			if (hotTopic != null && img3Layout == null) {
				img3Layout = hotTopic.findViewById(R.id.home_topic_img3_layout);
			}
			return img3Layout;
		}

		public ImageView getImg1() {
			if (hotTopic != null && img1 == null) {
				img1 = (ImageView) hotTopic.findViewById(R.id.home_topic_img1);
				// Each slot is a square of imgWidth; the first has no margin and the next two sit
				// 5 dp to their left, so three squares and two gaps fill the row.
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
				img1.setLayoutParams(rp);
			}
			return img1;
		}

		public ImageView getImg2() {
			if (hotTopic != null && img2 == null) {
				img2 = (ImageView) hotTopic.findViewById(R.id.home_topic_img2);
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
				rp.leftMargin = dp2Px5;
				img2.setLayoutParams(rp);
			}
			return img2;
		}

		public ImageView getImg3() {
			if (hotTopic != null && img3 == null) {
				img3 = (ImageView) hotTopic.findViewById(R.id.home_topic_img3);
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
				rp.leftMargin = dp2Px5;
				img3.setLayoutParams(rp);
			}
			return img3;
		}

		public ImageView getPlay1() {
			if (hotTopic != null && play1 == null) {
				play1 = (ImageView) hotTopic.findViewById(R.id.home_topic_play1);
			}
			return play1;
		}

		public ImageView getPlay2() {
			if (hotTopic != null && play2 == null) {
				play2 = (ImageView) hotTopic.findViewById(R.id.home_topic_play2);
			}
			return play2;
		}

		public ImageView getPlay3() {
			if (hotTopic != null && play3 == null) {
				play3 = (ImageView) hotTopic.findViewById(R.id.home_topic_play3);
			}
			return play3;
		}

		public TextView getImgNum() {
			if (hotTopic != null && imgNum == null) {
				imgNum = (TextView) hotTopic.findViewById(R.id.home_topic_img_num);
			}
			return imgNum;
		}

		public ImageView getSupport() {
			if (hotTopic != null && support == null) {
				support = (ImageView) hotTopic.findViewById(R.id.support);
			}
			return support;
		}

		public TextView getSupportNum() {
			if (hotTopic != null && supportNum == null) {
				supportNum = (TextView) hotTopic.findViewById(R.id.support_num);
			}
			return supportNum;
		}

		public TextView getMsgNum() {
			if (hotTopic != null && msgNum == null) {
				msgNum = (TextView) hotTopic.findViewById(R.id.home_topic_msg_num);
			}
			return msgNum;
		}
	}

	/**
	 * Holds one header view, inflated lazily, with its title and extra text view looked up on
	 * demand and cached.
	 */
	private class ParentViewHolder {
		private View view;
		private TextView title;
		private TextView more;

		public View getView() {
			// Inflated without a parent; setParentItem supplies the list layout params afterward.
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(R.layout.home_fragment_list_parent, null);
			}
			return view;
		}

		public TextView getTitle() {
			if (title == null && view != null) {
				title = (TextView) view.findViewById(R.id.gift_openTest_timeLine_group_item_time);
			}
			return title;
		}

		public TextView getMore() {
			if (more == null && view != null) {
				more = (TextView) view.findViewById(R.id.parent_more);
			}
			return more;
		}
	}

	/**
	 * Binds a topic row: author, like state and counts, comment count, circle label with time,
	 * title, body and media. Non-topic payloads and a null TopicBean leave the view unchanged.
	 * This is also the method that the in-place update path calls.
	 */
	private void setTopic(final ChildViewHolder childViewHolder, Object o, final int position) {
		if (childViewHolder == null || o == null) {
			return;
		}
		TopicItem item = null;
		if (o instanceof TopicItem) {
			item = (TopicItem) o;
		} else {
			return;
		}
		final TopicBean topicBean = item.getTopicBean();
		if (topicBean != null) {
			// Name, color and badge come from the author's role; see setUserFlag.
			setUserFlag(childViewHolder, topicBean.getUser());
			boolean isSupport = topicBean.isSupport();
			if (isSupport) {
				setImageViewRes(childViewHolder.getSupport(), R.drawable.support_focus);
			} else {
				setImageViewRes(childViewHolder.getSupport(), R.drawable.support_default);
			}
			// The listeners capture this row's position and TopicBean at bind time; a rebind
			// replaces them with new ones.
			setOnClcikListener(childViewHolder.getSupport(), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onClicSupportListener != null) {
						onClicSupportListener.onClcik(childViewHolder.getSupport(), position, topicBean);
					}
				}
			});
			setOnClcikListener(childViewHolder.getSupportNum(), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onClicSupportListener != null) {
						onClicSupportListener.onClcik(childViewHolder.getSupport(), position, topicBean);
					}
				}
			});
			int supportNum = topicBean.getUpCt();
			String support = "";
			// A zero count becomes an empty string, which setText skips, so the view keeps the
			// text it already had; on a newly inflated row that is the layout's own text.
			if (supportNum == 0) {
				support = "";
			} else {
				support = "" + supportNum;
			}
			setText(childViewHolder.getSupportNum(), "" + support);
			int cmtNum = topicBean.getCommentCt();
			String cmt = "";
			if (cmtNum == 0) {
				cmt = "";
			} else {
				cmt = "" + cmtNum;
			}
			setText(childViewHolder.getMsgNum(), cmt);
			setOnClcikListener(childViewHolder.getMsgNum(), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onClickCommentListener != null) {
						onClickCommentListener.onClcik(position, topicBean);
					}
				}
			});
			// When comments are not allowed, the comment count is hidden, but its click listener
			// stays attached.
			boolean isAllowComment = topicBean.isAllowComment();
			if (isAllowComment) {
				setVisible(childViewHolder.getMsgNum(), View.VISIBLE);
			} else {
				setVisible(childViewHolder.getMsgNum(), View.GONE);
			}
			// The circle label and the time are shown together only when the topic has a circle;
			// otherwise both are hidden.
			Circle circle = topicBean.getCircle();
			if (circle != null) {
				setCircleTopic(childViewHolder.getCircle(), circle.getCircleName());
				setVisible(childViewHolder.getCircle(), View.VISIBLE);
				String time = TimeUtils.getListTime(topicBean.getCreateTime());
				setText(childViewHolder.getTime(), time);
				setVisible(childViewHolder.getTime(), View.VISIBLE);
			} else {
				setVisible(childViewHolder.getCircle(), View.GONE);
				setVisible(childViewHolder.getTime(), View.GONE);
			}
			TopicObject topicObject = topicBean.getTopicObject();
			if (topicObject != null) {
				// Digest topics get an icon in front of the title; see setFlag.
				setFlag(childViewHolder.getTitle(), topicObject.getTitle(), topicBean.isDigest());
				setText(childViewHolder.getContent(), topicObject.getContent());
				setTopicImg(childViewHolder, topicObject);
			}
		}
	}

	/**
	 * Binds an info row from the recommended image and the TopicBean's title and body. The extra
	 * link at the bottom depends on the next entry's payload.
	 */
	private void setInfo(final ChildViewHolder childViewHolder, Object o, final int position) {
		if (childViewHolder != null && o != null && o instanceof HomeInfo) {
			HomeInfo homeInfo = (HomeInfo) o;
			TopicBean topicBean = homeInfo.getTopicBean();
			setVisible(childViewHolder.getHotInfoImg(), View.VISIBLE);
			// The image is loaded before the TopicBean is checked, so it is set even when the text
			// is hidden below.
			loadImg(childViewHolder.getHotInfoImg(), homeInfo.getRmdImageUrl(), 2);
			if (topicBean != null) {
				TopicObject topicObject = topicBean.getTopicObject();
				if (topicObject != null) {
					String title = topicObject.getTitle();
					if (!TextUtils.isEmpty(title)) {
						setVisible(childViewHolder.getHotInfoTitle(), View.VISIBLE);
						setText(childViewHolder.getHotInfoTitle(), title);
					} else {
						setVisible(childViewHolder.getHotInfoTitle(), View.GONE);
					}
					String content = topicObject.getContent();
					if (!TextUtils.isEmpty(content)) {
						setVisible(childViewHolder.getHotInfoContent(), View.VISIBLE);
						setText(childViewHolder.getHotInfoContent(), content);
					} else {
						setVisible(childViewHolder.getHotInfoContent(), View.GONE);
					}
					int more = position + 1;
					// Same bound as in setEvent. Example: with 10 entries, position 8 gives 9,
					// which is not below 9, so control skips to the end, where the link is shown
					// with no click listener.
					if (more < getCount() - 1 && list != null) {
						PullPinnedHeaderListItem item = list.get(more);
						if (item != null) {
							Object object = item.getItem();
							if (object != null) {
								// When another info item follows, the link is hidden and its
								// listener cleared, so only the last info item in a run shows it.
								if (object instanceof HomeInfo) {
									setVisible(childViewHolder.getHotInfoMore(), View.GONE);
									setOnClcikListener(childViewHolder.getHotInfoMore(), null);
									return;
								} else {
									// The next entry is some other kind, so the link opens a
									// circle screen; the tap is ignored unless the context is an
									// Activity.
									setOnClcikListener(childViewHolder.getHotInfoMore(), new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (context != null && context instanceof Activity) {
												JumpUtils.toSpecificCircleActivity((Activity) context, "51");
											}
										}
									});
									setVisible(childViewHolder.getHotInfoMore(), View.VISIBLE);
									return;
								}
							}
						}
					}
					// Reached at the list end, or when the next entry or its payload is null: the
					// link is visible but does nothing when tapped.
					setOnClcikListener(childViewHolder.getHotInfoMore(), null);
					setVisible(childViewHolder.getHotInfoMore(), View.VISIBLE);
					return;
				}
			}
			// Reached when there is no TopicBean or no TopicObject: both text views are hidden.
			setVisible(childViewHolder.getHotInfoTitle(), View.GONE);
			setVisible(childViewHolder.getHotInfoContent(), View.GONE);
		} else {
			setVisible(childViewHolder.getHotInfoTitle(), View.GONE);
			setVisible(childViewHolder.getHotInfoContent(), View.GONE);
		}
	}

	/**
	 * Sets the author name and styles it by role: 0 is gray with no badge, 100 is main color with
	 * a star, 200 is main color with a student badge. Any other role keeps the color and badge the
	 * view already had.
	 */
	private void setUserFlag(ChildViewHolder viewHolder, User sender) {
		if (viewHolder == null) {
			return;
		}
		if (sender == null) {
			setText(viewHolder.getUserName(), "");
			return;
		}
		int role = sender.getRole();
		sender.getAdmin();
		if (context != null) {
			Resources resources = context.getResources();
			if (resources != null) {
				String name = sender.getNickName();
				// Names longer than 11 characters become their first 8 plus "...". Example: a
				// 12-character name is shown as 8 characters and "...", 11 in all.
				if (name != null && name.length() > 11) {
					name = name.substring(0, 8) + "...";
				}
				setText(viewHolder.getUserName(), name);
				if (role == 0) {
					setTextColor(viewHolder.getUserName(), resources.getColor(R.color.gray6c));
					if (viewHolder.getUserName() != null) {
						viewHolder.getUserName().setCompoundDrawables(null, null, null, null);
					}
				} else if (100 == role) {
					int color = resources.getColor(R.color.app_main);
					setTextColor(viewHolder.getUserName(), color);
					setDrawRight(viewHolder.getUserName(), R.drawable.star);
				} else if (200 == role) {
					int color = resources.getColor(R.color.app_main);
					setTextColor(viewHolder.getUserName(), color);
					setDrawRight(viewHolder.getUserName(), R.drawable.student);
				}
			}
		}
	}

	/**
	 * Shows s as the title. When isPromote is true and a context exists, the first of two leading
	 * spaces is replaced by an image span, so the icon sits before the title with one space
	 * between.
	 */
	private void setFlag(TextView t, String s, boolean isPromote) {
		if (t != null) {
			if (isPromote) {
				SpannableString spanStr = null;
				if (context != null) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.digest);
					drawable.setBounds(0, 0, sp2Px15, sp2Px15);
					spanStr = new SpannableString("  " + s);
					VerticalImageSpan span = new VerticalImageSpan(drawable);
					// The span covers only index 0. INCLUSIVE_EXCLUSIVE means text inserted at its
					// start would join the span and text inserted at its end would not.
					spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				if (spanStr != null) {
					t.setText(spanStr);
				} else {
					if (s != null) {
						t.setText(s);
					} else {
						s = "";
						t.setText(s);
					}
				}
			} else {
				if (s == null) {
					s = "";
				}
				t.setText(s);
			}
		}
	}

	/**
	 * The value is passed straight to setTextColor, so callers must give a resolved color, not a
	 * resource id.
	 */
	protected void setTextColor(TextView t, int resId) {
		if (t != null) {
			t.setTextColor(resId);
		}
	}

	/**
	 * setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to its
	 * minimum size first; without them the icon would not show.
	 */
	private void setDrawRight(TextView t, int res) {
		if (t == null || context == null) {
			return;
		}
		Drawable drawable = context.getResources().getDrawable(res);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		t.setCompoundDrawables(null, null, drawable, null);// 设置右图标
	}

	/**
	 * Builds the label from the circle name plus two fixed suffixes, in two colors. A null name
	 * returns early and leaves the old label. Example: name "AB" gives "AB圈" (length 3) colored
	 * gray4 over [0, 3), and the remaining 3 characters colored gray6c over [3, 6).
	 */
	private void setCircleTopic(TextView t, String circleName) {
		if (circleName == null) {
			return;
		}
		String one = circleName + "圈";
		String wh = "的话题";
		String s = one + wh;
		int size1 = one.length();
		int size2 = s.length();
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		// 设置字体颜色
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray4)), 0, size1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray6c)), size1, size2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		if (t != null) {
			t.setText(style);
		}
	}

	/**
	 * Fills up to three slots, videos first and then images, counts every video and image in
	 * total, shows a count label when total exceeds three, and hides the unused slots. Example: 2
	 * videos and 4 images put the videos in slots 0 and 1, image 0 in slot 2, and show "共6个".
	 */
	private void setTopicImg(final ChildViewHolder childViewHolder, TopicObject topicObject) {
		if (childViewHolder == null || topicObject == null) {
			return;
		}
		List<ChildViewHolder.ImageLayout> imgList = childViewHolder.getImgList();
		List<Video> videoList = topicObject.getVideos();
		final List<String> imgs = topicObject.getImages();
		int len1 = 0;
		int len2 = 0;
		// 视频与图片的总数
		int total = 0;
		if (videoList != null && videoList.size() > 0) {
			len1 = videoList.size();
			total += len1;
			// len1 is capped at 3, but total keeps the full video count.
			len1 = len1 > IMG_SIZE ? IMG_SIZE : len1;
			if (imgList != null) {
				for (int i = 0; i < len1; i++) {
					if (imgList.size() > i) {
						ChildViewHolder.ImageLayout img = imgList.get(i);
						if (img == null) {
							continue;
						}
						Video video = videoList.get(i);
						if (video == null) {
							continue;
						}
						setVisible(img.imgLayout, View.VISIBLE);
						setVisible(img.play, View.VISIBLE);
						loadImg(img.img, video.getCoverImage(), 2);
						final String m3u8 = video.getM3u8();
						// A video slot opens the player with that video's m3u8 URL, only when the
						// context is an Activity.
						setOnClcikListener(img.imgLayout, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (context instanceof Activity) {
									JumpUtils.toVideoActivityM3u8((Activity) context, m3u8);
								}
							}
						});
					}
				}
			}
		}
		if (imgs != null && imgs.size() > 0) {
			len2 = imgs.size();
			total += len2;
			// count is the last slot index plus one. Example: 1 video and 5 images give count =
			// min(6, 3) = 3, so images 0 and 1 go into slots 1 and 2.
			int count = len1 + len2 > IMG_SIZE ? IMG_SIZE : len1 + len2;
			for (int i = len1, j = 0; i < count; i++) {
				if (len2 <= j || imgList.size() <= i) {
					continue;
				}
				ChildViewHolder.ImageLayout img = imgList.get(i);
				if (img == null) {
					continue;
				}
				// j indexes the image list, not the slot, so the photo viewer gets the full image
				// list and opens at this image's own index. An empty URL still moves j ahead but
				// leaves the slot as it was.
				final int currentPosition = j;
				final String imgUri = imgs.get(j++);
				if (!TextUtils.isEmpty(imgUri)) {
					setVisible(img.imgLayout, View.VISIBLE);
					setVisible(img.play, View.GONE);
					loadImg(img.img, imgUri, 2);
					Arrays.asList(imgs);
					setOnClcikListener(img.imgLayout, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (context != null && context instanceof Activity) {
								JumpUtils.toSimplePhotosActivity((Activity) context, imgs, currentPosition);
							}
						}
					});
				}
			}
		}
		// total covers all media, so the label shows the real number even though at most three
		// slots are drawn.
		if (total > IMG_SIZE) {
			setVisible(childViewHolder.getImgNum(), View.VISIBLE);
			setText(childViewHolder.getImgNum(), "共" + total + "个");
		} else {
			setVisible(childViewHolder.getImgNum(), View.GONE);
		}
		// Hides slots from total to 2 and clears their listeners. Example: total 1 hides slots 1
		// and 2; a total of 3 or more hides none.
		for (int i = total; i < IMG_SIZE; i++) {
			if (imgList.size() > i) {
				ChildViewHolder.ImageLayout img = imgList.get(i);
				if (img == null) {
					continue;
				}
				setVisible(img.imgLayout, View.GONE);
				setOnClcikListener(img.imgLayout, null);
			}
		}
		// With no media at all, the whole media area is hidden.
		if (total <= 0) {
			setVisible(childViewHolder.getImgsLayout(), View.GONE);
		} else {
			setVisible(childViewHolder.getImgsLayout(), View.VISIBLE);
		}

	}

	/**
	 * Copies the list into an array of the same size in order; a null list gives null and an empty
	 * list gives an empty array.
	 */
	private String[] getImgUrls(List<String> imgs) {
		String[] imgArray1 = null;
		if (imgs != null) {
			imgArray1 = new String[imgs.size()];
			int len = imgs.size();
			for (int i = 0; i < len; i++) {
				imgArray1[i] = imgs.get(i);
			}
		}
		return imgArray1;
	}

	/**
	 * Sets the view to GONE and gives it a 1 px height; setItemVisible restores wrap-content
	 * height and makes it visible again.
	 */
	protected void setItemGone(View itemView) {
		if (itemView != null) {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
			itemView.setLayoutParams(params);
			setVisible(itemView, View.GONE);
		}
	}

	protected void setItemVisible(View itemView) {
		if (itemView != null) {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(params);
			setVisible(itemView, View.VISIBLE);
		}
	}

	/**
	 * Null or empty text is skipped, so the view keeps whatever text it had before.
	 */
	private void setText(TextView t, String s) {
		if (t != null && !TextUtils.isEmpty(s)) {
			t.setText(s);
		}
	}

	/**
	 * Chooses the loader from the height encoded in the URL. Example: with SCREEN_WIDTH 1080,
	 * "a_w640_h1200.jpg" uses loadBitmap because 1200 > 1080, while "a_w640_h960.jpg" uses
	 * loadImage. A URL with no parsable size loads nothing.
	 */
	private void loadImg(ImageView img, String iconUrl, int level) {
		int[] imgParm = getImgParm(iconUrl);
		if (imgParm != null && imgParm.length == 2) {
			int height = imgParm[1];
			if (height > Constant.SCREEN_WIDTH) {
				LoadImgUtils.loadBitmap(img, iconUrl, level);
			} else {
				LoadImgUtils.loadImage(img, iconUrl, level);
			}
		}
	}

	/**
	 * Reads the pixel size encoded in an image URL. The last "_" segment must split on "." into
	 * exactly two parts, and the nearest earlier segment starting with "w" or "h" supplies the
	 * other dimension. For example "abc_w640_h960.jpg" gives {640, 960} (width, height), and
	 * "abc_h960_w640.jpg" gives the same. The first segment is never checked, so "w640_h960.jpg"
	 * returns null. Returns null when any of these pieces is missing. A non-numeric suffix such as
	 * "wide" also returns null.
	 */
	private int[] getImgParm(String url) {
		int[] parm = new int[2];
		if (url == null) {
			return null;
		}
		String[] uriStrings = url.split("_");
		int tmp = uriStrings.length;
		String wh = "";
		if (tmp < 2) {
			return null;
		}
		String[] strArray = uriStrings[tmp - 1].split("\\.");
		if (strArray.length == 2) {
			// Scans from the next-to-last "_" segment back toward index 1 and stops at the first
			// one that starts with w or h.
			for (int i = 1; i < (tmp - 1); i++) {
				if (!uriStrings[tmp - i - 1].equals("") && (uriStrings[tmp - i - 1].startsWith("w") || uriStrings[tmp - i - 1].startsWith("h"))) {
					wh = uriStrings[tmp - i - 1];
					break;
				}
			}
			if (wh.equals("")) {
				return null;
			}
			// Only the first character of the last segment is dropped; it is not checked. Example:
			// "abc_w640_x960.jpg" still gives {640, 960}, and a bare "w" segment fails to parse
			// and returns null.
			String  hw= strArray[0];
			try {
				if (wh.startsWith("w")) {
					parm[0] = Integer.parseInt(wh.substring(1));
					parm[1] = Integer.parseInt(hw.substring(1));
				} else {
					parm[1] = Integer.parseInt(wh.substring(1));
					parm[0] = Integer.parseInt(hw.substring(1));
				}
			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			return null;
		}
		return parm;
	}

	private void setImageViewRes(ImageView v, int resId) {
		if (v != null) {
			v.setImageResource(resId);
		}
	}

	private void setVisible(View v, int state) {
		if (v != null) {
			v.setVisibility(state);
		}
	}

	/**
	 * Passing null clears any listener the view had.
	 */
	private void setOnClcikListener(View v, View.OnClickListener clcikListener) {
		if (v != null) {
			v.setOnClickListener(clcikListener);
		}
	}
}
