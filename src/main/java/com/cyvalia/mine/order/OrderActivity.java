/*
 * Hosts an OrderFragment. It builds the fragment's arguments from the launching intent's extras,
 * adds a first-load flag and places the fragment with replace, and the banner's back arrow calls
 * onBackPressed.
 */
package com.cyvalia.mine.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class OrderActivity extends BaseActivity {
	OrderFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        if(cstTopBanner!=null){
            cstTopBanner.setCentre(null, "我的订单",null);
            cstTopBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getIntent().getExtras();
		// An intent without extras gives null here, so an empty Bundle is used and the flag can
		// still be added.
		if (arg == null) {
			arg = new Bundle();
		}
		arg.putBoolean("transfter_first_load", true);
		fragment = (OrderFragment) Fragment.instantiate(getApplicationContext(), OrderFragment.class.getName(), arg);
		replace(fragment);
	}
}
