/*
 * Registration entry screen. It validates a phone number and password locally and, when both pass,
 * forwards them to the code screen in registration mode. It also starts third-party authorization
 * through AuthorizeHelper and passes the authorized bean to LoginUtils.LoginByThirdPlat. That
 * result leads to the binding screen (Integer), the main screen (LoginBean) or a warning toast.
 * initView creates the helper before bindViews registers click listeners, so onClick never finds
 * it null.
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
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.model.login.UserAddBean;
import com.cyvalia.common.utils.AccoutCheckUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstDrawableTextView;
import com.cyvalia.mine.login.AuthorizeHelper;
import com.cyvalia.mine.login.IAccountView;
import com.cyvalia.mine.login.LoginRegisterBaseFragment;

/**
 * 注册界面
 */
public class RegisterFragment extends LoginRegisterBaseFragment implements IAccountView, View.OnClickListener {
    private EditText mPhoneNumberInput;
    private ImageView mPhoneNumberClear;
    private EditText mPasswordInput;
    private ImageView mPasswordClear;
    private TextView mProtocolItems;
    private Button mBtnNext;
    private CstDrawableTextView mLoginSina, mLoginWeixin;
    private AuthorizeHelper mAuthorizeHelper;
    private View mContentLayout;
    private ImageView mLogoImg;
    private CheckBox mCheckBox;


    /**
     * Receives authorization results from AuthorizeHelper; it is attached in initView.
     */
    private AuthorizeHelper.OnAuthrizeListener onAuthrizeListener = new AuthorizeHelper.OnAuthrizeListener() {
        @Override
        public void OnSuccess(final ThirdUserLoginBean bean) {
            // Bean type 1 picks the first label and any other type the second. The label is used
            // only in failure toasts.
            final String platform = (bean.getType() == 1) ? "微信登录" : " 新浪微博登录";
            LoginUtils.LoginByThirdPlat(bean, new LoginUtils.OnLoadListener() {

                @Override
                public void onSuccess(Object args) {
                    if (args != null) {
                        if (args instanceof Integer) {
                            // An Integer result sends the user to the binding screen carrying the
                            // same authorized bean.
                            JumpUtils.toBindActivity(getActivity(), bean);
                        } else if (args instanceof LoginBean) {
                            LoginUtils.login((LoginBean) args);
                            // A LoginBean logs the user in directly and skips registration
                            // entirely.
                            JumpUtils.toMainActivity(getActivity());
                        } else {
                            ToastUtils.showWarningToast(platform + "失败，请重新登录");
                        }
                    } else {
                        ToastUtils.showWarningToast(platform + "失败，请重新登录");
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    LogUtils.i("devtag", "e：" + e);
                    ToastUtils.showWarningToast(platform + "失败，请重新登录");
                }

            });
        }

        @Override
        public void OnFailue(Exception e) {
            // An authorization failure is only logged; the user sees no message.
            LogUtils.i("devtag", "e1：" + e);
        }
    };

    /**
     * 注册监听
     */
    private void registerListener() {
        mPasswordClear.setOnClickListener(this);
        mPhoneNumberClear.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mLoginSina.setOnClickListener(this);
        mLoginWeixin.setOnClickListener(this);
        mProtocolItems.setOnClickListener(this);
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
                    // INVISIBLE rather than GONE keeps the icon's space reserved, so the field
                    // does not shift as text comes and goes.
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
                if (isChecked) {
                    // Replacing the input type switches masking: checked shows the password,
                    // unchecked hides it again.
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }

    /**
     * 绑定view
     */
    private void bindViews(View view) {
        mPhoneNumberInput = (EditText) view.findViewById(R.id.phone_number_input);
        mPhoneNumberClear = (ImageView) view.findViewById(R.id.phone_number_clear);
        mPasswordInput = (EditText) view.findViewById(R.id.password_input);
        mPasswordClear = (ImageView) view.findViewById(R.id.password_clear);
        mProtocolItems = (TextView) view.findViewById(R.id.protocol_items);
        mBtnNext = (Button) view.findViewById(R.id.btn_next);
        mLoginSina = (CstDrawableTextView) view.findViewById(R.id.login_sina);
        mLoginWeixin = (CstDrawableTextView) view.findViewById(R.id.login_weixin);
        mLogoImg = (ImageView) view.findViewById(R.id.logo_img);
        mContentLayout = view.findViewById(R.id.content_layout);
        mCheckBox = (CheckBox) view.findViewById(R.id.switcher);
        registerListener();
        String showTxt = "点击注册表示同意《用户协议及隐私条款》";
        // Index 8 is where the bracketed agreement title starts in this string, so the highlight
        // covers the title through to the end.
        highlightTxt(mProtocolItems, showTxt, 8, showTxt.length(), R.color.app_main);
    }


    @Override
    public EditText[] getEditViewList() {
        // Lists the fields given to the base fragment: the password first, then the phone number.
        return new EditText[]{mPasswordInput, mPhoneNumberInput};
    }


    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_fragment, null);
    }

