/*
 * Base for picker dialogs docked at the bottom of the screen. The constructor applies the picker
 * theme and animations, lets back press or an outside touch cancel the dialog, and takes its
 * content from the subclass's onCreateView.
 */
package com.cyvalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvalia.R;

public abstract class AbsPickerDialog extends Dialog {

    protected Context context;

    public AbsPickerDialog(Context context) {
        super(context, R.style.PICKER_DIALOG_THEME);
        this.context = context;
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
        // This runs inside this constructor, so when onCreateView is called, a subclass's own
        // field initializers and constructor body have not run yet.
        super.setContentView(onCreateView(context));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PICKER_DIALOG_ANIMATIONS);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
    }

    protected abstract View onCreateView(Context context);
}
