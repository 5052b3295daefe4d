/*
 * A popup that confirms joining a circle. init sets up a titleless, transparent, centered window
 * with the centerAnimation style, inflates the layout and caches its two text views. setContent
 * fills in the title and a fan-number line. When the context is an Activity that is not finishing,
 * it then shows the dialog and cancels it one second later.
 */
package com.cyvalia.circle.specificircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvalia.R;

public class JoinCircleDialog extends Dialog {
    private TextView title, num;
    private Context context;

    public JoinCircleDialog(Context context) {
        super(context);
        init(context);
    }

    public JoinCircleDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected JoinCircleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With a null context nothing is inflated and both text views stay null; setTextView skips
        // null views, but setNum still reads resources from the context.
        if (context == null) {
            return;
        }
        View view = null;
        // Window features must be requested before the setContentView call below, which is why the
        // window is configured first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.centerAnimation);
        view = LayoutInflater.from(context).inflate(R.layout.join_circle_dialg_layout, null);
        if (view == null) {
            return;
        }
        title = (TextView) view.findViewById(R.id.join_circle_dialog_title);
        num = (TextView) view.findViewById(R.id.join_circle_dialog_num);
        this.setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    public void setContent(String content, int num) {
        setTextView(title, "您已成为" + content + "圈子");
        setNum(num);
        // The dialog is shown only over a live Activity; with any other context, or a finishing
        // Activity, the texts are set but the dialog stays hidden.
        if(context!= null && context instanceof Activity){
        	if(!((Activity) context).isFinishing()){
        		this.show();
        		// The Handler binds to the calling thread's Looper, so setContent must run on a
        		// thread that has one, normally the main thread.
        		Handler mHandler = new Handler();
        		mHandler.postDelayed(new Runnable() {
        			
        			@Override
        			public void run() {
        				cancel();
        			}
        		}, 1000);
        	}
        }
    }

    private void setTextView(TextView textView, String content) {
        if (textView == null || content == null) {
            return;
        }
        textView.setText(content);
    }

    private void setNum(int num) {
        String colored = null;
        String head = "第", tail = "位粉丝";
        SpannableString textSpan = null;
        colored = num + "";
        textSpan = new SpannableString(head + colored + tail);
        // Three spans color the parts. For num 12 the text is 第12位粉丝: index 0 to 1 is white, 1 to
        // 3 is yellow and 3 to 6 is white.
        textSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow)), head.length(), ((head + colored).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), (head + colored).length(), ((head + colored + tail).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (this.num != null) {
            this.num.setText(textSpan);
        }
    }
}
