/*
 * Lets a user set a nickname, a gender and an avatar, then sends the changes to the server through
 * UserInfoChangeUtils. A single click listener serves both the form and a bottom dialog for
 * picking a photo source. The photo path runs from the dialog to photoChooserHandler, then
 * onActivityResult, onPhotoChoose, the image upload and finally upLoadAvatar. Both the avatar
 * request and the nickname/gender request report to the same httpListener, which uses uploadType
 * to tell them apart. The activity is finished and the main screen opened only after a successful
 * nickname/gender submission.
 */
package com.cyvalia.my.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UploadPhotoUtils;
import com.cyvalia.common.utils.UserInfoChangeUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.emoji.EmojiconEditText;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;
import com.google.gson.JsonObject;

import java.io.File;

public class FillUserInfoFragment extends BaseFragment{
    private CstRoundedImageView mImageview;
    private Button mBtnNext;
    private Button mClear;
    private EmojiconEditText mNickName;
    private CheckBox mMaleCheck;
    private CheckBox mFemaleCheck;
    private String mAvtarUrl = null;
    //上传图片按钮
    private Dialog dialog;
    private CstWaitDialog mCstWaitDialog;
    private CstWaitDialog waitDialog;
    /**
     * 0 while a nickname/gender submission is pending and -1 otherwise; httpListener navigates
     * away only when this is 0, so an avatar update on its own keeps the user on this screen.
     */
    private int uploadType = -1;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screens_old_fill_user_info, null);
    }

    @Override
    protected void initView(View view) {
        if (null != view){
        waitDialog = new CstWaitDialog(getActivity());
        // Builds the photo-source dialog once, up front; onShow and onHide do nothing while dialog
        // is still null.
        initDialog();
        setCstLoadViewVisible(false,false,false);
            mCstWaitDialog = new CstWaitDialog(getActivity());
            mNickName = (EmojiconEditText) view.findViewById(R.id.edit_nick_name);
            mImageview = (CstRoundedImageView) view.findViewById(R.id.user_avatar);
            mBtnNext = (Button) view.findViewById(R.id.btn_next_step);
            mMaleCheck = (CheckBox) view.findViewById(R.id.check_male);
            mFemaleCheck = (CheckBox) view.findViewById(R.id.check_female);

            // Must run after the findViewById lookups above, or the listener targets would still
            // be null.
            bindListener();
        }
    }

    @Override
    public void onCall(Object o) {
        super.onCall(o);
    }
    private void  bindListener(){
        mBtnNext.setOnClickListener(onClickListener);
        mImageview.setOnClickListener(onClickListener);
        mMaleCheck.setOnClickListener(onClickListener);
        mFemaleCheck.setOnClickListener(onClickListener);
    }

    /**
     * Handles the form views and the takephoto, album and cancel rows that initDialog registers,
     * dispatching on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.user_avatar:
                    onShow();
                    break;
                case R.id.check_male:
                    // Makes the two checkboxes behave like a radio pair: the clicked one is forced
                    // checked and the other cleared, so clicking a box that is already checked
                    // leaves it checked.
                    mFemaleCheck.setChecked(false);
                    mMaleCheck.setChecked(true);
                    break;
                case R.id.check_female:
                    mFemaleCheck.setChecked(true);
                    mMaleCheck.setChecked(false);
                    break;
                case R.id.btn_next_step:
                   doNextStep();
                    break;
                case R.id.takephoto :
                    toTakePhoto();
                    break;
                case R.id.album :
                    toAlbum();
                    break;
                case R.id.cancel:
                    onHide();
                    break;

            }
        }
    };


    /**
     * Sends the uploaded image URL as {"map":{"avatar":url}} inside the HttpParam body. It leaves
     * uploadType unchanged, so a success here does not trigger the navigation in httpListener
     * unless a nickname submission set uploadType to 0.
     */
    private void upLoadAvatar(String avatarUrl){
        JsonObject jsonObject = new JsonObject();
        HttpParam httpParam =  new HttpParam();
        JsonObject body = httpParam.getBody().getJsonParams();
        jsonObject.addProperty("avatar", avatarUrl);
        body.add("map", jsonObject);
        UserInfoChangeUtils.ChangeUserInfo(httpParam, httpListener);
    }

    private void doNextStep(){
        String nickname = mNickName.getText().toString();
        // The trim is used only for the emptiness test, so " Ann " passes and is sent with its
        // spaces, while "   " is rejected with a warning toast.
        if((null == nickname) || TextUtils.isEmpty(nickname.trim())){
            ToastUtils.showWarningToast(getActivity().getResources().getString(R.string.toast_nickname_empty));
        }else {
            // Sends 1 only when the female box is checked; a checked male box and no checked box
            // both send 0.
            int gender = 0;
            if(mFemaleCheck.isChecked()){
                gender = 1;
            }
            // Must be set before the request goes out so that httpListener knows a success should
            // end this screen.
            uploadType = 0;
            waitDialog.show("正在修改...", true, null);
            JsonObject jsonObject = new JsonObject();
            HttpParam httpParam =  new HttpParam();
            JsonObject body = httpParam.getBody().getJsonParams();
            jsonObject.addProperty("nickname", nickname);
            jsonObject.addProperty("gender", gender);
            body.add("map", jsonObject);
            UserInfoChangeUtils.ChangeUserInfo(httpParam, httpListener);
        }
    }

    private HttpListener<JsonObject> httpListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {

            // A response counts as a success only when it is non-null, contains "err" and that
            // value is 0; a missing "err" is treated as a failure.
            if((null == data) || (null == data.get("err")) || (data.get("err").getAsInt() != 0)) {//error
                // Reset so that a later avatar-only success does not navigate away.
                uploadType = -1;
                waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500);
            }else{
                waitDialog.show("修改成功", false, R.drawable.cst_wait_dialog_success);
                waitDialog.delayCancel(500);
                //next step
                if(uploadType == 0){
                    if(null != getActivity()){
                        // The activity is finished first and then used to start the main screen;
                        // the null check guards against the fragment having been detached before
                        // the response arrived.
                        getActivity().finish();
                        JumpUtils.toMainActivity(getActivity());
                    }

                }
            }
        }

        @Override
        public void onFailure(Exception error) {
            // Same handling as an error response: the wait dialog shows the failure icon and is
            // dismissed after 500 ms.
            uploadType = -1;
            waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
            waitDialog.delayCancel(500);
        }
    };

    /**
     * 上传头像相关
     */
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();
    /**
     * Called by photoChooserHandler with the chosen image file, which is uploaded directly; the
     * result is delivered to onUploadSingleListener.
     */
    private UploadPhotoUtils.OnPhotoChoose onPhotoChoose = new UploadPhotoUtils.OnPhotoChoose() {
        @Override
        public void onChoose(File imgFile, String imgType2End) {
            PostUtils.onUploadSingleImg(imgFile, onUploadSingleListener);
        }
    };
    /**
     * Second stage of the avatar change: the image upload returns a URL, and that URL is then
     * written to the profile by upLoadAvatar.
     */
    private PostUtils.OnUploadSingleListener onUploadSingleListener = new PostUtils.OnUploadSingleListener() {
        @Override
        public void onSuccess(String uploadUrl) {
            waitDialog.show("正在修改...", true, null);
            // The new image is shown in the avatar view before the profile update confirms, so it
            // stays visible even if upLoadAvatar fails.
            LoadImgUtils.loadImage(mImageview, uploadUrl,0);
            upLoadAvatar(uploadUrl);
        }

        @Override
        public void onFailure(Exception error) {
            // uploadType is not touched here because the profile request was never sent.
            waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
            waitDialog.delayCancel(500);
        }
    };

    /**
     * Builds the bottom-anchored dialog with the take-photo, album and cancel rows, each wired to
     * onClickListener.
     */
    private void initDialog() {
        View view = LayoutInflater.from(FansApplication.getInstance()).inflate(
                R.layout.personal_header_dialog, null);
        dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Color 0 is fully transparent, so only the row backgrounds from the layout show around
        // the rows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        TextView takephoto = (TextView) view.findViewById(R.id.takephoto);
        TextView album = (TextView) view.findViewById(R.id.album);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        setOnClickListener(takephoto, onClickListener);
        setOnClickListener(album, onClickListener);
        setOnClickListener(cancel, onClickListener);

        // Each row is as wide as the screen minus this margin on both sides; for example, if
        // dip2px(15) returns 45 on a 1080-pixel-wide screen, each row is 990 pixels wide.
        int paddingLeftAndRight = DisplayUtils.dip2px(15);
        // 拍照
        LinearLayout.LayoutParams lpTakephoto = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH
                - paddingLeftAndRight * 2, (ViewGroup.LayoutParams.WRAP_CONTENT));
        lpTakephoto.leftMargin = paddingLeftAndRight;
        lpTakephoto.rightMargin = paddingLeftAndRight;
        takephoto.setLayoutParams(lpTakephoto);
        // 相册
        LinearLayout.LayoutParams lpAlbum = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH
                - paddingLeftAndRight * 2, (ViewGroup.LayoutParams.WRAP_CONTENT));
        lpAlbum.leftMargin = paddingLeftAndRight;
        lpAlbum.rightMargin = paddingLeftAndRight;
        album.setLayoutParams(lpAlbum);
        // 取消
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH
                - paddingLeftAndRight * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpCancel.leftMargin = paddingLeftAndRight;
        lpCancel.rightMargin = paddingLeftAndRight;
        // Only the cancel row also gets top and bottom margins, which separate it from the album
        // row and from the screen edge.
        lpCancel.bottomMargin = paddingLeftAndRight;
        lpCancel.topMargin = paddingLeftAndRight;
        cancel.setLayoutParams(lpCancel);
    }

    private void onShow() {
        if (null != dialog) {
            dialog.show();
        }
    }

    private void onHide() {
        if (null != dialog) {
            dialog.cancel();
        }
    }

    private void toTakePhoto() {
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.TAKE_PHOTO);
        // The dialog is hidden after the chooser starts; the chosen image comes back through
        // onActivityResult.
        onHide();
    }

    private void toAlbum() {
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.PICK_ALBUM);
        onHide();
    }

    /**
     * Every result is passed to photoChooserHandler together with its request and result codes,
     * and it calls onPhotoChoose when a photo was obtained.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoChooserHandler.handleActivityResult(getActivity(), data, requestCode, resultCode,
                true, onPhotoChoose);
    }
}
