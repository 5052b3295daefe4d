/*
 * Shows the app version and a contact entry on the about screen. initView hides the base loading
 * view, builds the call confirmation dialog and then binds views. Binding fills the version text
 * from PackageManager and routes clicks on both contact views to onClick, which opens the dialog.
 * Confirming the dialog starts a phone-call intent and dismisses the dialog; cancelling does
 * nothing here.
 */
package com.cyvalia.mine.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.widget.dialog.CstDialog;

/**
 * 关于我们
 *
 */
public class AboutusFragment extends BaseFragment implements View.OnClickListener {

    private TextView version;
    private TextView contactTv;
    private TextView contact;
    private TextView emailTv;
    private TextView email;
    private ImageView logo;

    /**
     * Created once in initView and reused on every contact click.
     */
    private CstDialog confirmDialog;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_fragment, null);
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);

        // Built before the click listeners are registered; onClick still checks it for null.
        initTipDialog();

        if (null != view) {
            bindViews(view);
        }
    }

    private void bindViews(View view) {
        if (null != view) {
            version = (TextView) view.findViewById(R.id.version);
            contactTv = (TextView) view.findViewById(R.id.contact_tv);
            contact = (TextView) view.findViewById(R.id.contact);
            emailTv = (TextView) view.findViewById(R.id.email_tv);
            email = (TextView) view.findViewById(R.id.email);
            contact.setOnClickListener(this);
            contactTv.setOnClickListener(this);
            setTextView(version, getVersionName());
        }
    }

    /**
     * Falls back to "1.0.0" when there is no host activity or the lookup throws
     * NameNotFoundException. Otherwise it returns versionName from this package's own PackageInfo;
     * flags 0 request no extra data.
     */
    private String getVersionName() {
        if (null == getActivity()) {
            return "1.0.0";
        }
        String version = "1.0.0";
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            // packageName of target application
            String packageName = getActivity().getPackageName();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    private void initTipDialog() {
        confirmDialog = new CstDialog(getActivity());
        confirmDialog.setTitle("4000 123 456");
        confirmDialog.setSure("呼叫");
        confirmDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {

            @Override
            public void onClickSure() {
                // ACTION_CALL places the call directly instead of opening the dialer, and on
                // Android this requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
                if (null != getActivity()) {
                    getActivity().startActivity(intent);
                }
                confirmDialog.dismiss();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The contact label and the contact value share one case, so a tap on either opens the
        // same dialog.
        switch (v.getId()) {
            case R.id.contact:
            case R.id.contact_tv:
                // The dialog is shown only when it is not already visible, so repeated taps do not
                // stack dialogs.
                if (null != confirmDialog && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
                break;
        }
    }
}
