/*
 * Collects a phone number and password for the binding flow. initView reads a ThirdUserLoginBean
 * from the arguments under key-bean, then binds views and wires listeners. goNext validates both
 * fields and, when they pass, attaches them to that bean as a UserAddBean before moving to the
 * next screen. Another link passes the same bean to JumpUtils.toBindExistAccountActivity instead.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.model.login.UserAddBean;
import com.cyvalia.common.utils.AccoutCheckUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.mine.login.IAccountView;
import com.cyvalia.mine.login.LoginRegisterBaseFragment;

public class RegisterBindFragment extends LoginRegisterBaseFragment implements IAccountView,View.OnClickListener{
    private EditText mPhoneNumberInput;
    private EditText mPasswordInput;
    private RelativeLayout mPhoneNumberLayout;
    private RelativeLayout mPasswordLayout;
    private ImageView mPasswordClear,mPhoneNumberClear;
    private TextView mPhoneNumberTv,mPasswordTv;
    private View  mDevider;
    private TextView mProtocolItems;
    private Button mBtnNext;
    /**
     * Null when there are no arguments or no key-bean entry. goNext then still navigates, but the
     * entered credentials are not attached.
     */
    private ThirdUserLoginBean thirdUserLoginBean;
    private RelativeLayout mBindAlreadyExistAccountLayout;
    private TextView mBindAccountTv;
    private CheckBox mCheckBox;
    private TextView mTips;
    private View mLeftLine;
    private View mRightLine;
    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_bind_fragment, null);
        return view;
    }

    private void bindViews(View view) {
        mPhoneNumberLayout = (RelativeLayout) view.findViewById(R.id.phone_number_layout);
        mPhoneNumberTv=(TextView) view.findViewById(R.id.phone_number_tv);
        mPhoneNumberInput = (EditText) view.findViewById(R.id.phone_number_input);
        mPhoneNumberClear = (ImageView) view.findViewById(R.id.phone_number_clear);
        mPasswordLayout = (RelativeLayout) view.findViewById(R.id.password_layout);
        mPasswordTv=(TextView) view.findViewById(R.id.password_tv);
        mPasswordInput = (EditText) view.findViewById(R.id.password_input);
        mPasswordClear = (ImageView) view.findViewById(R.id.password_clear);
        mProtocolItems=(TextView) view.findViewById(R.id.protocol_items);
        mBtnNext=(Button) view.findViewById(R.id.btn_next);
        mBindAlreadyExistAccountLayout=(RelativeLayout) view.findViewById(R.id.bind_already_exist_account_layout);
        mCheckBox=(CheckBox) view.findViewById(R.id.switcher);

        register();
        String showTxt="点击”下一步“表示同意《用户协议及隐私条款》";
        // Highlighting starts at index 11, the opening 《 of the agreement title, and runs to the
        // end of the string, so only the title is colored.
        highlightTxt(mProtocolItems,showTxt,11,showTxt.length(),R.color.app_main);
    }

    /**
     * Every clickable view shares onClick, which dispatches on view id.
     */
    private void register() {
        mBtnNext.setOnClickListener(this);
        mBindAlreadyExistAccountLayout.setOnClickListener(this);
        mProtocolItems.setOnClickListener(this);

        mPasswordClear.setOnClickListener(this);
        mPhoneNumberClear.setOnClickListener(this);

        // The clear icon is shown only while the field has text; INVISIBLE keeps its layout space.
        mPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    mPasswordClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same rule for the phone field's clear icon.
        mPhoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mPhoneNumberClear.setVisibility(View.VISIBLE);
                } else {
                    mPhoneNumberClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Toggles the password between visible and masked text; only the variation flag differs.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                else {
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    public EditText[] getEditViewList() {
        return new EditText[]{mPasswordInput,mPhoneNumberInput};
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments are read before bindViews, so thirdUserLoginBean is set before any click can
        // use it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            thirdUserLoginBean = bundle.getParcelable("key-bean");
        }

        setCstLoadViewVisible(false,false,false);
        if (view != null) {
            bindViews(view);
        }
    }

    @Override
    public String getPhoneNum() {
        // Trimmed before validation and before being stored in the UserAddBean.
        return mPhoneNumberInput.getText() != null ? mPhoneNumberInput.getText().toString().trim() : null;
    }

    @Override
    public String getPassword() {
        return mPasswordInput.getText() != null ? mPasswordInput.getText().toString().trim() : null;
    }

    @Override
    public void setPassword(String password) {
        mPasswordInput.setText(password);
    }

    @Override
    public void setPhonenum(String phoneNum) {
        mPhoneNumberInput.setText(phoneNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_number_clear:
                // Emptying a field also hides its clear icon through its TextWatcher.
                setPhonenum("");
                break;
            case R.id.password_clear:
                setPassword("");
                break;
            case R.id.protocol_items:
                JumpUtils.toServiceItemActivity(getActivity());
                break;
            case R.id.btn_next:
                goNext();
             break;
            case R.id.bind_already_exist_account_layout:
               // The bean may be null here and is passed on as is.
               JumpUtils.toBindExistAccountActivity(getActivity(),thirdUserLoginBean);
                break;
        }
    }

    /**
     * Phone is checked before password, and only the first failing check shows a warning; results
     * 1 and 2 each have a message, and any other value passes. Example: a valid phone with an
     * empty password shows only the password warning.
     */
    public void goNext() {
        int phoneNumCheckResult = AccoutCheckUtils.checkValidPhoneNum(getPhoneNum());
        int passwordCheckResult = AccoutCheckUtils.checkValidPassword(getPassword());
        if (phoneNumCheckResult == 1) {
            ToastUtils.showWarningToast("手机不能为空!");
        } else if (phoneNumCheckResult == 2) {
            ToastUtils.showWarningToast("手机号不合法");
        }
        else if (passwordCheckResult == 1) {
            ToastUtils.showWarningToast("密码不能为空");
        } else if (passwordCheckResult == 2) {
            ToastUtils.showWarningToast("密码不合法");
        } else {
            if(thirdUserLoginBean!=null){
                // The third constructor argument is passed as null.
                UserAddBean userAddBean=new UserAddBean(getPhoneNum(),getPassword(),null);
                thirdUserLoginBean.setUserAddBean(userAddBean);
            }

            // Navigation happens whether or not a bean was received.
            JumpUtils.toBindRegisterNextActivity(getActivity(),thirdUserLoginBean,-1);


        }
    }
}
