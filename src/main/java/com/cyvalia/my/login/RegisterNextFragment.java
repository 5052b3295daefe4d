/*
 * Runs the second registration step. It takes the registration data passed in the host activity's
 * intent, lets the user request an SMS check code, and submits username, password, register type
 * and the typed code to the register endpoint. The time a code was sent is kept in memory and
 * persisted through SettingsProvider. onResume, the countdown runnable and getCheckCode all share
 * it, so the one-minute resend lock carries on after the screen is left and reopened. Server
 * replies go from doRegister into onSucess or onFailure, which drive the wait dialog and, on
 * success, the login and the jump to fill in user info.
 */
package com.cyvalia.my.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.NetworkUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.http.HttpClientHelper;
import com.cyvalia.common.utils.http.HttpPostHeader;
import com.cyvalia.common.utils.http.IHttpListener;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.my.MyHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Description:  第二次注册
 */
public class RegisterNextFragment extends Fragment {

    private EditText mRegisterCodeEt;
    private TextView mPhoneNumTv;
    private Button mRequestCodeBtn;
    private Button mRegisterNextBtn;
    /**
     * Registration data read from the activity intent in onCreateView; getCheckCode and doRegister
     * take the phone number and credentials from it.
     */
    private MyHelper.RegisterParam mRegisterParam;
    /**
     * Epoch milliseconds of the last successful code request; the resend lock ends 60 000 ms after
     * it, and zero means none is recorded.
     */
    private long mTimerRcoder = 0;
    private Context mContext;
    private CstWaitDialog cstWaitDialog;

