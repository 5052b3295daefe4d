/*
 * Shows a topic, event or crowdfunding item as a header above a paged, pull-to-refresh list of its
 * comments, with a bottom bar for support, comment and share. The list URL is built from topic
 * type, topic id, sort order and owner-only filter, so toggling order or filter changes those
 * fields and triggers an automatic pull-down refresh. Pending toggles are kept in flags that the
 * base class's success and failure callbacks settle, either confirming the change to the host
 * activity or rolling it back. Results from the comment, login and payment screens arrive through
 * onActivityResult and patch single rows, the list and the counts in place.
 */
package com.cyvalia.circle.specifictopic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.circle.OnReloadListener;
import com.cyvalia.circle.manger.CircleManagerDialog;
import com.cyvalia.circle.manger.TopicManagerState;
import com.cyvalia.circle.specificircle.SpecificCircleFragment;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.comment.CommentData;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.my.CrowdFundResultCode;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.post.CommentAddBean;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.ColletionUtils;
import com.cyvalia.common.utils.DeleteUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.NumberUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.SupportUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.my.payment.CrowdFundResultErrShowDialog;
import com.cyvalia.my.payment.PayOrderResultDialog;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SpecificTopicFragment extends PullListSaveFragment<CommentData, Comment> {

	/**
	 * Header views call this to flip the comment order, which goes through the same path as the
	 * activity's reverse button.
	 */
	private OnChangeListener onChangeListener = new OnChangeListener() {
		@Override
		public void onClick() {
			onClickReverse();
		}
	};

	// load top object.title data
	private OnLoadListener onLoadListener = new OnLoadListener<TopicBean>() {
		// Called by the topic header once it has loaded the topic; on success the loaded bean
		// replaces the current one and the footer counts are redrawn.
		@Override
		public void isSuccess(boolean isSuccess, TopicBean obj) {
			headerSuccess = isSuccess;
			if (headerSuccess) {
				onSuccessEmpty();
				topicBean = obj;
				topicId = topicBean.getTopicId();
			}
			onHeaderLoadOver();
		}
	};

	/**
	 * Lets the topic header ask for a reload of the comment list.
	 */
	private OnReloadListener onReloadListener = new OnReloadListener() {
		@Override
		public void onReload() {
			loadData(false);
		}
	};

	// 评论（footer）
	private View rooterFooter;

	// ////////////////////////底部视图(0)//////////////////////////////////////
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		// Routes clicks from the three tappable footer views, which getFooterView wires to this
		// listener.
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (R.id.support_layout == id) {
				onClickSupport();
			} else if (R.id.msg == id) {
				onClickCmt();
			} else if (R.id.app_share == id) {
				onClickShare();
			}
		}

	};

	private BaseCmtSupportAdapter.OnClickSupportListener<Comment> onClickSupportListener = new BaseCmtSupportAdapter.OnClickSupportListener<Comment>() {
		// Supports a single comment; on success the comment is marked supported and its count
		// raised by one locally, so only that row is redrawn and nothing is refetched.
		public void onClick(final ImageView img, final int position, final Comment comment) {
			SupportUtils.onCmtSupport(getActivity(), img, comment, 9,
				new SupportUtils.OnSupportListener() {
					@Override
					public void onSuccess(JsonObject jsonObject) {
						if (comment != null) {
							comment.setUpFlag(1);
							comment.setUpCt(comment.getUpCt() + 1);
							updateSingleRow(position);
						}
					}

					@Override
					public void onFailure(Exception e) {

					}
				});
		}
	};

	private int cmtPosition = -1;// 点击评论的行

	private BaseCmtSupportAdapter.OnClickCommentListener<Comment> onClickCommentListener = new BaseCmtSupportAdapter.OnClickCommentListener<Comment>() {
		// Remembers the clicked row so a reply posted on the comment screen (request 22) can be
		// added back to this row by updateSingleRowComment.
		@Override
		public void onClick(int position, Comment obj) {
			cmtPosition = position;
			if (obj != null) {
				JumpUtils.toCmtActivityFromSpecificCmtFg(getActivity(), obj, "", 22);
			}
		}
	};
	/**
	 * Index into list of the row last opened or deleted; onDeleteOne removes this index and
	 * request 2 results update it.
	 */
	private int currentClcikItem;

	private SpecificTopicAdapter.OnDeleteItemListener onDeleteItemListener = new SpecificTopicAdapter.OnDeleteItemListener() {
		// The position is stored only after the server confirms the delete, and onDeleteOne then
		// removes that row and lowers the counts.
		public void onDelete(boolean isManager, final int position, Comment obj) {
			DeleteUtils.onDeleteCmt(getActivity(), obj, isManager, new DeleteUtils.OnDeleteListener() {
				@Override
				public void onSuccess(JsonObject jsonObject) {
					currentClcikItem = position;
					onDeleteOne();
				}

				@Override
				public void onFailure(Exception e) {

				}
			});
		}
	};

	private CircleManagerDialog managerDialog;

	private SpecificTopicAdapter.OnForbiddenListener onForbiddenListener = new SpecificTopicAdapter.OnForbiddenListener() {
		// Creates the manager dialog once and reuses it; the given user is written onto topicBean,
		// so later reads of the topic's user see that user.
		@Override
		public void onForbidden(User user) {
			if (managerDialog == null) {
				managerDialog = new CircleManagerDialog(getActivity());
			}
			if (topicBean != null) {
				topicBean.setUser(user);
				managerDialog.setTopicBean(topicBean);
				managerDialog.onForbidden();
			}
		}
	};

	private SpecificTopicAdapter.OnManagerViewVisibleListener onManagerViewVisibleListener = new
		SpecificTopicAdapter.OnManagerViewVisibleListener() {
			@Override
			public void onView(int firstInt) {
				if (adapter != null && adapter instanceof SpecificTopicAdapter) {
					((SpecificTopicAdapter) adapter).onGoneSignleRowManagerView();
					updateSingleRow(firstInt);
				}
			}
		};
	private SpecificEventHeader.OnLoadEventDetailListener onLoadEventDetailListener = new
		SpecificEventHeader.OnLoadEventDetailListener() {
			// The event header reports its loaded detail here, which replaces topicBean and
			// refreshes the footer counts.
			@Override
			public void onSuccess(TopicBean liveBean) {
				topicBean = liveBean;
				initNum();
			}
		};
	private CstWaitDialog waitDialog;
	private boolean isEvent;
	private SpecificEventHeader eventHeader;// 活动头视图
	private SpecificTopicHeader topicHeader;// 话题头视图
	private TopicBean topicBean;
	/**
	 * Value before the last owner-only toggle, restored by onCilckRigthChangeFailure when the
	 * refresh fails.
	 */
	private int ownerOnly;// 0,表示全部显示；1，表示只显示楼主
	private int preOwnerOnly;
	private int acs = 1;// 0,表示倒序显示；1，表示正序显示
	private String topicId;
	private String topicType;
	private boolean isFromCircle;
	private boolean isCollect;

	private boolean headerSuccess;

	/**
	 * Paging cursor and page number saved by onSaveStatus before a toggle, so a failed order
	 * switch can put the list back where it was.
	 */
	private int pageNo;
	private String nt;

	/**
	 * Pending-toggle flags set by onClickOnwer and onClickReverse and cleared by the success or
	 * failure handler.
	 */
	private boolean isOwnerOnly;
	private boolean isReverse;

	@Override
	protected void init() {
		super.init();
		rooterFooter = getFooterView();
		addRooterFooter();
		waitDialog = new CstWaitDialog(getActivity());
		if (bundle != null) {
			// 判断是否是活动
			isEvent = bundle.getBoolean("key-push-boolean");
			topicBean = bundle.getParcelable("key-bean");
			topicId = bundle.getString("key-id");
			topicType = bundle.getString("key-string");
			isFromCircle = bundle.getBoolean("key-boolean");
			isManager = bundle.getBoolean("key-other");
			isTop = bundle.getBoolean("key-float");
			isCrowdfund = bundle.getBoolean("key-long");
			fromSource = bundle.getString("key-source", "");
			if (topicBean != null) {
				topicId = topicBean.getTopicId();
				topicType = topicBean.getTypeInStr();
			} else {
				topicBean = new TopicBean();
				topicBean.setTopicId(topicId);
				topicBean.setTypeInStr(topicType);
			}
		}
		if (listView != null) {
			listView.setOnScrollListener(onScrollListener);
		}
		initNum();
		if (isEvent || isCrowdfund) {
			eventHeader = new SpecificEventHeader(getActivity(), topicId, isFromCircle, isCrowdfund,
				getChildFragmentManager(), onChangeListener, onLoadEventDetailListener);
		} else {
			topicHeader = new SpecificTopicHeader(getActivity(), topicBean, isFromCircle,
				isManager, isTop, onLoadListener, onChangeListener, onReloadListener, onDeleteBackListener,fromSource);
		}

		if (listView != null) {
			listView.setDivider(getResources().getDrawable(R.color.gray1));
			listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
		}

		onInitBarrage();
	}

	private void addRooterFooter() {
		// Adds the footer bar to the bottom layout only when both exist; if the activity was
		// missing when the footer was inflated, no bar is shown.
		if (bottomLayout != null && rooterFooter != null) {
			bottomLayout.addView(rooterFooter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	protected void addHeaderView() {
		super.addHeaderView();
		if (isEvent || isCrowdfund) {
			addHeader(eventHeader);
		} else {
			addHeader(topicHeader);
		}
	}

	private void addHeader(OnHeaderListener headerListener) {
		if (headerListener != null && listView != null) {
			View headerView = headerListener.getHeaderView();
			if (headerView != null) {
				listView.addHeaderView(headerView);
			}
		}
	}

	@Override
	protected void onPullDown() {
		super.onPullDown();
		onLoad(topicHeader);
		onLoad(eventHeader);
	}

	private void onLoad(OnHeaderListener headerListener) {
		if (headerListener != null) {
			headerListener.onLoad();
		}
	}

	@Override
	protected BaseListAdapter getAdapter() {
		adapter = new SpecificTopicAdapter(getActivity(), list);
		((SpecificTopicAdapter) adapter).setOnClickSupportListener(onClickSupportListener);
		((SpecificTopicAdapter) adapter).setOnClickCommentListener(onClickCommentListener);
		((SpecificTopicAdapter) adapter).setOnDeleteItemListener(onDeleteItemListener);
		((SpecificTopicAdapter) adapter).setOnForbiddenListener(onForbiddenListener);
		((SpecificTopicAdapter) adapter).setOnManagerViewVisibleListener(onManagerViewVisibleListener);
		((SpecificTopicAdapter) adapter).setManager(isManager);
		setAuthIdToAdapter();
		return adapter;
	}

	/**
	 * Passes the author's user id only when the bean already carries a user; otherwise the adapter
	 * is left without it.
	 */
	private void setAuthIdToAdapter() {
		if (topicBean != null) {
			User topicUser = topicBean.getUser();
			if (topicUser != null && adapter != null && adapter instanceof SpecificTopicAdapter) {
				((SpecificTopicAdapter) adapter).setTopicUserId(topicUser.getUserId());
			}
		}
	}


	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		// Uses the row id, not the view position, as the list index; ids that are negative or past
		// the end of list are ignored. The circle id is sent only for managers whose topic has a
		// circle, and is null otherwise.
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentClcikItem = (int) id;
				if (list != null && list.size() > currentClcikItem && currentClcikItem > -1) {
					String circleId = null;
					if (isManager && topicBean != null) {
						Circle circle = topicBean.getCircle();
						if (circle != null) {
							circleId = circle.getCircleId();
						}
					}
					JumpUtils
						.toSpecificCmtActivity(getActivity(), list.get(currentClcikItem), circleId);
				}
			}
		};
	}

	@Override
	protected String getUrl() {
		return String.format(UrlAddress.TOPIC_COMMENT, topicType + "_" + topicId, acs, ownerOnly,
			Constant.userTk);
	}

	@Override
	protected boolean isSavePagerStatus() {
		return false;
	}

	@Override
	protected boolean isPullDown() {
		return true;
	}

	@Override
	protected boolean isPullUp() {
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		// The time tag is another fragment's class name, not this one's.
		return SpecificCircleFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class getBeanClass() {
		return CommentData.class;
	}

	/**
	 * Redraws the footer counts only if the header load succeeded.
	 */
	private void onHeaderLoadOver() {
		if (headerSuccess) {
			initNum();
		}
	}

	@Override
	protected void afterOnFailured() {
		super.afterOnFailured();
		onHeaderLoadOver();
		if (isEmpty()) {
			setBootomLayoutVisible(false);
			setPullUpEnable(false);
			setHeaderFooter(false, true);
			setBootomLayoutVisible(false);
		} else {
			setBootomLayoutVisible(true);
			setPullUpEnable(true);
			setHeaderFooter(false, false);
			setBootomLayoutVisible(true);
		}
		onCilckRigthChangeFailure();
		if (headerSuccess) {
			setCstLoadViewVisible(false, false, false);
		}
	}

	/**
	 * Undoes a failed order switch by flipping acs back and restoring the saved cursor and page,
	 * and undoes a failed filter switch by restoring the previous ownerOnly. Each path shows a
	 * short failure tip that closes after 500 ms.
	 */
	private void onCilckRigthChangeFailure() {
		if (isReverse) {
			setWaitDialog("切换失败...", false, R.drawable.cst_wait_dialog_failure, true);
			isReverse = false;
			acs = (acs == 0) ? 1 : 0;
			onRefresh(nt, pageNo);
		}

		if (isOwnerOnly) {
			setWaitDialog("切换失败...", false, R.drawable.cst_wait_dialog_failure, true);
			isOwnerOnly = false;
			ownerOnly = preOwnerOnly;
		}

	}

	@Override
	protected void afterOnSuccessed() {
		super.afterOnSuccessed();
		onSuccessEmpty();
		setPullUpEnable(true);
		onCilckRigthChangeSuccess();
		setHeaderFooter(false, false);
	}

	private EventBarrage eventBarrage;// 弹幕

	/**
	 * 是否为众筹
	 */
	private boolean isCrowdfund;

	/**
	 * 初始化弹幕
	 */
	private void onInitBarrage() {
		// Under Java precedence the barrage is created whenever isEvent is true, or for
		// crowdfunding when none exists yet. Its URL uses order 0 and filter 0, so it reads all
		// comments in reverse order whatever the list is set to. The view is right-aligned, 500 px
		// high, starts a third of the screen width from the left and 50 dp from the top.
		if (isEvent || isCrowdfund && eventBarrage == null) {
			eventBarrage = new EventBarrage(getActivity(), String.format(UrlAddress.TOPIC_COMMENT,
				topicType + "_" + topicId, 0, 0, Constant.userTk));
			View barrageView = eventBarrage.getBarrageView();

			if (barrageView != null && rootView != null) {
				RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 500);
				ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				ll.leftMargin = Constant.SCREEN_WIDTH / 3;
				ll.topMargin = DisplayUtils.dip2px(50);
				rootView.addView(barrageView, ll);
			}
		}
	}

	/**
	 * Closes the wait dialog and tells the activity the new button state. For the order toggle,
	 * isForward is true when acs is 0, and both headers get the same value.
	 */
	private void onCilckRigthChangeSuccess() {
		if (isOwnerOnly) {
			if (waitDialog != null) {
				waitDialog.cancel();
			}
			isOwnerOnly = false;
			onChangeActivityBtn(AUTH_LOOK, (ownerOnly == 1) ? true : false);
		}
		if (isReverse) {
			if (waitDialog != null) {
				waitDialog.cancel();
			}
			isReverse = false;
			boolean isForward = (acs == 0) ? true : false;
			onChangeActivityBtn(REVERSE_CMT, isForward);
			if (topicHeader != null) {
				topicHeader.setStatus(isForward);
			}
			if (eventHeader != null) {
				eventHeader.setStatus(isForward);
			}

		}

	}

	/**
	 * Does nothing when the host is not a SpecificTopicActivity.
	 */
	private void onChangeActivityBtn(int type, boolean isSelect) {
		if (getActivity() != null && getActivity() instanceof SpecificTopicActivity) {
			((SpecificTopicActivity) getActivity()).onClickChangeSuccess(type, isSelect);
		}
	}

	/**
	 * Only the topic header has this footer; the event header is left untouched.
	 */
	private void setHeaderFooter(boolean isProgress, boolean isReload) {
		if (topicHeader != null) {
			topicHeader.setFooterVisible(isProgress, isReload);
		}
	}

	/**
	 * 收藏
	 */
	public static final int COLLECT_TOPIC = 1;
	/**
	 * 举报
	 */
	public static final int REPORT_TOPIC = 2;

	/**
	 * 正序/倒序
	 */
	public static final int REVERSE_CMT = 3;

	/**
	 * 只看楼主/只看所有
	 */
	public static final int AUTH_LOOK = 4;

	private boolean isManager;
	private boolean isTop;

	@Override
	public void onCall(Object obj) {
		if (obj != null && obj instanceof Integer) {
			int flag = (Integer) obj;
			if (COLLECT_TOPIC == flag) {
				onClickColloect();
			} else if (REPORT_TOPIC == flag) {
				onClickReport();
			} else if (REVERSE_CMT == flag) {
				onClickReverse();
			} else if (AUTH_LOOK == flag) {
				onClickOnwer();
			}
		} else {
			super.onCall(obj);
		}
	}

	/**
	 * Shows a progress tip, then asks the server to add or remove the favourite according to
	 * isCollect. Success needs a JSON reply with err equal to 0, after which the activity is told
	 * the new state. This method does not change isCollect itself; the activity sets it through
	 * setIsCollect.
	 */
	private void onClickColloect() {
		if (waitDialog != null) {
			String tips;
			if (isCollect) {
				tips = "取消收藏...";
			} else {
				tips = "正在收藏...";
			}
			setWaitDialog(tips, true, null, false);
			ColletionUtils.onCollectOrDel(topicType, topicId, isCollect, new HttpListener<JsonObject>() {
				@Override
				public void onSuccess(JsonObject obj) {
					if (obj != null && obj.get("err") != null && obj.get("err").getAsInt() == 0) {
						if (isCollect) {
							setWaitDialog("取消收藏成功", false, R.drawable.cst_wait_dialog_success, true);
							onChangeActivityBtn(COLLECT_TOPIC, false);
						} else {
							setWaitDialog("收藏成功", false, R.drawable.cst_wait_dialog_success, true);
							onChangeActivityBtn(COLLECT_TOPIC, true);
						}
					}
				}

				@Override
				public void onFailure(Exception e) {

					if (isCollect) {
						waitDialog.show("取消收藏失败", false, R.drawable.cst_wait_dialog_failure);
						waitDialog.delayCancel(500);
					} else {
						waitDialog.show("收藏失败", false, R.drawable.cst_wait_dialog_failure);
						waitDialog.delayCancel(500);
					}
				}
			});

		}
	}

	private void onClickReport() {

	}

	/**
	 * 设置是否选中收藏
	 */
	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * 底部主体部分
	 */
	private ImageView support;
	private TextView supportNum;
	private TextView msgNum;

	/**
	 * Creates the share helper on first use and reuses it afterwards.
	 */
	private void onClickShare() {
		if (share == null) {
			share = new Share(getActivity());
		}
		share.shareTopicOrSeckill(topicBean);
	}

	private Share share;

	private void onClickReverse() {
		// Saves the paging state and clears it before flipping acs, so the automatic refresh
		// starts from the first page in the new order.
		onSaveStatus();
		isReverse = true;
		if (acs == 0) {
			acs = 1;
			setWaitDialog("正序查看...", true, null, false);
		} else {
			acs = 0;// 倒序查看
			setWaitDialog("倒序查看...", true, null, false);
		}
		onAutoPullDownRefresh();
	}

	private void onClickOnwer() {
		// Clears paging, records the old filter for rollback and flips ownerOnly between 0 and 1.
		// onCall(null) is not an Integer, so it goes to the superclass before the refresh starts.
		onSaveStatus();
		isOwnerOnly = true;
		preOwnerOnly = ownerOnly;
		if (1 == ownerOnly) {
			ownerOnly = 0;// 全部显示
			setWaitDialog("查看所有...", true, null, false);
		} else {
			setWaitDialog("只看楼主...", true, null, false);
			ownerOnly = 1;
		}
		onCall(null);
		onAutoPullDownRefresh();
	}

	private void onSaveStatus() {
		// Copies the base class's cursor and the list view's page number, then resets the base
		// paging with an empty cursor and page 0.
		nt = super.nt;
		if (listView != null) {
			pageNo = listView.getPageNo();
		}
		onRefresh("", 0);
	}

	/**
	 * Closes any dialog still showing first so tips never stack; isDelayCancel closes the new tip
	 * after 500 ms.
	 */
	private void setWaitDialog(String tips, boolean isProgress, Integer resourceId, boolean isDelayCancel) {
		if (waitDialog != null) {
			if (waitDialog.isShowing()) {
				waitDialog.cancel();
			}
			waitDialog.show(tips, isProgress, resourceId);
			if (isDelayCancel) {
				waitDialog.delayCancel(500);
			}
		}
	}

	/**
	 * Reports an error only when the header also failed, so a failed comment list under a loaded
	 * topic does not count.
	 */
	public boolean isException() {
		return isAnyException() && !headerSuccess;
	}

	/**
	 * Returns null when the fragment has no activity; on success it also stores the support icon
	 * and the two count views used by initNum and the support handlers.
	 */
	private View getFooterView() {
		View footerView = null;
		if (getActivity() != null) {
			footerView = LayoutInflater.from(getActivity()).inflate(R.layout.specific_topic_fragment_footer_layout,
				null);
			if (footerView != null) {
				support = (ImageView) footerView.findViewById(R.id.support);
				supportNum = (TextView) footerView.findViewById(R.id.support_num);
				msgNum = (TextView) footerView.findViewById(R.id.msg);

				footerView.findViewById(R.id.support_layout).setOnClickListener(onClickListener);
				msgNum.setOnClickListener(onClickListener);
				footerView.findViewById(R.id.app_share).setOnClickListener(onClickListener);
			}
		}
		return footerView;
	}

	private void onClickCmt() {
		JumpUtils.toCmtActivity(getActivity(), topicBean, 23);
	}

	private boolean isSupportSuccess;

	/**
	 * On success the topic is marked supported and its count raised locally, and isSupportSuccess
	 * is set for the activity to read. The header in use is told as well, so both places show the
	 * new state.
	 */
	private void onClickSupport() {
		SupportUtils.onTopicSupport(getActivity(), support, topicBean, 9, new SupportUtils
			.OnSupportListener() {
			@Override
			public void onSuccess(JsonObject jsonObject) {
				isSupportSuccess = true;
				setImageResource(support, R.drawable.support_focus);
				if (topicBean != null) {
					topicBean.setUpFlag(1);
					topicBean.setUpCt(topicBean.getUpCt() + 1);
					setTextView(supportNum, "" + topicBean.getUpCt());
					if (isEvent || isCrowdfund) {
						if (eventHeader != null) {
							eventHeader.onSupportSucess();
						}
					} else {
						if (topicHeader != null) {
							topicHeader.onSupportSucess();
						}
					}
				}
			}

			@Override
			public void onFailure(Exception e) {
			}
		});
	}

	/**
	 * A count of zero shows as an empty label; any other count goes through
	 * NumberUtils.getFormatNumber.
	 */
	private void initNum() {
		if (topicBean != null) {
			int supportN = topicBean.getUpCt();
			String supportS;
			if (supportN == 0) {
				supportS = "";
			} else {
				supportS = NumberUtils.getFormatNumber(supportN);
			}
			setTextView(supportNum, "" + supportS);
			// 是否支持
			if (topicBean.isSupport()) {
				setImageResource(support, R.drawable.support_focus);
			} else {
				setImageResource(support, R.drawable.support_default);
			}
			int cmtNum = topicBean.getCommentCt();
			String cmt;
			if (cmtNum == 0) {
				cmt = "";
			} else {
				cmt = NumberUtils.getFormatNumber(cmtNum);
			}
			setTextView(msgNum, "" + cmt);
		}
	}


	private int cmtSucessNum;
	private boolean delete;
	private CrowdFundResultErrShowDialog crowdFundResultErrShowDialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 patches the row at currentClcikItem with what the detail screen reports: a new
		// support adds one to its count, new child replies replace its preview and raise its reply
		// count by their number, and a delete count lowers it. The row is redrawn once if anything
		// changed, and a reported delete then removes the row.
		if (2 == requestCode && Activity.RESULT_OK == resultCode
			&& data != null) {
			// 更新单个item
			boolean isUpdate = false;
			Comment currentComment = null;
			if (list != null && list.size() > currentClcikItem) {
				currentComment = list.get(currentClcikItem);
			}
			boolean isSupport = data.getBooleanExtra("specific_cmt_support_result_true", false);
			if (isSupport) {// 支持后更新当前评论为支持
				if (currentComment != null) {
					currentComment.setUpFlag(1);
					currentComment.setUpCt(currentComment.getUpCt() + 1);
					isUpdate = true;
				}
			}

			List<Comment> childCmts = data.getParcelableArrayListExtra("specific_cmt_cmt_result_list");
			if (childCmts != null && !childCmts.isEmpty()) {
				if (currentComment != null) {
					currentComment.setChildren(childCmts);
					currentComment.setReplyCt(currentComment.getReplyCt() + childCmts.size());
					isUpdate = true;
				}
			}

			Bundle mBundle = data.getExtras();
			if (mBundle != null) {
				int deleteCmtResult = mBundle.getInt("specific_cmt_del_result_num");// 删除后结果为0的不做处理
				if (deleteCmtResult != 0) {
					if (currentComment != null) {
						currentComment.setReplyCt(currentComment.getReplyCt() - deleteCmtResult);
						isUpdate = true;
					}
				}
			}
			List<Comment> back2CmtDatas = data.getParcelableArrayListExtra("specific_cmt_back_result_2data");
			if (back2CmtDatas != null) {
				if (currentComment != null) {
					currentComment.setChildren(back2CmtDatas);
					isUpdate = true;
				}
			}
			if (isUpdate) {
				updateSingleRow(currentClcikItem);
			}
			boolean hasDelete = data.getBooleanExtra("specific_cmt_back_result_is_delete", false);// 是否删除
			if (hasDelete) {
				onDeleteOne();
			}
		} else if (8 == requestCode && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode) {
			// A login or register result reloads the page.
			onReload();

		} else if (22 == requestCode && 19 == resultCode && data != null) {// 回复评论发表后
			// Request 22 is the reply screen opened from a row's comment button.
			CommentAddBean commentAddBean = data.getParcelableExtra("key-bean");
			updateSingleRowComment(commentAddBean);
		} else if (23 == requestCode && 19 == resultCode && data !=
			null) {// 点击评论按钮跳转至评论页面发表后
			// Request 23 is the comment screen opened from the footer.
			onAddNewCmtItem((CommentAddBean) data.getParcelableExtra("key-bean"));
		} else if(data != null && 48 == requestCode && Activity.RESULT_OK == resultCode){// 支付结果返回
            // The payment extras replace the fragment's bundle field. Payment counts as successful
            // when the result code is success, or when the SDK code is OK and the result is not
            // expired. An SDK cancel, an expired payment and anything else each fill the same
            // reused error dialog with their own title and text; only the general failure adds
            // tips.
            bundle = data.getExtras();
            if (bundle != null) {
                int result = bundle.getInt("key-int", -1);
                int sdkresult = bundle.getInt("key-other", -1);
                LogUtils.i("pay_log", "result" + result);
                LogUtils.i("pay_log", "sdkresult" + sdkresult);
                if ((result == CrowdFundResultCode.CODE_PAY_SUCCESSED) ||
                        (sdkresult == CrowdFundResultCode.CODE_ALI_OK && result != CrowdFundResultCode.CODE_PAY_EXPIRED)) {
                    PayOrderResultDialog payOrderResultDialog = new PayOrderResultDialog(PayOrderResultDialog.TYPE_FROME_ALI,getActivity());
                    payOrderResultDialog.show();
                }else if (sdkresult == CrowdFundResultCode.CODE_ALI_CANCLE) {
                    if(crowdFundResultErrShowDialog==null) {
                        crowdFundResultErrShowDialog = new CrowdFundResultErrShowDialog(getActivity(), CrowdFundResultErrShowDialog.TYPE_FROME_ALI);
                    }
                    crowdFundResultErrShowDialog.setErrTitle(CrowdFundResultCode.CANCLE_TITLE);
                    crowdFundResultErrShowDialog.setErrContent(CrowdFundResultCode.CANCLE_CONTENT);
                    crowdFundResultErrShowDialog.setErrTips(null);
                    crowdFundResultErrShowDialog.show();
                }
                else if(result == CrowdFundResultCode.CODE_PAY_EXPIRED){
                    if(crowdFundResultErrShowDialog==null) {
                        crowdFundResultErrShowDialog = new CrowdFundResultErrShowDialog(getActivity(), CrowdFundResultErrShowDialog.TYPE_FROME_ALI);
                    }
                    crowdFundResultErrShowDialog.setErrTitle(CrowdFundResultCode.EXPIRE_TITLE);
                    crowdFundResultErrShowDialog.setErrContent(CrowdFundResultCode.EXPIRE_CONENT);
                    crowdFundResultErrShowDialog.setErrTips(null);
                    crowdFundResultErrShowDialog.show();
                }else{
                    if(crowdFundResultErrShowDialog==null) {
                        crowdFundResultErrShowDialog = new CrowdFundResultErrShowDialog(getActivity(), CrowdFundResultErrShowDialog.TYPE_FROME_ALI);
                    }
                    crowdFundResultErrShowDialog.setErrTitle(CrowdFundResultCode.FAILED_TITLE);
                    crowdFundResultErrShowDialog.setErrContent(CrowdFundResultCode.FIALED_CONTENT);
                    crowdFundResultErrShowDialog.setErrTips(CrowdFundResultCode.FIALED_TIPS);
                    crowdFundResultErrShowDialog.show();

                }
            }
        }
	}

	/**
	 * 评论页面点击评论后更新页面
	 */
	protected void updateSingleRowComment(CommentAddBean commentAddBean) {
		// Adds one to the row's reply count. The new reply is shown only while the row's preview
		// has fewer than two children, so a row already showing two replies only gets the higher
		// count. A row with no child list gets a new one holding the reply.
		if (list != null && list.size() > cmtPosition && cmtPosition > -1) {
			Comment item = list.get(cmtPosition);
			if (item != null) {
				item.setReplyCt(item.getReplyCt() + 1);

				List<Comment> comments = item.getChildren();
				if (comments != null) {// 包括大于等于2的list。
					if (comments.size() < 2) {
						Comment comment = getCommentByAddBean(commentAddBean);
						if (comment != null) {
							comments.add(comment);
						}
					}
				} else {
					comments = new ArrayList<Comment>();
					item.setChildren(comments);

					Comment comment = getCommentByAddBean(commentAddBean);
					if (comment != null) {
						comments.add(comment);
					}
				}
				updateSingleRow(cmtPosition);
			}

		}
	}

	/**
	 * Builds a local comment with the post's text and the signed-in user's nickname and id;
	 * returns null when no post was given.
	 */
	private Comment getCommentByAddBean(CommentAddBean commentAddBean) {
		Comment comment = null;
		if (commentAddBean != null) {
			comment = new Comment();
			User user = new User();
			user.setNickName(Constant.userNickName);
			user.setUserId(Constant.userId);
			comment.setUser(user);
			comment.setContent(commentAddBean.getContent());
		}
		return comment;
	}

	/**
	 * Lowers the session counter and the topic's comment count, and removes the row at
	 * currentClcikItem when that index is inside the list. The counter can go below zero when more
	 * comments are deleted than added.
	 */
	private void onDeleteOne() {
		cmtSucessNum--;
		if (topicBean != null) {
			topicBean.setCommentCt(topicBean.getCommentCt() - 1);
			setTextView(msgNum, topicBean.getCommentCt() + "");
		}
		if (list != null && list.size() > currentClcikItem) {
			list.remove(currentClcikItem);
			notifyDataSetChanged();
		}
	}

	/**
	 * Makes a local comment from the posted data, timestamped with the current time and owned by
	 * the stored user. It goes to the top of the list in reverse order (acs 0) and to the end
	 * otherwise. The counts rise even when no post data came back, but then no row is added.
	 */
	private void onAddNewCmtItem(CommentAddBean commentAddBean) {
		if (topicBean != null) {
			cmtSucessNum++;
			topicBean.setCommentCt(topicBean.getCommentCt() + 1);
			setTextView(msgNum, topicBean.getCommentCt() + "");
			Comment comment = null;
			if (commentAddBean != null) {
				comment = new Comment();
				comment.setContent(commentAddBean.getContent());
				comment.setImages(commentAddBean.getImages());
				comment.setCreateTime(System.currentTimeMillis());
				comment.setId(commentAddBean.getId());
				User user = SettingsProvider.getUser();
				comment.setUser(user);
			}
			if (acs == 0) {// 倒序
				onAcs0(comment);
			} else {// 正序
				onAcs1(comment);
			}
		}
	}

	private void onAcs0(Comment comment) {
		if (comment != null && list != null) {
			list.add(0, comment);
			notifyDataSetChanged();
		}
	}

	private void onAcs1(Comment comment) {
		if (comment != null && list != null) {
			list.add(comment);
			notifyDataSetChanged();
		}
	}

	/**
	 * 是否支持了该话题
	 */
	public boolean isSupport() {
		// True once the footer support succeeded in this fragment.
		return isSupportSuccess;
	}

	/**
	 * Net comments added minus deleted during this visit.
	 */
	public int getCmtSucessNum() {
		return cmtSucessNum;
	}

	public boolean isDelete() {
		return delete;
	}

	private SpecificTopicHeader.OnDeleteBackListener onDeleteBackListener = new SpecificTopicHeader.OnDeleteBackListener() {
		// Sets the delete flag that isDelete reports, then closes the page through the activity's
		// back handling.
		@Override
		public void onDelete() {
			delete = true;
			getActivity().onBackPressed();
		}
	};
	private String fromSource;

	@Override
	public void onResume() {
		super.onResume();
		if (isEvent) {
			MobclickAgent.onPageStart("活动");
		} else {
			MobclickAgent.onPageStart("话题");

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isEvent) {
			MobclickAgent.onPageEnd("活动");
		} else {
			MobclickAgent.onPageEnd("话题");

		}
	}

	public TopicManagerState getTopicManagerState() {
		// Returns null for event and crowdfunding pages, which have no topic header.
		return topicHeader != null ? topicHeader.getTopicManagerState() : null;
	}

	/**
	 * 开启或停止弹幕
	 */
	public void onClickCrowfund(boolean isOnCrowfund) {
		// Does nothing unless this is an event or crowdfunding page and the barrage was created in
		// init.
		if ((isCrowdfund || isEvent) && eventBarrage != null) {
			if (isOnCrowfund) {
				eventBarrage.onStart();
			} else {
				eventBarrage.onStop();
			}
		}
	}
}
