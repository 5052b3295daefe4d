/*
 * Form for adding a shipping address, or for editing, deleting or making default an existing one.
 * The mode comes from the "key-int" argument and the AddressBean passed under "key-bean". Save
 * from the activity banner goes through modifyAndAddAddr, while the delete and set-default rows
 * call MyAddressHelper directly. Each request shows the shared CstWaitDialog, and its JsonObject
 * listener treats err equal to 0 as success. On success, the listener stores a result code and
 * mChangeBean, sets isSuccess, then calls the activity's onBackPressed, which turns that state
 * into the activity result. Failures only show a failure dialog and leave the screen open.
 */
package com.cyvalia.my.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.mine.AddressBean;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

public class ModigfyAdressFragment extends BaseFragment {
    public static final String KEY = "address_bean";
    public static final String TYPE_KEY = "type";

    private EditText mPhoneNum;
    private EditText mRealName;
    private EditText mAddr;
    private LinearLayout mSetDefaultLayout;
    private LinearLayout mDelLayout;
    private LinearLayout mDevider1, mDevider2;
    /**
     * The address passed in under "key-bean", or null when none was given. Delete and set-default
     * act on its id, and edit mode copies its id and default flag.
     */
    private AddressBean mAddressBean;
    private CstWaitDialog mCstWaitDialog;
    /**
     * Read from "key-int". 0 means add mode and 1 means edit mode. Any other value shows the edit
     * rows, but modifyAndAddAddr then sends nothing.
     */
    private int mType = 0;
    private MyAddressHelper myAddressHelper = new MyAddressHelper();

