/*
 * Account fields plus login error, success and in-progress feedback.
 */
package com.cyvalia.mine.login;

public interface ILoginView extends IAccountView {
	public void showError(String msg);

	public void showSuccess(String msg);

	public void showLogining();
}
