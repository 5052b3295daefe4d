/*
 * Screen for resetting a password by phone: the user enters a phone number, requests a
 * verification code, then types the code and a new password, which getParam validates and packs
 * into an HttpParam body. A code request goes through LoginUtils. A successful reply stamps the
 * send time, stores it through UserInfoUtils and starts mRunnable, which re-posts itself on
 * mHandler each second to count down the 30 s until the request button works again. onResume
 * reloads that stamp so the countdown continues after returning, and onPause stops the ticking.
 * mHandler is created only in initView, so initView must run before onResume or any code request.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.AccoutCheckUtils;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.mine.login.IAccountView;
import com.cyvalia.mine.login.LoginRegisterBaseFragment;

public class PasswordFragment extends LoginRegisterBaseFragment implements IAccountView,View.OnClickListener{
    private EditText mPhoneNumberInput;
    private EditText mPasswordInput;
    private RelativeLayout mPhoneNumberLayout;
    private RelativeLayout mPasswordLayout;
    private ImageView mPasswordClear,mPhoneNumberClear;
    private TextView mBtnRequestCode;
    private CheckBox mCheckBox;

    private EditText mCheckcodeInput;
    private RelativeLayout mCheckcodeLayout;

    private static final int WAIT_TIME = 30 * 1000;
    private static final int DELAY_TIME = 1000;
    /**
     * Wall-clock time of the last successful code request. While it is 0, WAIT_TIME + 0 - now is
     * far below zero, so the button stays enabled.
     */
    private long mTimeRecorder = 0;
    private Handler mHandler;
    /**
     * Each run recomputes the remaining wait from the clock instead of decrementing a counter, so
     * late ticks never drift. Example: a code sent 12,400 ms ago gives 30000 - 12400 = 17600, so
     * the label shows 17 and another tick is posted 1 s later. At 0 or below it stops re-posting
     * and re-enables the button.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long currentWaitTime = WAIT_TIME + mTimeRecorder - System.currentTimeMillis();
            if (currentWaitTime > 0) {
                showRequsetBtnState(currentWaitTime, false);
                mHandler.postDelayed(this, DELAY_TIME);
            } else {
                // Drops any other pending posting of this runnable, such as one queued by onResume
                // next to one from a new request, so no tick is left once the countdown ends.
                mHandler.removeCallbacks(mRunnable);
                showRequsetBtnState(currentWaitTime, true);

            }
        }
    };


    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.password_fragment, null);
        return view;
    }

    private void bindViews(View view) {
        mPhoneNumberInput = (EditText) view.findViewById(R.id.phone_number_input);
        mPhoneNumberClear = (ImageView) view.findViewById(R.id.phone_number_clear);

        mCheckcodeInput= (EditText) view.findViewById(R.id.checkcode_input);
        mBtnRequestCode = (TextView) view.findViewById(R.id.btn_request_code);

        mPasswordLayout = (RelativeLayout) view.findViewById(R.id.password_layout);
        mPasswordInput = (EditText) view.findViewById(R.id.password_input);
        mPasswordClear = (ImageView) view.findViewById(R.id.password_clear);
        mCheckBox=(CheckBox) view.findViewById(R.id.switcher);
        register();
    }

    public void register() {
        mPasswordClear.setOnClickListener(this);
        mPhoneNumberClear.setOnClickListener(this);
        mBtnRequestCode.setOnClickListener(this);

        // The clear icon is shown only while the password field has text; INVISIBLE keeps its
        // layout space so the field does not shift.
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

        // Switches the password field between plain and masked text; both types keep
        // TYPE_CLASS_TEXT and change only the variation.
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
        return new EditText[]{mCheckcodeInput,mPasswordInput,mPhoneNumberInput};
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setCstLoadViewVisible(false, false, false);

        // Must exist before any countdown is posted; the runnable, onResume and onPause all use
        // it.
        mHandler = new Handler();
        if (view != null) {
            bindViews(view);
        }
    }

    @Override
    public String getPhoneNum() {
        // Trimmed, so surrounding spaces never reach validation or the request body.
        return mPhoneNumberInput.getText() != null ? mPhoneNumberInput.getText().toString().trim() : null;
    }

    @Override
    public String getPassword() {
        return mPasswordInput.getText() != null ? mPasswordInput.getText().toString().trim() : null;
    }

    @Override
    public void setPassword(String password) {
        setTextView(mPasswordInput, password);
    }

    @Override
    public void setPhonenum(String phoneNum) {
        setTextView(mPhoneNumberInput, phoneNum);
    }

    /**
     * Clearing a field also hides its clear icon through that field's TextWatcher.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_number_clear:
                setPhonenum("");
                break;
            case R.id.password_clear:
                setPassword("");
                break;
            case R.id.btn_request_code:
                requestCode();
                break;
        }
    }

    /**
     * Results 1 and 2 from checkValidPhoneNum each show a warning and send nothing. Any other
     * value counts as valid and asks LoginUtils for a find-password code.
     */
    public void requestCode() {
        int phoneNumCheckResult = AccoutCheckUtils.checkValidPhoneNum(getPhoneNum());
        if (phoneNumCheckResult == 1) {
            ToastUtils.showWarningToast("手机不能为空!");
        } else if (phoneNumCheckResult == 2) {
            ToastUtils.showWarningToast("手机号不合法");
        } else {
            LoginUtils.loadRequstCode(getPhoneNum(), LoginUtils.CODE_FIND_PASSWORD, new LoginUtils.OnLoadListener(){

                @Override
                public void onSuccess(Object o) {
                    // Only a non-null Integer 0 starts the cooldown; any other reply is ignored
                    // and the button stays enabled. The stamp is stored before the first tick so
                    // onResume can resume the same countdown.
                    if (o != null && o instanceof Integer && 0==((Integer) o).intValue() ) {
                        mTimeRecorder = System.currentTimeMillis();
                        UserInfoUtils.setRequstTimeRecorder(mTimeRecorder);
                        mHandler.post(mRunnable);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // A failure leaves the button enabled for an immediate retry.
                    ToastUtils.showWarningToast("发生验证码失败");

                }
            });

        }
    }

        /**
         * Returns null after a single warning, or a filled HttpParam. Checks run phone, then check
         * code, then password, so only the first problem is reported: an empty phone and an empty
         * password show only the phone warning.
         */
        public HttpParam getParam() {
        HttpParam param = null;
        int phoneNumCheckResult = AccoutCheckUtils.checkValidPhoneNum(getPhoneNum());
        int passwordCheckResult = AccoutCheckUtils.checkValidPassword(getPassword());
        String checkCode=mCheckcodeInput.getText() != null ? mCheckcodeInput.getText().toString().trim() : null;
        if (phoneNumCheckResult == 1) {
            ToastUtils.showWarningToast("手机不能为空!");
        }
        else if (phoneNumCheckResult == 2) {
            ToastUtils.showWarningToast("手机号不合法");
        } else if (TextUtils.isEmpty(checkCode)) {
            ToastUtils.showWarningToast("验证码为空");
        }
        else if (passwordCheckResult == 1) {
            ToastUtils.showWarningToast("密码不能为空");
        } else if (passwordCheckResult == 2) {
            ToastUtils.showWarningToast("密码不合法");
        } else {
            param = new HttpParam();
            param.getBody().putJsonParams("username", getPhoneNum());
            param.getBody().putJsonParams("newPw", getPassword());
            param.getBody().putJsonParams("checkcode", checkCode);

        }
        return param;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the last request time so the countdown resumes from what the clock says, not
        // from a fresh 30 s.
        mTimeRecorder = UserInfoUtils.getResuetTimeRecorder();
        long currentWaitTime = WAIT_TIME + mTimeRecorder - System.currentTimeMillis();
        if (currentWaitTime > 0) {
            showRequsetBtnState(currentWaitTime, false);
            mHandler.postDelayed(mRunnable, DELAY_TIME);
        } else {
           showRequsetBtnState(currentWaitTime, true);
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here loses nothing, because onResume recomputes the remaining time.
        mHandler.removeCallbacks(mRunnable);
    }



    /**
     * When true, the button is enabled at full opacity with its default label. When false, it is
     * disabled at half opacity and shows whole seconds left, truncated, so 999 ms reads 0.
     */
    private void showRequsetBtnState(long currentWaiteTime, boolean isShow) {
        if (isShow) {
            mBtnRequestCode.setEnabled(true);
            mBtnRequestCode.setAlpha(1f);
            mBtnRequestCode.setText("发送验证码");
        } else {
            mBtnRequestCode.setEnabled(false);
            mBtnRequestCode.setAlpha(0.5f);
            mBtnRequestCode.setText(String.format("%d秒后重试", currentWaiteTime / 1000));
        }
    }
}
