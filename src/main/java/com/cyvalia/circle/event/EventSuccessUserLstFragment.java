/*
 * Shows a pull-to-refresh, pageable list of users fetched from the URL passed in the fragment
 * bundle, with the base class parsing each page as UserData and handing rows to
 * EventSuccessUserAdapter. Tapping a row opens that user's profile and remembers the row; when the
 * profile returns a follow state, only that row is redrawn. The adapter's follow button calls
 * FollowUtils directly and shows progress and outcome in one shared wait dialog. The integer type
 * from the bundle picks both the title suffix and the analytics page name.
 */
package com.cyvalia.circle.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.event.UserData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FollowUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.umeng.analytics.MobclickAgent;

public class EventSuccessUserLstFragment extends PullListSaveFragment<UserData, User> {

	private String url;
	private int type;
	private int mTotal;
	/**
	 * Row opened by the last item tap, or -1 when no profile result is pending; onUpdataFollow
	 * reads it and resets it.
	 */
	private int clickItemPosition = -1;
	private User user;
	private CstWaitDialog waitDialog;

	@Override
	protected void init() {
		super.init();
		waitDialog = new CstWaitDialog(getActivity());
		if (null != bundle) {
			url = bundle.getString("key-url");
			type = bundle.getInt("key-int");
		}
		setDivider(R.color.gray1, DisplayUtils.dip2px(0.5f));
	}

	@Override
	protected void afterOnSuccessed() {
		super.afterOnSuccessed();
		// total is set by the base class. The title is only pushed when the host is
		// EventSuccessUserLstActivity and at least one user exists, so 12 users give "12" followed
		// by the suffix for the type.
		mTotal = total;
		if (mTotal > 0 && null != getActivity() && getActivity() instanceof EventSuccessUserLstActivity) {
			((EventSuccessUserLstActivity) getActivity()).serCenterTitle(mTotal + getTitleByType());
		}
	}

	@Override
	protected BaseListAdapter getAdapter() {
		EventSuccessUserAdapter adapter = new EventSuccessUserAdapter(getActivity(), list);
		adapter.setOnClickFollowListener(onClickFollowListener);
		return adapter;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The row id, not the raw position, is used as the list index, and it is
				// bounds-checked before use.
				int pos = (int) id;
				if (pos > -1 && null != list && list.size() > pos) {
					clickItemPosition = pos;
					// 37 is the request code that onActivityResult matches when the profile screen
					// returns.
					JumpUtils.toPersonalActivity(getActivity(), list.get(pos), 37);
				}
			}

		};
	}

	@Override
	protected String getUrl() {
		return url;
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
		return EventSuccessUserLstFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class getBeanClass() {
		return UserData.class;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end use the same name from getRuteByType, so the analytics calls for
		// this screen are paired.
		MobclickAgent.onPageStart(getRuteByType());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getRuteByType());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (37 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
			// A missing follow_type extra yields -1, which is still written to the user as its
			// relation.
			onUpdataFollow(data.getIntExtra("follow_type", -1));
		}
	}

	private void onUpdataFollow(int type) {
		if (null != list && list.size() > clickItemPosition && clickItemPosition > -1 && null != (user = list.get(clickItemPosition))) {
			user.setmRelation(type);
			updateSingleRow(clickItemPosition);
			// Resetting stops a later result from updating a row that was not just opened.
			clickItemPosition = -1;
		}
	}

	private String getTitleByType() {
		return 1 == type ? "人抢到" : "人已赞";
	}

	private String getRuteByType() {
		return 1 == type ? "秒杀成功用户列表" : 2 == type ? "话题点赞列表" : 3 == type ? "评论点赞列表" : "用户列表";
	}

	private EventSuccessUserAdapter.OnClickFollowListener onClickFollowListener = new EventSuccessUserAdapter.OnClickFollowListener() {

		@Override
		public void onClick(final int position, final User user, boolean isNeedFollow) {
			if (null != user && null != waitDialog) {
				// A dialog still showing from an earlier follow request is cancelled before the
				// new progress message replaces it.
				if (waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				if (null != user) {
					if (isNeedFollow) {
						waitDialog.show("正在关注...", true, null);
						FollowUtils.onFollow(getActivity(), user.getUserId(), true, 16, new FollowUtils.OnFollowListener() {

							@Override
							public void onSuccess(int type) {
								// For a follow request, result type 0 is a failure, while 1 and 2
								// are successes that are stored as the user's relation before the
								// row is redrawn.
								if (0 == type) {
									waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
								} else if (1 == type) {
									waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
									user.setmRelation(1);
									updateSingleRow(position);
								} else if (2 == type) {
									waitDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
									user.setmRelation(2);
									updateSingleRow(position);
								}
								waitDialog.delayCancel(500);
							}

							@Override
							public void onFailure(Exception e) {
								waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
								waitDialog.delayCancel(500);
							}
						});
					} else {
						waitDialog.show("取消关注...", true, null);
						FollowUtils.onFollow(getActivity(), user.getUserId(), false, 16, new FollowUtils.OnFollowListener() {

							@Override
							public void onSuccess(int type) {
								// For an unfollow request the meaning flips: type 0 is the success
								// that resets the relation to 0, and 1 or 2 mean the unfollow
								// failed.
								if (0 == type) {
									waitDialog.show("取消关注成功", false, R.drawable.cst_wait_dialog_success);
									user.setmRelation(0);
									updateSingleRow(position);
								} else if (1 == type) {
									waitDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
								} else if (2 == type) {
									waitDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
								}
								waitDialog.delayCancel(500);
							}

							@Override
							public void onFailure(Exception e) {
								waitDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
								waitDialog.delayCancel(500);
							}
						});
					}
				}
			}
		}
	};
}
