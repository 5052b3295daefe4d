/*
 * Collects a new real name and a reason, checks and trims them, and submits them through
 * MyAddressHelper.changeRealname. The hosting activity's submit button triggers this by calling
 * changeRealName. The response listener toasts the outcome and, for any delivered response, moves
 * on to the address screen via JumpUtils. A request failure only shows a toast. Page-view
 * analytics are recorded between onResume and onPause.
 */
package com.cyvalia.my.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

public class ChangeRealnameFragment extends BaseFragment {
    public static final String KEY = "address_bean";
    public static final String TYPE_KEY = "type";
    private EditText mRealnameEtv;
    private EditText mReasonEtv;
    private MyAddressHelper myAddressHelper = new MyAddressHelper();

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.change_real_name_layout, null);
    }

    @Override
    protected void initView(View view) {
        getArguments();
        mRealnameEtv = (EditText) view.findViewById(R.id.tv_real_name);
        mReasonEtv = (EditText) view.findViewById(R.id.edit_name_reason);

        // Hides the base class's loading indicator once the fields are bound, since nothing is
        // loaded before the user types.
        loadView.getProgressBar().setVisibility(View.INVISIBLE);

    }

    private HttpListener<JsonObject> onChangeRealNameListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            // Success needs a non-null body whose err field exists and equals 0, e.g. {"err":0}. A
            // missing err or {"err":2} gives the failure toast instead.
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                ToastUtils.show("提交申请成功");
            } else {
                ToastUtils.show("提交申请失败");
            }
            // This runs after either toast, so a response with a nonzero err still leaves this
            // screen.
            JumpUtils.toAddrActivity(getActivity());

        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.show("提交申请失败");
        }
    };

    public void changeRealName() {
        String realname = mRealnameEtv.getText().toString();
        String reason = mReasonEtv.getText().toString();
        // Blankness is judged after trimming, so a name of only spaces counts as empty and stops
        // before any request is sent.
        if (realname == null || TextUtils.isEmpty(realname.trim())) {
            ToastUtils.showWarningToast("姓名不能为空");
            return;
        }
        if (reason == null || TextUtils.isEmpty(reason.trim())) {
            ToastUtils.showWarningToast("理由不能为空");
            return;
        }
        realname = realname.trim();
        reason = reason.trim();
       
        // Only reached when both fields are non-blank. The values sent are the trimmed ones.
        myAddressHelper.changeRealname(realname, reason, onChangeRealNameListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name, so each visible period is
        // counted as one page view.
        MobclickAgent.onPageStart("申请修改姓名");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("申请修改姓名");
    }

}
