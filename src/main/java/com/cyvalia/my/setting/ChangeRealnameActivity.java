/*
 * Hosts the real-name change form. onCreate builds a ChangeRealnameFragment from the launching
 * intent's extras and shows it through the base activity's replace. The top banner's right-hand
 * button then forwards submission to that fragment's changeRealName.
 */
package com.cyvalia.my.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstTopBanner;

public class ChangeRealnameActivity extends BaseActivity {

    /**
     * Assigned in onCreate. The submit handler does nothing while this is still null.
     */
    ChangeRealnameFragment mChangeRealname;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        if (cstTopBanner != null) {
            cstTopBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            cstTopBanner.setCentre(null, "申请修改", null);
            cstTopBanner.setRight(null, "提交申请", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChangeRealname != null) {
                        // This toast appears before the fragment validates its fields, so it shows
                        // even when changeRealName stops at an empty field.
                        ToastUtils.show("提交申请");
                        mChangeRealname.changeRealName();
                    }
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Missing extras are replaced by an empty Bundle, so the fragment gets non-null arguments
        // from this path.
        if (null == bundle) {
            bundle = new Bundle();
        }
        mChangeRealname = (ChangeRealnameFragment) Fragment.instantiate(getApplicationContext(),
                ChangeRealnameFragment.class.getName(), bundle);
        replace(mChangeRealname);

    }

}
