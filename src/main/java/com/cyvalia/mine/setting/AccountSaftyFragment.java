/*
 * Shows the signed-in user's account name and bound mobile number, and opens the password screen.
 * initView hides the base load view, and when it is given a view, bindViews finds the widgets and
 * sets this fragment as the reset-password click listener. The two text fields are filled only
 * when Constant.isLogin is true and a user bean is available.
 */
package com.cyvalia.mine.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.common.widget.CstDrawableTextView;

/**
 * 账号安全
 *
 */
public class AccountSaftyFragment extends BaseFragment implements View.OnClickListener {

    private TextView mFansAccout;
    private TextView mBindPhone;
    private CstDrawableTextView mResetPassword;

    private void bindViews(View view) {
        mFansAccout = (TextView) view.findViewById(R.id.fans_accout);
        mBindPhone = (TextView) view.findViewById(R.id.bind_phone);
        mResetPassword = (CstDrawableTextView) view.findViewById(R.id.reset_password);
        mResetPassword.setOnClickListener(this);
        // When the user is signed out or no user bean is found, both fields keep the text from the
        // layout.
        if (Constant.isLogin) {
            UserBean userBean = UserInfoUtils.getUserBean();
            if (null != userBean) {
                setTextView(mFansAccout, userBean.getCyvalia());
                setTextView(mBindPhone, userBean.getMobile());
            }
        }
    }

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_safty_fragment, null);
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        if (null != view) {
            bindViews(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The reset-password row is the only view registered with this listener, so it is the
            // only case handled.
            case R.id.reset_password:
                JumpUtils.toPasswordActivity(getActivity());
                break;
        }
    }
}
