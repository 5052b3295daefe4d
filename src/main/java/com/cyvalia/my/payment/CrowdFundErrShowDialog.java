/*
 * Shows an error message with one confirm button that dismisses it, as a DialogFragment. The
 * message and an optional confirm label arrive in the argument bundle under "key-string" and
 * "key-source"; onCreateDialog reads them and then builds the window in initDialog. setErrMsg lets
 * a caller reuse an instance it already holds by writing the new text both to the field and into
 * the arguments, so the next onCreateDialog picks it up.
 */
package com.cyvalia.my.payment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;

/**
 * 错误提示.
 */
public class CrowdFundErrShowDialog extends DialogFragment {

    private TextView comfirmBtn;
    private TextView errMsg;
    private Dialog dialog;
    private String msgString;
    /**
     * Starts empty, but onCreateDialog may replace it with null when the bundle has no
     * "key-source" entry, which is why initDialog null-checks it.
     */
    private String showTextComfirm = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            msgString = bundle.getString("key-string");
            showTextComfirm = bundle.getString("key-source");
        }
        initDialog();
        return dialog;
    }

    public void setErrMsg(String msg) {
        msgString = msg;
        // onCreateDialog reads the message from the arguments again
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("key-string", msg);
        }
    }

    private void initDialog() {
        if (getActivity() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.crowdfund_err_dialog, null);
            dialog = new Dialog(getActivity());
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.centerAnimation);
            comfirmBtn = (TextView) view.findViewById(R.id.err_confirm);
            errMsg = (TextView) view.findViewById(R.id.croundfund_err);
            // The button text is replaced only when the label equals exactly "确定"; any other value
            // keeps the text set in the layout.
            if (showTextComfirm != null && showTextComfirm.equals("确定")) {
                comfirmBtn.setText(showTextComfirm);
            }
            errMsg.setText(msgString);
            comfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

}
