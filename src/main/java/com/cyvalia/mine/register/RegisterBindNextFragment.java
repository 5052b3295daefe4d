/*
 * Collects a verification code for the phone number held in a ThirdUserLoginBean argument, then
 * either registers a new account (fromType 1) or submits a third-party binding (any other value).
 * initView reads the arguments before calling bindViews, because bindViews dereferences the bean
 * and labels the button from fromType. The resend button is throttled by a 30-second window
 * counted from a timestamp stored through UserInfoUtils, so the countdown outlives this fragment
 * instance. onResume restarts a one-second tick and onPause removes it. Server results arrive
 * through LoginUtils listeners, which drive a CstWaitDialog.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.common.utils.http.HttpPostHeader;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.mine.login.LoginRegisterBaseFragment;

public class RegisterBindNextFragment extends LoginRegisterBaseFragment implements View.OnClickListener {
    private TextView mSendPhoneNum;
    private EditText mCheckcodeInput;
    private TextView mBtnRequestCode;
    private Button mBtnNext;
    private Handler mHandler;
    /**
     * Resend cooldown in milliseconds: 30 * 1000 = 30000.
     */
    private static final int WAITE_TIME = 30 * 1000;
    private ThirdUserLoginBean thirdUserLoginBean;
    private CstWaitDialog mCstWaitDialog;
    private RegisterAccountExistDialog registerAccountExistDialog;
    /**
     * Stays -1 until it is read from "key-int". The value 1 selects registration; any other value
     * selects binding.
     */
    private int fromType = -1;

    private void bindViews(View view) {
        mSendPhoneNum = (TextView) view.findViewById(R.id.send_phone_num);
        mCheckcodeInput = (EditText) view.findViewById(R.id.checkcode_input);
        mBtnRequestCode = (TextView) view.findViewById(R.id.btn_request_code);
        mBtnNext = (Button) view.findViewById(R.id.btn_next);
        // Requires thirdUserLoginBean to be already set by initView from the "key-bean" argument.
        if (thirdUserLoginBean.getUserAddBean() != null) {
            setTextView(mSendPhoneNum, thirdUserLoginBean.getUserAddBean().getUsername());
        }
        if (fromType == 1) {
            setTextView(mBtnNext, "注册");
        } else {
            setTextView(mBtnNext, "绑定");
        }

        register();
    }

    private void register() {
        mBtnRequestCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public EditText[] getEditViewList() {

        return new EditText[]{mCheckcodeInput};
    }


    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_bind_next_fragment, null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setCstLoadViewVisible(false, false, false);
        // This handler carries every countdown tick, so requestCode and onResume both rely on it
        // existing.
        mHandler = new Handler();
        mCstWaitDialog = new CstWaitDialog(getActivity());
        registerAccountExistDialog = new RegisterAccountExistDialog(getActivity());
        // These arguments are the host activity's intent extras, passed through unchanged.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            thirdUserLoginBean = (ThirdUserLoginBean) mBundle.getParcelable("key-bean");
            fromType = mBundle.getInt("key-int", -1);
        }
        if (view != null) {
            bindViews(view);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_request_code:
                requestCode();
                break;
            case R.id.btn_next:
                if (fromType == 1) {
                    onRegister();
                } else {
                    onBind();
                }
                break;
        }
    }

    /**
     * Epoch milliseconds of the last successful code request, or -1 before one is known.
     */
    private long mTimeRecorder = -1;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Remaining cooldown. For example, with a request at 100000 and now at 112500: 100000
            // + 30000 - 112500 = 17500 ms, which the label shows as 17.
            long time = mTimeRecorder + WAITE_TIME - System.currentTimeMillis();
            if (time > 0) {
                setRequestCodeState(time, false);
                // Reposts itself every second, so the loop ends only on expiry or when onPause
                // removes it.
                mHandler.postDelayed(this, 1000);
            } else {
                // Removes any queued copy of this runnable so that a stray tick cannot disable the
                // button again after it is re-enabled.
                mHandler.removeCallbacks(this);
                setRequestCodeState(time, true);
            }

        }

    };

    /**
     * With isShow true, re-enables the button at full opacity with the send label. Otherwise it
     * disables the button, dims it to half, and shows whole seconds left; integer division makes
     * 999 ms read as 0.
     */
    private void setRequestCodeState(long time, boolean isShow) {
        if (isShow) {
            mBtnRequestCode.setEnabled(true);
            mBtnRequestCode.setAlpha(1f);
            setTextView(mBtnRequestCode, "发送验证码");
        } else {
            mBtnRequestCode.setEnabled(false);
            mBtnRequestCode.setAlpha(0.5f);
            setTextView(mBtnRequestCode, String.format("%s秒后重发", (time / 1000)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored timestamp, so a cooldown begun before a pause or recreation carries
        // on with its real remaining time.
        mTimeRecorder = UserInfoUtils.getResuetTimeRecorder();
        long time = mTimeRecorder + WAITE_TIME - System.currentTimeMillis();
        if (time > 0) {
            setRequestCodeState(time, false);
            // Delays the first tick by a second, because the label was set just above.
            mHandler.postDelayed(mRunnable, 1000);
        } else {
            setRequestCodeState(time, true);
            mHandler.removeCallbacks(mRunnable);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while paused; onResume recomputes from the stored timestamp, so no
        // cooldown time is lost.
        mHandler.removeCallbacks(mRunnable);
    }

    public void requestCode() {
        // Does nothing when the bean holds no phone number.
        if (thirdUserLoginBean != null && thirdUserLoginBean.getUserAddBean() != null) {
            LoginUtils.loadRequstCode(thirdUserLoginBean.getUserAddBean().getUsername(), new LoginUtils.OnLoadListener() {
                @Override
                public void onSuccess(Object args) {
                    if (args != null && args instanceof Integer) {
                        // Only an Integer result of 0 starts the cooldown. Other codes and other
                        // result types leave the button unchanged with no message.
                        if ((int) args == 0) {
                            // Kept both in the field and in persistent storage, so onResume can
                            // restore it later.
                            mTimeRecorder = System.currentTimeMillis();
                            UserInfoUtils.setRequstTimeRecorder(mTimeRecorder);
                            // Posted without delay so the button disables at once, showing 30.
                            mHandler.post(mRunnable);
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    ToastUtils.showWarningToast("发生验证码失败");
                }
            });
        }
    }


    /**
     * 进入用户完善个人信息页面
     */
    public void onRegister() {
        String requstCodeString = null;
        if (mCheckcodeInput.getText() != null) {
            requstCodeString = mCheckcodeInput.getText().toString().trim();
        }
        // Thanks to trim above, input of only spaces counts as empty here.
        if (requstCodeString.isEmpty()) {
            ToastUtils.showWarningToast("验证码不能为空");
        } else {
            mCstWaitDialog.show("正在注册中...", true, null);
            HttpPostHeader<String, String> httpPostHeader = new HttpPostHeader<>();
            // The phone number and password come from the bean built on the previous screen; only
            // the code is typed here.
            httpPostHeader.put("username", thirdUserLoginBean.getUserAddBean().getUsername());
            httpPostHeader.put("password", thirdUserLoginBean.getUserAddBean().getPassword());
            httpPostHeader.put("checkcode", requstCodeString);
            httpPostHeader.put("registerType", "1");
            LoginUtils.register(httpPostHeader, new LoginUtils.OnLoadListener() {
                @Override
                public void onSuccess(Object args) {
                    // A LoginBean means success: the session is stored through LoginUtils.login,
                    // then the user moves to the profile screen while the dialog closes 800 ms
                    // later.
                    if (args instanceof LoginBean) {
                        mCstWaitDialog.show("注册成功", false, R.drawable.cst_wait_dialog_success);
                        mCstWaitDialog.delayCancel(800);
                        LoginUtils.login((LoginBean) args);
                        JumpUtils.toFillUserInfoAcitivity(getActivity());
                    } else if ((args instanceof Integer)) {
                        // 1170: 账号已注册
                        if ((int) args == 1170) {
                            // Dismissed at once rather than after a delay, so the account-exists
                            // dialog takes its place.
                            mCstWaitDialog.cancel();
                            if (registerAccountExistDialog != null) {
                                registerAccountExistDialog.show();
                            }
                        } else {
                            // Any other Integer code shows the generic failure and closes after
                            // 800 ms.
                            mCstWaitDialog.show("注册失败", false, R.drawable.cst_wait_dialog_failure);
                            mCstWaitDialog.delayCancel(800);
                        }

                    }

                }

                @Override
                public void onFailed(Exception e) {
                    LogUtils.i("devtag", "e" + e);
                    mCstWaitDialog.show("注册失败", false, R.drawable.cst_wait_dialog_failure);
                    mCstWaitDialog.delayCancel(800);
                }
            });

        }
    }

    /**
     * 跳转到绑定
     */
    public void onBind() {
        String requstCodeString = null;
        if (mCheckcodeInput.getText() != null) {
            requstCodeString = mCheckcodeInput.getText().toString().trim();
        }
        if (requstCodeString.isEmpty()) {
            ToastUtils.showWarningToast("验证码不能为空");
        } else {
            mCstWaitDialog.show("正在绑定...", true, null);
            // The code is written into the shared bean so LoginByThirdPlat submits it together
            // with the third-party identity.
            thirdUserLoginBean.getUserAddBean().setCheckcode(requstCodeString);
            LoginUtils.LoginByThirdPlat(thirdUserLoginBean, new LoginUtils.OnLoadListener() {

                @Override
                public void onSuccess(Object args) {
                    if (args != null) {
                        // In this flow an Integer result counts as failure, as do null and unknown
                        // types; only a LoginBean succeeds.
                        if (args instanceof Integer) {
                            mCstWaitDialog.show("绑定失败", false, R.drawable.cst_wait_dialog_failure);
                            mCstWaitDialog.delayCancel(800);

                        } else if (args instanceof LoginBean) {
                            LoginUtils.login((LoginBean) args);
                            mCstWaitDialog.show("绑定成功", false, R.drawable.cst_wait_dialog_success);
                            mCstWaitDialog.delayCancel(800);
                            // After a successful binding, the user is sent to the login activity
                            // rather than the main screen.
                            JumpUtils.toLoginActivity(getActivity());
                        } else {
                            mCstWaitDialog.show("绑定失败", false, R.drawable.cst_wait_dialog_failure);
                            mCstWaitDialog.delayCancel(800);
                        }
                    } else {
                        mCstWaitDialog.show("绑定失败", false, R.drawable.cst_wait_dialog_failure);
                        mCstWaitDialog.delayCancel(800);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    LogUtils.i("devtag", "e：" + e);
                    mCstWaitDialog.show("绑定失败", false, R.drawable.cst_wait_dialog_failure);
                    mCstWaitDialog.delayCancel(800);
                }

            });

        }
    }
}
