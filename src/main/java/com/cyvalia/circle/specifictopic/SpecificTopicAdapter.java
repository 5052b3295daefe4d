/*
 * Binds a list of comments into rows showing the author (avatar, name, role or gender badge,
 * topic-author or admin badge), the text, a nested list of videos and images, a preview of up to
 * two replies, floor number and time, and the support and reply counts. setItem fills one row by
 * calling helpers that each handle one part, and clicks are passed out through listener fields and
 * the three listener interfaces. In manager mode each row gets a slide-out panel for delete and
 * forbid actions. The fields managerClick and updateSignleRow are shared across all rows, so only
 * one panel stays open and a recycled row does not show another position's panel. The inner
 * ViewHolder finds each child view the first time it is asked for, then keeps it, and owns the
 * merged media list that its image adapter shows.
 */
package com.cyvalia.circle.specifictopic;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.NumberUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.CstListView;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Both type arguments are Comment. Rows are bound through the inner ViewHolder, and setItem
 * returns without changes for a holder of any other type.
 */
public class SpecificTopicAdapter extends BaseCmtSupportAdapter<Comment, Comment> {

	/**
	 * Set by onGoneSignleRowManagerView and used up in setUserMsg. When the open row is bound
	 * again with its panel visible, the panel is closed with animation and this flag is reset to
	 * false.
	 */
	private boolean updateSignleRow;

	private OnDeleteItemListener onDeleteItemListener;

	/**
	 * Compared with each comment author's id to show the topic-author badge. While it is null,
	 * equals never matches, so only the admin badges can appear.
	 */
	private String topicUserId;

	public String getTopicUserId() {
		return topicUserId;
	}

	public void setTopicUserId(String topicUserId) {
		this.topicUserId = topicUserId;
	}

