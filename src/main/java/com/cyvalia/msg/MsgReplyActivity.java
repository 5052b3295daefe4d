/*
 * Hosts a MsgMeReplyFragment under a top banner titled "回复", whose back arrow calls onBackPressed.
 */
package com.cyvalia.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class MsgReplyActivity extends BaseActivity {

	MsgMeReplyFragment fragment;

	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (topBanner != null) {
			topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
                }
            });
			topBanner.setCentre(null, "回复", null);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment.instantiate turns this bundle into the fragment's arguments, with only
		// "transfter_first_load" set to true. The instance is kept in the field and shown through
		// the base class's replace.
		Bundle bundle = new Bundle();
		bundle.putBoolean("transfter_first_load", true);
		fragment = (MsgMeReplyFragment) Fragment.instantiate(
				getApplicationContext(), MsgMeReplyFragment.class.getName(),
				bundle);
		replace(fragment);
	}

}
