/*
 * Edits or creates one delivery address in a form fragment and reports the outcome to its host
 * through getters. initView reads an AddressBean and a mode int from the arguments. Mode 0 is the
 * add form, with the default and delete rows hidden. Any other mode fills the fields and attaches
 * those two rows to onClickListener. modifyAndAddAddr checks the three fields and sends an add or
 * change request through MyAddressHelper, while the rows send set-default or delete requests. Each
 * response listener shows the result in the wait dialog and, on success, records a result code,
 * sets isSuccess and triggers the activity's back press.
 */
package com.cyvalia.mine.address;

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
import com.cyvalia.common.utils.AccoutCheckUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:修改收获地址fragment
 */
public class ModigfyAdressFragment extends BaseFragment {

    public static final String TYPE_KEY = "type";
    public static final String KEY = "address_bean";
    //初始化的类型
    private int mType = 0;
    /**
     * Form inputs for phone, name and address; modifyAndAddAddr reads and trims them, and in edit
     * mode initView fills them from mAddressBean.
     */
    private EditText mPhoneNum;
    private EditText mRealName;
    private EditText mAddr;
    private LinearLayout mSetDefaultLayout;
    private LinearLayout mDelLayout;
    private LinearLayout mDevider1;
    private LinearLayout mDevider2;
    /**
     * One dialog shared by every request: it is shown as a spinner before the call, then reused by
     * the listeners for the success or failure icon.
     */
    private CstWaitDialog mCstWaitDialog;
    private MyAddressHelper myAddressHelper = new MyAddressHelper();
    /**
     * Address passed in the arguments under "key-bean"; set-default, delete and change requests
     * take its addrId, and they are skipped while it is null.
     */
    private AddressBean mAddressBean;
    /**
     * Address the host can read through getChangeBean after a success: set-default and delete
     * point it at mAddressBean, while add and change fill in its fields from the form.
     */
    private AddressBean mChangeBean = new AddressBean();
    /**
     * Which action last succeeded: 30 save, 31 delete, 32 set default, 33 add; stays -1 until a
     * success callback runs.
     */
    private int mResulCode = -1;

