/*
 * Hosts a FollowFragment under a top banner that shows the follow title centred and a left arrow
 * that calls onBackPressed.
 */
package com.cyvalia.mine.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 关注
 */
public class FollowAcitivity extends BaseActivity {
	FollowFragment fragment;

	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (null != topBanner) {
			topBanner.setCentre(null, "关注", null);
			topBanner.setLeft(R.drawable.arrow_white_left, null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent's extras become the fragment arguments, or an empty Bundle when
		// there are none, so a key-bean user put in the intent reaches FollowFragment.init; the
		// transfter_first_load flag is added as true either way.
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			bundle = new Bundle();
		}
		bundle.putBoolean("transfter_first_load", true);
		replace(fragment = (FollowFragment) Fragment.instantiate(
				getApplicationContext(), FollowFragment.class.getName(), bundle));
	}
}
