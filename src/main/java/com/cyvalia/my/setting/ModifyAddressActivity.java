/*
 * Hosts ModigfyAdressFragment for adding or editing a shipping address, passing the launching
 * intent's extras to it as arguments. The banner's save button calls the fragment's
 * modifyAndAddAddr. Going back reports the fragment's outcome to the caller: after a successful
 * operation, the result code and the changed AddressBean under "key-bean" go to setResult before
 * the activity finishes.
 */
package com.cyvalia.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 修改地址
 */

public class ModifyAddressActivity extends BaseActivity {

    /**
     * Assigned in onCreate. Both the save handler and onBackPressed skip the fragment while this
     * is null.
     */
    ModigfyAdressFragment mModifyAddressFragment;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        if (cstTopBanner != null) {
            cstTopBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            cstTopBanner.setCentre(null, "收货地址", null);
            cstTopBanner.setRight(null, "保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mModifyAddressFragment != null) {
                        mModifyAddressFragment.modifyAndAddAddr();
                    }
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            bundle = new Bundle();
        }
        mModifyAddressFragment = (ModigfyAdressFragment) Fragment.instantiate(getApplicationContext(),
                ModigfyAdressFragment.class.getName(), bundle);
        replace(mModifyAddressFragment);

    }

    @Override
    public void onBackPressed() {
        // The fragment calls this method itself after a successful request, so setResult runs only
        // then. A plain back press without success sets no result here.
        if (mModifyAddressFragment != null && mModifyAddressFragment.isSuccess()) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            if (mModifyAddressFragment.getChangeBean() != null) {
                // Stored under the same "key-bean" key the fragment reads its input address from.
                bundle.putParcelable("key-bean", mModifyAddressFragment.getChangeBean());
            }
            it.putExtras(bundle);
            // The code comes from the fragment's listeners: 30 after an edit, 31 after a delete,
            // 32 after setting the default, 33 after an add.
            setResult(mModifyAddressFragment.getmResulCode(), it);
        }
        super.onBackPressed();
        finish();
    }

}
