/*
 * First step of sign-up: collects a phone number, a password and, when the server asks for one, an
 * invite code, plus agreement to the terms. During view setup it asks the server for the
 * registration mode and shows or hides the invite row. Next validates the input through
 * MyHelper.RegisterParam in a fixed order, then asks the server about the username. Unless the
 * reply is error 1170, the parameters go as a parcel to RegisterNextActivity. Focus changes on the
 * username and password fields go to an optional OnKeyFocus listener.
 */
package com.cyvalia.my.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.NetworkUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.my.MyHelper;
import com.cyvalia.my.setting.MyAddressHelper;
import com.google.gson.JsonObject;

public class RegisterFragment extends LoginBaseFragment {
    private EditText mRegisterUsrnameEt;
    private EditText mRegisterPassWdEt;
    private Button mRegUsrnameClearBtn;
    private Button mRegPassWdClearBtn;
    private ToggleButton mSeeSwitherBtn;
    private TextView mProtoTv;
    private CheckBox mCheckBox;
    private Button mNextBtn;
    private int mType;
    private String mPassWord;
    private String mUserName;
    private Context mContext;
    private Button mInviteCodeClearBtn;
    private EditText mInviteCodeEt;
    private LinearLayout mInviteLayout;
    /**
     * Set only from the mode reply, so it stays 0 until that reply arrives and checkRegInfoValid
     * skips the invite code meanwhile.
     */
    private int mRegMode = 0; // 0 不需要邀请码   1 需要邀请码
    private View mBlankView;
    /**
     * Checked for null on each focus event, so it may be set at any time.
     */
    private MyAddressHelper.OnKeyFocus onKeyFocus;
    private String mInviteKey = "";

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(R.layout.fragment_register, null);
    }

    @Override
    protected void initView(View view) {
        int blankHeight = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "key-int" gives 0, which leaves the spacer at its layout height.
            blankHeight = bundle.getInt("key-int");
        }
        if (view != null) {
            setCstLoadViewVisible(false, false, false);

            mNextBtn = (Button) view.findViewById(R.id.btn_register_next);
            mProtoTv = (TextView) view.findViewById(R.id.text_register_agreement);
            mCheckBox = (CheckBox) view.findViewById(R.id.check_register_agreement);
            mRegisterPassWdEt = (EditText) view.findViewById(R.id.edit_register_password);
            mSeeSwitherBtn = (ToggleButton) view.findViewById(R.id.btn_register_password_switcher);
            mRegPassWdClearBtn = (Button) view.findViewById(R.id.btn_register_password_clear);
            mRegisterUsrnameEt = (EditText) view.findViewById(R.id.edit_register_username);
            mRegUsrnameClearBtn = (Button) view.findViewById(R.id.btn_register_username_clear);
            mBlankView  = view.findViewById(R.id.register_shame);

            mInviteCodeClearBtn = (Button) view.findViewById(R.id.btn_requstcode_clear);
            mInviteCodeEt = (EditText) view.findViewById(R.id.edit_register_requstcode);
            mInviteLayout = (LinearLayout)view.findViewById(R.id.need_invitecode_layout);
            if(blankHeight > 0){
                // Same spacer formula as the login screen: a 1920 screen, blankHeight 600,
                // dip2px(180) of 540, a 75 pixel status bar and dip2px(10) of 30 give 735 pixels.
                int heiht = Constant.SCREEN_HEIGHT - blankHeight - DisplayUtils.dip2px(180) - Constant.STATUSBAR_HEIGHT + DisplayUtils.dip2px(10) ;
                LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heiht);
                mBlankView.setLayoutParams(lp);
            }
            // Asynchronous; setup goes on, and the invite row keeps its layout visibility until
            // the reply arrives.
            checkNeedInviteCode();


            // Numeric keyboards for the phone number and the invite code.
            mRegisterUsrnameEt.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            mInviteCodeEt.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            // Called before bindListener attaches the toggle listener, so it does not change the
            // password field's input type.
            mSeeSwitherBtn.setChecked(false);
            bindListener();
        }
    }



    private void checkNeedInviteCode() {
        String url = UrlAddress.REGISTER_MODE_URL;
        HttpUtils_2.onGetJsonObject(url, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Only err 0 changes the mode. Any other reply, or a failed request, leaves
                // mRegMode at its previous value.
                if (jsonObject != null && jsonObject.get("err") != null && jsonObject.get("err").getAsInt() == 0) {
                    mRegMode = jsonObject.get("data").getAsInt();

                    // Any non-zero data value shows the row, while checkRegInfoValid requires the
                    // invite code only when the mode is exactly 1.
                    if (mRegMode == 0) {  // mRegMode = 0 不需要邀请码
                        mInviteLayout.setVisibility(View.GONE);
                    } else {
                        mInviteLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void bindListener() {
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRegInfoValid();
            }
        });

        mProtoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeriviceDialog();
            }
        });

        mSeeSwitherBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mRegisterPassWdEt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mRegisterPassWdEt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        mRegisterPassWdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mRegPassWdClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mRegPassWdClearBtn.setVisibility(View.GONE);
                }
            }
        });
        mRegisterUsrnameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mRegUsrnameClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mRegUsrnameClearBtn.setVisibility(View.GONE);
                }
            }
        });

        mInviteCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mInviteCodeClearBtn.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the button's space in the invite row, unlike the GONE used
                    // for the username and password clear buttons.
                    mInviteCodeClearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        mRegUsrnameClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged with empty text, which hides this button again.
                mRegisterUsrnameEt.setText("");
            }
        });

        mInviteCodeClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInviteCodeEt.setText("");
            }
        });

        mRegPassWdClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRegisterPassWdEt.setText("");
            }
        });

        mRegisterPassWdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onKeyFocus != null) {
                    // Both fields share the callback, so moving focus between them reports false
                    // and then true.
                    onKeyFocus.onKeyFoucs(hasFocus);
                }
            }
        });

        mRegisterUsrnameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onKeyFocus != null) {
                    onKeyFocus.onKeyFoucs(hasFocus);
                }
            }
        });
    }

    /**
     * Rebuilt on each Next tap; checkLoginNameExists reads it once, when its request starts.
     */
    MyHelper.RegisterParam mRegisterParam;

    private void checkLoginNameExists(final String username) {
        // With no network no request is made, and the user stays on this screen.
        if(!NetworkUtils.isNetwork(getActivity())){
            ToastUtils.show("网络异常, 请检查网络已经连接");
            return;
        }
        // The username fills the format placeholder in the check URL.
        String url = String.format(UrlAddress.REGISTER_CHECK_NAME_EXSIT_URL, username);
        // Captured in a final local, so the callback sends the parameters of this tap even if a
        // later tap replaces mRegisterParam first.
        final MyHelper.RegisterParam registerParam = mRegisterParam;
        HttpUtils_2.onGetJsonObject(url, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Only err 1170 keeps the user here, with the server's msg shown as a warning when
                // there is one; any other reply opens the next step. For example
                // {"err":1170,"msg":"..."} stays, while {"err":0} moves on.
                if (jsonObject != null && jsonObject.get("err") != null && jsonObject.get("err").getAsInt() == 1170) {
                    if (jsonObject.get("msg") != null) {
                        ToastUtils.showWarningToast(jsonObject.get("msg").getAsString());
                    }
                } else {
                    // The reply can arrive after the fragment is detached, so the activity is
                    // checked before the next one starts.
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), RegisterNextActivity.class);
                        // This key must match the one RegisterNextActivity reads.
                        intent.putExtra("register_parma", registerParam);
                        getActivity().startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void checkRegInfoValid() {
        if (mRegisterUsrnameEt.getText().toString() == null || mRegisterPassWdEt.getText().toString() == null) {
            ToastUtils.show("注册信息不能为空");
            return;
        }

        if (mRegMode == 1 && mInviteCodeEt.getText().toString() == null) {
            ToastUtils.show("邀请码不能为空");
            return;
        }

        // Both values are trimmed before RegisterParam is built and checked.
        mRegisterParam = new MyHelper.RegisterParam(mRegisterUsrnameEt.getText().toString().trim(), mRegisterPassWdEt.getText().toString().trim());
        if (mRegMode == 1) {
            // The invite code is attached only in mode 1; in other modes this screen adds none to
            // the parameters.
            mRegisterParam.setInvateKey(mInviteCodeEt.getText().toString().trim());
        }

        // Checks run in order: phone number, password, invite code in mode 1, then the agreement
        // box. The first one that fails shows its toast and stops, and only when all pass is the
        // server asked about the name.
        if (!mRegisterParam.isLegalUsername()) {
            ToastUtils.show("请输入正确的手机号码");
        } else if (!mRegisterParam.isLegalPassword()) {
            Toast.makeText(mContext, R.string.toast_empty_pwd, Toast.LENGTH_SHORT).show();
        } else if (mRegMode == 1 && !mRegisterParam.isInvatecodeValid()) {
            ToastUtils.show(getString(R.string.toast_empty_register_code));
        } else if (!mCheckBox.isChecked()) {
            ToastUtils.show("请确认阅读了使用条款");
        } else {
            checkLoginNameExists(mRegisterParam.getUsername());
        }
    }

    private void showSeriviceDialog() {
        // Wrapping the text in a ScrollView lets long terms scroll inside the dialog; a new dialog
        // is built on each tap.
        ScrollView sc = new ScrollView(mContext);
        sc.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv = new TextView(mContext);
        tv.setTextSize(15);
        tv.setText(getString(R.string.protos));
        sc.addView(tv);

        new AlertDialog.Builder(mContext)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("使用条款").setView(sc)
                .create().show();
    }

    private boolean isLegalUsername(String username) {
        if (mType == 1) {
            boolean isPhoneNum = MyHelper.isPhoneNum(username);
            return !(username == null || !TextUtils.isDigitsOnly(username) || !isPhoneNum);
        } else {
            return !(username == null || username.length() < 6 || username.length() > 24);
        }
    }

    private boolean isLegalPassword(String pwd) {
        return !(pwd == null || pwd.length() < 6 || pwd.length() > 18);
    }

    @Override
    int getResultCode() {
        // This screen always returns 0 as its result code.
        return 0;
    }

    public void setOnFocusListener(MyAddressHelper.OnKeyFocus onFocusListener) {
        // Replaces any earlier listener; passing null stops the forwarding.
        this.onKeyFocus = onFocusListener;
    }

}
