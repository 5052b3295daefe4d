/*
 * Displays the fixed agreement layout with no listeners or data. initView only calls
 * setCstLoadViewVisible, with all three flags set to false.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;

public class RegisterProtocolFragment extends BaseFragment {
    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_protocol_fragment, null);
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
    }
}
