/*
 * Read and write access to the phone number and password fields.
 */
package com.cyvalia.mine.login;

public interface IAccountView {
	public String getPhoneNum();

	public String getPassword();

	public void setPassword(String password);

	public void setPhonenum(String phoneNum);
}
