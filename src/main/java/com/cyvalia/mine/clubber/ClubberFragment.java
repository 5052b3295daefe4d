/*
 * Shows a pull-to-refresh, paged list of one user's circle memberships; that user arrives as a
 * UserBean under the key-bean argument. getUrl builds the request from the user's uid and the
 * logged-in token. The base fragment parses replies as RoleCircleClubberBeanData into list,
 * ClubberAdapter draws them, and a tap opens the tapped circle.
 */
package com.cyvalia.mine.clubber;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.mine.RoleCircleClubberBean;
import com.cyvalia.common.model.mine.RoleCircleClubberBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;

public class ClubberFragment extends
		PullListSaveFragment<RoleCircleClubberBeanData, RoleCircleClubberBean> {

	UserBean userBean;

	@Override
	protected BaseListAdapter getAdapter() {
		return new ClubberAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, cast to int, is the index into list, and a null entry opens nothing.
				int clkid = (int) id;

				RoleCircleClubberBean roleCircleClubberBean = list.get(clkid);
				if (roleCircleClubberBean != null) {
					JumpUtils.toCircleActivity(getActivity(),roleCircleClubberBean.getCircle());
				}
			}
		};
	}

	@Override
	protected String getUrl() {
		// Returns null until init has read a UserBean, and also when the arguments carry none.
		return ((userBean != null) ? String.format(UrlAddress.USER_CLUBBER,
				userBean.getUid(), Constant.userTk) : null);
	}

	@Override
	protected boolean isSavePagerStatus() {
		return true;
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
		return ClubberFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class<RoleCircleClubberBeanData> getBeanClass() {
		return RoleCircleClubberBeanData.class;
	}

	@Override
	protected void init() {
		super.init();
		Bundle bundle = getArguments();
		if (bundle != null) {
			userBean = bundle.getParcelable("key-bean");
		}

		// Rows get gray dividers half a density-independent pixel high, converted to pixels by
		// DisplayUtils.
		if (listView != null) {
			listView.setDivider(getResources().getDrawable(
					R.color.list_gray_bg));
			listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
		}

	}
}
