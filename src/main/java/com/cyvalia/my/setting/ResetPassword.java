/*
 * Runs a password-reset screen: the user enters a phone number, requests an SMS check code, then
 * submits a new password with that code. Requesting a code first queries the number's registration
 * status, and only one returned error code leads on to the SMS request. The send time of the last
 * code is saved through SettingsProvider and read back in onResume, so the 60-second resend
 * countdown picks up where it left off when the screen returns; onPause stops the ticking.
 * Submission checks the inputs locally, shows a wait dialog, sends a PUT, and leaves the screen
 * shortly after the server reports err 0.
 */
package com.cyvalia.my.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyvalia.R;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.my.MyHelper;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

public class ResetPassword extends Activity {
    private EditText mEditPhoneNum;
    private EditText mEditPassword;
    private EditText mEditCheckCode;
    private ToggleButton mSeePaasword;
    private Button mClearPasswordBtn;
    private ImageButton mBackBtn;
    private Button mClearPhoneBtn;
    private Button mCommit;
    private Button mReqCheckCodeBtn;
    private TextView mHeaderText;
    private Activity mContext;
    private Dialog mRefreshDialog;
    private CstWaitDialog cstWaitDialog;
    private MyHelper.RegisterParam mRegisterParam;
    private long lastCheckCode;
    private RelativeLayout mReqCheckcodeLayout;
    /**
     * Millisecond timestamp of the last successful code send; the countdown runnable reads it, so
     * it must be set before the runnable is posted, which both onResume and the send callback do.
     */
    private Long mTimerRcoder;
    public String title;
    /**
     * Created while the activity is constructed, so the countdown runs on the main thread and may
     * update the button directly.
     */
    private Handler mHandler = new Handler();
    /**
     * One shared listener for every clickable view, dispatched by view id; an id with no case here
     * is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_header_back:
                    ResetPassword.this.finish();
                    break;
                case R.id.changepassword_commit_btn:
                    doChangePassWord();
                    break;
                case R.id.btn_mobile_clear:
                    mEditPhoneNum.setText("");
                    break;
                // The request button goes through the registration check first rather than
                // straight to getCheckCode.
                case R.id.btn_cp_request_checkcode:
                    checkLoginNameExists();
                    break;
                case R.id.btn_password_clear:
                    mEditPassword.setText("");
                    break;
            }
        }

    };
    // 验证码按钮60秒倒计时，每秒刷新一次
    private Runnable runnable = new Runnable() {
        // Remaining time is recomputed from the stored timestamp on each tick instead of being
        // decremented, so late ticks do not drift; e.g. sent at T and now T+12500 gives 47500, the
        // label shows 47 and the next tick is posted in one second.
        public void run() {
            long waitTime = 60000 + mTimerRcoder - System.currentTimeMillis();
            if (waitTime > 0) {
                mHandler.postDelayed(this, 1000);
                requestCodeBtnShow(false, waitTime);
            } else {
                requestCodeBtnShow(true, 0);
                // Also drops any other pending copy, such as a second chain started by both
                // onResume and a send, so nothing ticks after the button is re-enabled.
                mHandler.removeCallbacks(runnable);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.setting_change_password_layout);
        lastCheckCode = 0;
        cstWaitDialog = new CstWaitDialog(this);
        initView();
    }

    private void setClick(View view) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    private void initView() {
        mHeaderText = (TextView) findViewById(R.id.text_title);
        mBackBtn = (ImageButton) findViewById(R.id.btn_header_back);
        mReqCheckcodeLayout = (RelativeLayout) findViewById(R.id.rl_checkcode);
        mEditPhoneNum = (EditText) findViewById(R.id.edit_mobile);
        mEditPassword = (EditText) findViewById(R.id.edit_password);
        mEditCheckCode = (EditText) findViewById(R.id.edit_changepassword_checkcode);
        // Forces a numeric keyboard for the phone field from code.
        mEditPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        mClearPasswordBtn = (Button) findViewById(R.id.btn_password_clear);
        mClearPhoneBtn = (Button) findViewById(R.id.btn_mobile_clear);
        mReqCheckCodeBtn = (Button) findViewById(R.id.btn_cp_request_checkcode);
        mSeePaasword = (ToggleButton) findViewById(R.id.btn_password_seeable);
        mCommit = (Button) findViewById(R.id.changepassword_commit_btn);

        setClick(mBackBtn);
        setClick(mClearPasswordBtn);
        setClick(mClearPhoneBtn);
        setClick(mReqCheckCodeBtn);
        setClick(mCommit);
        // Must run after the views are looked up, since it dereferences those fields.
        bindOnListener();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResetPassword");
        MobclickAgent.onResume(this);

        // Reads the time stored by getCheckCode under TYPE_CHANGEPW.
        mTimerRcoder = SettingsProvider
                .getCheckCodeTime(SettingsProvider.TYPE_CHANGEPW);
        long waiteTime = mTimerRcoder + 60000 - System.currentTimeMillis();
        // Under one second left (or already expired) enables the button at once; more than 60000
        // means the stored time is ahead of the current clock, which is also treated as no
        // countdown. E.g. sent 59.5 s ago gives 500, so the button is enabled.
        if (waiteTime <= 1000 || waiteTime > 60000) {
            mHandler.removeCallbacks(runnable);
            requestCodeBtnShow(true, 0);
        } else {
            mHandler.post(runnable);
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPassword");
        MobclickAgent.onPause(this);
        // Stops ticking while hidden; onResume recomputes from the saved time.
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Enabled restores the send label; disabled shows whole seconds left, truncated by integer
     * division, so 47500 ms shows 47.
     */
    private void requestCodeBtnShow(boolean isEnable, long waitTime) {
        if (isEnable) {
            mReqCheckCodeBtn.setEnabled(true);
            mReqCheckCodeBtn.setText("发送验证码");
        } else {
            mReqCheckCodeBtn.setEnabled(false);
            mReqCheckCodeBtn.setText(getString(
                    R.string.register_send_checkcode_again, waitTime / 1000));
        }
    }