    /**
     * 获取手机号码
     */
    @Override
    public String getPhoneNum() {
        // Returns null when there is no Editable, otherwise the trimmed text, so surrounding
        // spaces never reach validation.
        return mPhoneNumberInput.getText() != null ? mPhoneNumberInput.getText().toString().trim() : null;
    }

    @Override
    public String getPassword() {
        // Also trimmed, so leading and trailing spaces never reach validation or the server.
        return mPasswordInput.getText() != null ? mPasswordInput.getText().toString().trim() : null;
    }


    /**
     * 设置密码
     */
    @Override
    public void setPassword(String password) {
        setTextView(mPasswordInput, password);
    }

    /**
     * 设置手机号码
     */
    @Override
    public void setPhonenum(String phoneNum) {
        setTextView(mPhoneNumberInput, phoneNum);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_number_clear:
                setPhonenum("");
                break;
            case R.id.password_clear:
                setPassword("");
                break;
            case R.id.login_sina:
                mAuthorizeHelper.AuthorizeWeibo();
                break;
            case R.id.login_weixin:
                mAuthorizeHelper.AuthorizeWeiXin();
                break;
            case R.id.protocol_items:
                JumpUtils.toServiceItemActivity(getActivity());
                break;
            case R.id.btn_next:
                goNext();
                break;

        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mAuthorizeHelper = new AuthorizeHelper(getActivity());
        mAuthorizeHelper.setOnAuthrizeListener(onAuthrizeListener);
        if (view != null) {
            bindViews(view);
            adjust();
        }
    }

    /**
     * 下一步
     */
    private void goNext() {
        // Both checks run first. Phone errors are reported before password errors, and only one
        // toast appears per press.
        int phoneNumCheckResult = AccoutCheckUtils.checkValidPhoneNum(getPhoneNum());
        int passwordCheckResult = AccoutCheckUtils.checkValidPassword(getPassword());
        // 手机是null
        if (phoneNumCheckResult == 1) {
            ToastUtils.showWarningToast("手机不能为空!");

        } else if (phoneNumCheckResult == 2) {

            ToastUtils.showWarningToast("手机号不合法");

        } else if (passwordCheckResult == 1) {
            ToastUtils.showWarningToast("密码不能为空");

        } else if (passwordCheckResult == 2) {
            ToastUtils.showWarningToast("密码不合法");

        } else {//进入填写验证码界面
            // Wraps the phone number and password in a bean of type 1 with empty placeholders for
            // the other fields. The trailing 1 is passed as the mode for the code screen.
            ThirdUserLoginBean usrloginbean = new ThirdUserLoginBean("", 1, "", new UserAddBean(getPhoneNum(), getPassword(), ""));
            JumpUtils.toBindRegisterNextActivity(getActivity(), usrloginbean, 1);

        }
    }

    /**
     * Sizes views from Constant.SCREEN_WIDTH: the content is 80% wide and the logo is a square 26%
     * wide. For example, 1080 px gives 864 and 280 (280.8 truncated by the cast).
     */
    public void adjust() {
        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
        layoutParams.width = (int) (Constant.SCREEN_WIDTH * 0.8);
        mContentLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams lp1 = mLogoImg.getLayoutParams();
        lp1.width = (int) (Constant.SCREEN_WIDTH * 0.26);
        lp1.height = (int) (Constant.SCREEN_WIDTH * 0.26);
        mLogoImg.setLayoutParams(lp1);


    }


}
