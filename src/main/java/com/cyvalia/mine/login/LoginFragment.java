/*
 * Renders the phone-and-password login screen and serves as the view for LoginPresentor: clicks go
 * to the presenter, which reads the fields through the IAccountView getters and answers through
 * showLogining, showSuccess and showError. initView has to run first, since it binds the views and
 * creates the presenter and the wait dialog that the other methods use. Clear icons follow whether
 * their field holds text, a checkbox toggles password visibility, and isLogin records a successful
 * login for LoginActivity.
 */
package com.cyvalia.mine.login;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.CstDrawableTextView;
import com.cyvalia.common.widget.dialog.CstWaitDialog;

public class LoginFragment extends LoginRegisterBaseFragment implements ILoginView,
		View.OnClickListener {
	private EditText mPhoneNumberInput;
	private ImageView mPhoneNumberClear;
	private EditText mPasswordInput;
	private ImageView mPasswordClear;
	private TextView mForgetPasswrodTv;
	private TextView mRegisterTv;
	private Button mBtnLogin;
	private CstDrawableTextView mLoginSina;
	private CstDrawableTextView mLoginWeixin;
	private CheckBox mCheckBox;
	private ImageView mLogoImg;

	private View mContentLayout;
	private LinearLayout mOperationLayout;

	private String forgetPwText = "忘记密码";
	private String registerText = "注册新账号？";
	/**
	 * Created in bindViews; null until initView has run.
	 */
	private LoginPresentor loginPrensentor;
	private CstWaitDialog cstWaitDialog;
	/**
	 * Set only by showSuccess and read by LoginActivity when back is pressed.
	 */
	private boolean isLogin;

	private void bindViews(View view) {
		mPhoneNumberInput = (EditText) view.findViewById(R.id.phone_number_input);
		mPhoneNumberClear = (ImageView) view.findViewById(R.id.phone_number_clear);
		mPasswordInput = (EditText) view.findViewById(R.id.password_input);

		mPasswordClear = (ImageView) view.findViewById(R.id.password_clear);
		mForgetPasswrodTv = (TextView) view.findViewById(R.id.forget_passwrod_tv);
		mRegisterTv = (TextView) view.findViewById(R.id.register_tv);
		mBtnLogin = (Button) view.findViewById(R.id.btn_login);
		mLoginSina = (CstDrawableTextView) view.findViewById(R.id.login_sina);
		mLoginWeixin = (CstDrawableTextView) view.findViewById(R.id.login_weixin);
		mOperationLayout = (LinearLayout) view.findViewById(R.id.operation_layout);
		mContentLayout = view.findViewById(R.id.content_layout);
		mCheckBox = (CheckBox) view.findViewById(R.id.switcher);
		mLogoImg = (ImageView) view.findViewById(R.id.logo_img);

		// Listeners and the presenter are set up only after every view is found, because
		// registerListener touches each of them.
		registerListener();
		loginPrensentor = new LoginPresentor(this);
	}

	private void registerListener() {
		mLoginSina.setOnClickListener(this);
		mLoginWeixin.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mForgetPasswrodTv.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);

		mPhoneNumberClear.setOnClickListener(this);
		mPasswordClear.setOnClickListener(this);

		// Sets the starting clear-icon state for text already in the fields; the watchers below
		// keep it current afterwards.
		setVisible(mPasswordClear, !TextUtils.isEmpty(getPassword()));
		setVisible(mPhoneNumberClear, !TextUtils.isEmpty(getPhoneNum()));

		mPasswordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					mPasswordClear.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the icon's space, so the row layout does not shift as text
					// comes and goes.
					mPasswordClear.setVisibility(View.INVISIBLE);
				}
			}
		});
		mPhoneNumberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
				// Checked shows the password as plain text; unchecked masks it again.
				if (isChecked) {
					mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}


	@Override
	protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.login_fragment, null);
	}

	@Override
	public EditText[] getEditViewList() {
		// Returns the two input fields, phone first, then password.
		return new EditText[] { mPhoneNumberInput, mPasswordInput };
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		setCstLoadViewVisible(false, false, false);
		bindViews(view);
		cstWaitDialog = new CstWaitDialog(getActivity());
		// adjust needs bindViews first, because it reads mContentLayout and mLogoImg.
		adjust();
	}

	public void adjust() {
		// 按屏幕宽度比例设置content_layout(0.8)和logo(0.26)的尺寸
		ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
		// On a 1080-pixel-wide screen this gives an 864-pixel content width and a 280-pixel square
		// logo, the cast truncating 280.8.
		layoutParams.width = (int) (Constant.SCREEN_WIDTH * 0.8);
		mContentLayout.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams lp1 = mLogoImg.getLayoutParams();
		lp1.width = (int) (Constant.SCREEN_WIDTH * 0.26);
		lp1.height = (int) (Constant.SCREEN_WIDTH * 0.26);
		mLogoImg.setLayoutParams(lp1);
	}

	@Override
	public String getPhoneNum() {
		// Both getters trim surrounding spaces, so a field of only spaces reads as empty; null
		// comes back only when getText returns null.
		return null != mPhoneNumberInput.getText() ? mPhoneNumberInput.getText().toString()
				.trim() : null;
	}

	@Override
	public String getPassword() {
		return null != mPasswordInput.getText() ? mPasswordInput.getText().toString().trim()
				: null;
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
	public void showError(String msg) {
		// delayCancel(500) closes the failure dialog on its own, without waiting for the user.
		cstWaitDialog.show(msg, false, R.drawable.cst_wait_dialog_failure);
		cstWaitDialog.delayCancel(500);
	}

	@Override
	public void showSuccess(String msg) {
		// The success text is fixed, whatever msg holds; onDeal opens the main activity after the
		// delayed close, while isLogin is set at once, before that close.
		cstWaitDialog.show("登录成功", false, R.drawable.cst_wait_dialog_success);
		cstWaitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
			@Override
			public void onDeal() {
				JumpUtils.toMainActivity(getActivity());
			}
		});
		isLogin = true;
	}

	@Override
	public void showLogining() {
		// No delayed close is set here; the same dialog is shown again by showError or showSuccess
		// when the request ends.
		cstWaitDialog.show("正在登录，请稍后...", true, null);
	}

	@Override
	public void onClick(View v) {
		// Each case only hands off to the presenter, which does the checks and the navigation.
		switch (v.getId()) {
		case R.id.phone_number_clear:
			loginPrensentor.clearPhonenumInput();
			// clearing the phone number also clears the password
		case R.id.password_clear:
			loginPrensentor.clearPasswordInput();
			break;
		case R.id.register_tv:
			loginPrensentor.registerNewAccount();
			break;
		case R.id.btn_login:
			// Login checks the fields before any request, so bad input only gives a toast.
			loginPrensentor.login();
			break;
		case R.id.forget_passwrod_tv:
			loginPrensentor.forgetPassword();
			break;
		case R.id.login_sina:
			loginPrensentor.loginSina();
			break;
		case R.id.login_weixin:
			loginPrensentor.loginWeixin();
			break;
		default:
			break;
		}
	}

	/**
	 * True once showSuccess has run; nothing sets it back to false.
	 */
	public boolean isLogin() {
		return isLogin;
	}
}
