/*
 * Same shell as CircleImgActivity but hosting CircleImgListFragment. It builds the banner with a
 * back arrow and the key-title extra, and passes the key-id extra plus transfter_first_load to the
 * fragment.
 */
package com.cyvalia.circle.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 圈圈
 */
public class CircleImgListActivity extends BaseActivity {

	private CircleImgListFragment fragment;
	private String title;

	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (null != topBanner) {
			topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			topBanner.setCentre(null, title, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Title and fragment arguments come from the launching intent before super.onCreate runs,
		// and the fragment is instantiated and shown via replace only after it.
		title = getIntent().getStringExtra("key-title");
		Bundle bundle = new Bundle();
		bundle.putString("key-id", getIntent().getStringExtra("key-id"));
		bundle.putBoolean("transfter_first_load", true);
		super.onCreate(savedInstanceState);
		fragment = (CircleImgListFragment) Fragment.instantiate(getApplicationContext(), CircleImgListFragment.class.getName(), bundle);
		replace(fragment);
	}
}
