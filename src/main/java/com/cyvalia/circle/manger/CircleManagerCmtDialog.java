/*
 * Shows a bottom sheet for moderating one comment in a circle, with delete, forbid and cancel
 * buttons. Callers pass the circle id, the comment and the delete callback through setDefault
 * before the sheet is used. Every tap first cancels the sheet. Delete is then forwarded to the
 * callback. Forbid opens a confirmation CstDialog after a short delay, and on confirmation opens a
 * web page built from the current user's id and token, the circle id and the comment author's id.
 */
package com.cyvalia.circle.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstDialog;

public class CircleManagerCmtDialog extends Dialog {

    private Context context;

    /**
     * Milliseconds between cancelling this sheet and showing the confirmation dialog.
     */
    private final int DELAT_TIME = 300;

    /**
     * Created on the constructing thread, so the delayed show runs on that thread's looper.
     */
    private Handler handler = new Handler();

    private TextView del;

    private TextView forbidden;

    private TextView cancel;

    private OnCircleManagerDeleteCmtListener onCircleManagerDeleteCmtListener;

    /**
     * Confirmation dialog reused for the forbid action; it is created in init only when the
     * context is non-null.
     */
    private CstDialog dialog;

    private String circleId;

    private Comment comment;

    public CircleManagerCmtDialog(Context context) {
        super(context);
        init(context);
    }

    public CircleManagerCmtDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected CircleManagerCmtDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Without this call the fields stay null, so delete does nothing and forbid shows nothing.
     */
    public void setDefault(String circleId, Comment comment, OnCircleManagerDeleteCmtListener
            onCircleManagerDeleteCmtListener) {
        this.circleId = circleId;
        this.comment = comment;
        this.onCircleManagerDeleteCmtListener = onCircleManagerDeleteCmtListener;
    }

    /**
     * All three constructors route here. When the context is null, nothing is built and the
     * buttons get no listeners.
     */
    private void init(Context context) {
        this.context = context;
        if (context != null) {
            dialog = new CstDialog(context);
            // Window features must be requested before setContentView, which is why this step
            // comes before the inflation below.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // A fully transparent background, so only the inflated layout shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottomAnimation);

            View view = LayoutInflater.from(context).inflate(R.layout.circle_manager_cmt_dialog,
                    null);

            if (view != null) {
                setContentView(view);
                setCanceledOnTouchOutside(true);
                del = (TextView) view.findViewById(R.id.circle_manager_cmt_del);
                forbidden = (TextView) view.findViewById(R.id.circle_manager_cmt_forbidden);
                cancel = (TextView) view.findViewById(R.id.circle_manager_cmt_cancel);

                // The onClickListener field is already assigned here, since field initializers run
                // before any constructor body.
                del.setOnClickListener(onClickListener);
                forbidden.setOnClickListener(onClickListener);
                cancel.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * click listener
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            // The sheet closes for every button, so the cancel button needs no branch of its own.
            cancel();
            if (R.id.circle_manager_cmt_del == viewId) {
                onDel();
            } else if (R.id.circle_manager_cmt_forbidden == viewId) {
                onForbidden();
            }
        }
    };

    private void onDel() {
        if (onCircleManagerDeleteCmtListener != null) {
            onCircleManagerDeleteCmtListener.onClick();
        }
    }

    private void onForbidden() {
        if (dialog != null && comment != null) {
            final User user = comment.getUser();
            if (user != null) {
                dialog.setTitleImitateIos("提示", "你是否确定禁言该用户？");

                dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                    @Override
                    public void onClickSure() {
                        if (context != null && context instanceof Activity) {
                            // The format arguments are filled in order: current user id, current
                            // token, circle id, then the comment author's id.
                            JumpUtils.toWebViewActivity((Activity) context,
                                    String.format(UrlAddress.CIRCLE_MANAGER_FORIBDDEN_USER,
                                            Constant.userId, Constant.userTk, circleId,
                                            user.getUserId()), "禁言用户");
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        dialog.cancel();
                    }
                });
                // Delayed by DELAT_TIME so that the confirmation appears after this sheet has been
                // cancelled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                }, DELAT_TIME);
            }
        }
    }

    /**
     * Receives only the delete action. No comment or circle is passed, so the implementer must
     * keep them itself.
     */
    public interface OnCircleManagerDeleteCmtListener {

        void onClick();
    }

}
