package com.cyvalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;

/**
 * A confirm dialog: a title, an optional message, a content area callers may fill, and a
 * cancel and a sure button. Either button closes the dialog, then tells the listener.
 */
public class CstDialog extends Dialog {

    private TextView title, msg, sure, cancel;
    private View line;
    private LinearLayout contentView;
    private CstDialogOnClickListener cstDialogOnClickListener;

    public CstDialog(Context context) {
        this(context, null, null);
    }

    public CstDialog(Context context, CstDialogOnClickListener l) {
        this(context, l, null);
    }

    public CstDialog(Context context, CstDialogOnClickListener l, String sureText) {
        super(context);
        this.cstDialogOnClickListener = l;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views1_cst_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        title = (TextView) findViewById(R.id.views1_cst_dialog_title);
        msg = (TextView) findViewById(R.id.views1_cst_dialog_msg);
        contentView = (LinearLayout) findViewById(R.id.views1_cst_dialog_content);
        sure = (TextView) findViewById(R.id.views1_cst_dialog_sure);
        cancel = (TextView) findViewById(R.id.views1_cst_dialog_cancel);
        line = findViewById(R.id.views1_cst_dialog_line);
        if (sureText != null) {
            sure.setText(sureText);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cstDialogOnClickListener != null) {
                    cstDialogOnClickListener.onClickSure();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cstDialogOnClickListener != null) {
                    cstDialogOnClickListener.onClickCancel();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /**
     * Bold title over a smaller message, as an iOS alert shows them. An empty message is hidden.
     */
    public void setTitleImitateIos(String titleText, String msgText) {
        title.setText(titleText);
        msg.setText(msgText);
        msg.setVisibility(TextUtils.isEmpty(msgText) ? View.GONE : View.VISIBLE);
    }

    public void setSure(String text) {
        sure.setText(text);
    }

    /** Leaves the sure button alone. */
    public void setCancelGone() {
        cancel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /** The area between the message and the buttons, for callers' own views. */
    public LinearLayout getContentView() {
        return contentView;
    }

    public void setCstDialogOnClickListener(CstDialogOnClickListener l) {
        this.cstDialogOnClickListener = l;
    }

    public interface CstDialogOnClickListener {
        void onClickSure();

        void onClickCancel();
    }
}