	public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
		this.onDeleteItemListener = onDeleteItemListener;
	}

	private OnForbiddenListener onForbiddenListener;

	public void setOnForbiddenListener(OnForbiddenListener onForbiddenListener) {
		this.onForbiddenListener = onForbiddenListener;
	}

	public void setOnManagerViewVisibleListener(OnManagerViewVisibleListener onManagerViewVisibleListener) {
		this.onManagerViewVisibleListener = onManagerViewVisibleListener;
	}

	/**
	 * Position whose manager panel is open, or -1 when none is open. Opening a panel on another
	 * row first reports this old value to onManagerViewVisibleListener.
	 */
	private int managerClick = -1;

	private Animation managerLeftAnim;

	private Animation managerRightAnim;

	private Animation managerOutAnim;

	private Animation managerInAnim;

	/**
	 * One dp converted to pixels once per adapter. It is used as the top margin of the manager
	 * icon.
	 */
	private int dp2Px1 = DisplayUtils.dip2px(1);

	private OnManagerViewVisibleListener onManagerViewVisibleListener;

	public SpecificTopicAdapter(Context context, List<Comment> list) {
		super(context, list);
	}

	private boolean isManager;

	/**
	 * Animations are only built when manager mode is turned on. The click handlers also rebuild
	 * them before each use.
	 */
	public void setManager(boolean isManager) {
		this.isManager = isManager;
		if (isManager) {
			initAnim();
		}
	}

	/**
	 * Rotations turn a full circle about the view centre: left (-360) when a panel opens, right
	 * when it closes. The scales stretch only X, from 0 to 1 (out) or 1 to 0 (in), pivoting on the
	 * right edge so the panel slides from the right. setFillAfter keeps the end frame.
	 */
	private void initAnim() {
		managerLeftAnim = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		managerLeftAnim.setDuration(500);
		managerLeftAnim.setFillAfter(true);
		managerRightAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		managerRightAnim.setDuration(500);
		managerRightAnim.setFillAfter(true);
		managerOutAnim = new ScaleAnimation(0, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
		managerOutAnim.setDuration(500);
		managerOutAnim.setFillAfter(true);
		managerInAnim = new ScaleAnimation(1, 0, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
		managerInAnim.setDuration(500);
		managerInAnim.setFillAfter(true);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder baseViewHolder, final int position) {
		final Comment comment = getItem(position);
		if (baseViewHolder == null || !(baseViewHolder instanceof ViewHolder)) {
			return;
		}
		if (comment == null) {
			return;
		}
		final ViewHolder viewHolder = ((ViewHolder) baseViewHolder);
		setUserMsg(viewHolder, comment.getUser(), position, comment);
		setTextView(viewHolder.getCmtContent(), comment.getContent());
		setImgs(viewHolder, comment);
		setComment2(viewHolder, comment.getChildren(), comment.getReplyCt());
		// An empty floor number, or the literal string "null", shows only the time. Otherwise the
		// floor is put in front, for example "3" becomes "3楼  " followed by the list time.
		String floorNo = comment.getFloorNo();
		setTextView(viewHolder.getCreatTime(), (TextUtils.isEmpty(floorNo) || "null".equals(floorNo)) ? TimeUtils
				.getListTime(comment.getCreateTime()) : floorNo + "楼  "
				+ TimeUtils.getListTime(comment.getCreateTime()));
		int supportNum = comment.getUpCt();
		// A count of zero shows empty text instead of "0". The same holds for the reply count
		// below.
		setTextView(viewHolder.getSupportNum(), supportNum == 0 ? "" : NumberUtils.getFormatNumber(supportNum));
		if (comment.isSupport()) {
			setImageResource(viewHolder.getSupport(), R.drawable.support_focus);
		} else {
			setImageResource(viewHolder.getSupport(), R.drawable.support_default);
		}
		int cmtNum = comment.getReplyCt();
		setTextView(viewHolder.getMsgNum(), cmtNum == 0 ? "" : NumberUtils.getFormatNumber(cmtNum));
		// The support icon view is passed out so the listener can switch its drawable.
		// onClickSupportListener and onClickCommentListener are fields inherited from the base
		// adapter.
		setOnClickListener(viewHolder.getSupportLayout(), new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onClickSupportListener != null) {
					onClickSupportListener.onClick(viewHolder.getSupport(), position, comment);
				}
			}
		});
		setOnClickListener(viewHolder.getMsgNum(), new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onClickCommentListener != null) {
					onClickCommentListener.onClick(position, comment);
				}
			}
		});
	}

	private void setUserMsg(ViewHolder viewHolder, final User user, final int position, final Comment comment) {
		if (viewHolder == null || user == null) {
			return;
		}
		loadImage(viewHolder.getUserImg(), user.getAvatar(), 1);
		String name = user.getNickName();
		// Names longer than 11 characters are cut to the first 8 plus "...". A 12-character name
		// becomes 11 characters, while names of 9 to 11 characters are kept whole.
		if (name != null && name.length() > 11) {
			name = name.substring(0, 8) + "...";
		}
		setTextView(viewHolder.getUserName(), name);

		setOnClickListener(viewHolder.getUserImg(), new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (context != null && context instanceof Activity) {
					JumpUtils.toPersonalActivity((Activity) context, user, 0);
				}
			}
		});
		// Role 100 or 200 puts its own badge in the sex icon slot and colours the name app_main.
		// Any other role uses gray4 and the gender icon: 0 male, 1 female, anything else hidden.
		int role = user.getRole();
		if (100 == role) {// 明星
			setImageResource(viewHolder.getSex(), R.drawable.star);
			setTextColorById(viewHolder.getUserName(), R.color.app_main);
			setVisible(viewHolder.getSex(), true);
		} else if (200 == role) {// 学员
			setImageResource(viewHolder.getSex(), R.drawable.student);
			setTextColorById(viewHolder.getUserName(), R.color.app_main);
			setVisible(viewHolder.getSex(), true);
		} else {
			setTextColorById(viewHolder.getUserName(), R.color.gray4);
			int gender = user.getGender();
			if (gender == 0) {
				setVisible(viewHolder.getSex(), true);
				setImageResource(viewHolder.getSex(), R.drawable.male);
			} else if (1 == gender) {
				setVisible(viewHolder.getSex(), true);
				setImageResource(viewHolder.getSex(), R.drawable.female);
			} else {
				setVisible(viewHolder.getSex(), false);
			}
		}
		if (isManager) {
			final View managerLayout = viewHolder.getManagerLayout();
			final ImageView manager = viewHolder.getDel();
			setImageResource(manager, R.drawable.auth);
			setVisible(manager, true);
			if (managerLayout != null && manager != null) {
				// The manager icon's parent must be a LinearLayout for this cast to succeed.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) manager.getLayoutParams();
				if (lp != null) {
					lp.topMargin = dp2Px1;
				}
				// Rows are recycled, so any row other than managerClick has its panel forced
				// hidden. The open row keeps its panel unless onGoneSignleRowManagerView asked for
				// it to close, in which case it animates shut and the flag is cleared.
				if (position == managerClick && updateSignleRow && managerLayout.getVisibility() == View.VISIBLE) {
					initAnim();
					manager.startAnimation(managerRightAnim);
					managerLayout.startAnimation(managerInAnim);
					setVisible(managerLayout, false);
					updateSignleRow = false;
				} else if (position != managerClick) {
					setVisible(managerLayout, false);
				}
				// Toggles this row's panel. Opening reports the previous open position before
				// recording this one. Closing resets managerClick to -1.
				setOnClickListener(viewHolder.getDelLayout(), new OnClickListener() {
					@Override
					public void onClick(View view) {
						initAnim();
						if (managerLayout.getVisibility() == View.GONE) {
							if (-1 != managerClick && onManagerViewVisibleListener != null) {
								onManagerViewVisibleListener.onView(managerClick);
							}
							managerClick = position;
							manager.startAnimation(managerLeftAnim);
							setVisible(managerLayout, true);
							managerLayout.startAnimation(managerOutAnim);
						} else {
							manager.startAnimation(managerRightAnim);
							managerLayout.startAnimation(managerInAnim);
							setVisible(managerLayout, false);
							managerClick = -1;
						}
					}
				});

				// Closes the panel if it is showing, then reports the delete with isManager true.
				setOnClickListener(viewHolder.getManagerDel(), new OnClickListener() {
					@Override
					public void onClick(View view) {
						initAnim();
						if (managerLayout.getVisibility() == View.VISIBLE) {
							manager.startAnimation(managerRightAnim);
							managerLayout.startAnimation(managerInAnim);
							setVisible(managerLayout, false);
						}
						if (onDeleteItemListener != null) {
							onDeleteItemListener.onDelete(true, position, comment);
						}
					}
				});

				// The forbid callback gets the comment's author, not its position.
				setOnClickListener(viewHolder.getManagerForbidden(), new OnClickListener() {
					@Override
					public void onClick(View view) {
						initAnim();
						if (managerLayout.getVisibility() == View.VISIBLE) {
							manager.startAnimation(managerRightAnim);
							managerLayout.startAnimation(managerInAnim);
							setVisible(managerLayout, false);
						}
						if (onForbiddenListener != null) {
							onForbiddenListener.onForbidden(comment.getUser());
						}
					}
				});
			}
		}
		// Outside manager mode, only the user's own comments show the delete button, and other
		// rows have their listener cleared. In manager mode, delLayout keeps the panel toggle set
		// above, and only the forbid action depends on the author: it is hidden on the user's own
		// comments.
		String userId = user.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			if (!isManager) {
				if (userId.equals(Constant.userId)) {// 是自己
					setVisible(viewHolder.getDelLayout(), true);
					setOnClickListener(viewHolder.getDelLayout(), new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (onDeleteItemListener != null) {
								onDeleteItemListener.onDelete(false, position, comment);
							}
						}
					});
				} else {
					setVisible(viewHolder.getDelLayout(), false);
					setOnClickListener(viewHolder.getDelLayout(), null);
				}
			} else {
				if (userId.equals(Constant.userId)) {// 是自己,隐藏禁言
					setVisible(viewHolder.getManagerForbidden(), false);
				} else {
					setVisible(viewHolder.getManagerForbidden(), true);
				}
			}
			// The topic-author badge takes priority. Otherwise admin value 100 shows the
			// big-manager badge, 200 the small one, and any other value hides the slot.
			if (userId.equals(topicUserId)) {// 话题作者
				setImageResource(viewHolder.getSelf(), R.drawable.self);
				setVisible(viewHolder.getSelf(), true);
			} else {// 圈子管理员
				int userMangerType = user.getAdmin();
				if (100 == userMangerType) {// 大管理员
					setVisible(viewHolder.getSelf(), true);
					setImageResource(viewHolder.getSelf(), R.drawable.big_manger);
				} else if (200 == userMangerType) {// 小管理员
					setVisible(viewHolder.getSelf(), true);
					setImageResource(viewHolder.getSelf(), R.drawable.small_manger);
				} else {
					setVisible(viewHolder.getSelf(), false);
				}
			}
		} else {
			// Without an author id, neither the delete control nor the badge can be decided, so
			// both are hidden.
			setVisible(viewHolder.getDelLayout(), false);
			setVisible(viewHolder.getSelf(), false);
		}
	}

	private void setImgs(ViewHolder viewHolder, Comment comment) {
		if (viewHolder == null || comment == null) {
			return;
		}
		// Videos are placed before images in the merged list. videosSize tells the holder where
		// the images start, which its click handler relies on. getList returns null for null or
		// empty input, so both cases add nothing.
		List<TopicImgs<Video>> videoTempList = getList(comment.getVideos(), true);
		List<TopicImgs<String>> imgTempList = getList(comment.getImages(), false);
		viewHolder.setImgList(imgTempList);
		viewHolder.setVideoList(videoTempList);

		// The holder's list is cleared and refilled in place, not replaced, because
		// SpecificTopicImgAdapter was built over this same list. If getView has not created the
		// list yet, no media is shown.
		List<TopicImgs> temp = viewHolder.getList();
		if (temp != null) {
			temp.clear();
			int videosSize = 0;
			if (videoTempList != null && !videoTempList.isEmpty()) {
				temp.addAll(videoTempList);
				videosSize = videoTempList.size();
			}
			if (imgTempList != null && !imgTempList.isEmpty()) {
				temp.addAll(imgTempList);
			}
			viewHolder.notifyDataSetChanged(videosSize);
		}
	}

	/**
	 * Wraps each element with the video flag. A null or empty input gives null rather than an
	 * empty list.
	 */
	private <T> List<TopicImgs<T>> getList(List<T> list, boolean isVideo) {
		List<TopicImgs<T>> temp = null;
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				temp = new ArrayList<TopicImgs<T>>();
				for (int i = 0; i < size; i++) {
					temp.add(new TopicImgs<T>(list.get(i), isVideo));
				}
			}
		}
		return temp;
	}

	/**
	 * One or two children are shown with no "more" line. When replyCt is above 2, a second call
	 * shows the count that is left. For example, replyCt 5 with two children shows "查看更多3条评论...".
	 */
	private void setComment2(ViewHolder viewHolder, List<Comment> children, int replyCt) {
		if (viewHolder == null) {
			return;
		}
		if (children != null) {
			int size = children.size();
			if (size > 0) {
				setComment2Visible(viewHolder, true);
				if (size == 1) {
					setComment2ItemVisible(viewHolder, false, children, 0);
				} else if (size == 2) {
					setComment2ItemVisible(viewHolder, false, children, 0);
				}
				if (replyCt > 2) {
					setComment2ItemVisible(viewHolder, true, children, replyCt - 2);
				}
			} else {
				setComment2Visible(viewHolder, false);
			}

		} else {
			setComment2Visible(viewHolder, false);
		}
	}

	private void setComment2Visible(ViewHolder viewHolder, boolean visible) {
		if (viewHolder != null) {
			setVisible(viewHolder.getCmt2Top(), visible);
			setVisible(viewHolder.getCmt2View(), visible);
		}
	}

	/**
	 * Only the first two children are shown. With one child, the second line and the "more" line
	 * are hidden whatever more is. With two or more, the "more" line appears only when moreCt is
	 * positive.
	 */
	private void setComment2ItemVisible(ViewHolder viewHolder, boolean more, List<Comment> children, int moreCt) {
		if (viewHolder != null) {
			setVisible(viewHolder.getCmt2More(), more);
			if (children != null) {
				Comment cmt1 = null;
				User user1 = null;
				Comment cmt2 = null;
				User user2 = null;
				int size = children.size();
				if (size > 0) {
					if (1 == size) {
						cmt1 = children.get(0);
						if (cmt1 != null) {
							user1 = cmt1.getUser();
							if (user1 != null) {
								setCmt2TextView(viewHolder.getCmt2Content1(), user1.getNickName(), cmt1.getContent());
							}
						}
						setVisible(viewHolder.getCmt2Content2(), false);
						setVisible(viewHolder.getCmt2More(), false);
					} else if (size >= 2) {
						setVisible(viewHolder.getCmt2Content2(), true);
						cmt1 = children.get(0);
						if (cmt1 != null) {
							user1 = cmt1.getUser();
							if (user1 != null) {
								setCmt2TextView(viewHolder.getCmt2Content1(), user1.getNickName(), cmt1.getContent());
							}
						}
						cmt2 = children.get(1);
						if (cmt2 != null) {
							user2 = cmt2.getUser();
							if (user2 != null) {
								setCmt2TextView(viewHolder.getCmt2Content2(), user2.getNickName(), cmt2.getContent());
							}
						}
						if (2 == size) {
							setVisible(viewHolder.getCmt2More(), false);
						}
						if (moreCt > 0) {
							setVisible(viewHolder.getCmt2More(), true);
							setTextView(viewHolder.getCmt2More(), "查看更多" + moreCt + "条评论...");
						}
					}
				}
			}
		}
	}

	/**
	 * Builds "name：content" with a full-width colon, the name part in comment_blue and the rest in
	 * gray5. For name "Al" and content "hi", the prefix is 3 characters, so 0-3 is blue and 3-5 is
	 * gray. Without a context the text is set uncoloured. Any null argument leaves the view
	 * unchanged.
	 */
	private void setCmt2TextView(TextView t, String name, String content) {
		if (t != null && name != null && content != null) {
			String s = name + "：";
			String newText = s + content;
			int len1 = s.length();
			int len2 = newText.length();
			SpannableStringBuilder ssb = new SpannableStringBuilder(newText);

			if (context != null) {
				ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_blue)), 0, len1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray5)), len1, len2,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (t != null) {
				t.setText(ssb);
			}
		}
	}

	/**
	 * Only sets the flag. The open panel closes the next time row managerClick is bound.
	 */
	public void onGoneSignleRowManagerView() {
		updateSignleRow = true;
	}

	/**
	 * Each getter finds its child view on the first call and caches it. Until getView has inflated
	 * view, every getter returns null. view and context come from the base holder and the outer
	 * adapter.
	 */
	private class ViewHolder extends BaseViewHolder {
		private CstRoundedImageView userImg;
		private TextView userName;
		private TextView creatTime;
		private ImageView self;
		private ImageView sex;
		private View managerLayout;
		private TextView managerDel;
		private TextView managerForbidden;
		private View delLayout;
		private ImageView del;
		private EmojiconTextView cmtContent;
		private View cmt2Top;
		private View cmt2View;
		private EmojiconTextView cmt2Content1;
		private EmojiconTextView cmt2Content2;
		private TextView cmt2More;
		private View supportLayout;
		private ImageView support;
		private TextView supportNum;
		private TextView msgNum;
		private CstListView listView;

		private SpecificTopicImgAdapter adapter;
		private List<TopicImgs> mList;
		private List<TopicImgs<String>> imgList;
		private List<TopicImgs<Video>> videoList;

		public List<TopicImgs> getList() {
			return mList;
		}

		/**
		 * Inflates once, with no parent, and creates the media list at the same time so the image
		 * adapter can share it.
		 */
		@Override
		public View getView() {
			if (view == null && context != null) {
				mList = new ArrayList<TopicImgs>();
				view = LayoutInflater.from(context).inflate(R.layout.specific_topic_comment_item_layout, null);
			}
			return view;
		}

		public void setImgList(List<TopicImgs<String>> list) {
			this.imgList = list;
		}

		public void setVideoList(List<TopicImgs<Video>> list) {
			this.videoList = list;
		}

		public CstRoundedImageView getUserImg() {
			if (userImg == null && view != null) {
				userImg = (CstRoundedImageView) view.findViewById(R.id.specific_topic_comment_user_img);
			}
			return userImg;
		}

		public TextView getUserName() {
			if (userName == null && view != null) {
				userName = (TextView) view.findViewById(R.id.specific_topic_comment_user_name);
			}
			return userName;
		}

		public TextView getCreatTime() {
			if (creatTime == null && view != null) {
				creatTime = (TextView) view.findViewById(R.id.specific_topic_comment_creat_time);
			}
			return creatTime;
		}

		public ImageView getSelf() {
			if (self == null && view != null) {
				self = (ImageView) view.findViewById(R.id.specific_topic_comment_user_self);
			}
			return self;
		}

		public ImageView getSex() {
			if (sex == null && view != null) {
				sex = (ImageView) view.findViewById(R.id.specific_topic_comment_user_sex);
			}
			return sex;
		}

		public View getManagerLayout() {
			if (managerLayout == null && view != null) {
				managerLayout = view.findViewById(R.id.specific_topic_comment_manager_layout);
			}
			return managerLayout;
		}

		public TextView getManagerDel() {
			if (managerDel == null && view != null) {
				managerDel = (TextView) view.findViewById(R.id.specific_topic_comment_manager_del);
			}
			return managerDel;
		}

		public TextView getManagerForbidden() {
			if (managerForbidden == null && view != null) {
				managerForbidden = (TextView) view.findViewById(R.id.specific_topic_comment_manager_forbidden);
			}
			return managerForbidden;
		}

		public View getDelLayout() {
			if (delLayout == null && view != null) {
				delLayout = view.findViewById(R.id.specific_topic_comment_del_layout);
			}
			return delLayout;
		}

		public ImageView getDel() {
			if (del == null && view != null) {
				del = (ImageView) view.findViewById(R.id.specific_topic_comment_del);
			}
			return del;
		}

		public EmojiconTextView getCmtContent() {
			if (cmtContent == null && view != null) {
				cmtContent = (EmojiconTextView) view.findViewById(R.id.specific_topic_comment_content);
			}
			return cmtContent;
		}

		public View getCmt2Top() {
			if (cmt2Top == null && view != null) {
				cmt2Top = view.findViewById(R.id.specific_topic_comment_2_top);
			}
			return cmt2Top;
		}

		public View getCmt2View() {
			if (cmt2View == null && view != null) {
				cmt2View = view.findViewById(R.id.specific_topic_comment_2_comment);
			}
			return cmt2View;
		}

		public EmojiconTextView getCmt2Content1() {
			if (cmt2Content1 == null && view != null) {
				cmt2Content1 = (EmojiconTextView) view.findViewById(R.id.specific_topic_comment_2_comment_name1);
			}
			return cmt2Content1;
		}

		public TextView getCmt2Content2() {
			if (cmt2Content2 == null && view != null) {
				cmt2Content2 = (EmojiconTextView) view.findViewById(R.id.specific_topic_comment_2_comment_name2);
			}
			return cmt2Content2;
		}

		public TextView getCmt2More() {
			if (cmt2More == null && view != null) {
				cmt2More = (TextView) view.findViewById(R.id.specific_topic_comment_2_comment_more);
			}
			return cmt2More;
		}

		public View getSupportLayout() {
			if (supportLayout == null && view != null) {
				supportLayout = view.findViewById(R.id.support_layout);
			}
			return supportLayout;
		}

		public ImageView getSupport() {
			if (support == null && view != null) {
				support = (ImageView) view.findViewById(R.id.support);
			}
			return support;
		}

		public TextView getSupportNum() {
			if (supportNum == null && view != null) {
				supportNum = (TextView) view.findViewById(R.id.support_num);
			}
			return supportNum;
		}

		public TextView getMsgNum() {
			if (msgNum == null && view != null) {
				msgNum = (TextView) view.findViewById(R.id.msg);
			}
			return msgNum;
		}

		/**
		 * The adapter and click handling are wired only on the first call, while the list view is
		 * still uncached. Later calls just return the cached view.
		 */
		public CstListView getListView() {
			if (listView == null && view != null) {
				listView = (CstListView) view.findViewById(R.id.specific_topic_comment_grid);
				if (adapter == null) {
					adapter = new SpecificTopicImgAdapter(context, mList);
				}
				listView.setFocusable(false);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The item id is used as the index into the merged list. Ids below
						// videosSize open the matching video's m3u8 stream. Larger ids open the
						// photo viewer at pos - videosSize, so with 2 videos and 3 images, id 3
						// opens image 1.
						int pos = (int) id;
						if (context != null && context instanceof Activity) {
							if (videosSize > pos) {
								if (videoList != null && videoList.size() > pos) {
									TopicImgs<Video> topicImgs = videoList.get(pos);
									if (topicImgs != null) {
										Video video = topicImgs.getItem();
										if (video != null) {
											JumpUtils.toVideoActivityM3u8((Activity) context, video.getM3u8());
										}
									}
								}
							} else {
								JumpUtils.toSimplePhotosActivity((Activity) context, getImgs(), pos - videosSize);
							}
						}
					}
				});
			}
			return listView;
		}

		/**
		 * Gathers the items that are not videos, cast to String, in list order. It returns null
		 * when the list is null or empty, or when a cast throws.
		 */
		private List<String> getImgs() {
			if (mList != null) {
				int size = mList.size();
				if (size > 0) {
					try {
						List<String> list = new ArrayList<String>();
						for (int i = 0; i < size; i++) {
							TopicImgs topicImgs = mList.get(i);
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
		 * Number of video entries at the front of mList, refreshed on each notifyDataSetChanged.
		 */
		private int videosSize;

		/**
		 * Makes sure the list and list view exist before refreshing the adapter. The list view is
		 * hidden when no media remains.
		 */
		public void notifyDataSetChanged(int videosSize) {
			this.videosSize = videosSize;
			if (mList == null) {
				mList = new ArrayList<TopicImgs>();
			}
			getListView();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (listView != null) {
				if (mList.isEmpty()) {
					listView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public interface OnForbiddenListener {
		void onForbidden(User user);
	}

	/**
	 * isManager is true from the manager panel's delete, and false from the author's own delete
	 * button.
	 */
	public interface OnDeleteItemListener {
		void onDelete(boolean isManager, int position, Comment comment);
	}

	/**
	 * Receives the position whose panel was open before another row's panel was opened.
	 */
	public interface OnManagerViewVisibleListener {
		void onView(int position);
	}
}
