/*
 * Drives the login screen for LoginFragment. It checks the phone and password, posts them to the
 * login URL and, as that request's IHttpListener, turns the reply into success or an error. Weibo
 * and WeChat go through an AuthorizeHelper whose listener hands the platform token to
 * LoginUtils.LoginByThirdPlat, then opens binding, logs in, or shows a toast.
 */
package com.cyvalia.mine.login;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.login.LoginBeanData;
import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.utils.AccoutCheckUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.http.HttpClientHelper;
import com.cyvalia.common.utils.http.HttpPostHeader;
import com.cyvalia.common.utils.http.IHttpListener;
import com.google.gson.JsonParseException;

public class LoginPresentor implements IHttpListener {
	private LoginFragment fragment;
	private String LoginForm;
	public AuthorizeHelper helper;

	public LoginPresentor(LoginFragment fragment) {
		this.fragment = fragment;
		helper = new AuthorizeHelper(fragment.getActivity());
		helper.setOnAuthrizeListener(onAuthrizeListener);
	}

	public void login() {
		// Both checks run first; only the first failure is toasted, phone before password, and any
		// result other than 1 or 2 counts as valid.
		int phoneNumCheckResult = AccoutCheckUtils.checkValidPhoneNum(fragment.getPhoneNum());
		int passwordCheckResult = AccoutCheckUtils.checkValidPassword(fragment.getPassword());
		// check results: 1 = empty, 2 = invalid
		if (phoneNumCheckResult == 1) {
			ToastUtils.showWarningToast("手机不能为空!");
		} else if (phoneNumCheckResult == 2) {
			ToastUtils.showWarningToast("手机号不合法");
		} else if (passwordCheckResult == 1) {
			ToastUtils.showWarningToast("密码不能为空");
		} else if (passwordCheckResult == 2) {
			ToastUtils.showWarningToast("密码不合法");
		} else {
			HttpPostHeader<String, String> httpPostHeader = new HttpPostHeader<String, String>();
			// The fields are read again here, so the trimmed text present at this moment is what
			// gets posted.
			httpPostHeader.put("username", fragment.getPhoneNum());
			httpPostHeader.put("password", fragment.getPassword());
			// The waiting dialog goes up before the post so that onSuccessed or onFailured can
			// replace it.
			fragment.showLogining();
			HttpClientHelper.httpPost(UrlAddress.LOGIN_URL, httpPostHeader, this);
		}
	}

	public void forgetPassword() {
		JumpUtils.toPasswordActivity(fragment.getActivity());
	}

	public void registerNewAccount() {
		JumpUtils.toReigster(fragment.getActivity());
	}

	public void loginSina() {
		helper.AuthorizeWeibo();
	}

	public void loginWeixin() {
		helper.AuthorizeWeiXin();
	}

	public void clearPhonenumInput() {
		fragment.setPhonenum("");
	}

	public void clearPasswordInput() {
		fragment.setPassword("");
	}

	@Override
	public void onSuccessed(String result) {
		if (null != result) {
			LoginBeanData loginBeanData;
			try {
				// A body that does not parse as LoginBeanData becomes null and falls through to
				// the generic error.
				loginBeanData = Constant.gson.fromJson(result, LoginBeanData.class);
			} catch (JsonParseException e) {
				loginBeanData = null;
			}
			// err 0 is success: the datum is stored through LoginUtils.login before the fragment
			// is told.
			if (null != loginBeanData && loginBeanData.getErr() == 0) {
				// 登录成功
				LoginUtils.login(loginBeanData.getDatum());
				fragment.showSuccess("登录成功");
			} else if (null != loginBeanData && loginBeanData.getErr() == 1121
					&& !TextUtils.isEmpty(loginBeanData.getMsg())) {
				// Only err 1121 with a non-empty msg shows the server's own text; every other case
				// shows the generic error.
				fragment.showError(loginBeanData.getMsg());
			} else {
				// 其他错误
				fragment.showError("登录出错");
			}
		} else {
			// 其他错误
			fragment.showError("登录出错");
		}
	}

	@Override
	public void onFailured(String reson, Exception e) {
		// 其他错误
		fragment.showError("登录出错");
	}

	private AuthorizeHelper.OnAuthrizeListener onAuthrizeListener = new AuthorizeHelper.OnAuthrizeListener() {
		@Override
		public void OnSuccess(final ThirdUserLoginBean bean) {
			// Any type other than TYPE_WEINXIN is labelled as Weibo in the failure toasts.
			final String platform = bean.getType() == AuthorizeHelper.TYPE_WEINXIN ? "微信登录"
					: " 新浪微博登录";
			LoginUtils.LoginByThirdPlat(bean, new LoginUtils.OnLoadListener() {
				@Override
				public void onSuccess(Object obj) {
					if (null != obj) {
						// An Integer result opens the bind screen with the same bean, a LoginBean
						// logs in directly, and anything else, or null, counts as a failure.
						if (obj instanceof Integer) {
							JumpUtils.toBindActivity(fragment.getActivity(), bean);
						} else if (obj instanceof LoginBean) {
							LoginUtils.login((LoginBean) obj);
							JumpUtils.toMainActivity(fragment.getActivity());
						} else {
							ToastUtils.showWarningToast(platform + "失败，请重新登录");
						}
					} else {
						ToastUtils.showWarningToast(platform + "失败，请重新登录");
					}
				}

				@Override
				public void onFailed(Exception e) {
					LogUtils.i("devlog", "e：" + e);
					ToastUtils.showWarningToast(platform + "失败，请重新登录");
				}
			});
		}

		@Override
		public void OnFailue(Exception e) {
			// Authorization errors and cancellations are only logged; no toast is shown.
			LogUtils.i("devlog", "e1：" + e);
		}
	};
}
