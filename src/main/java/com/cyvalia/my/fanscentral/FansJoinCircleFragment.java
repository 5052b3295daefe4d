/*
 * Shows a pull-to-refresh list of the circles a user has joined, loaded as CircleData from a URL
 * built from the user id passed in the fragment arguments. init reads the arguments and styles the
 * list, and addHeaderView adds a text header that afterOnSuccessed fills with the total count.
 * Tapping a row stores its index in clickItemPosition and opens the circle; onActivityResult then
 * uses that index to update or remove the row. The adapter's join button goes through
 * onClickJoinListener, which asks JoinUtils to join and redraws the row on success. Both paths set
 * isChanged, which callers read through isChanged().
 */
package com.cyvalia.my.fanscentral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.join.CircleData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JoinUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.umeng.analytics.MobclickAgent;

public class FansJoinCircleFragment extends PullListSaveFragment<CircleData,Circle>{

	private TextView tv;
	private Context mContext;

	private String userId;
	private View header;
	private CstWaitDialog waitDialog;
	/**
	 * -1 means no row has been tapped yet; onActivityResult ignores results while it stays out of
	 * the list's range.
	 */
	private int clickItemPosition = -1;
	private boolean isFromMe = false;
	JoinCircleListAdapter mAdapter;
	/**
	 * Set to true by a successful join or by a result for a tapped row, and never set back to
	 * false in this class.
	 */
	private boolean isChanged;
	
	@Override
	protected void init() {
		waitDialog = new CstWaitDialog(getActivity());
		
		Bundle bundle = getArguments();
		if (bundle!=null) {
			// The empty default keeps userId non-null when the key is missing; userId stays null
			// only when there are no arguments at all.
			userId = bundle.getString("key-id", "");
			isFromMe = bundle.getBoolean("key-boolean", false);
		}
		
		if (listView!=null) {
			listView.setDivider(getResources().getDrawable(R.color.list_gray_bg));
			listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
		}
	}
	
	@Override
	protected void addHeaderView(View view) {
		super.addHeaderView(view);
		
		// If the fragment is detached, getActivity() is null, no header is added and tv stays
		// null.
		mContext = getActivity();
		if (mContext!=null && listView!=null) {
			tv = new TextView(mContext);
			tv.setTextColor(mContext.getResources().getColor(R.color.gray3));
			tv.setBackgroundColor(mContext.getResources().getColor(R.color.gray1));
			tv.setPadding(0, DisplayUtils.dip2px(20), 0, DisplayUtils.dip2px(20));
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			listView.addHeaderView(tv);
		}
	}
	
	@Override
	protected BaseListAdapter getAdapter() {
		// The adapter wraps the same list that onActivityResult edits, so changes there show after
		// a notify or a row redraw.
		mAdapter = new JoinCircleListAdapter(getActivity(),list,isFromMe);
		mAdapter.setOnClickJoinListener(onClickJoinListener);
		return mAdapter;
	}
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter id is used as the list index instead of position, because position
				// also counts the header row; the bounds check drops any id outside the list.
				clickItemPosition = (int) id;
				if (clickItemPosition>-1 && list!=null && list.size()>clickItemPosition) {
					Circle circle = list.get(clickItemPosition);
					if (circle!=null) {
						JumpUtils.toSpecificCircleActivity(getActivity(), circle,0);
					}
				}
			}
		};
	}
	
	@Override
	protected String getUrl() {
		// Null is returned only when the user is logged out and userId is an empty, non-null
		// string; in every other case the URL is formatted with userId, "0" and the current token.
		if (!Constant.isLogin && userId!=null&&TextUtils.isEmpty(userId)) {
			return null;
		}
		return String.format(UrlAddress.FANS_JOINT_CIRCL_URL, userId,"0",Constant.userTk);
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
	protected Class<CircleData> getBeanClass() {
		return CircleData.class;
	}
	
	@Override
	protected String getPullDownTimeTag() {
		return FansJoinCircleFragment.class.getName();
	}
	
	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (data!=null) {
			// A missing "join_circle" extra counts as not joined.
			boolean isJoin = data.getBooleanExtra("join_circle", false);
			if (list!=null && clickItemPosition>=0 && clickItemPosition<list.size()) {
				isChanged = true;
				// On the user's own list a circle that was left is removed and the whole list is
				// redrawn; otherwise the relation becomes 1 (joined) or 0 and only that row is
				// redrawn.
				if (isFromMe && !isJoin) {
					list.remove(clickItemPosition);
					if (mAdapter!=null) {
						mAdapter.notifyDataSetChanged();
					}
				}else{
					if (isJoin) {
						list.get(clickItemPosition).setRelation(1);
					}else{
						list.get(clickItemPosition).setRelation(0);
					}
					updateSingleRow(clickItemPosition);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPause, so the analytics start and end calls pair up.
		MobclickAgent.onPageStart("加入的粉圈");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("加入的粉圈");
	}
	
	@Override
	protected void afterOnSuccessed() {
		super.afterOnSuccessed();
		// total comes from the base class after a successful load; for example, 4 gives
		// "共加入了4个粉圈".
		setTextView(tv, "共加入了"+total+"个粉圈");
	}
	
	/**
	 * 点击加入粉圈的监听器
	 */
	private JoinCircleListAdapter.OnClickJoinListener onClickJoinListener = new JoinCircleListAdapter.OnClickJoinListener() {
		@Override
		public void onClick(final int position, final Circle circle) {
			if (circle != null && waitDialog != null) {
				// Cancels any dialog still showing from an earlier join before a new request
				// starts.
				if (waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				// onJoin returns whether a request was actually started; the progress dialog below
				// is shown only in that case.
				boolean isJoing = JoinUtils.onJoin(getActivity(), circle.getCircleId(), true, 17, new JoinUtils.OnJoinListener() {
							@Override
							public void onSuccess(int num) {
								waitDialog.show("加入成功", false, R.drawable.cst_wait_dialog_success);
								waitDialog.delayCancel(500);
								// The circle object is the one held in list, so updateSingleRow
								// redraws the row from the new relation.
								circle.setRelation(1);
								isChanged = true;
								updateSingleRow(position);
							}
							
							@Override
							public void onFailure(Exception e) {
								// The failure message stays on screen because, unlike the success
								// path, no delayed cancel is scheduled.
								waitDialog.show("加入失败", false, R.drawable.cst_wait_dialog_failure);
							}
						});
				
				if (isJoing) {
					waitDialog.show("正在加入...", true, null);
				}
			}
		}
	};

	public boolean isChanged() {
		return isChanged;
	}
}
