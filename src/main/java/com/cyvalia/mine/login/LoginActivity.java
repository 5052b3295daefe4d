/*
 * Hosts LoginFragment with the top banner hidden, and on back sets result code 59 if that fragment
 * has logged in.
 */
package com.cyvalia.mine.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvalia.common.widget.CstTopBanner;

public class LoginActivity extends LoginRegisterBaseActivity {
	LoginFragment fragment;

	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (null != topBanner) {
			setViewVisible(topBanner, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replace(fragment = (LoginFragment) Fragment.instantiate(getApplicationContext(),
				LoginFragment.class.getName(), null));
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed so it is in place when the activity
		// finishes.
		if (null != fragment && fragment.isLogin()) {
			setResult(59);
		}
		super.onBackPressed();
	}

}
