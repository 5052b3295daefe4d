/*
 * Lists the posts of the user whose id arrives under the key-id argument, with pull-to-refresh and
 * paging, and lets that user delete their own posts. getAdapter wires DynamicItemAdapter to the
 * share and delete listeners. It turns on owner mode when uid equals Constant.userId, so uid must
 * already hold the argument when the adapter is built. A delete click stores the row in iclk and
 * opens a confirmation dialog, whose confirm button deletes that post through PostUtils. A return
 * from request 55 raises the comment count of the row the adapter recorded.
 */
package com.cyvalia.mine.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionPullFragment;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.focus.PostBeanData;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstDialog;

public class DynamicFragment extends BaseActionPullFragment<PostBeanData, PostBean>{

	/**
	 * Becomes null when the arguments lack key-id, because getString is given null as its default.
	 */
	String uid = "";
	DynamicItemAdapter dyadapter ;
	boolean isSelf = false;
	CstDialog mDelelteDialog;
	 
	@Override
	protected BaseListAdapter getAdapter() {
		dyadapter = new DynamicItemAdapter(getActivity(), list);
		dyadapter.setOnClickUpListener(onClickUpListener);
		dyadapter.setOnOperationListener(onOperationListener);
		if (Constant.userId.equals(uid)) {
			isSelf = true;
			dyadapter.setIsSelf(true);
		}
		return dyadapter;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected String getUrl() {
		return String.format(UrlAddress.DYNAMIC_LIST, uid, Constant.userTk);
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
		return DynamicFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class<PostBeanData> getBeanClass() {
		return PostBeanData.class;
	}

	@Override
	protected void init() {
		super.init();
		Bundle bundle = getArguments();
		if (bundle != null) {
			uid = bundle.getString("key-id", null);
		}
		initDialog();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 55: returned after a comment was posted
		if (requestCode == 55
				&& resultCode == Activity.RESULT_OK) {
			// A value of -1 means no row was recorded, and the bounds check skips a stale index,
			// for example clk 3 when list now holds 3 entries.
			int clickCmtPosition = -1;
			if (dyadapter != null) {
				clickCmtPosition = dyadapter.clk;
			}
			if (clickCmtPosition > -1 && list != null
					&& list.size() > clickCmtPosition) {
				PostBean postBean = (PostBean) list.get(clickCmtPosition);
				if (postBean != null) {
					// The count is raised only locally, and only that row is redrawn, without
					// reloading the list.
					postBean.setCommentCt(postBean.getCommentCt() + 1);
					updateSingleRow(clickCmtPosition);
				}
			}
		}
	}
	
	
	private void initDialog() {
		if (mDelelteDialog == null) {
			mDelelteDialog = new CstDialog(
					getActivity());
			mDelelteDialog.setSure("确认");
			mDelelteDialog.setTitleImitateIos("确认删除吗？","");
			mDelelteDialog
					.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {

						@Override
						public void onClickSure() {
							waitDialog.show("正在删除...", true, null);
							
							if (iclk > -1
									&& list != null
									&& iclk < list
											.size()) {
								// iclk is read when confirm is pressed, so the post is the one
								// from the latest delete click.
								final PostBean postBean = list.get(iclk);
								if (postBean != null) {
									PostUtils.onDeletePost(
											postBean.getPostId(),
											new PostUtils.OnDelelteListener() {

												@Override
												public void onSuccess(
														int result) {
													waitDialog.show(
															"删除成功", false,
															R.drawable.cst_wait_dialog_success);
													waitDialog.delayCancel(500);
													// The captured bean is removed rather than the entry
													// at iclk, because the reply arrives later, when
													// iclk or the list may have changed.
													list.remove(postBean);
													if (dyadapter != null) {
														dyadapter.notifyDataSetChanged();
													}
												}

												@Override
												public void onFailure(
														Exception e) {
													waitDialog.show(
															"删除失败", false,
															R.drawable.cst_wait_dialog_failure);
													waitDialog.delayCancel(500);
												}
											});
								}
							}
						}

						@Override
						public void onClickCancel() {
							// Dismisses only while the dialog is showing and the activity is not
							// finishing, so a window that is going away is not touched.
							if (mDelelteDialog != null
									&& getActivity() != null
									&& mDelelteDialog
											.isShowing()
									&& !getActivity()
											.isFinishing()) {
								mDelelteDialog.dismiss();
							}
						}
					});
		}
	}

	private int iclk = -1;
	private DynamicItemAdapter.OnOperationListener onOperationListener = new DynamicItemAdapter.OnOperationListener() {

		@Override
		public void onShareClick(int postion, PostBean bean) {
			ToastUtils.showWarningToast("分享");
		}

		@Override
		public void onDeleteClick(int postion, PostBean bean) {
			// Only the owner sees the dialog, yet iclk is updated on every delete click.
			if (isSelf
					&& mDelelteDialog != null) {
				mDelelteDialog.show();
			}
			iclk = postion;
		}

	};
	
}
