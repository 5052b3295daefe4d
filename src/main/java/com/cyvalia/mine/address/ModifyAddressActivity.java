/*
 * Hosts ModigfyAdressFragment with the launching intent's extras and gives it a back arrow, a
 * title and a save button that calls modifyAndAddAddr. When leaving, it returns the fragment's
 * result code and changed bean under "key-bean", the key AddrFragment reads.
 */
package com.cyvalia.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class ModifyAddressActivity extends BaseActivity{


    ModigfyAdressFragment mModifyAddressFragment;
    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {

            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            topBanner.setCentre(null,"收货地址",null);

            topBanner.setRight(null, "保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mModifyAddressFragment != null){
                        mModifyAddressFragment.modifyAndAddAddr();
                    }
                }
            });

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses an empty Bundle when there are no extras, so the fragment always receives
        // arguments.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            b = new Bundle();
        }
        mModifyAddressFragment = (ModigfyAdressFragment)Fragment.instantiate(getApplicationContext(), ModigfyAdressFragment.class.getName(), b);
        replace(mModifyAddressFragment);
    }

    @Override
    public void onBackPressed() {
        // A result is set only when the fragment reports success; otherwise the caller gets the
        // default result with no data.
        if(mModifyAddressFragment != null && mModifyAddressFragment.isSuccess()){
            Intent it = new Intent();
            Bundle b = new Bundle();
            if(mModifyAddressFragment.getChangeBean() != null){
                b.putParcelable("key-bean",mModifyAddressFragment.getChangeBean());
            }
            it.putExtras(b);
            setResult(mModifyAddressFragment.getmResulCode(),it);
        }
        super.onBackPressed();
        this.finish();
    }
}
