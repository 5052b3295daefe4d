/*
 * Lets a newly registered user set a nickname, gender and avatar. Tapping the avatar opens a
 * chooser for the camera or the album through photoChooserHandler. onActivityResult forwards the
 * outcome to the handler, passing onPhotoChoose. That callback uploads the file with PostUtils,
 * and on success the image is displayed and upLoadAvatar sends the returned URL through
 * LoginUtils.changeUserInfo. Independently, the next-step button validates the nickname and
 * gender, submits both with changeUserInfo, and on success jumps to the main screen and finishes
 * the activity. waitDialog is shared by both flows, so the latest call decides what it shows.
 */
package com.cyvalia.mine.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UploadPhotoUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.emoji.EmojiconEditText;
import com.cyvalia.common.widget.imageview.PolygonImageView;
import com.cyvalia.mine.CommonChooseDialog;
import com.google.gson.JsonObject;

import java.io.File;

public class FillUserInfoFragment extends BaseFragment {
    private EmojiconEditText mNickName;
    private PolygonImageView mImageview;
    private Button mBtnNext;
    private ImageView mFemaleCheck;
    private ImageView mMaleCheck;
    private RelativeLayout mMaleLayout;
    private RelativeLayout mFemaleLayout;
    private String mAvtarUrl = null;
    private CstWaitDialog waitDialog;
    private Button mClear;
    private CstWaitDialog mCstWaitDialog;
    /**
     * Built once in initDialog; the avatar click checks it for null before showing it.
     */
    private CommonChooseDialog dialog;
    private int uploadType = -1;
    /**
     * -1 means no choice yet and blocks doNextStep. Tapping the gender_male row sets 0 and tapping
     * the gender_female row sets 1; that number is sent as "gender".
     */
    private int gender = -1;
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_avatar:
                    if (dialog != null) {
                        dialog.show();
                    }
                    break;
                case R.id.gender_male:
                    // The two check marks are kept mutually exclusive, matching the single value
                    // stored in gender.
                    mFemaleCheck.setVisibility(View.INVISIBLE);
                    mMaleCheck.setVisibility(View.VISIBLE);
                    gender = 0;
                    break;
                case R.id.gender_female:
                    mFemaleCheck.setVisibility(View.VISIBLE);
                    mMaleCheck.setVisibility(View.INVISIBLE);
                    gender = 1;
                    break;
                case R.id.btn_next_step:
                    doNextStep();
                    break;
            }
        }
    };
    /**
     * One instance both starts the picker and handles its result, so the same object must serve
     * toTakePhoto, toAlbum and onActivityResult.
     */
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler =new UploadPhotoUtils.PhotoChooserHandler();
    private UploadPhotoUtils.OnPhotoChoose onPhotoChoose =new UploadPhotoUtils.OnPhotoChoose() {
        @Override
        public void onChoose(File file, String fileName) {
            // The fileName argument is not used; the upload result arrives in
            // onUploadSingleListener.
            PostUtils.onUploadSingleImg(file, onUploadSingleListener);
        }
    };
    private PostUtils.OnUploadSingleListener onUploadSingleListener = new PostUtils.OnUploadSingleListener() {
        @Override
        public void onSuccess(String url) {
            // No progress is shown during the file upload itself; this message appears only once
            // the upload has returned a URL, and upLoadAvatar's callbacks later replace it.
            waitDialog.show("正在修改...", true, null);
            // The new image is shown locally before the profile update is confirmed, so it stays
            // visible even if upLoadAvatar then fails.
            LoadImgUtils.loadImage(mImageview, url, 0);
            upLoadAvatar(url);
        }

        @Override
        public void onFailure(Exception e) {
            // A failed file upload ends here, and upLoadAvatar is never called.
            waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
            waitDialog.delayCancel(500);
        }
    };

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fill_user_info_layout,null);
    }

    @Override
    protected void initView(View view) {
        if (view!=null){
            // Both dialogs are created before bindListener, so every click handler finds them
            // ready.
            waitDialog=new CstWaitDialog(getActivity());
            initDialog();
            setCstLoadViewVisible(false,false,false);
            mCstWaitDialog=new CstWaitDialog(getActivity());
            mNickName= (EmojiconEditText) view.findViewById(R.id.edit_nick_name);

            mImageview= (PolygonImageView) view.findViewById(R.id.user_avatar);
            mBtnNext= (Button) view.findViewById(R.id.btn_next_step);
            mMaleCheck= (ImageView) view.findViewById(R.id.check_male);
            mFemaleCheck= (ImageView) view.findViewById(R.id.check_female);
            mMaleLayout= (RelativeLayout) view.findViewById(R.id.gender_male);
            mFemaleLayout= (RelativeLayout) view.findViewById(R.id.gender_female);
            bindListener();
        }

    }

    @Override
    public void onCall(Object o) {
        super.onCall(o);

    }

    private void bindListener() {
       mBtnNext.setOnClickListener(onClickListener);
        mImageview.setOnClickListener(onClickListener);
        mMaleLayout.setOnClickListener(onClickListener);
        mFemaleLayout.setOnClickListener(onClickListener);
    }

    private void upLoadAvatar(String url) {
        // The request body nests the URL under "map", for example {"map": {"avatar": "<url>"}},
        // inside the JSON params of the HttpParam.
        JsonObject jsonObject=new JsonObject();
        HttpParam httpParam=new HttpParam();
        JsonObject json=httpParam.getBody().getJsonParams();
        jsonObject.addProperty("avatar",url);
        json.add("map",jsonObject);
        LoginUtils.changeUserInfo(httpParam, new LoginUtils.OnLoadListener() {

        @Override
        public void onSuccess(Object o) {
            // Only a true Boolean shows success; any other result shows failure.
            if (o!=null && o instanceof Boolean && (Boolean)o) {
                if ((Boolean)o==true) {
                    waitDialog.show("上传照片成功", false, R.drawable.cst_wait_dialog_success);
                    waitDialog.delayCancel(500);
                }
            }else{
                waitDialog.show("上传照片失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500);
            }
        }

        @Override
        public void onFailed(Exception e) {
                waitDialog.show("上传照片失败", false, R.drawable.cst_wait_dialog_failure);
            waitDialog.delayCancel(500);
        }
    });
}

    private void doNextStep() {
        // A whitespace-only nickname such as "   " is rejected by the trim test below, but an
        // accepted nickname is sent untrimmed.
        String nickname = mNickName.getText().toString();
        if (nickname==null||TextUtils.isEmpty(nickname.trim())){
            ToastUtils.showWarningToast("用户名不能为空");
        }else {
          // The nickname is checked first, so with an empty nickname and no gender only the
          // nickname toast appears.
          if (gender==-1){
            ToastUtils.showWarningToast("请选择性别");
        }else {
            waitDialog.show("正在修改...", true, null);
            JsonObject jsonObject=new JsonObject();
            HttpParam httpParam=new HttpParam();
            JsonObject json=httpParam.getBody().getJsonParams();
            // The body becomes {"map": {"nickname": ..., "gender": 0 or 1}}, inside the
            // HttpParam's JSON params.
            jsonObject.addProperty("nickname",nickname);
            jsonObject.addProperty("gender", gender);
            json.add("map",jsonObject);
            LoginUtils.changeUserInfo(httpParam, new LoginUtils.OnLoadListener() {
                @Override
                public void onSuccess(Object o) {
                    // Any Boolean, true or false, counts as success here, unlike upLoadAvatar,
                    // which requires true.
                    if (o!=null && o instanceof Boolean) {
                        // The activity is captured now because the activity is finished just
                        // below, before the delayed jump runs.
                        final Activity activity = getActivity();
                        waitDialog.show("修改成功", false, R.drawable.cst_wait_dialog_success);
                        waitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                            @Override
                            public void onDeal() {
                                JumpUtils.toMainActivity(activity);
                            }
                        });
                        // finish runs at once; the jump to the main screen happens later, when the
                        // dialog's delayed cancel fires.
                        if (getActivity() != null) {
                          getActivity().finish();
                        }
                    }else if (o != null && o instanceof Integer && ((Integer) o).intValue() == 1170){
                        waitDialog.show("昵称已经存在", false, R.drawable.cst_wait_dialog_failure);
                        waitDialog.delayCancel(500);
                    } else{
                        waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
                        waitDialog.delayCancel(500);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
                    waitDialog.delayCancel(500);
                }
            });
        }
         }
    }
    /**
     * Built once. Top picks the camera, middle picks the album and bottom only closes; every
     * choice hides the dialog.
     */
    private void initDialog() {
        if (dialog == null) {
            dialog = new CommonChooseDialog(getActivity());
            dialog.setContent("拍照", "相册", "取消", new CommonChooseDialog.OnDialogclickListener() {
                @Override
                public void chooseTop() {
                    toTakePhoto();
                    dialog.hide();
                }

                @Override
                public void chooseMiddle() {
                    toAlbum();
                    dialog.hide();
                }

                @Override
                public void chooseBottom() {
                    dialog.hide();
                }
            });
        }
    }
    private void toTakePhoto(){
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.TAKE_PHOTO);
    }
    private void toAlbum(){
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.PICK_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to the handler together with
        // onPhotoChoose, which starts the upload for the chosen file.
        photoChooserHandler.handleActivityResult(getActivity(), data, requestCode, resultCode, true, onPhotoChoose);
    }
}
