/*
 * Shows a small top-anchored popup with two text buttons, one whose label toggles between "正序" and
 * "逆序" and one for reporting. Either click is passed to a caller-supplied OnClickListener and then
 * closes the dialog. The toggle button's label is the only sort state: onChange flips it, setState
 * writes it, and isPositive and getAce read it back. The view is inflated and measured once in the
 * constructor, so callers can read getHeight and getWidth to choose the coordinates they pass to
 * onShow.
 */
package com.cyvalia.circle.specific;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.GetViewParamsUtils;

public class SpecificChangeDialog extends Dialog {

    private TextView change, report;
    private OnClickListener onClickListener;

    private int h, w;

    private final String POSITIVE = "正序";
    private final String INVERTED = "逆序";
    private Context context;

    /**
     * One handler serves both buttons and tells them apart by reference; it dismisses after every
     * click but never flips the label, so a caller that wants the order toggled must call onChange
     * from onClickChange.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == change) {
                if (onClickListener != null) {
                    onClickListener.onClickChange();
                }
            } else if (v == report) {
                if (onClickListener != null) {
                    onClickListener.onClickReport();
                }
            }
            dismiss();
        }
    };

    public SpecificChangeDialog(Context context) {
        // The same style is the dialog theme and, in initDialog, the window animation.
        super(context, R.style.SpecificDialog);
        this.context = context;
        initDialog();
    }

    /**
     * 创建dialog
     */
    public void initDialog() {
        // With a null context nothing is inflated, so change and report stay null and h and w stay
        // 0.
        if (context != null) {
            View view = View.inflate(context, R.layout.specific_change_dialog, null);
            setCanceledOnTouchOutside(true);
            getWindow().setWindowAnimations(R.style.SpecificDialog);
            getWindow().setGravity(Gravity.TOP);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(view);
            change = (TextView) view.findViewById(R.id.specific_change_dialog_change);
            report = (TextView) view.findViewById(R.id.specific_change_dialog_report);
            change.setText(POSITIVE);
            change.setOnClickListener(mOnClickListener);
            report.setOnClickListener(mOnClickListener);

            // Measured before the dialog is ever shown, so getHeight and getWidth are usable for
            // placement straight after construction.
            h = GetViewParamsUtils.getViewWidthOrHeight(view, false);
            w = GetViewParamsUtils.getViewWidthOrHeight(view, true);
        }
    }

    /**
     * 切换正序、逆序
     */
    public void onChange() {
        // Each call swaps the label; any text other than "正序" becomes "正序".
        if (POSITIVE.equals(change.getText())) {
            change.setText(INVERTED);
        } else {
            change.setText(POSITIVE);
        }
    }

    /**
     * 是否正序
     */
    public boolean isPositive() {
        return POSITIVE.equals(change.getText());
    }

    /**
     * 设置点击监听接口
     */
    public void setOnclickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the window gravity and drops the popup 10 pixels below the given y, e.g. y = 200 gives
     * params.y = 210.
     */
    public void onShow(int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = y + 10;
        getWindow().setAttributes(params);

        // Only a hidden dialog is shown; a visible one is just moved by the new attributes.
        if (!isShowing()) {
            show();
        }
    }

    public void onShow(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = x;
        params.y = y;
        // This gravity stays in the window attributes, so a later onShow(int) call also works from
        // the top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        getWindow().setAttributes(params);

        if (!isShowing()) {
            show();
        }
    }

    public int getHeight() {
        return h;
    }

    public int getWidth() {
        return w;
    }

    /**
     * 排序状态：正序为1，否则为0
     */
    public int getAce() {
        return isPositive() ? 1 : 0;
    }

    /**
     * 设置状态
     */
    public void setState(int ace) {
        // Any value other than 1, including 0, sets the "正序" label.
        if (ace == 1) {
            change.setText(INVERTED);
        } else {
            change.setText(POSITIVE);
        }
    }

    /**
     * The dialog calls exactly one of these per click, then dismisses itself.
     */
    public interface OnClickListener {
        public void onClickChange(); // 正序、逆序

        public void onClickReport(); // 举报
    }
}
