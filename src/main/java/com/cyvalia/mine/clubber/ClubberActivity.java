/*
 * Hosts a ClubberFragment under a top bar titled 会员 whose left arrow acts as back, and onCreate
 * passes the launching intent's extras on to that fragment.
 */
package com.cyvalia.mine.clubber;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class ClubberActivity extends BaseActivity {

	ClubberFragment fragment;
	
	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (topBanner != null) {
			topBanner.setCentre(null, "会员", null);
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
		Bundle bundle = getIntent().getExtras();
		// The intent may carry no extras, so an empty bundle is made and the first-load flag is
		// always passed.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putBoolean("transfter_first_load", true);
		fragment = (ClubberFragment) Fragment.instantiate(
				getApplicationContext(), ClubberFragment.class.getName(),
				bundle);
		replace(fragment);
	}
}
