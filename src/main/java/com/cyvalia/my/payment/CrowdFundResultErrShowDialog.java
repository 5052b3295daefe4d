/*
 * Wraps a plain Dialog, not a fragment, that shows an error title, content and tips line, each
 * hidden when its text is empty. The constructor builds the whole window at once, so the setters
 * can be called right after construction, before or after show(). The confirm button dismisses the
 * dialog and, when the type given to the constructor equals TYPE_FROME_WEIXIN, also finishes the
 * owning activity. show and dismiss pass through to the inner Dialog, guarded against a null
 * dialog and, for dismiss, one that is not showing.
 */
package com.cyvalia.my.payment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;

/**
 * 错误提示.
 */
public class CrowdFundResultErrShowDialog {

    private TextView comfirmBtn;
    private TextView errMsg;
    private TextView tvErrTitle, tvErrContent, tvErrTips;
    private Dialog dialog;
    private String showTextComfirm = "";
    private String errTitle = "", errContent = "", errTips = "";
    /**
     * Set by the constructor; a value other than TYPE_FROME_WEIXIN leaves the activity open when
     * the confirm button is pressed.
     */
    private int type = -1;
    public static int TYPE_FROME_WEIXIN = 0;
    public static int TYPE_FROME_ALI = 1;
    private Activity activity;

    public CrowdFundResultErrShowDialog(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        // initDialog runs here so the TextView fields exist before any setter writes to them.
        initDialog();
    }

    public void setErrTitle(String errTitle) {
        this.errTitle = errTitle;
        setTextView(tvErrTitle, errTitle);
    }

    /**
     * Null or empty text sets the view to GONE, which also frees its space in the layout;
     * otherwise the view is made visible and given the text. Example: setErrTips("") collapses the
     * tips row, and setErrTips("retry") shows it again.
     */
    public void setTextView(TextView v, String str) {
        if (!TextUtils.isEmpty(str)) {
            setVisble(v, true);
            v.setText(str);
        } else {
            setVisble(v, false);
        }
    }

    private void setVisble(View v, boolean visble) {
        if (v != null) {
            if (visble) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    public void setErrContent(String errContent) {
        this.errContent = errContent;
        setTextView(tvErrContent, errContent);
    }

    public void setErrTips(String errTips) {
        this.errTips = errTips;
        setTextView(tvErrTips, errTips);
    }

    private void initDialog() {
        // The layout is inflated from the application context, while the Dialog itself is created
        // on the activity passed to the constructor.
        View view = LayoutInflater.from(FansApplication.getInstance()).inflate(R.layout.crowdfund_result_err_dialog, null);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.centerAnimation);
        comfirmBtn = (TextView) view.findViewById(R.id.err_confirm);
        tvErrTitle = (TextView) view.findViewById(R.id.croundfund_err_title);
        tvErrContent = (TextView) view.findViewById(R.id.croundfund_err_content);
        tvErrTips = (TextView) view.findViewById(R.id.croundfund_err_tips);
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    // The dialog is dismissed first, and the activity is finished only for the
                    // TYPE_FROME_WEIXIN type with a non-null activity.
                    if (type == TYPE_FROME_WEIXIN&&activity!=null) {
                        activity.finish();
                    }
                }
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
