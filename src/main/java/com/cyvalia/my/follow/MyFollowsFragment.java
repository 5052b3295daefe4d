/*
 * Shows the users that someone follows: the logged-in user, or another user when the arguments say
 * so. A pull-to-refresh list base downloads pages from getUrl and parses them as RelationBeanData.
 * A header TextView first shows a count passed in the arguments, and after each successful load it
 * is rewritten with the loaded total. Follow-button taps from FansAdapter go through FollowUtils
 * under a wait dialog; on success they change the bean's relation and redraw that row. Tapping a
 * row opens the person's profile with request code 36, and the profile's result updates that row's
 * relation.
 */
package com.cyvalia.my.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.my.RelationBean;
import com.cyvalia.common.model.my.RelationBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FollowUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.umeng.analytics.MobclickAgent;

public class MyFollowsFragment extends
		PullListSaveFragment<RelationBeanData, RelationBean> {
	/**
	 * Arguments key for the follow count shown in the header before the list loads.
	 */
	public static String FOLLOW_KEY = "follow_key";

	@Override
	protected void init() {

		// The dialog must exist before any follow tap, because the follow callback returns early
		// while it is null.
		waitDialog = new CstWaitDialog(getActivity());

		if (null != listView) {
			listView.setDivider(getResources().getDrawable(
					R.color.list_gray_bg));
			listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
		}
	}

	private View header;

	@Override
	protected void addHeaderView() {

		// Without arguments the header starts at 0 and the list is the logged-in user's, because
		// isOther stays false.
		int follow = 0;
		Bundle bundle = getArguments();
		if (bundle != null) {
			follow = bundle.getInt(FOLLOW_KEY, 0);
			isOther = bundle.getBoolean("key-boolean", false);
			usrId = bundle.getString("key-id");
		}

		mContext = getActivity();

		if (null != mContext && null != listView) {

			tv = new TextView(mContext);

			if(!isOther){
				tv.setText("你关注了" +
						(follow)+"人");
			}else{
				tv.setText("Ta关注了" +
						(follow)+"人");
				}

			tv.setTextColor(mContext.getResources().getColor(R.color.gray3));

			// 设置子View背景
			tv.setBackgroundColor(mContext.getResources().getColor(
					R.color.gray1));
			tv.setPadding(0, DisplayUtils.dip2px(20), 0,
					DisplayUtils.dip2px(20));
			tv.setGravity(Gravity.CENTER_HORIZONTAL);

			listView.addHeaderView(tv);
		}

	}

	private Context mContext;
	private TextView tv;

	@Override
	protected BaseListAdapter getAdapter() {

		FansAdapter mAdapter = new FansAdapter(getActivity(), list);
		mAdapter.setOnClickFollowListener(onClickFollowListener);
		return mAdapter;
	}

	private FansAdapter.OnClickFollowListener onClickFollowListener = new FansAdapter.OnClickFollowListener() {

		@Override
		public void onClick(final int position,
				final RelationBean attenBean, boolean isNeedFollow) {

			if (null == attenBean || null == waitDialog) {
				return;
			}

			// A dialog still open from an earlier tap is closed before it is reused for this
			// request.
			if (waitDialog.isShowing()) {
				waitDialog.cancel();
			}

			final User userBean = attenBean.getUser();
			if (null != userBean) {
				if (isNeedFollow) {

					waitDialog.show("正在关注...", true, null);
					// Passing true requests a follow. The reported type is the resulting relation:
					// 0 means the follow did not take, while 1 or 2 is stored on the bean before
					// the row is redrawn.
					FollowUtils.onFollow(getActivity(), userBean.getUserId(),
							true, 16, new FollowUtils.OnFollowListener() {

								@Override
								public void onSuccess(int type) {

									if (0 == type) {

										waitDialog.show(
												"关注失败",
												false,
												R.drawable.cst_wait_dialog_failure);
									} else if (1 == type) {

										waitDialog.show(
												"关注成功",
												false,
												R.drawable.cst_wait_dialog_success);

										// 已关注
										attenBean.setRelation(1);
										updateSingleRow(position);
									} else if (2 == type) {

										waitDialog.show(
												"关注成功",
												false,
												R.drawable.cst_wait_dialog_success);

										// 已关注
										attenBean.setRelation(2);
										updateSingleRow(position);
									}

									// Each branch leaves the dialog showing its result, and
									// delayCancel then closes it after a short delay.
									waitDialog.delayCancel(500);
								}

								@Override
								public void onFailure(Exception e) {

									waitDialog.show("关注失败", false,
											R.drawable.cst_wait_dialog_failure);
									waitDialog.delayCancel(500);
								}

							});
				} else {

					waitDialog.show("取消关注...", true, null);
					// For an unfollow the meaning flips: type 0 is success and resets the relation
					// to 0, while 1 or 2 leave the row unchanged.
					FollowUtils.onFollow(getActivity(), userBean.getUserId(),
							false, 16, new FollowUtils.OnFollowListener() {

								@Override
								public void onSuccess(int type) {
									if (0 == type) {

										waitDialog.show(
												"取消关注成功",
												false,
												R.drawable.cst_wait_dialog_success);

										// 未关注
										attenBean.setRelation(0);
										updateSingleRow(position);
									} else if (1 == type) {

										waitDialog.show(
												"取消关注失败",
												false,
												R.drawable.cst_wait_dialog_failure);
									} else if (2 == type) {

										waitDialog.show(
												"取消关注失败",
												false,
												R.drawable.cst_wait_dialog_failure);
									}

									waitDialog.delayCancel(500);
								}

								@Override
								public void onFailure(Exception e) {

									waitDialog.show("关注失败", false,
											R.drawable.cst_wait_dialog_failure);
									waitDialog.delayCancel(500);
								}

							});
				}
			}
		}
	};

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the row id, not the list position; a negative id, which ListView reports
				// for header rows, fails the range check and opens nothing.
				clickItemPosition = (int) id;
				if (clickItemPosition > -1 && null != list
						&& list.size() > clickItemPosition) {
					RelationBean relationBean = list.get(clickItemPosition);
					if (null != relationBean) {
						// onActivityResult matches request code 36 to write the profile's follow
						// state back into this row.
						JumpUtils.toPersonalActivity(getActivity(),
								relationBean.getUser(), 36);
					}
				}
			}
		};
	}

	private int clickItemPosition = -1;
	private CstWaitDialog waitDialog;
	private boolean isOther;
	private String usrId = "";

	@Override
	protected String getUrl() {
		// Fills the URL template with the viewed user's id and the login token; for another user
		// the id comes from the arguments, otherwise it is the logged-in id.
		return String.format(UrlAddress.MY_FOLLOWS_LIST_URL,
				isOther ? usrId : Constant.userId, Constant.userTk);
	}

	@Override
	protected boolean isSavePagerStatus() {
		return false;
	}

	@Override
	protected boolean isSaveTabStatus() {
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
	protected Class<RelationBeanData> getBeanClass() {
		return RelationBeanData.class;
	}

	@Override
	protected String getPullDownTimeTag() {
		// The tag is the class name, so every instance of this fragment uses one shared tag for
		// its last refresh time.
		return MyFollowsFragment.class.getName();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (36 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
			int type = data.getIntExtra("follow_type", -1);
			onUpdataFollow(type);
		}
	}

	private void onUpdataFollow(int type) {
		// clickItemPosition is reset to -1 after use, so a later result without a new row tap
		// changes nothing.
		if (null != list && list.size() > clickItemPosition && clickItemPosition > -1) {
			RelationBean relation = list.get(clickItemPosition);
			if (null != relation) {
				relation.setRelation(type);
				updateSingleRow(clickItemPosition);
				clickItemPosition = -1;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so the analytics calls
		// pair up.
		MobclickAgent.onPageStart("关注列表");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关注列表");
	}
	
	@Override
	protected void afterOnSuccessed() {
		super.afterOnSuccessed();
		// total comes from the base class after a load and replaces the count taken from the
		// arguments.
		if(!isOther){
			setTextView(tv, "你关注了" +
					(total)+"人");
		}else{
			setTextView(tv, "Ta关注了" +
					(total)+"人");
		}
	}
}
