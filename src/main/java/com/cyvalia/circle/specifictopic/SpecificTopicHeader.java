/*
 * Builds and fills the header shown above a topic's detail list: the author row, the title with
 * badges, the content, a combined video and image list, a circle link, supporter avatars and, for
 * managers, pin, promote and digest buttons. Construction inflates the layout, wires the listeners
 * and starts a network load at once. The header stays empty until a load succeeds and setSuccess
 * re-attaches the inflated layout. Loaded data replaces the shared topicBean, which the click
 * handlers, the manager dialog callbacks and setFlag all read.
 */
package com.cyvalia.circle.specifictopic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.circle.OnReloadListener;
import com.cyvalia.circle.manger.CircleManagerDialog;
import com.cyvalia.circle.manger.CircleManagerDialog.OnManagerListener;
import com.cyvalia.circle.manger.TopicManagerState;
import com.cyvalia.circle.supportlist.SupportUserView;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicData;
import com.cyvalia.common.model.topic.TopicObject;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.utils.DeleteUtils;
import com.cyvalia.common.utils.DeleteUtils.OnDeleteListener;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FlagUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.CstListView;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as a list header through OnHeaderListener; getHeaderView returns the wrapper view, and
 * setVisible attaches or detaches the inflated layout inside it.
 */
public class SpecificTopicHeader implements OnHeaderListener,
		OnHeaderVisibleListener {

	private Context context;

	/**
	 * Outer wrapper handed to the list. It holds layout only while the header is visible, so
	 * hiding clears the content without replacing the header view itself.
	 */
	private RelativeLayout view;
	private RelativeLayout.LayoutParams lp;
	private CircleManagerDialog managerDialog;

	private View layout;
	private View userFlagLayout;
	private CstRoundedImageView head;
	private TextView name, creatTime, reLoad, change;
	private ImageView sex, admin, del;

	private EmojiconTextView title, content;
	private TextView fromCircle;
	private View circleLayout;
	private View lookCicle;
	private CstListView listView;
	private ProgressBar progressbar;
	private List<TopicImgs> list;
	private SpecificTopicImgAdapter adapter;
	private SupportUserView supportUserView;
	private LinearLayout addSupportViewLayout;
	private View changeLayout;

	private View managerLayout;

	private TextView managerTop, managerPromote, managerDigest, managerMore;

	/**
	 * isRealTop keeps the pin state passed to the constructor and is never changed afterwards,
	 * while isTop follows pin results from the manager dialog. isDelete becomes true only after a
	 * manager delete succeeds.
	 */
	private boolean isVisible, isRealTop, isTop, isManager, isFromCircle,
			isDelete;

	private String fromSource = "";

	private TopicBean topicBean;

	private User user;

	/**
	 * Videos come first in list, so videosSize marks where images start: click positions below it
	 * index videoList, and the rest are image positions offset by videosSize.
	 */
	private List<TopicImgs<Video>> videoList;
	private List<TopicImgs<String>> imgList;

	private int sp2Px15, dp2Px10, videosSize;

	private OnLoadListener<TopicBean> onLoadListener;
	private OnChangeListener onChangeListener;
	private OnReloadListener onReloadListener;
	private OnDeleteBackListener onDeleteBackListener;

	/**
	 * All callbacks are stored before init runs, because init starts loading right away and
	 * reports the result to onLoadListener. The isTop argument seeds both isTop and isRealTop.
	 */
	public SpecificTopicHeader(Context context, TopicBean topicBean,
			boolean isFromCircle, boolean isManger, boolean isTop,
			OnLoadListener onLoadListener,
			OnChangeListener onChangeListener,
			OnReloadListener onReloadListener,
			OnDeleteBackListener onDeleteBackListener, String fromSource) {
		super();
		this.context = context;
		this.topicBean = topicBean;
		this.isFromCircle = isFromCircle;
		this.isManager = isManger;
		this.isTop = isTop;
		this.isRealTop = isTop;
		this.onLoadListener = onLoadListener;
		this.onChangeListener = onChangeListener;
		this.onReloadListener = onReloadListener;
		this.onDeleteBackListener = onDeleteBackListener;
		this.fromSource = fromSource;
		init();
	}

	private void init() {
		// Without a context nothing is inflated and view stays null, so getHeaderView returns null
		// and every view field stays null.
		if (context != null) {
			if (topicBean != null) {
				Circle circle = topicBean.getCircle();
				// The manager dialog is created only when the topic passed in already carries a
				// circle; otherwise onTop, onPromote, onDigest and onMore do nothing.
				if (circle != null) {
					// onManagerListener is a field initializer, and those run before the
					// constructor body, so it is already set when it is passed here.
					managerDialog = new CircleManagerDialog(context,
							circle.getCircleId(), isTop, true, onManagerListener);
					managerDialog.setTopicBean(topicBean, isTop);
				}
			}
			dp2Px10 = DisplayUtils.dip2px(10);
			sp2Px15 = DisplayUtils.sp2px(15);
			// Shared layout params, reused each time setVisible re-adds layout.
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			list = new ArrayList<TopicImgs>();
			adapter = new SpecificTopicImgAdapter(context, list);
			view = new RelativeLayout(context);
			layout = LayoutInflater.from(context).inflate(R.layout.specific_topic_top_layout, null);
			head = (CstRoundedImageView) layout.findViewById(R.id.specific_topic_user_img);
			userFlagLayout = layout.findViewById(R.id.specific_topic_user_flag_layout);
			name = (TextView) layout.findViewById(R.id.specific_topic_user_name);
			creatTime = (TextView) layout.findViewById(R.id.specific_topic_creat_time);
			sex = (ImageView) layout.findViewById(R.id.specific_topic_user_sex);
			admin = (ImageView) layout.findViewById(R.id.specific_topic_user_admin);
			del = (ImageView) layout.findViewById(R.id.specific_topic_del);

			title = (EmojiconTextView) layout.findViewById(R.id.specific_topic_title);
			content = (EmojiconTextView) layout.findViewById(R.id.specific_topic_content);
			listView = (CstListView) layout.findViewById(R.id.specific_topic_img_gridview);
			progressbar = (ProgressBar) layout.findViewById(R.id.header_botttom_progress);

			circleLayout = layout.findViewById(R.id.specific_topic_circle_layout);
			fromCircle = (TextView) layout.findViewById(R.id.specific_topic_from_circle);
			lookCicle = layout.findViewById(R.id.specific_topic_look_circle);
			reLoad = (TextView) layout.findViewById(R.id.header_botttom_reload);
			change = (TextView) layout.findViewById(R.id.specific_change);

			addSupportViewLayout = (LinearLayout) layout.findViewById(R.id.specific_topic_support_add_layout);
			changeLayout = layout.findViewById(R.id.specific_change_layout);

			managerLayout = layout.findViewById(R.id.specific_topic_top_manager_layout);
			managerTop = (TextView) layout.findViewById(R.id.specific_topic_top_manager_top);
			managerPromote = (TextView) layout.findViewById(R.id.specific_topic_top_manager_promote);
			managerDigest = (TextView) layout.findViewById(R.id.specific_topic_top_manager_digest);
			managerMore = (TextView) layout.findViewById(R.id.specific_topic_top_manager_more);

			// Only managers see the manager row, and initManager labels its buttons from the
			// starting state.
			if (isManager) {
				setVisible(managerLayout, true);
				initManager();
			} else {
				setVisible(managerLayout, false);
			}
			change.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onChangeListener != null) {
						onChangeListener.onClick();
					}
				}
			});
			// The circle link row is hidden when the page was opened from within a circle.
			if (isFromCircle) {
				circleLayout.setVisibility(View.GONE);
			} else {
				circleLayout.setVisibility(View.VISIBLE);
			}
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row id is used as the position in list, where videos come before images.
					// Example: with 2 videos and 3 images, pos 1 opens the second video's m3u8
					// stream, while pos 3 opens the photo viewer at index 1 of getImgs, which
					// holds images only.
					int pos = (int) id;
					if (context != null && context instanceof Activity) {
						if (videosSize > pos) {
							if (videoList != null && videoList.size() > pos) {
								TopicImgs<Video> topicImgs = videoList.get(pos);
								if (topicImgs != null) {
									Video video = topicImgs.getItem();
									if (video != null) {
										JumpUtils
												.toVideoActivityM3u8(
														(Activity) context,
														video.getM3u8());
									}
								}
							}
						} else {
							JumpUtils.toSimplePhotosActivity(
									(Activity) context, getImgs(), pos
											- videosSize);
						}
					}
				}
			});

			// The support list URL is filled with the topic id and the current user token.
			supportUserView = new SupportUserView(context, String.format(
					UrlAddress.TOPIC_SUPPORT_LIST, topicBean.getTopicId(),Constant.userTk));
			View v = supportUserView.getHeaderView();
			if (v != null) {
				addSupportViewLayout.addView(v);
			}
			view.addView(layout, lp);
			register();
			// The layout added just above is removed again here. It comes back only when a load
			// succeeds, so if the first load fails the header stays empty.
			setVisible(false);
			load(true);
		}
	}

	/**
	 * Picks each manager button's label from the current state: managerTop follows isTop, and
	 * promote and digest follow the topic's flags. It runs again after each manager callback, so
	 * the labels match the new state.
	 */
	private void initManager() {
		if (isTop) {
			setTextView(managerTop, "取消置顶");
		} else {
			setTextView(managerTop, "置顶");
		}
		if (topicBean != null) {
			if (topicBean.isPromoteValue()) {
				setTextView(managerPromote, "取消提升");
			} else {
				setTextView(managerPromote, "提升");
			}
			if (topicBean.isDigest()) {
				setTextView(managerDigest, "取消精华");
			} else {
				setTextView(managerDigest, "精华");
			}
		}
	}

	private void register() {
		setOnClickListener(circleLayout, onClickListener);
		setOnClickListener(lookCicle, onClickListener);
		setOnClickListener(head, onClickListener);
		setOnClickListener(userFlagLayout, onClickListener);
		setOnClickListener(creatTime, onClickListener);
		setOnClickListener(reLoad, onClickListener);
		setOnClickListener(managerTop, onClickListener);
		setOnClickListener(managerPromote, onClickListener);
		setOnClickListener(managerDigest, onClickListener);
		setOnClickListener(managerMore, onClickListener);
	}

	/**
	 * Collects only the image URLs from list for the photo viewer and skips video entries. It
	 * returns null when list is empty, and also when a cast fails.
	 */
	private List<String> getImgs() {
		/* 过滤掉视频 */
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				try {
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < size; i++) {
						TopicImgs topicImgs = this.list.get(i);
						if (topicImgs != null && !topicImgs.isVideo()) {
							list.add((String) topicImgs.getItem());
						}
					}
					return list;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * With refresh true the server is always asked. Otherwise a topic that already carries its
	 * circle is shown directly, with no request.
	 */
	private void load(boolean refresh) {
		if (topicBean != null) {
			if (refresh) {
				load();
				return;
			}
			Circle circle = topicBean.getCircle();
			if (circle == null) {
				load();
			} else {
				onSuccessed(topicBean);
			}
		}
	}

	private void load() {
		if (topicBean != null) {
			String url = UrlAddress.SPECIFIC_TOPIC;
			// The source parameter is appended before formatting, so it comes after the
			// placeholders that take the type, the topic id and the user token.
			if(fromSource!=null && !TextUtils.isEmpty(fromSource)){
				url+="&s="+fromSource;
			}
			HttpUtils_2.onGetJsonObject(
					String.format(url, topicBean.getTypeInStr(), topicBean.getTopicId(),Constant.userTk),
					TopicData.class, new HttpListener<TopicData>() {
						@Override
						public void onSuccess(TopicData data) {
							if (data != null) {
								onSuccessed(data.getTopicBean());
							} else {
								setSuccess(false);
							}
						}

						@Override
						public void onFailure(Exception e) {
							// A failed request still shows the topic passed in when it already
							// carries a circle; only a topic without one reports failure.
							if (topicBean != null
									&& topicBean.getCircle() != null) {
								onSuccessed(topicBean);
							} else {
								setSuccess(false);
							}
						}
					});
		}
	}

	/**
	 * Replaces the shared topicBean with the loaded one and reports success, which attaches the
	 * layout, then fills each part of the header. A null topic reports failure instead.
	 */
	private void onSuccessed(TopicBean topicBean) {
		if (topicBean != null) {
			this.topicBean = topicBean;
			setSuccess(true);
			Circle circle = topicBean.getCircle();
			if (circle != null) {
				setFromCircle(circle.getCircleName());
			}
			user = topicBean.getUser();
			if (user != null) {
				setTextView(name, user.getNickName());
				loadImg(head, user.getAvatar(), 1);

				// Role values 100 and 200 replace the gender icon with a badge drawable and use
				// the highlight name color; other roles show gender instead. Gender 2 hides the
				// icon, and any value outside 0 to 2 leaves the icon as it was.
				int role = user.getRole();
				if (100 == role) {
					setTextColor(name, R.color.app_main);
					setVisible(sex, true);
					setImgRes(sex, R.drawable.star);
				} else if (200 == role) {
					setTextColor(name, R.color.app_main);
					setVisible(sex, true);
					setImgRes(sex, R.drawable.student);
				} else {
					setTextColor(name, R.color.gray4);
					int gender = user.getGender();
					if (gender == 0) {
						setVisible(sex, true);
						setImgRes(sex, R.drawable.male);
					} else if (1 == gender) {
						setVisible(sex, true);
						setImgRes(sex, R.drawable.female);
					} else if (2 == gender) {/* 未知性別 */
						setVisible(sex, false);
					}
				}
				/* 显示用户管理等级 */
				int userMangerType = user.getAdmin();
				// Admin values 100 and 200 each show their own manager drawable; any other value
				// hides the icon.
				if (100 == userMangerType) {
					setVisible(admin, true);
					setImgRes(admin, R.drawable.big_manger);
				} else if (200 == userMangerType) {
					setVisible(admin, true);
					setImgRes(admin, R.drawable.small_manger);
				} else {
					setVisible(admin, false);
				}
				
				// The delete button appears only when the signed-in user wrote the topic. On
				// success the owner is told through onDeleteBackListener, and failures are
				// ignored.
				if (Constant.userId!=null && Constant.userId.equals(user.getUserId())) {
					setVisible(del, true);
					setOnClickListener(del, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (context != null
									&& context instanceof Activity)
								DeleteUtils
										.onDeletcTopic(
												(Activity) context,
												topicBean.getTopicId(),
												isManager,
												new OnDeleteListener() {
													@Override
													public void onSuccess(
															JsonObject jsonObject) {
														if (onDeleteBackListener != null)
															onDeleteBackListener
																	.onDelete();
													}

													@Override
													public void onFailure(
															Exception e) {
													}
												});
						}
					});
				} else {
					setVisible(del, false);
				}
			}
			setTextView(creatTime,
					TimeUtils.getListTime(topicBean.getCreateTime()));

			TopicObject topicObject = topicBean.getTopicObject();
			if (topicObject != null) {
				setFlag(topicObject);
				setTextView(content, topicObject.getContent());
				videoList = getList(topicObject.getVideos(), true);
				imgList = getList(topicObject.getImages(), false);
				// list is rebuilt in place because the adapter holds that same list. Videos go in
				// first, and videosSize is reset to 0 before it is counted again, so the click
				// mapping stays in step with the rows.
				if (list != null) {
					list.clear();
					videosSize = 0;
					if (videoList != null && !videoList.isEmpty()) {
						list.addAll(videoList);
						videosSize = videoList.size();
					}
					if (imgList != null && !imgList.isEmpty()) {
						list.addAll(imgList);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			setSuccess(false);
		}
	}

	/**
	 * Draws the title with leading badges. The promote badge counts only when isRealTop is true:
	 * promote plus digest gives two badges, either one alone gives one badge, and neither gives
	 * plain text. Otherwise only digest can add a badge.
	 */
	private void setFlag(TopicObject topicObject) {
		if (topicObject != null) {
			setVisible(title, true);
			if (isRealTop) {
				if (topicBean.isPromoteValue()) {
					if (topicBean.isDigest()) {
						FlagUtils.setStartMultipleFlag(title,
								topicObject.getTitle(), sp2Px15,
								R.drawable.promote, R.drawable.digest);
					} else {
						FlagUtils.setStartSingleFlag(title,
								topicObject.getTitle(), sp2Px15,
								R.drawable.promote);
					}
				} else {
					if (topicBean.isDigest()) {
						FlagUtils.setStartSingleFlag(title,
								topicObject.getTitle(), sp2Px15,
								R.drawable.digest);
					} else {
						setTextView(title, topicObject.getTitle());
					}
				}
			} else {
				if (topicBean.isDigest()) {
					FlagUtils.setStartSingleFlag(title, topicObject.getTitle(),
							sp2Px15, R.drawable.digest);
				} else {
					setTextView(title, topicObject.getTitle());
				}
			}
		} else {
			setVisible(title, false);
		}
	}

	/**
	 * Builds a two-part label, with the circle name plus its first suffix in gray4 and the
	 * remaining suffix in gray3, both at 16sp. The split index is s.length(), so a 3-character
	 * name gives a first span of 4 characters and a second span over the rest.
	 */
	private void setFromCircle(String name) {
		if (name != null && fromCircle != null) {
			String s = name + "圈";
			String s1 = s + "的话题";
			SpannableString ss = new SpannableString(s1);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.gray4)), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.gray3)), s.length(), s1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(16)), 0,
					s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(16)),
					s.length(), s1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			fromCircle.setText(ss);
		}
	}

	/**
	 * Reports every outcome to onLoadListener with the current topicBean, but only success makes
	 * the header visible. The isVisible check stops repeated successes from rebuilding the layout.
	 */
	private void setSuccess(boolean success) {
		if (onLoadListener != null) {
			onLoadListener.isSuccess(success, topicBean);
		}
		if (success) {
			if (!isVisible) {
				setVisible(true);
			}
		}
	}

	/** 把数据分类 */
	private <T> List<TopicImgs<T>> getList(List<T> list, boolean isVideo) {
		// Wraps each element with the video flag so that videos and images can share list. Null or
		// empty input gives null, which callers treat as nothing to add.
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				List<TopicImgs<T>> temp = new ArrayList<TopicImgs<T>>();
				for (int i = 0; i < size; i++) {
					TopicImgs<T> topicImgs = new TopicImgs<T>(list.get(i),
							isVideo);
					temp.add(topicImgs);
				}
				return temp;
			}
		}
		return null;
	}

	/** 返回经过管理的状态 */
	public TopicManagerState getTopicManagerState() {
		// Builds a new state object from the current fields on each call.
		return new TopicManagerState(isRealTop, isTop, isManager, isDelete,
				topicBean);
	}

	/**
	 * Each manager action goes to the dialog, which reports back through onManagerListener.
	 */
	private void onTop() {
		if (managerDialog != null) {
			managerDialog.onTop();
		}
	}

	private void onPromote() {
		if (managerDialog != null) {
			managerDialog.onPromote();
		}
	}

	private void onDigest() {
		if (managerDialog != null) {
			managerDialog.onDigest();
		}
	}

	private void onMore() {
		if (managerDialog != null) {
			managerDialog.show();
		}
	}

	/**
	 * Null or empty text is ignored, so the view keeps whatever text it had.
	 */
	private void setTextView(TextView t, String s) {
		if (t != null && !TextUtils.isEmpty(s)) {
			t.setText(s);
		}
	}

	private void setTextColor(TextView t, int color) {
		if (t != null && content != null) {
			t.setTextColor(context.getResources().getColor(color));
		}
	}

	/**
	 * Hiding uses GONE, so the view also takes up no space.
	 */
	private void setVisible(View v, boolean visible) {
		if (v != null) {
			if (visible) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	private void setOnClickListener(View v, OnClickListener l) {
		if (v != null) {
			v.setOnClickListener(l);
		}
	}

	private void setImgRes(ImageView img, int resId) {
		if (img != null) {
			img.setImageResource(resId);
		}
	}

	private void loadImg(ImageView img, String url, int level) {
		LoadImgUtils.loadImage(img, url, level);
	}

	/**
	 * One listener serves all the registered views and dispatches by view id; a click whose id
	 * matches no branch does nothing.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (R.id.specific_topic_circle_layout == id
					|| R.id.specific_topic_look_circle == id) {
				if (topicBean != null) {
					if (context != null && context instanceof Activity) {
						JumpUtils.toSpecificCircleActivity((Activity) context,
								topicBean.getCircle());
					}
				}
			} else if (R.id.specific_topic_user_img == id) {
				if (context != null && context instanceof Activity) {
					JumpUtils.toPersonalActivity((Activity) context, user, 0);
				}
			} else if (R.id.header_botttom_reload == id) {
				// Reload shows the progress bar and hides both the reload link and the order
				// toggle before asking the owner to load again.
				setFooterVisible(true, false);
				if (onReloadListener != null) {
					onReloadListener.onReload();
				}
			} else if (R.id.specific_topic_top_manager_top == id) {
				onTop();
			} else if (R.id.specific_topic_top_manager_promote == id) {
				onPromote();
			} else if (R.id.specific_topic_top_manager_digest == id) {
				onDigest();
			} else if (R.id.specific_topic_top_manager_more == id) {
				onMore();
			}
		}
	};

	private OnManagerListener onManagerListener = new OnManagerListener() {
		@Override
		public void onTopSucess(boolean isTop, TopicBean topicBean) {
			// The dialog callbacks replace topicBean with the topic they receive and redraw the
			// labels and badges. Only the pin callback updates isTop; isRealTop keeps its first
			// value.
			SpecificTopicHeader.this.topicBean = topicBean;
			SpecificTopicHeader.this.isTop = isTop;
			initManager();
			if (topicBean != null) {
				setFlag(topicBean.getTopicObject());
			}
		}

		@Override
		public void onDigestSucess(boolean isDigest, TopicBean topicBean) {
			SpecificTopicHeader.this.topicBean = topicBean;
			initManager();
			if (topicBean != null) {
				setFlag(topicBean.getTopicObject());
			}
		}

		@Override
		public void onPromoteSucess(boolean isPromote, TopicBean topicBean) {
			SpecificTopicHeader.this.topicBean = topicBean;
			initManager();
			if (topicBean != null) {
				setFlag(topicBean.getTopicObject());
			}
		}

		@Override
		public void onDeleteSucess(TopicBean topicBean) {
			SpecificTopicHeader.this.topicBean = topicBean;
			// Marks the deletion so that getTopicManagerState reports it, then leaves the screen.
			isDelete = true;
			if (context != null && context instanceof Activity) {
				((Activity) context).onBackPressed();
			}
		}

		@Override
		public void onForbiddenSucess(TopicBean topicBean) {
			SpecificTopicHeader.this.topicBean = topicBean;
		}
	};

	@Override
	public View getHeaderView() {
		return view;
	}

	@Override
	public void onLoad() {
		// Always fetches the topic from the server again, then refreshes the supporters.
		load(true);
		/* 支持用户 */
		if (supportUserView != null) {
			supportUserView.onLoad();
		}
	}

	/** 当接受到添加支持的用户后调用此方法 */
	public void onSupportSucess() {
		// Adds one supporter to the avatar row without reloading the whole list.
		if (supportUserView != null) {
			supportUserView.onAddSingleSupportUser();
		}
	}

	@Override
	public void setOnLoadListener(OnLoadListener l) {
		onLoadListener = l;
	}

	public void setOnReloadListener(OnReloadListener l) {
		this.onReloadListener = l;
	}

	/**
	 * The order toggle row is shown only when neither the progress bar nor the reload link is
	 * shown: (false, false) shows it, while (true, false) hides it.
	 */
	public void setFooterVisible(boolean isProgressbar, boolean isReload) {
		setVisible(progressbar, isProgressbar);
		setVisible(reLoad, isReload);
		if (!isReload && !isProgressbar) {
			setVisible(changeLayout, true);
		} else {
			setVisible(changeLayout, false);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Removes all children first so layout is never added twice. The minimum height uses the
		// layout's last measured height, which is 0 before its first layout pass.
		isVisible = visible;
		if (this.view != null) {
			view.removeAllViews();
			if (visible) {
				if (layout != null) {
					view.addView(layout, lp);
					view.setMinimumHeight(layout.getHeight());
				}
			} else {
				view.setMinimumHeight(0);
			}
		}
	}

	/**
	 * true shows the reverse-order label with the focused icon; false shows the forward-order
	 * label with the default icon.
	 */
	public void setStatus(boolean status) {
		if (change != null) {
			if (status) {
				change.setText("倒序查看");
				setDrawLeft(change, R.drawable.reverse_focus);
			} else {
				change.setText("正序查看");
				setDrawLeft(change, R.drawable.reverse_default);
			}
		}
	}

	/**
	 * setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its minimum
	 * size first; without them the bounds are empty and the icon does not show.
	 */
	private void setDrawLeft(TextView t, int redId) {
		if (t != null && context != null) {
			Drawable drawable = context.getResources().getDrawable(redId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			t.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Called once the author's own delete through DeleteUtils succeeds.
	 */
	public interface OnDeleteBackListener {
		public void onDelete();
	}

}
