/*
 * Base for login-tab fragments; the host activity reads getResultCode on back.
 */
package com.cyvalia.my.login;

import com.cyvalia.common.base.BaseFragment;

public abstract class LoginBaseFragment extends BaseFragment {
    abstract int getResultCode();
}
