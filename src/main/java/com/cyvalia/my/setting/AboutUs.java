/*
 * About screen built on a plain Activity. onCreate sets about_us_layout, builds the
 * call-confirmation dialog and only then wires the views, so the dialog exists before the contact
 * row's click handler can show it. The screen shows the app icon and the installed version name,
 * and its back button finishes the activity. The contact row opens the dialog, whose confirm
 * button starts a phone call. onResume/onPause report the "关于我们" page and the activity session to
 * MobclickAgent.
 */
package com.cyvalia.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.umeng.analytics.MobclickAgent;

public class AboutUs extends Activity {

    private ImageButton mBack;
    private RelativeLayout mContactUs;
    private RelativeLayout activity_about_us_actionbar;
    private TextView mVersion;
    private ImageView mLogo;
    private CstDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        initTipDialog();
        initViews();
    }

    private String getVersionName() {
        // This fallback is returned if the package lookup throws. The exception is swallowed so
        // the screen still opens.
        String versionName = "1.0.0";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    private void initTipDialog() {
        confirmDialog = new CstDialog(this);
        confirmDialog.setTitle("4000 000 000");
        confirmDialog.setSure("呼叫");
        confirmDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
            @Override
            public void onClickSure() {
                // ACTION_CALL places the call without the dialer's own confirmation, which on
                // Android requires the CALL_PHONE permission. The dialog is dismissed after the
                // call activity is started.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                confirmDialog.dismiss();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    private void initViews() {
        mBack = (ImageButton) findViewById(R.id.activity_about_us_actionbar_back);

        mLogo = (ImageView) findViewById(R.id.activity_about_us_icon_launcher);
        mVersion = (TextView) findViewById(R.id.activity_about_us_et_version);
        mContactUs = (RelativeLayout) findViewById(R.id.activity_about_us_layout_connect);
        mContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps repeated taps from showing the same dialog again while
                // it is open.
                if (confirmDialog != null && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
            }
        });

        if (UrlAddress.isDebug) {
            mLogo.setImageDrawable(getResources().getDrawable(R.drawable.app_icon));
        } else {
            mLogo.setImageDrawable(getResources().getDrawable(R.drawable.app_icon));
        }

        // The label is set only for a non-null version name. getVersionName runs once for the
        // check and again for the text, and the text has four leading spaces before "Android v".
        if (getVersionName() != null) {
            mVersion.setText("    Android v " + getVersionName());
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("关于我们");
        // Besides the page marker, the activity-level onResume and onPause calls report this
        // Activity's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于我们");
        MobclickAgent.onPause(this);
    }
}
