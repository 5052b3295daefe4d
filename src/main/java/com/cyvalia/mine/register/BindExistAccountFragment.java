/*
 * Collects a phone number and password to link a third-party login to an existing account.
 * initView reads a ThirdUserLoginBean from the arguments and then binds the views and their
 * listeners. While the user types, text watchers show or hide each clear icon, and the checkbox
 * switches the password field between masked and plain text. The bind button runs onBind, which
 * validates both fields. Only when both pass and a bean was supplied does it attach a UserAddBean
 * and call LoginUtils.LoginByThirdPlat, with this fragment as the listener whose onSuccess or
 * onFailed reports the outcome through the shared wait dialog.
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

import com.cyvalia.R;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.model.login.UserAddBean;
import com.cyvalia.common.utils.AccoutCheckUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.mine.login.ILoginView;
import com.cyvalia.mine.login.LoginRegisterBaseFragment;

/**
 * 绑定已有手机号
 */

public class BindExistAccountFragment extends LoginRegisterBaseFragment implements ILoginView,
        View.OnClickListener, LoginUtils.OnLoadListener {
    private EditText mPhoneNumberInput;
    private ImageView mPhoneNumberClear;
    private EditText mPasswordInput;
    private ImageView mPasswordClear;
    private Button mBntBindAccount;
    private CheckBox mCheckBox;
    /**
     * Read from the arguments under "key-bean" in initView and stays null without them; onBind
     * then validates the input but sends nothing.
     */
    private ThirdUserLoginBean thirdUserLoginBean;
    /**
     * Created in initView, so showError, showSuccess and showLogining must not run before
     * initView.
     */
    private CstWaitDialog cstWaitDialog;

    /**
     * registerListener is called last because it dereferences every field assigned above.
     */
    private void bindViews(View view){
        mPhoneNumberInput = (EditText) view.findViewById(R.id.phone_number_input);
        mPhoneNumberClear = (ImageView) view.findViewById(R.id.phone_number_clear);
        mPasswordInput = (EditText) view.findViewById(R.id.password_input);
        mPasswordClear = (ImageView) view.findViewById(R.id.password_clear);
        mBntBindAccount = (Button) view.findViewById(R.id.bnt_bind_account);
        mCheckBox = (CheckBox) view.findViewById(R.id.switcher);
        registerListener();
    }

    @Override
    public EditText[] getEditViewList() {
        // Password field first, phone field second; the array is rebuilt on every call from the
        // current fields.
        return new EditText[]{ mPasswordInput, mPhoneNumberInput };
    }

    private void registerListener(){
        mPasswordClear.setOnClickListener(this);
        mPhoneNumberClear.setOnClickListener(this);
        mBntBindAccount.setOnClickListener(this);
        mPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field
                // does not shift as the first character is typed or the last one deleted.
                if (!TextUtils.isEmpty(s)){
                    mPasswordClear.setVisibility(View.VISIBLE);
                }else{
                    mPasswordClear.setVisibility(View.INVISIBLE);
                }
            }
        });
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
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // The checked state shows the password as plain text; unchecking restores the
                    // masked password variation.
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root is not attached to the container here.
        return inflater.inflate(R.layout.bind_exist_account_fragment, null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setCstLoadViewVisible(false, false, false);
        cstWaitDialog = new CstWaitDialog(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null){
            thirdUserLoginBean = bundle.getParcelable("key-bean");
        }
        // With a null view nothing is bound and the view fields stay null.
        if (view != null) {
            bindViews(view);
        }
    }

    /**
     *
     * @return 手机号
     */
    @Override
    public String getPhoneNum() {
        // The text is trimmed, so " 13800000000 " yields "13800000000"; null is returned only when
        // the field's text itself is null.
        return mPhoneNumberInput.getText() != null ? mPhoneNumberInput.getText().toString().trim() : null;
    }

    /**
     *
     * @return 密码
     */
    @Override
    public String getPassword() {
        return mPasswordInput.getText() != null ? mPasswordInput.getText().toString().trim() : null;
    }

    /**
     *
     * @param password 密码
     */
    @Override
    public void setPassword(String password) {
        setTextView(mPasswordInput, password);
    }

    /**
     *
     * @param phoneNum 手机号
     */

    @Override
    public void setPhonenum(String phoneNum) {
        setTextView(mPhoneNumberInput, phoneNum);
    }

    @Override
    public void showError(String msg) {
        // The msg argument is ignored and a fixed error text is shown; delayCancel(800) then
        // schedules the dialog's dismissal.
        cstWaitDialog.show("登录出错！", false, null);
        cstWaitDialog.delayCancel(800);
    }

    @Override
    public void showSuccess(String msg) {
        cstWaitDialog.show("登录成功！", false, null);
        cstWaitDialog.delayCancel(800);
    }

    @Override
    public void showLogining() {
        cstWaitDialog.show("正在登录...", true, null);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three below are ignored.
        switch (v.getId()){
            case R.id.phone_number_clear:
                setPhonenum("");
                break;
            case R.id.password_clear:
                setPassword("");
                break;
            case R.id.bnt_bind_account:
                onBind();
                break;
        }
    }

    public void onBind(){
        // Both checks run first, and phone errors take priority: with an empty phone and a bad
        // password, only "手机不能为空!" appears. A result of 1 gives the empty message, 2 gives the
        // invalid message, and any other value counts as passing.
        int phoneNumCheckResult = AccoutCheckUtils.checkValidPhoneNum(getPhoneNum());
        int passwordCheckResult = AccoutCheckUtils.checkValidPassword(getPassword());
        if (phoneNumCheckResult == 1) {
            ToastUtils.showWarningToast("手机不能为空!");
        }else if(phoneNumCheckResult == 2){
            ToastUtils.showWarningToast("手机号不合法");
        }else if(passwordCheckResult == 1){
            ToastUtils.showWarningToast("密码不能为空");
        }else if(passwordCheckResult == 2){
            ToastUtils.showWarningToast("密码不合法");
        }else{
            // Without a bean from the arguments, a valid entry produces no request and no message.
            if (thirdUserLoginBean != null) {
                // The fields are read again rather than reusing the validated values, so the
                // request carries the trimmed text at the moment of the tap.
                UserAddBean userAddBean = new UserAddBean(getPhoneNum(), getPassword(), null);
                thirdUserLoginBean.setUserAddBean(userAddBean);
                // This fragment receives the result through onSuccess or onFailed below.
                LoginUtils.LoginByThirdPlat(thirdUserLoginBean, this);
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        // A null result or one that is not a LoginBean is dropped silently: no dialog, no toast
        // and no login.
        if (o == null || !(o instanceof LoginBean)){
            return;
        }
        showSuccess(o.toString());
        // The LoginBean is handed to LoginUtils.login only after the success dialog has been
        // shown.
        LoginUtils.login((LoginBean)o);
        ToastUtils.showWarningToast("登录成功");
    }

    @Override
    public void onFailed(Exception e) {
        // String concatenation turns a null exception into "null", but showError ignores its
        // message anyway.
        showError(e + "");
    }
}
