/*
 * A transparent popup anchored to the top of the window that offers three sort orders: hot, time
 * ascending and time descending. The current State draws its label in the main app colour and the
 * other two in white; setState changes it and getString returns the matching label text. A tap on
 * any label closes the dialog and reports the chosen State only if it differs from the current
 * one; the dialog never updates its own state, so the caller must call setState. onShow places the
 * window at given coordinates and shows it.
 */
package com.cyvalia.circle.star;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.GetViewParamsUtils;

public class QuestionChangeDialog extends Dialog {

    private TextView hot, positive, inverted;

    private OnCliclItemListener onCliclItemListener;

    private Context context;

    /**
     * Size of the content view, measured once during initDialog; only the width is exposed.
     */
    private int width, height;

    /**
     * Starts at HOT, so before any setState the hot label is highlighted and getString returns the
     * hot label.
     */
    private State state = State.HOT;

    public QuestionChangeDialog(Context context) {
        super(context, R.style.SpecificDialog);
        this.context = context;
        initDialog();
    }

    public int getWidth() {
        return width;
    }

    public void setOnCliclItemListener(OnCliclItemListener onCliclItemListener) {
        this.onCliclItemListener = onCliclItemListener;
    }

    /**
     * Runs from the constructor. With a null context nothing is inflated and the three labels stay
     * null, which the null check in setTextColor(TextView, int) tolerates.
     */
    public void initDialog() {
        if (context != null) {
            View view = View.inflate(context, R.layout.question_change_dialog, null);
            setCanceledOnTouchOutside(true);
            getWindow().setWindowAnimations(R.style.SpecificDialog);
            getWindow().setGravity(Gravity.TOP);
            // 设置透明
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setContentView(view);
            hot = (TextView) view.findViewById(R.id.question_change_dialog_hot);
            positive = (TextView) view.findViewById(R.id.question_change_dialog_positive);
            inverted = (TextView) view.findViewById(R.id.question_change_dialog_inverted);
            // 设置监听
            hot.setOnClickListener(onClickListener);
            positive.setOnClickListener(onClickListener);
            inverted.setOnClickListener(onClickListener);
            // 获取宽高
            height = GetViewParamsUtils.getViewWidthOrHeight(view, false);
            width = GetViewParamsUtils.getViewWidthOrHeight(view, true);
            setTextColor();

        }
    }

    public void setState(State state) {
        this.state = state;
        // 更改文字颜色
        setTextColor();
    }

    private void setTextColor() {
        if (State.HOT == state) {
            setTextColor(hot, R.color.app_main);
            setTextColor(positive, R.color.white);
            setTextColor(inverted, R.color.white);
        } else if (State.POSITIVE == state) {
            setTextColor(hot, R.color.white);
            setTextColor(positive, R.color.app_main);
            setTextColor(inverted, R.color.white);
        } else if (State.INVERTED == state) {
            setTextColor(hot, R.color.white);
            setTextColor(positive, R.color.white);
            setTextColor(inverted, R.color.app_main);
        }
    }
    /**
     * Returns an empty string only when state is null; each of the three constants maps to its own
     * label.
     */
    public String getString() {
       String content = "";
        if (State.HOT == state) {
            content = "热门排序";
        } else if (State.POSITIVE == state) {
            content = "时间顺序";
        } else if (State.INVERTED == state) {
            content = "时间逆序";
        }
        return content;
    }

    private void setTextColor(TextView t, int color) {
        if (t != null) {
            t.setTextColor(getContext().getResources().getColor(color));
        }
    }

    // 状态
    public enum State {
        HOT(0), POSITIVE(1), INVERTED(2);

        private int state;

        State(int state) {
            this.state = state;
        }

        /**
         * Maps the stored code back to a constant; for the three defined constants this returns
         * the same constant, and any other code falls back to HOT.
         */
        public State getState() {
            State s;
            switch (state) {
                case 0:
                    s = HOT;
                    break;
                case 1:
                    s = POSITIVE;
                    break;
                case 2:
                    s = INVERTED;
                    break;
                default:
                    s = HOT;
                    break;
            }
            return s;
        }
    }

    public interface OnCliclItemListener {
        void onClick(State state);
    }

    /**
     * cancel runs before the listener, so the dialog is already closed when the caller reacts;
     * tapping the current choice only closes it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
            if (onCliclItemListener != null) {
                if (v == hot && State.HOT != state) {
                    onCliclItemListener.onClick(State.HOT);
                } else if (v == positive && State.POSITIVE != state) {
                    onCliclItemListener.onClick(State.POSITIVE);
                } else if (v == inverted && State.INVERTED != state) {
                    onCliclItemListener.onClick(State.INVERTED);
                }
            }

        }
    };

    /**
     * x and y are offsets from the top-left corner, because the gravity here replaces the TOP
     * gravity set in initDialog. If the dialog is already showing, the new attributes just move it
     * and show is not called again.
     */
    public void onShow(int x, int y) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = x; // 新位置X坐标
        lp.y = y; // 新位置Y坐标
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        getWindow().setAttributes(lp);
        if (!isShowing()) {
            show();
        }
    }

}
