/*
 * Shows the user's real name and delivery address list, lets the user fill in the name once, and
 * opens add or edit screens for addresses. initView binds the views and uses the cached user info
 * to decide the click wiring: with a name, the apply label opens the change-name screen; without
 * one, the name row opens the name dialog. It then starts two independent requests, one for the
 * address list and one for the default address. Each callback sets its done flag and calls
 * doUpdateList, which merges the two results only after both have arrived. onActivityResult either
 * reloads everything or patches the entry at mClickPostion, which the item click sets.
 */
package com.cyvalia.circle.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.mine.AddressBean;
import com.cyvalia.common.model.my.myaddress.AddressData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstListView;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.my.setting.MyAddressAdapter;
import com.cyvalia.my.setting.MyAddressHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表
 */
public class AddrFragment extends BaseFragment {

    private View nameLayout;
    private CstWaitDialog mCstWaitDialog;

    private TextView name;
    private TextView addBtn;
    private TextView mTipsTv;

    private MyAddressAdapter mAdapter;
    private CstListView mListView;

    /**
     * Backing list shared with mAdapter; it is changed in place and the adapter is notified, and
     * this field is assigned only in initView.
     */
    private List<AddressBean> mBeanList;

    private EditText nameEt;
    private CstDialog dialog;
    /**
     * Name typed in the dialog, kept so the success callback can store and display the same value
     * that was sent.
     */
    private String changename;
    private UserBean mUserInfo;
    private LinearLayout addLayout;