    private Handler mHandler = new Handler();
    /**
     * Set only when registration data with a valid invite code arrived; while it is false,
     * getCheckCode does nothing and doRegister refuses.
     */
    private boolean isRegisterUserInfoValid = false;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_next_layout, null);
        mContext = getActivity();
        if (getActivity() != null) {
            mRegisterParam = getActivity().getIntent().getExtras().getParcelable("register_parma");
            // Widgets are looked up and wired only in this branch, so otherwise they stay null,
            // which is why requestCodeBtnShow checks for a null button.
            if (mRegisterParam != null && mRegisterParam.isInvatecodeValid()) {
                isRegisterUserInfoValid = true;
                initView(view);
                bindLister();
            } else {
                isRegisterUserInfoValid = false;
            }
        }
        return view;
    }

    protected void initView( View view) {
        mRegisterCodeEt = (EditText) view.findViewById(R.id.edit_register_checkcode);
        mPhoneNumTv = (TextView) view.findViewById(R.id.phone_num_tv);
        mRequestCodeBtn = (Button) view.findViewById(R.id.btn_register_request_checkcode);
        mRegisterNextBtn = (Button) view.findViewById(R.id.btn_register_confirm);
        if (mRegisterParam != null) {
            mPhoneNumTv.setText(mRegisterParam.getUsername());
        }
        cstWaitDialog = new CstWaitDialog(getActivity());
    }


    private void bindLister() {
        mRequestCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                getCheckCode();
            }
        });
        mRegisterNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                doRegister();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the persisted send time so the countdown resumes where it was; for example, a
        // code sent 45 s ago gives waiteTime 15 000 and starts the ticking runnable.
        mTimerRcoder = SettingsProvider.getCheckCodeTime(SettingsProvider.TYPE_REGISTER);
        long waiteTime = (mTimerRcoder + 60 * 1000 - System.currentTimeMillis());
        // One second or less counts as expired; a value above 60 000 means the stored time lies
        // ahead of the clock, so the button is enabled rather than locked for over a minute.
        if (waiteTime <= 1000 || waiteTime > 60 * 1000) {
            mHandler.removeCallbacks(runnable);
            requestCodeBtnShow(true, 0);
        } else {
            mHandler.post(runnable);
        }
    }

    @Override
    public void onPause() {
        // Stops the one-second ticks while the fragment is not resumed; onResume restarts them
        // from the stored time.
        mHandler.removeCallbacks(runnable);
        super.onPause();
    }

    /**
     * Enabled shows the send label; disabled fills the resend string with whole seconds left, e.g.
     * 15 400 ms becomes 15.
     */
    private void requestCodeBtnShow( boolean isEnable, long waitTime) {
        if (mRequestCodeBtn == null) {
            return;
        }
        if (isEnable) {
            mRequestCodeBtn.setEnabled(true);
            mRequestCodeBtn.setText("发送验证码");
        } else {
            mRequestCodeBtn.setEnabled(false);
            mRequestCodeBtn.setText(getString(R.string.register_send_checkcode_again, waitTime / 1000));
        }
    }

    /**
     * Countdown tick: while time remains it reschedules itself one second later and refreshes the
     * label; once the 60 s window has passed it re-enables the button and stops.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long waitTime = (mTimerRcoder + 60 * 1000 - System.currentTimeMillis());
            if (waitTime > 0) {
                mHandler.postDelayed(this, 1000);
                requestCodeBtnShow(false, waitTime);
            } else {
                requestCodeBtnShow(true, 0);
                mHandler.removeCallbacks(runnable);
            }
        }
    };

    /**
     * 请求发送验证码
     */
    private void getCheckCode() {
        if (isRegisterUserInfoValid) {
            // The value 2 is filled into the SMS endpoint template; the phone number from the
            // registration data goes in the JSON body as mobile.
            String url = String.format(UrlAddress.SMS_CHECK_CODE, 2);
            HttpParam httpParam = new HttpParam();
            httpParam.getBody().putJsonParams("mobile", mRegisterParam.getUsername());
            HttpUtils_2.onPsot(url, httpParam, new HttpListener() {
                @Override
                public void onSuccess( Object data) {
                    // Only a JsonObject reply counts as sent; the time is stored in memory and in
                    // settings before the countdown starts.
                    if (data instanceof JsonObject) {
                        //save the sending checkcode time
                        mTimerRcoder = System.currentTimeMillis();
                        SettingsProvider.setCheckCodeTime(mTimerRcoder, SettingsProvider.TYPE_REGISTER);
                        mHandler.post(runnable);
                    }
                }

                @Override
                public void onFailure( Exception e) {
                    ToastUtils.show("请求发送验证");
                }
            });
        }
    }

    /**
     * 注册
     */
    private void doRegister() {
        // Checks run in order: network, registration data, then a non-empty trimmed code; each
        // failure shows a toast and sends nothing.
        if (!NetworkUtils.isNetwork(getActivity())) {
            ToastUtils.show("网络异常");
            return;
        }
        String vcode = mRegisterCodeEt.getText().toString().trim();
        if (!isRegisterUserInfoValid) {
            ToastUtils.show("该注册号码已经被注册");
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.show("验证码不能为空");
            return;
        }
        // The dialog stays up until onSucess or onFailure replaces it with a result icon and
        // cancels it after a second.
        cstWaitDialog.show("正在注册", true, null);

        // All four values travel as string pairs; the numeric register type becomes text by
        // concatenation with an empty string.
        HttpPostHeader<String, String> httpPostHeader = new HttpPostHeader<>();
        httpPostHeader.put("username", mRegisterParam.getUsername());
        httpPostHeader.put("password", mRegisterParam.getPassword());
        httpPostHeader.put("registerType", mRegisterParam.getRegisterType() + "");
        httpPostHeader.put("checkcode", vcode);
        HttpClientHelper.httpPost(UrlAddress.REGISTER_URL, httpPostHeader, new IHttpListener() {
            @Override
            public void onSuccessed( String result) {
                RegisterNextFragment.this.onSucess(result);
            }

            @Override
            public void onFailured( String reson, Exception e) {
                LogUtils.e("zxj", "登录失败reson：" + reson + "    e : " + e);
                RegisterNextFragment.this.onFailure();
            }
        });
    }

    /**
     * Success needs a reply with err equal to 0 and an object under data; that object is saved as
     * the user before registerSuccess runs. Any other parsed reply shows the server msg when it is
     * non-empty, otherwise a generic failure text, and closes the dialog after 1000 ms.
     */
    public void onSucess( String result) {
        if (result != null) {
            JsonObject data = new Gson().fromJson(result, JsonObject.class);
            if (data != null && data.get("data") != null && data.get("err") != null && data.get("err").getAsInt() == 0 && data.get("data").getAsJsonObject() != null) {
                JsonObject tmp = data.get("data").getAsJsonObject();
                if (tmp != null) {
                    SettingsProvider.saveUserBean(tmp);
                    registerSuccess();
                }
            } else {
                if (data != null && data.get("msg") != null && data.get("msg").getAsString() != null && !TextUtils.isEmpty(data.get("msg").getAsString())) {
                    cstWaitDialog.show(data.get("msg").getAsString(), false, R.drawable.cst_wait_dialog_failure);
                } else {
                    cstWaitDialog.show("注册失败", false, R.drawable.cst_wait_dialog_failure);
                }
                cstWaitDialog.delayCancel(1000);
            }
        }
    }

    public void onFailure() {
        registerFaild();
    }

    private void registerFaild() {
        cstWaitDialog.show("注册失败", false, R.drawable.cst_wait_dialog_failure);
        cstWaitDialog.delayCancel(1000);
    }

    /**
     * After the one-second success display, the delay callback marks the user logged in and opens
     * the fill-user-info screen.
     */
    private void registerSuccess() {
        cstWaitDialog.show("注册成功", false, R.drawable.cst_wait_dialog_success);
        cstWaitDialog.delayCancel(1000, new CstWaitDialog.DelayCancelListener() {
            @Override
            public void onDeal() {
                MyHelper.onLogin();
                JumpUtils.toFillUserInfo(getActivity());
            }
        });
    }

}