    /**
     * 设置默认地址和删除地址的点击监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Both rows share this listener and are told apart by view id; the dialog is shown before
        // the null check, so it appears even when no request is sent.
        @Override
        public void onClick(View v) {
            //如果是设置默认地址
            if (v.getId() == R.id.ll_set_choosed_addr) {
                //显示正在默认的对话框
                mCstWaitDialog.show("正在默认地址...", true, null);
                if (mAddressBean != null) {
                    //请求到服务器
                    myAddressHelper.setDefaultAddr(mAddressBean.getAddrId(), onSetDefaultListener);
                }
            } else if (v.getId() == R.id.ll_delete_addr) {
                mCstWaitDialog.show("正在删除地址...", true, null);
                if (mAddressBean != null) {
                    //请求到服务器
                    myAddressHelper.deletAddr(mAddressBean.getAddrId(), onDelteListener);
                }
            }
        }
    };
    //删除地址的监听器
    private HttpListener<JsonObject> onDelteListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            // A response counts as success only when it has an "err" member whose int value is 0;
            // a null body, a missing "err" or any other value takes the failure branch.
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                if (mAddressBean != null && getActivity() != null) {
                    // After a delete, the host gets the removed address itself, so it can tell
                    // which entry to drop.
                    mChangeBean = mAddressBean;
                    //提示删除成功
                    mCstWaitDialog.show("删除成功", false, R.drawable.cst_wait_dialog_success);
                    // Keeps the success icon up for 500 ms before leaving the screen; the result
                    // fields are set only inside the delayed callback.
                    mCstWaitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                        @Override
                        public void onDeal() {
                            // Checked again because the fragment may have been detached while the
                            // 500 ms delay ran, and getActivity() would then be null.
                            if (getActivity() != null) {
                                mResulCode = 31;
                                isSuccess = true;
                                // Sets the result code and isSuccess before the back press, so
                                // whatever handles the back press already sees the outcome.
                                getActivity().onBackPressed();
                            }
                        }
                    });
                }
            } else {
                //提示删除失败
                mCstWaitDialog.show("删除失败", false, R.drawable.cst_wait_dialog_failure);
                // On failure the message stays for 1000 ms and the user remains on the form to
                // retry.
                mCstWaitDialog.delayCancel(1000);
            }
        }

        @Override
        public void onFailure(Exception e) {
            //提示删除失败
            mCstWaitDialog.show("删除失败", false, R.drawable.cst_wait_dialog_failure);
            mCstWaitDialog.delayCancel(1000);
        }
    };
    //设置默认地址的监听器
    private HttpListener<JsonObject> onSetDefaultListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            // Same success test as the delete listener: "err" present and equal to 0.
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                if (mAddressBean != null && getActivity() != null) {
                    mChangeBean = mAddressBean;
                    //提示设置成功
                    mCstWaitDialog.show("设置默认地址成功", false, R.drawable.cst_wait_dialog_success);
                    mCstWaitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                        @Override
                        public void onDeal() {
                            if (getActivity() != null) {
                                // 32 marks a set-default success; mChangeBean now refers to the
                                // address that became default.
                                mResulCode = 32;
                                isSuccess = true;
                                getActivity().onBackPressed();
                            }
                        }
                    });
                }
            } else {
                //提示设置失败
                mCstWaitDialog.show("设置默认地址失败", false, R.drawable.cst_wait_dialog_failure);
                mCstWaitDialog.delayCancel(1000);
            }
        }

        @Override
        public void onFailure(Exception e) {
            //提示设置失败
            mCstWaitDialog.show("设置默认地址失败", false, R.drawable.cst_wait_dialog_failure);
            mCstWaitDialog.delayCancel(1000);
        }
    };
    /**
     * Handles the response to changeAddr in edit mode; success leaves with result code 30.
     */
    private HttpListener<JsonObject> onMidfyAndAddListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                // mChangeBean is never reassigned to null in this class, so this test in practice
                // only guards against a detached fragment.
                if (mChangeBean != null && getActivity() != null) {
                    //提示保存成功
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
                //提示保存失败
                mCstWaitDialog.show("保存地址失败", false, R.drawable.cst_wait_dialog_failure);
                mCstWaitDialog.delayCancel(1000);
            }
        }

        @Override
        public void onFailure(Exception e) {
            //提示保存失败
            mCstWaitDialog.show("保存地址失败", false, R.drawable.cst_wait_dialog_failure);
            mCstWaitDialog.delayCancel(1000);
        }
    };
    /**
     * Handles the response to addAddr in add mode; success leaves with result code 33.
     */
    private HttpListener<JsonObject> onAddListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                if (mChangeBean != null && getActivity() != null) {
                    //提示添加成功
                    mCstWaitDialog.show("添加地址成功", false, R.drawable.cst_wait_dialog_success);
                    mCstWaitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                        @Override
                        public void onDeal() {
                            if (getActivity() != null) {
                                //添加新地址的时候为默认的33
                                mResulCode = 33;
                                isSuccess = true;
                                getActivity().onBackPressed();
                            }
                        }
                    });
                }
            } else {
                //提示添加失败
                mCstWaitDialog.show("添加地址失败", false, R.drawable.cst_wait_dialog_failure);
                mCstWaitDialog.delayCancel(1000);
            }
        }

        @Override
        public void onFailure(Exception e) {
            //提示添加失败
            mCstWaitDialog.show("添加地址失败", false, R.drawable.cst_wait_dialog_failure);
            mCstWaitDialog.delayCancel(1000);
        }
    };
    /**
     * Becomes true only inside one of the four delayed success callbacks, just before the back
     * press.
     */
    private boolean isSuccess = false;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the root of addr_add_fragment are not
        // applied against the container.
        return inflater.inflate(R.layout.addr_add_fragment, null);
    }

    @Override
    protected void initView(View view) {
        //获取界面初始化参数
        Bundle bundle = getArguments();
        // Without arguments, mType stays 0 and mAddressBean stays null, so the fragment opens as
        // an empty add form.
        if (bundle != null) {
            mAddressBean = (AddressBean) bundle.getParcelable("key-bean");
            mType = bundle.getInt("key-int", 0);
        }
        if (mAddressBean != null) {
            LogUtils.i("devlog", "address beanrealname" + mAddressBean.getName());
        } else {
            LogUtils.i("devlog", "address bean");
        }
        LogUtils.i("devlog", "type：" + mType);
        //获取UI控件
        mPhoneNum = (EditText) view.findViewById(R.id.tv_phone_num);
        mRealName = (EditText) view.findViewById(R.id.tv_real_name);
        mAddr = (EditText) view.findViewById(R.id.tv_addr);
        mSetDefaultLayout = (LinearLayout) view.findViewById(R.id.ll_set_choosed_addr);
        mDelLayout = (LinearLayout) view.findViewById(R.id.ll_delete_addr);
        mDevider1 = (LinearLayout) view.findViewById(R.id.divider1);
        mDevider2 = (LinearLayout) view.findViewById(R.id.divider2);
        mCstWaitDialog = new CstWaitDialog(getActivity());
        //根据类型初始化控件
        if (mType == 0) {
            mSetDefaultLayout.setVisibility(View.GONE);
            mDelLayout.setVisibility(View.GONE);
            mDevider1.setVisibility(View.GONE);
            mDevider2.setVisibility(View.GONE);

        } else if (mAddressBean != null) {
            mPhoneNum.setText(mAddressBean.getMobile());
            mRealName.setText(mAddressBean.getName());
            mAddr.setText(mAddressBean.getAddr());
            mSetDefaultLayout.setOnClickListener(onClickListener);
            mDelLayout.setOnClickListener(onClickListener);
        }
        // Hides the progress bar of the inherited loadView once the form is set up.
        loadView.getProgressBar().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCall(Object o) {
        super.onCall(o);
    }

    /**
     * 修改加上添加地址
     */
    public void modifyAndAddAddr() {
        // getText().toString() does not return null, so the null tests below are only guards; the
        // checks work on trimmed text.
        String mobileNum = mPhoneNum.getText().toString();
        String realName = mRealName.getText().toString();
        String addr = mAddr.getText().toString();
        //判断参数合法性
        if (mobileNum == null || TextUtils.isEmpty(mobileNum.trim())) {
            ToastUtils.showWarningToast("电话号码不能为空");
        } else if (mobileNum != null && AccoutCheckUtils.cheValdidChinaPhoneNum(mobileNum.trim()) == 2) {
            ToastUtils.showWarningToast("手机号码不合法11位手机号码");
        } else if (realName == null || TextUtils.isEmpty(realName.trim())) {
            ToastUtils.showWarningToast("姓名不能为空");
        } else if (addr == null || TextUtils.isEmpty(addr.trim())) {
            ToastUtils.showWarningToast("地址不能为空");
        } else {
            // The trimmed values are the ones stored and sent, so " Beijing " goes to the server
            // as "Beijing".
            mobileNum = mobileNum.trim();
            realName = realName.trim();
            addr = addr.trim();
            // Only modes 0 and 1 send a request; any other mode passes the checks and does
            // nothing.
            if (mType == 0) {
                //如果是添加
                mChangeBean.setAddr(addr);
                mChangeBean.setMobile(mobileNum);
                mChangeBean.setName(realName);
                mCstWaitDialog.show("正在添加...", true, null);
                //添加到服务器
                AddressBean addressBean = new AddressBean();
                addressBean.setAddr(addr);
                addressBean.setName(realName);
                addressBean.setMobile(mobileNum);
                myAddressHelper.addAddr(addressBean, onAddListener);
            }
            if (mType == 1) {
                //如果是修改
                if (mAddressBean != null) {
                    // The addrId and default flag come from the original address, because the form
                    // edits only phone, name and address text.
                    mChangeBean.setDefaulted(mAddressBean.getDefaulted());
                    mChangeBean.setAddrId(mAddressBean.getAddrId());
                    mChangeBean.setAddr(addr);
                    mChangeBean.setMobile(mobileNum);
                    mChangeBean.setName(realName);
                    mCstWaitDialog.show("正在保存...", true, null);
                    LogUtils.i("devlog", "mChangeBean:" + mChangeBean.getAddrId());
                    // changeAddr returns without a request if the addrId is null, so the dialog
                    // shown above is then left up with no listener to close it.
                    myAddressHelper.changeAddr(mChangeBean, onMidfyAndAddListener);
                }
            }
        }
    }

    /**
     * Result code of the last successful action (30 to 33), or -1 when none has succeeded.
     */
    public int getmResulCode() {
        return mResulCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public AddressBean getChangeBean() {
        return mChangeBean;
    }

    @Override
    public void onResume() {
        // Page start and end are reported under the same name in onResume and onPause, so the
        // analytics pair the two calls.
        super.onResume();
        //友盟页面数据采集
        MobclickAgent.onPageStart("修改或者添加收货地址");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面数据采集
        MobclickAgent.onPageEnd("修改或者添加收货地址");
    }
}
