/*
 * Dialog shown when an account already exists for the entered phone number, offering to log in or
 * return to registration. The constructor builds the dialog once from the given Activity. Callers
 * fill in the avatar and nickname through the two getters, then call show.
 */
package com.cyvalia.mine.register;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.imageview.PolygonImageView;

public class RegisterAccountExistDialog  implements View.OnClickListener{
    private Activity activity;
    private Dialog dialog;
    private Button mBtnLogin;
    private Button mBtnRegister;
    private TextView mNickName;
    private PolygonImageView mImg;
    public RegisterAccountExistDialog(Activity activity){
        this.activity=activity;
        init();
    }
    private void init() {
        // When activity is null, nothing is built: dialog and every view field stay null, show
        // does nothing and the getters return null.
        if(dialog==null&&activity!=null){
            dialog=new Dialog(activity);
            View view= LayoutInflater.from(activity).inflate(R.layout.register_accout_exist_dialog,null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            // A color of 0 is fully transparent, so only the inflated layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.centerAnimation);
            mBtnLogin=(Button) view.findViewById(R.id.btn_login);
            mBtnRegister=(Button) view.findViewById(R.id.btn_register);
            mNickName=(TextView) view.findViewById(R.id.nick_name);
            mImg=(PolygonImageView) view.findViewById(R.id.user_avatar);
            mBtnRegister.setOnClickListener(this);
            mBtnLogin.setOnClickListener(this);

        }
    }
    public void show(){
        // Guards against showing twice or over a finishing Activity.
        if(dialog!=null&&!dialog.isShowing()&&!activity.isFinishing()){
            dialog.show();
        }

    }
    private void hide(){
        if(dialog!=null&&dialog.isShowing()&&activity!=null){
            dialog.dismiss();
        }

    }

    public PolygonImageView getmImg() {
        return mImg;
    }

    public TextView getmNickName() {
        return mNickName;
    }

    @Override
    public void onClick(View v) {
       switch (v. getId()){
           // Dismisses, finishes the hosting Activity, then opens the login screen.
           case R.id.btn_login:
               hide();
               if(activity!=null)
                   activity.finish();
               JumpUtils.toLoginActivity(activity);
               break;
           // Dismisses and lets the Activity handle back as if the user pressed it.
           case R.id.btn_register:
               hide();
              activity.onBackPressed();
               break;
       }
    }
}
