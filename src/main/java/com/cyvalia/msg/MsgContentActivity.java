/*
 * Shows one notification's text full-screen. The text arrives as the "key-string" intent extra, is
 * copied into a fragment argument bundle under the same key, and `MsgContentFragment` reads it
 * back from there. The top banner gets a back arrow and a centred title.
 */
package com.cyvalia.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class MsgContentActivity extends BaseActivity {

	/**
	 * Only configures the banner when one is supplied; the left arrow takes the same path as the
	 * system back key.
	 */
	@Override
	protected void setTopBanner(CstTopBanner mTopBanner) {
		if (mTopBanner != null) {
			mTopBanner.setLeft(Integer.valueOf(R.drawable.arrowhead_white_left), null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			mTopBanner.setCentre(null, "通知 ", null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extra is copied before `super.onCreate`, and a missing extra is stored as null,
		// which the fragment treats as "no text".
		Bundle args = new Bundle();
		String content = getIntent().getStringExtra("key-string");
		args.putString("key-string", content);
		super.onCreate(savedInstanceState);
		replace(Fragment.instantiate(getApplicationContext(), MsgContentFragment.class.getName(), args));
	}
}