    /**
     * Handles the reply to the first real-name submit, where err 0 counts as success. On success
     * the cached user info gets the new name and the row switches to the filled state. The name
     * row stops opening the dialog and the apply label starts opening the change-name screen, the
     * same wiring initView sets when a name already exists.
     */
    private HttpListener<JsonObject> httpListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                ToastUtils.show("修改姓名成功");
                mUserInfo = SettingsProvider.getUserBean();
                if (mUserInfo != null && mUserInfo.getUserInfo() != null) {
                    mUserInfo.getUserInfo().setRealname(changename);
                    SettingsProvider.setUserInfo(mUserInfo);
                }
                name.setText(changename);
                mTipsTv.setText("申请修改");
                nameLayout.setOnClickListener(null);
                mTipsTv.setOnClickListener(onClickListener);
            } else {
                ToastUtils.show("修改姓名失败");
            }
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.show("修改姓名失败");
        }
    };


    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.addr_fragment, null);
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            nameLayout = view.findViewById(R.id.addr_fragment_name_layout);
            name = (TextView) view.findViewById(R.id.addr_fragment_name);
            addBtn = (TextView) view.findViewById(R.id.addr_fragment_add_addr);
            mTipsTv = (TextView) view.findViewById(R.id.addr_fragment_apply);
            mListView = (CstListView) view.findViewById(R.id.addr_listviews);
            setOnClickListener(addBtn, onClickListener);
            mListView.setOnItemClickListener(onItenClick);
            mBeanList = new ArrayList<>();
            mUserInfo = SettingsProvider.getUserBean();
            // With a non-empty cached real name, the name is shown and only the apply label is
            // clickable. Otherwise only the whole name row is clickable, and it opens the name
            // dialog.
            if (mUserInfo != null && mUserInfo.getUserInfo() != null && !TextUtils.isEmpty(mUserInfo.getUserInfo().getRealname())) {
                mTipsTv.setText("申请修改");
                name.setText(mUserInfo.getUserInfo().getRealname());
                mTipsTv.setOnClickListener(onClickListener);
            } else {
                setOnClickListener(nameLayout, onClickListener);
                mTipsTv.setText("填写");
            }
            mAdapter = new MyAddressAdapter(getActivity(), mBeanList);
            mListView.setAdapter(mAdapter);

            mCstWaitDialog = new CstWaitDialog(getActivity());

            // mBeanList and mAdapter must exist before this call, because its callbacks fill the
            // list and notify the adapter.
            loadData();

            initDialog();
        }
    }

    /**
     * Both requests are started without waiting for each other. Their callbacks may arrive in
     * either order, and whichever finishes second triggers the merge in doUpdateList.
     */
    private void loadData() {
        myAddressHelper.getAddrList(onAddressLists);
        myAddressHelper.getDefaultAddr(onGetDefault);
    }

    /**
     * Does nothing until both done flags are set. The fetched default moves to the front: the
     * first entry with the same addrId is removed, and the fetched bean is inserted at index 0,
     * marked default. Example: list A, B, C with default B becomes B, A, C. Whether or not a
     * default was fetched, the first entry is then marked default. Both flags are cleared
     * afterwards, so the next loadData waits for two fresh replies.
     */
    private void doUpdateList() {
        if (bDefaultDone && blistDone) {
            if (mDefaultBean != null) {
                for (int i = 0; i < mBeanList.size(); i++) {
                    if (mBeanList.get(i).getAddrId() != null && mBeanList.get(i).getAddrId().equals(mDefaultBean.getAddrId())) {
                        LogUtils.i("addrlog", "mDefaultBean" + mDefaultBean.getAddrId());
                        mBeanList.remove(i);
                        break;
                    }
                }

                mDefaultBean.setDefaulted(1);
                mBeanList.add(0, mDefaultBean);
            }
            if (!mBeanList.isEmpty()) {
                mBeanList.get(0).setDefaulted(1);
            }
            mAdapter.notifyDataSetChanged();
            finishProgress();
            blistDone = false;
            bDefaultDone = false;
        }
    }

    /**
     * Builds the real-name dialog once. The inflated EditText is added to the dialog's content
     * view with 20dp side margins and a 10dp bottom margin, and confirming calls
     * onClickDialogSure.
     */
    private void initDialog() {
        dialog = new CstDialog(getActivity());
        dialog.setTitleImitateIos("真实姓名", "注意：为避免炒票行为，填写后不能再修改");
        LinearLayout layout = dialog.getContentView();
        if (layout != null) {
            nameEt = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.addr_add_name_edittext, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DisplayUtils.dip2px(20), lp.topMargin, DisplayUtils.dip2px(20), DisplayUtils.dip2px(10));
            layout.addView(nameEt, lp);
        }

        dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
            @Override
            public void onClickSure() {
                onClickDialogSure();
            }

            @Override
            public void onClickCancel() {

            }
        });

    }

    private void onClickDialogSure() {
        if (nameEt != null) {
            // Appending "" turns the Editable into a String. An empty entry is dropped silently,
            // and a non-empty one is sent with its reply handled by httpListener.
            changename = nameEt.getText() + "";
            if (!TextUtils.isEmpty(changename)) {
                MyAddressHelper myAddressHelper = new MyAddressHelper();
                myAddressHelper.changeRealnameFirst(changename, httpListener);
            }
        }
    }

    private void onClickNameLayout() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Stores the clicked index in mClickPostion so onActivityResult can patch that entry, then
     * opens the edit screen with request code 29. Indices outside the list are ignored.
     */
    private AdapterView.OnItemClickListener onItenClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 0
                    || mBeanList == null
                    || position >= mBeanList.size() || mBeanList == null) {
                return;
            }
            AddressBean addressBean = mBeanList.get(position);
            mClickPostion = position;
            JumpUtils.toChangeAddrActivity(getActivity(), addressBean, 29);
        }

    };

    private void finishProgress() {
        // Hides the progress bar of the load view inherited from the base fragment once the merged
        // list is shown.
        loadView.getProgressBar().setVisibility(View.INVISIBLE);
    }


    /**
     * One listener, dispatching on view id, is shared by the add button, the name row and the
     * apply label. The add screen also uses request code 29, so its results go through the same
     * onActivityResult branches.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.addr_fragment_name_layout == id) {
                onClickNameLayout();
            } else if (R.id.addr_fragment_add_addr == id) {
                JumpUtils.toAddAddrActivity(getActivity(), 29);
            } else if (R.id.addr_fragment_apply == id) {
                ToastUtils.show("申请修改真实名字");
                JumpUtils.toChangeRealNameActivity(getActivity());
            }
        }
    };

    private MyAddressHelper myAddressHelper = new MyAddressHelper();
    /**
     * Set once the list request has answered, whether it succeeded or failed; together with
     * bDefaultDone it gates doUpdateList.
     */
    private boolean blistDone = false;
    /**
     * Replaces the contents of mBeanList only for a valid reply. A failure or error reply keeps
     * the current list, and either way the done flag is set so the merge is never left waiting.
     */
    private HttpListener<AddressData> onAddressLists = new HttpListener<AddressData>() {
        @Override
        public void onSuccess(AddressData data) {
            if (data != null && data.getErr() == 0 && data.getData() != null && data.getData().getLists() != null) {
                List<AddressBean> list = data.getDatum().getList();
                mBeanList.clear();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        mBeanList.add(list.get(i));
                    }
                }
            }
            blistDone = true;
            doUpdateList();
        }

        @Override
        public void onFailure(Exception e) {
            blistDone = true;
            doUpdateList();
        }
    };

    private boolean bDefaultDone = false;
    private HttpListener<JsonObject> onGetDefault = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            // A valid reply's data object is parsed into mDefaultBean with Gson. Otherwise
            // mDefaultBean keeps its previous value, which is null after a reload.
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0 && data.get("data") != null && data.get("data").isJsonObject()) {
                JsonObject jsonObject = data.get("data").getAsJsonObject();
                Gson gson = new Gson();
                mDefaultBean = gson.fromJson(jsonObject, AddressBean.class);
            }
            bDefaultDone = true;
            doUpdateList();
        }

        @Override
        public void onFailure(Exception e) {
            bDefaultDone = true;
            doUpdateList();
        }
    };

    /**
     * Default address from the latest reply, or null when none has been fetched since the last
     * reload.
     */
    private AddressBean mDefaultBean;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setCstLoadViewVisible(false, false, false);
        LogUtils.i("addrlog", "resultCode:" + resultCode);
        if (data != null) {
            LogUtils.i("addrlog", "resultCode:" + resultCode + "requestCode" + requestCode);
        }
        // Result 33 on request 29 reloads the screen. The list and cached default are cleared and
        // both flags reset before loadData, so a stale default cannot be reinserted by the merge.
        if (resultCode == 33 && requestCode == 29){
            LogUtils.i("addrlog", "上传");

            mBeanList.clear();


            mDefaultBean = null;
            bDefaultDone = false;
            blistDone = false;
            loadData();
        } else if (requestCode == 29) {
            // Other results for request 29 patch the entry at mClickPostion, and only when the
            // returned bean's addrId matches that entry's. A missing bundle, bean or click
            // position returns early without clearing mClickPostion.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null
                        || bundle.getParcelable("key-bean") == null
                        || mBeanList == null
                        || mClickPostion == -1) {
                    return;
                }
                AddressBean addressBean = bundle.getParcelable("key-bean");
                if (addressBean == null) {
                    return;
                }
                boolean isExst = false;
                // Result 30 replaces the clicked entry. Result 31 removes it and, when no
                // remaining entry has a non-zero defaulted value, marks the first one default.
                // Result 32 clears every default flag and then marks the clicked entry.
                switch (resultCode) {
                    case 30:
                        LogUtils.i("addrlog", "修改");
                        if (addressBean != null && addressBean.getAddrId().equals(mBeanList.get(mClickPostion).getAddrId())) {
                            LogUtils.i("addrlog", "修改" + addressBean.getAddr());
                            mBeanList.set(mClickPostion, addressBean);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 31:
                        if (addressBean != null && addressBean.getAddrId().equals(mBeanList.get(mClickPostion).getAddrId())) {
                            LogUtils.i("addrlog", "删除" + addressBean.getAddrId());
                            mBeanList.remove(mClickPostion);
                        }
                        if (mBeanList != null) {
                            for (int i = 0; i < mBeanList.size(); i++) {
                                if (mBeanList.get(i).defaulted != 0) {
                                    isExst = true;
                                }
                            }
                            if (!isExst && mBeanList.size() > 0) {
                                mBeanList.get(0).defaulted = 1;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 32:
                        LogUtils.i("addrlog", "设置默认" + addressBean.getAddrId());
                        if (addressBean != null && addressBean.getAddrId().equals(mBeanList.get(mClickPostion).getAddrId())) {
                            for (AddressBean bean : mBeanList) {
                                LogUtils.i("addrlog", "修改" + bean.getAddr());
                                bean.setDefaulted(0);
                            }
                            LogUtils.i("addrlog", "设置默认" + mClickPostion);
                            mBeanList.get(mClickPostion).setDefaulted(1);
                            mAdapter.notifyDataSetChanged();

                        }
                        break;
                }
                // Cleared so that a later result without a fresh item click hits the early return
                // instead of patching an old index.
                mClickPostion = -1;
            }
        }
    }

    /**
     * Index of the last clicked list entry, or -1 when no click is pending.
     */
    private int mClickPostion = -1;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers the period the
        // fragment is resumed.
        MobclickAgent.onPageStart("收货地址");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("收货地址");
    }
}