    /**
     * Returned to the activity through getChangeBean. In add mode it is filled from the form. In
     * edit mode it takes the original id and default flag plus the form values. After a delete or
     * set-default it is replaced by mAddressBean itself.
     */
    private AddressBean mChangeBean = new AddressBean();
    /**
     * Read by the activity only once isSuccess is true. Each path that sets isSuccess stores 30 to
     * 33 here first, so the initial -1 is not reported.
     */
    private int mResulCode = -1;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.addr_add_fragment, null);
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        // A missing bundle leaves mAddressBean null and mType 0, so the screen falls back to add
        // mode.
        if (bundle != null) {
            mAddressBean = bundle.getParcelable("key-bean");
            mType = bundle.getInt("key-int", 0);
        }
        if (mAddressBean != null) {
            LogUtils.i("devlog", "address beanrealname" + mAddressBean.getName());
        } else {
            LogUtils.i("devlog", "address bean");

        }
        LogUtils.i("devlog", "type：" + mType);
        mPhoneNum = (EditText) view.findViewById(R.id.tv_phone_num);
        mRealName = (EditText) view.findViewById(R.id.tv_real_name);
        mAddr = (EditText) view.findViewById(R.id.tv_addr);
        mSetDefaultLayout = (LinearLayout) view.findViewById(R.id.ll_set_choosed_addr);
        mDelLayout = (LinearLayout) view.findViewById(R.id.ll_delete_addr);
        mDevider1 = (LinearLayout) view.findViewById(R.id.divider1);
        mDevider2 = (LinearLayout) view.findViewById(R.id.divider2);
        // A single dialog is reused for the progress, success and failure states of every request.
        mCstWaitDialog = new CstWaitDialog(getActivity());

        // Add mode hides the set-default and delete rows and their dividers, leaving only the
        // three input fields.
        if (mType == 0) {
            mSetDefaultLayout.setVisibility(View.GONE);
            mDelLayout.setVisibility(View.GONE);
            mDevider1.setVisibility(View.GONE);
            mDevider2.setVisibility(View.GONE);
        } else {

            // Fields are prefilled and row clicks are wired only when an address was passed.
            // Without one, edit mode shows empty fields and the rows do nothing.
            if (mAddressBean != null) {
                mPhoneNum.setText(mAddressBean.getMobile());
                mRealName.setText(mAddressBean.getName());
                mAddr.setText(mAddressBean.getAddr());

                mSetDefaultLayout.setOnClickListener(onClickListener);
                mDelLayout.setOnClickListener(onClickListener);
            }

        }
        loadView.getProgressBar().setVisibility(View.INVISIBLE);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 设置默认
            if (v.getId() == R.id.ll_set_choosed_addr) {

                // The wait dialog opens before the null check. This listener is attached only when
                // mAddressBean is non-null, and that field is set only in initView, so a request
                // follows.
                mCstWaitDialog.show("正在默认地址...", true, null);
                if (mAddressBean != null) {
                    myAddressHelper.setDefaultAddr(mAddressBean.getAddrId(), onSetDefaultListener);
                }

            }
            // 删除地址
            else if (v.getId() == R.id.ll_delete_addr) {
                mCstWaitDialog.show("正在删除地址...", true, null);
                if (mAddressBean != null) {
                    myAddressHelper.deletAddr(mAddressBean.getAddrId(), onDelteListener);
                }
            }
        }
    };

    /**
     * Delete response. Success reports code 31 with the deleted address as the result bean.
     */
    private HttpListener<JsonObject> onDelteListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            // Accepted only when err is present and 0. For example, {"err":0} succeeds, while
            // {"err":1} or a null body shows the failure dialog.
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {

                // With no activity attached, the success dialog, result code and back navigation
                // are all skipped.
                if (mAddressBean != null && getActivity() != null) {
                    mChangeBean = mAddressBean;
                    mCstWaitDialog.show("删除成功", false, R.drawable.cst_wait_dialog_success);
                    mCstWaitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                        @Override
                        public void onDeal() {
                            if (getActivity() != null) {
                            	// The code and flag are stored before onBackPressed because
                            	// ModifyAddressActivity.onBackPressed reads them to build the
                            	// result.
                            	mResulCode = 31;
                            	isSuccess = true;
                                getActivity().onBackPressed();
                            }
                        }
                    });

                }
            } else {
                // Failure keeps the screen and form intact. The dialog is cancelled through
                // delayCancel(1000), with no callback.
                mCstWaitDialog.show("删除失败", false, R.drawable.cst_wait_dialog_failure);
                mCstWaitDialog.delayCancel(1000);
            }
        }

        @Override
        public void onFailure(Exception e) {
            mCstWaitDialog.show("删除失败", false, R.drawable.cst_wait_dialog_failure);
            mCstWaitDialog.delayCancel(1000);
        }
    };
    /**
     * Set-default response. Success reports code 32, and mChangeBean becomes the same object as
     * mAddressBean.
     */
    private HttpListener<JsonObject> onSetDefaultListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {

                if (mAddressBean != null && getActivity() != null) {
                    mChangeBean = mAddressBean;
                    mCstWaitDialog.show("设置默认地址成功", false, R.drawable.cst_wait_dialog_success);
                    mCstWaitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                        @Override
                        public void onDeal() {
                            if (getActivity() != null) {
                            	mResulCode = 32;
                            	isSuccess = true;
                                getActivity().onBackPressed();
                            }
                        }
                    });

                }
            } else {
                mCstWaitDialog.show("设置默认地址失败", false, R.drawable.cst_wait_dialog_failure);
                mCstWaitDialog.delayCancel(1000);
            }
        }

        @Override
        public void onFailure(Exception e) {
            mCstWaitDialog.show("设置默认地址失败", false, R.drawable.cst_wait_dialog_failure);
            mCstWaitDialog.delayCancel(1000);
        }
    };

    @Override
    public void onCall(Object data) {
        super.onCall(data);

    }

    /**
     * Edit response. Success reports code 30, with mChangeBean holding the edited values built in
     * modifyAndAddAddr.
     */
    private HttpListener<JsonObject> onMidfyAndAddListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {

                if (mChangeBean != null && getActivity() != null) {
                    mCstWaitDialog.show("保存成功", false, R.drawable.cst_wait_dialog_success);
                    mCstWaitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                        @Override
                        public void onDeal() {
                            if (getActivity() != null) {
                            	mResulCode = 30;
                            	isSuccess = true;
                                getActivity().onBackPressed();
                            }
                        }
                    });

                }
            } else {
                mCstWaitDialog.show("保存地址失败", false, R.drawable.cst_wait_dialog_failure);
                mCstWaitDialog.delayCancel(1000);
            }
        }

        @Override
        public void onFailure(Exception e) {
            mCstWaitDialog.show("保存地址失败", false, R.drawable.cst_wait_dialog_failure);
            mCstWaitDialog.delayCancel(1000);
        }
    };
    /**
     * Add response. Success reports code 33, with mChangeBean holding the values that were just
     * submitted.
     */
    private HttpListener<JsonObject> onAddListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {

                if (mChangeBean != null && getActivity() != null) {
                    mCstWaitDialog.show("添加地址成功", false, R.drawable.cst_wait_dialog_success);
                    mCstWaitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                        @Override
                        public void onDeal() {
                            if (getActivity() != null) {
                            	mResulCode = 33;
                            	isSuccess = true;
                                getActivity().onBackPressed();
                            }
                        }
                    });

                }
            } else {
                mCstWaitDialog.show("添加地址失败", false, R.drawable.cst_wait_dialog_failure);
                mCstWaitDialog.delayCancel(1000);
            }
        }

        @Override
        public void onFailure(Exception e) {
            mCstWaitDialog.show("添加地址失败", false, R.drawable.cst_wait_dialog_failure);
            mCstWaitDialog.delayCancel(1000);
        }
    };

    /**
     * Phone, name, then address are checked in that order, so only the first blank field is warned
     * about. For example, a blank phone and a blank name give only the phone warning.
     */
    public void modifyAndAddAddr() {
        String phonenum = mPhoneNum.getText().toString();
        String realname = mRealName.getText().toString();
        String addr = mAddr.getText().toString();
        if (phonenum == null || TextUtils.isEmpty(phonenum.trim())) {
            ToastUtils.showWarningToast("电话号码不能为空");
            return;
        }
        if (realname == null || TextUtils.isEmpty(realname.trim())) {
            ToastUtils.showWarningToast("姓名不能为空");
            return;
        }
        if (addr == null || TextUtils.isEmpty(addr.trim())) {
            ToastUtils.showWarningToast("地址不能为空");
            return;
        }
        phonenum = phonenum.trim();
        realname = realname.trim();
        addr = addr.trim();
        // Add mode records the values in mChangeBean for the result. The request itself sends a
        // separate new AddressBean with only the address, name and mobile set.
        if (mType == 0) {
            mChangeBean.setAddr(addr);
            mChangeBean.setMobile(phonenum);
            mChangeBean.setName(realname);
            mCstWaitDialog.show("正在添加...", true, null);
            AddressBean addressBean = new AddressBean();
            addressBean.setAddr(addr);
            addressBean.setName(realname);
            addressBean.setMobile(phonenum);
            myAddressHelper.addAddr(addressBean, onAddListener);

        }
        // Edit mode sends mChangeBean itself, which keeps the existing address id and default flag
        // alongside the new form values. With mAddressBean null, nothing is sent and no dialog
        // appears.
        if (mType == 1 && mAddressBean != null) {
            mChangeBean.setDefaulted(mAddressBean.getDefaulted());
            mChangeBean.setAddrId(mAddressBean.getAddrId());
            mChangeBean.setAddr(addr);
            mChangeBean.setMobile(phonenum);
            mChangeBean.setName(realname);
            mCstWaitDialog.show("正在保存...", true, null);
            LogUtils.i("devlog", "mChangeBean:" + mChangeBean.getAddrId());
            myAddressHelper.changeAddr(mChangeBean, onMidfyAndAddListener);
        }

    }
    
    public int getmResulCode() {
		return mResulCode;
	}
    
    /**
     * Set true only inside the delayed success callbacks, just before the activity's onBackPressed
     * checks it.
     */
    private boolean isSuccess = false;
    
    public boolean isSuccess() {
		return isSuccess;
	}
    
    public AddressBean getChangeBean() {
		return mChangeBean;
	}

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name, so each visible period counts
        // as one page view.
        MobclickAgent.onPageStart("修改或者添加收货地址");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改或者添加收货地址");
    }
}