    /**
     * Reached only from checkLoginNameExists; emptiness is tested on the raw text, while the
     * format check and the request use the trimmed text.
     */
    private void getCheckCode() {
        if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
            Toast.makeText(this, "手机不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String phoneNum = mEditPhoneNum.getText().toString().trim();
            if (!MyHelper.isPhoneNum(phoneNum)) {
                ToastUtils.show("无效的手机号");
            } else {
                String url = String.format(UrlAddress.SMS_CHECK_CODE, 1);
                HttpParam httpParam = new HttpParam();
                httpParam.getBody().putJsonParams("mobile", phoneNum);

                HttpUtils_2.onPsot(url, httpParam, new HttpListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The countdown starts only when the reply is a JsonObject; any other
                        // reply neither starts it nor shows a message.
                        if (data != null && data instanceof JsonObject) {
                            mTimerRcoder = System.currentTimeMillis();
                            SettingsProvider
                                    .setCheckCodeTime(
                                            mTimerRcoder,
                                            SettingsProvider.TYPE_CHANGEPW);
                            // Posting at once disables the button immediately instead of after a
                            // one-second delay.
                            mHandler.post(runnable);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.show("获取验证码失败");
                    }
                });
            }

        }
    }

    /**
     * Validates in two stages: raw emptiness first, then the trimmed values; each failure shows a
     * toast and returns before any dialog or request.
     */
    public void doChangePassWord() {
        if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
            ToastUtils.show("手机不能为空");
            return;
        } else if (TextUtils.isEmpty(mEditPassword.getText().toString())) {
            ToastUtils.show("密码不能为空");
            return;
        } else if (TextUtils.isEmpty(mEditCheckCode.getText().toString())) {
            ToastUtils.show("验证码不能为空");
            return;
        }
        String phoneNum = mEditPhoneNum.getText().toString().trim();
        String passWord = mEditPassword.getText().toString().trim();
        String checkCode = mEditCheckCode.getText().toString().trim();
        // The emptiness test here catches whitespace-only input that passed the raw check above.
        if (TextUtils.isEmpty(phoneNum) || !MyHelper.isPhoneNum(phoneNum)) {
            ToastUtils.show("手机号不合法");
            return;
        } else if (!MyHelper.isLegalPassword(passWord)) {
            ToastUtils.show(getResources().getString(R.string.toast_pwd_error));
            return;
        } else if (TextUtils.isEmpty(checkCode)) {
            ToastUtils.show("验证码不能为空");
            return;
        } else {
            // The dialog is shown before the request so the user sees progress while the PUT is
            // pending.
            cstWaitDialog.show("请稍后...", true, null);
            MyHelper.ChangePwdParam changePwdParam = new MyHelper.ChangePwdParam(
                    phoneNum, passWord, checkCode, null);
            String url = UrlAddress.GET_PASSWORD_URL;
            HttpParam httpParam = new HttpParam();
            // The body carries three keys, username, newPw and checkcode, taken back from the
            // ChangePwdParam built just above.
            httpParam.getBody().putJsonParams("username",
                    changePwdParam.getUsername());
            httpParam.getBody().putJsonParams("newPw",
                    changePwdParam.getNewPw());
            httpParam.getBody().putJsonParams("checkcode",
                    changePwdParam.getCheckcode());

            HttpUtils_2.onPut(url, httpParam, new HttpListener<JsonObject>() {

                @Override
                public void onSuccess(JsonObject data) {
                    if (data != null) {
                        // err 0 switches the dialog to the success icon, and after 500 ms the
                        // listener calls onBackPressed, which leaves the screen.
                        if (data.get("err") != null
                                && data.get("err").getAsInt() == 0) {
                            cstWaitDialog.show("成功", false,
                                    R.drawable.cst_wait_dialog_success);
                            cstWaitDialog
                                    .delayCancel(
                                            500,
                                            new CstWaitDialog.DelayCancelListener() {
                                                @Override
                                                public void onDeal() {
                                                    onBackPressed();
                                                }
                                            });
                        } else if (data.get("msg") != null
                                && data.get("msg").getAsString() != null) {
                            ToastUtils.showWarningToast(data.get("msg")
                                    .getAsString());
                        } else {
                            // Neither success nor a message: the failure icon is shown for 500 ms
                            // and the screen stays open.
                            cstWaitDialog.show("失败", false,
                                    R.drawable.cst_wait_dialog_failure);
                            cstWaitDialog.delayCancel(500, null);
                        }
                    } else {
                        cstWaitDialog.show("失败", false,
                                R.drawable.cst_wait_dialog_failure);
                        cstWaitDialog.delayCancel(500, null);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    cstWaitDialog.show("失败", false,
                            R.drawable.cst_wait_dialog_failure);
                    cstWaitDialog.delayCancel(500, null);
                }
            });
        }
    }

    public void bindOnListener() {
        // setInputType replaces the whole type, so TYPE_CLASS_TEXT is combined in on each toggle;
        // checked shows the password, unchecked masks it.
        mSeePaasword
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {

                        if (isChecked) {
                            mEditPassword
                                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            mEditPassword
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                });
        mEditPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The clear button is visible only while the field holds text; the phone field
                // below follows the same rule.
                if (!TextUtils.isEmpty(s))
                    mClearPasswordBtn.setVisibility(View.VISIBLE);
                else
                    mClearPasswordBtn.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (!TextUtils.isEmpty(s))
                    mClearPhoneBtn.setVisibility(View.VISIBLE);
                else
                    mClearPhoneBtn.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 查询手机号的注册状态，根据返回码请求验证码或提示返回的信息
     */
    private void checkLoginNameExists() {
        if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
            ToastUtils.show("手机不能为空");
        } else {
            // The untrimmed text is placed into the URL, unlike getCheckCode, which trims.
            String username = mEditPhoneNum.getText().toString();

            String url = String.format(UrlAddress.REGISTER_CHECK_NAME_EXSIT_URL, username);
            HttpUtils_2.onGetJsonObject(url, new HttpListener<JsonObject>() {

                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (jsonObject != null) {

                        if (jsonObject.get("err") != null) {
                            // err 1170 continues to the SMS request, which validates the number
                            // again; 1120 shows the server's msg; any other code, or no err, does
                            // nothing.
                            if (jsonObject.get("err").getAsInt() == 1170) {
                                getCheckCode();
                            } else if (jsonObject.get("err").getAsInt() == 1120) {
                                ToastUtils.show(jsonObject.get("msg").getAsString());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    ToastUtils.show("网络错误，请稍后重试");
                }
            });
        }
    }

    public void checkUserExist() {
        if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
            ToastUtils.show("手机不能为空");
        }
    }
}
