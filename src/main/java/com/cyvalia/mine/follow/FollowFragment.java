/*
 * Shows a pull-to-refresh, pageable list of the circles one user follows. init reads that user
 * from the fragment arguments and keeps its uid, getUrl combines the uid with the current user
 * token, getBeanClass names CircleData as the response type, and FollowAdapter renders the
 * CircleInfoBean rows kept in list. Tapping a row opens that circle's screen; pager and tab state
 * are not saved.
 */
package com.cyvalia.mine.follow;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.CircleData;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;

/**
 * 关注
 */
public class FollowFragment extends PullListSaveFragment<CircleData, CircleInfoBean> {
	private String uid;

	private UserBean userBean;

	@Override
	protected BaseListAdapter getAdapter() {
		return new FollowAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is used as the index into list.
				int clkid = (int) id;
				CircleInfoBean circleInfoBean = list.get(clkid);
				if (null != circleInfoBean) {
					JumpUtils.toCircleActivity(getActivity(), circleInfoBean);
				}
			}
		};
	}

	@Override
	protected String getUrl() {
		// uid stays null when no key-bean user was passed, and String.format then writes the text
		// null into the URL.
		return String.format(UrlAddress.USER_FOLLOW_CIRCLE, uid, Constant.userTk);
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
		return FollowFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class<CircleData> getBeanClass() {
		return CircleData.class;
	}

	@Override
	protected void init() {
		// super.init runs first; the listView check covers the case where no list view exists yet,
		// and the divider is the gray list colour at half a dip, converted to pixels by
		// DisplayUtils.
		super.init();
		Bundle bundle = getArguments();
		if (null != bundle) {
			userBean = (UserBean) bundle.getParcelable("key-bean");
			if (null != userBean) {
				uid = userBean.getUid();
			}
		}
		if (null != listView) {
			listView.setDivider(getResources().getDrawable(R.color.list_gray_bg));
			listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
		}
	}
}
