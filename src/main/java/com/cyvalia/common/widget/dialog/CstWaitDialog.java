package com.cyvalia.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalia.R;

/**
 * A small centred box with a spinner or an image and a line of text, shown while work runs and
 * for its result; delayCancel closes it after a pause.
 */
public class CstWaitDialog extends Dialog {

    private ProgressBar progressBar;
    private ImageView img;
    private TextView text;
    private Handler handler = new Handler();

    public CstWaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views1_cst_wait_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setDimAmount(0f);
        }
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) findViewById(R.id.views1_cst_wait_dialog_progress);
        img = (ImageView) findViewById(R.id.views1_cst_wait_dialog_img);
        text = (TextView) findViewById(R.id.views1_cst_wait_dialog_text);
    }

    /**
     * Shows title with the spinner when isProgress, else with imgRes when it is not null.
     */
    public void show(String title, boolean isProgress, Integer imgRes) {
        text.setText(title);
        progressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        if (!isProgress && imgRes != null) {
            img.setImageResource(imgRes);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void delayCancel(int delay) {
        delayCancel(delay, null);
    }

    /** Closes the dialog after delay ms, then calls l. */
    public void delayCancel(int delay, final DelayCancelListener l) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (l != null) {
                    l.onDeal();
                }
            }
        }, delay);
    }

    public interface DelayCancelListener {
        void onDeal();
    }
}
