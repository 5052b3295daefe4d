/*
 * Shows the phone-and-password login form and sends the credentials to the login endpoint. Input
 * goes from the two edit fields into toLogin, which checks it locally, shows the wait dialog and
 * posts it. The reply comes back to onSucess, which either stores the user, starts push, sets
 * resultCode and backs out of the host activity, or falls through to onFailure. Clear buttons show
 * only while their field has text, and focus changes on both fields go to an optional OnKeyFocus
 * listener set from outside.
 */
package com.cyvalia.my.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.SoftInputKeyListener;
import com.cyvalia.common.utils.SoftInputUtils;
import com.cyvalia.common.utils.http.HttpClientHelper;
import com.cyvalia.common.utils.http.HttpPostHeader;
import com.cyvalia.common.utils.http.IHttpListener;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.my.MyHelper;
import com.cyvalia.my.setting.MyAddressHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class LoginFragment extends LoginBaseFragment {
    private EditText mUsrEditText;
    private EditText mPwdEditText;
    private TextView mForgetPassWdTv;
    private View mPasswordClearBtn;
    private View mUsernameClearBtn;
    private Button mloginBtn;
    /**
     * Captured in getLayout, so it is null until the view is inflated; the toasts in toLogin rely
     * on it.
     */
    private Context mContext;
    private CstWaitDialog waitDialog;
    /**
     * Stays 0 unless a login succeeds, and is read back through getResultCode.
     */
    private int resultCode;
    private View layout;
    private View mBlankView;
    /**
     * Optional; the focus listeners check it for null on each event, so it may be set before or
     * after initView.
     */
    private MyAddressHelper.OnKeyFocus onKeyFocus;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(R.layout.fragment_login, null);
    }

    @Override
    protected void initView(View view) {
        // Defaults to 0, and Bundle.getInt also gives 0 when "key-int" is absent, so without the
        // argument the spacer keeps its layout height.
        int blankHeight = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            blankHeight = bundle.getInt("key-int");
        }
        if (view != null) {
            setCstLoadViewVisible(false, false, false);
            waitDialog = new CstWaitDialog(getActivity());
            layout = view.findViewById(R.id.fragment_layout_login);
            mPasswordClearBtn = view.findViewById(R.id.btn_login_password_clear);
            mUsernameClearBtn = view.findViewById(R.id.btn_login_username_clear);
            mloginBtn = (Button) view.findViewById(R.id.btn_login_confirm);
            mUsrEditText = (EditText) view.findViewById(R.id.edit_login_username);
            mPwdEditText = (EditText) view.findViewById(R.id.edit_login_password);
            mForgetPassWdTv = (TextView) view.findViewById(R.id.tv_forget_password);
            mBlankView = view.findViewById(R.id.login_shame);
            // fromHtml turns the u tag into an underline span, so the label looks like a link.
            mForgetPassWdTv.setText(Html.fromHtml("<u>忘记密码</u>"));
            SoftInputUtils.onSaveSoftboardHeight(layout);
            // Set in code so the field masks its characters whatever input type the layout gives.
            mPwdEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            // Runs after every view is looked up, since each listener touches these fields.
            bindListener();
            if (blankHeight > 0) {
                // Sizes the spacer to what is left of the screen. Example: a 1920 screen,
                // blankHeight 600, dip2px(180) of 540, a 75 pixel status bar and dip2px(10) of 30
                // give 1920 - 600 - 540 - 75 + 30 = 735 pixels.
                int heiht = Constant.SCREEN_HEIGHT - blankHeight - DisplayUtils.dip2px(180) - Constant.STATUSBAR_HEIGHT + DisplayUtils.dip2px(10);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heiht);
                mBlankView.setLayoutParams(lp);
            }
        }
    }

    private void bindListener() {
        mUsrEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button with GONE, so it takes no room, and any
                // character shows it again.
                if (!TextUtils.isEmpty(s)) {
                    mUsernameClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mUsernameClearBtn.setVisibility(View.GONE);
                }
            }
        });
        mPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s)) {
                    mPasswordClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mPasswordClearBtn.setVisibility(View.GONE);
                }
            }
        });

        // Enter on the password keyboard submits the same way as the login button.
        mPwdEditText.setOnKeyListener(enterKeyListener);
        mPwdEditText.setOnKeyListener(enterKeyListener);

        mForgetPassWdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toFindPassword(getActivity());
            }
        });

        mPasswordClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged with empty text, which hides this button.
                mPwdEditText.setText("");
            }
        });

        mUsernameClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUsrEditText.setText("");
            }
        });

        mloginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });

        mUsrEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both fields report through the same callback, so moving focus from one field to
                // the other reports false and then true.
                if (onKeyFocus != null) {
                    onKeyFocus.onKeyFoucs(hasFocus);
                }
            }
        });

        mPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onKeyFocus != null) {
                    onKeyFocus.onKeyFoucs(hasFocus);

                }
            }
        });
    }

    private void toLogin() {
        // Both values are trimmed, so leading and trailing spaces never reach the server, and a
        // password of only spaces counts as empty.
        final String username = mUsrEditText.getText().toString().trim();
        String password = mPwdEditText.getText().toString().trim();
        // Checks run in order: empty username, invalid number, empty password. The first one that
        // fails shows its toast, and no request is sent.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(mContext, R.string.toast_empty_user, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isLegalUsername(username)) {
            Toast.makeText(mContext, R.string.toast_invalidate_mobile, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, R.string.toast_empty_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request so the user sees progress; both outcomes later replace its text
        // and cancel it.
        waitDialog.show("正在登录...", true, null);
        HttpPostHeader<String, String> httpPostHeader = new HttpPostHeader<String, String>();
        httpPostHeader.put("username", username);
        httpPostHeader.put("password", password);

        // Both callbacks end with the wait dialog showing a result, so the dialog does not stay on
        // the progress text.
        HttpClientHelper.httpPost(UrlAddress.LOGIN_URL, httpPostHeader, new IHttpListener() {
            @Override
            public void onSuccessed(String result) {
                onSucess(result);
            }

            @Override
            public void onFailured(String factor, Exception e) {
                LogUtils.e("zxj", "登录失败" + "reson：" + factor + "    e : " + e);
                onFailure();
            }
        });

    }

    /**
     * Success needs a non-null body, "err" equal to 0 and a "data" object. Anything else ends in
     * onFailure. A body that is not valid JSON also ends in onFailure.
     */
    private void onSucess(String s) {
        if (s != null) {
            Gson gson = new Gson();
            JsonObject data;
            try {
                // Malformed JSON becomes null here, so it takes the same failure path as a reply
                // without the needed fields.
                data = gson.fromJson(s, JsonObject.class);
            } catch (JsonParseException e) {
                data = null;
            }
            if (data != null && data.get("data") != null && data.get("data").isJsonObject() && data.get("err") != null) {
                if (data.get("err").getAsInt() == 0 && data.get("data").getAsJsonObject() != null) {
                    JsonObject tmp = data.get("data").getAsJsonObject();
                    // The user is saved before MyHelper.onLogin and push registration run, so
                    // those see the logged-in state.
                    SettingsProvider.saveUserBean(tmp);
                    MyHelper.onLogin();
                    // register with Baidu push
                    PushManager.startWork(getActivity(), 0, "YOUR_BAIDU_PUSH_API_KEY");

                    waitDialog.show("登录成功", false, R.drawable.cst_wait_dialog_success);
                    // Set before the delayed close, so the host can read the login result when the
                    // fragment leaves.
                    resultCode = JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY;

                    // The 500 ms delay keeps the success icon on screen before closing. The
                    // activity is checked again because the fragment may be detached when the
                    // delay ends.
                    waitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                        @Override
                        public void onDeal() {
                            if (getActivity() != null && getActivity() instanceof LoginAndRegisterActivity) {
                                ((LoginAndRegisterActivity) getActivity()).setCanBackToast(false);
                                getActivity().onBackPressed();
                            }
                        }
                    });
                    return;
                }
            }

            // Reached when the reply parsed but lacked data or err, or had a non-zero err, e.g.
            // {"err":1,"data":{}}.
            onFailure();
            return;
        }
        onFailure();
    }

    private void onFailure() {
        // Failure stays on screen for 1000 ms, twice as long as success, and leaves the fields
        // filled so the user can retry.
        waitDialog.show("登录失败", false, R.drawable.cst_wait_dialog_failure);
        waitDialog.delayCancel(1000);
    }

    private boolean isLegalUsername(String username) {
        boolean isPhoneNum = MyHelper.isPhoneNum(username);
        // All three must hold: not empty, only digits, and accepted by MyHelper.isPhoneNum. For
        // example "138 0000" fails the digit check because of the inner space, which trimming does
        // not remove.
        return !TextUtils.isEmpty(username) && TextUtils.isDigitsOnly(username) && isPhoneNum;
    }

    @Override
    int getResultCode() {
        return resultCode;
    }

    /**
     * Set when the fragment is constructed, so it is already non-null when bindListener attaches
     * it.
     */
    private SoftInputKeyListener enterKeyListener = new SoftInputKeyListener() {
        @Override
        public void excute() {
            toLogin();
        }
    };

    @Override
    public void onCall(Object o) {
        // Adds nothing to the base handling.
        super.onCall(o);

    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnFocusListener(MyAddressHelper.OnKeyFocus onFocusListener) {
        this.onKeyFocus = onFocusListener;
    }

}
