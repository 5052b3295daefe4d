/*
 * Lets a user edit a circle's introduction, avatar and cover image and save the changes to the
 * server. On start, the circle is fetched by the id passed in the arguments. Its values fill both
 * `circle`, which mirrors what the server last confirmed, and `modifyInfo`, which gathers pending
 * edits. Picked images are uploaded at once, and only their returned ids go into `modifyInfo`; the
 * text is copied in right before saving or leaving. Save and back both compare the two objects
 * field by field, so a successful save copies the edits back into `circle` to make them match
 * again.
 */
package com.cyvalia.circle.manger;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.circle.CircleBaseData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UploadPhotoUtils;
import com.cyvalia.common.widget.CstCircleImageView;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.emoji.EmojiconEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SpecificCircleDataFragment extends BaseFragment {

    private View layout;
    private CstCircleImageView img;
    private ImageView bg;
    /**
     * Pending edits sent by onSave. It starts as a copy of the loaded circle, so an untouched form
     * compares equal to it.
     */
    private CircleModifyInfoBean modifyInfo;
    private EmojiconEditText intro;
    private TextView editNum;
    /**
     * Soft limit only: longer text is still accepted and saved, and the counter just turns
     * negative and changes colour.
     */
    private final int INTRO_MAX_NUM = 50;
    private TextView save;
    private ScrollView scrollView;
    private String circleId;
    /**
     * Bottom sheet offering the album, used for both avatar and cover; isChangeHeadImg records
     * which one.
     */
    private Dialog changeImgDialog;
    //是否改动圈子头像
    private boolean isChangeHeadImg;
    //圈子信息
    private Circle circle;
    /**
     * Bottom sheet asking whether to discard edits; onBackPressed shows it when something changed.
     */
    private Dialog backDialog;
    /**
     * Created on the first save and reused after that.
     */
    private Gson gson;
    private CstWaitDialog waitDialog;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.specific_circle_data_fragment, null);
    }

    /**
     * Order matters here: modifyInfo must exist before loadCircle's callback writes into it, and
     * the dialogs are built before any button can open them.
     */
    @Override
    protected void initView(View parent) {
        //初始化数据<此数据用于对圈子资料进行修改>
        modifyInfo = new CircleModifyInfoBean();
        //设置页加载控件隐藏
        setCstLoadViewVisible(false, false, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            circleId = bundle.getString("key-id");
        }
        // Views, dialogs and the load are set up only when a parent view is given; otherwise the
        // fields stay null.
        if (parent != null) {
            waitDialog = new CstWaitDialog(getActivity());
            initChangeImgDialog();
            initBackDialog();
            img = (CstCircleImageView) parent.findViewById(R.id.circle_data_img);
            intro = (EmojiconEditText) parent.findViewById(R.id.circle_data_edit);
            save = (TextView) parent.findViewById(R.id.circle_data_save);
            bg = (ImageView) parent.findViewById(R.id.circle_data_bg);
            editNum = (TextView) parent.findViewById(R.id.circle_data_edit_num);
            scrollView = (ScrollView) parent.findViewById(R.id.circle_data_scorllview);
            layout = parent.findViewById(R.id.circle_data_layout);

            // Every edit refreshes the remaining-character counter.
            intro.addTextChangedListener(textChangeListener);

            // The transparent overlay and the avatar both open the picker for the avatar; the
            // cover image opens it for the cover.
            parent.findViewById(R.id.circle_data_bg_sham).setOnClickListener(onClickListener);
            bg.setOnClickListener(onClickListener);
            img.setOnClickListener(onClickListener);
            intro.setOnClickListener(onClickListener);
            save.setOnClickListener(onClickListener);
            // Loading starts only after all views are found, because its callback writes into img,
            // bg, intro and editNum.
            loadCircle();
        }
    }

    /**
     * 加载圈子资料
     */
    private void loadCircle() {
        // A failed load shows a warning, and circle stays null. isModify then always returns false:
        // save shows the load warning again, and back exits without asking.
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.CIRCLE_BASE, circleId, Constant.userTk), CircleBaseData.class,
                new HttpListener<CircleBaseData>() {

                    @Override
                    public void onSuccess(CircleBaseData data) {
                        // A null body is ignored, with no warning shown.
                        if (data != null) {
                            onSuccessed(data.getCircle());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.showWarningToast("圈子资料加载失败");
                    }
                });
    }

    /**
     * Stores circle even when it is null, so a response without a circle behaves like a failed
     * load. Copying the three values into modifyInfo keeps isModify false until the user edits
     * something.
     */
    private void onSuccessed(Circle circle) {
        this.circle = circle;
        if (circle != null) {
            LoadImgUtils.loadImage(img, circle.getAvatar(), 2);
            LoadImgUtils.loadImage(bg, circle.getCover(), 2);
            modifyInfo.setContent(circle.getContent());
            modifyInfo.setAvatar(circle.getAvatar());
            modifyInfo.setCover(circle.getCover());
            String content = circle.getContent();
            setTextView(intro, content);
            setIntroContent(content);
        }
    }

    /**
     * Shows 50 minus the text length: 42 characters show 8 in gray3, while 55 characters show -5
     * in the main app colour. A null content leaves the counter unchanged.
     */
    private void setIntroContent(String content) {
        if (content != null) {
            int length = content.length();
            int displayNum = INTRO_MAX_NUM - length;
            if (displayNum >= 0) {
                setTextColor(editNum, getResources().getColor(R.color.gray3));
            } else {
                setTextColor(editNum, getResources().getColor(R.color.app_main));
            }
            setTextView(editNum, displayNum + "");
        }
    }

    //对各个控件的监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener routes clicks from the page and from the image dialog's album and
            // cancel buttons; any other id does nothing.
            int id = v.getId();
            if (R.id.circle_data_bg_sham == id || R.id.circle_data_img == id) {
                onClickImg(true);
            } else if (R.id.circle_data_save == id) {
                onClickSave();
            } else if (R.id.album == id) {//相册
                toAlbum();
            } else if (R.id.cancel == id) {//取消
                onHide();
            } else if (R.id.circle_data_bg == id) {//圈子背景
                onClickImg(false);
            }
        }
    };


    /**
     * 点击改变圈子头像图片或者是圈子背景图片
     *
     * @param isHead 圈子头像----true
     *               圈子背景----false
     */
    private void onClickImg(boolean isHead) {
        // The value is kept until the upload callback runs, where it decides whether the uploaded
        // id becomes the avatar or the cover.
        isChangeHeadImg = isHead;
        onShow();
    }

    /**
     * 点击保存
     */
    private void onClickSave() {
        onSave();
    }

    /**
     * 修改圈子相应字段
     */
    private void onSave() {
        // The text is read from the field only here and in onBackPressed, so it must be copied in
        // before isModify compares.
        modifyInfo.setContent(getIntroContent());
        if (isModify()) {
            if (gson == null) {
                gson = new Gson();
            }
            // The whole of modifyInfo is sent, including fields that did not change.
            String body = gson.toJson(modifyInfo);
            setWaitDialogContent("正在修改圈子资料...", true, null, false);
            HttpParam httpParam = new HttpParam();
            // The token goes both into an Authorization header and, as the tk parameter, into
            // getAuthorizationUrl together with the method and body.
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            httpParam.getBody().putStringParams(body);
            Map<String, Object> params = new HashMap<>();
            params.put("tk", Constant.userTk);
            HttpUtils_2.onPsot(UrlAddress.getAuthorizationUrl(String.format(UrlAddress.CIRCLE_MANAGER_MODIFY, circleId), "POST", body, params), httpParam, new HttpListener<JsonObject>() {

                @Override
                public void onSuccess(JsonObject data) {
                    // Only a JSON reply whose err field is 0 counts as success. A null reply, or a
                    // missing or non-zero err, is reported as failure.
                    if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                        setWaitDialogContent("圈子资料修改成功", false, R.drawable.cst_wait_dialog_success, true);
                        // Copying the saved values into circle makes isModify false again, so
                        // leaving afterwards does not ask to discard.
                        if (circle != null) {
                            circle.setContent(modifyInfo.getContent());
                            circle.setAvatar(modifyInfo.getAvatar());
                            circle.setCover(modifyInfo.getCover());
                        }
                    } else {
                        setWaitDialogContent("圈子资料修改失败", false, R.drawable.cst_wait_dialog_failure, true);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    setWaitDialogContent("圈子资料修改失败", false, R.drawable.cst_wait_dialog_failure, true);
                }
            });

        }else{
            // A missing circle and an unchanged form both end here, and the message tells them
            // apart.
            ToastUtils.showWarningToast(circle == null ? "圈子资料加载失败" : "圈子资料未做任何改动");
        }

    }

    /**
     * 设置进度对话框显示的内容
     */
    private void setWaitDialogContent(String info, boolean isProgress, Integer resId, boolean isCancel) {
        // isCancel marks a final message, which is dismissed through delayCancel(500). Progress
        // messages stay until the next call replaces them.
        if (waitDialog != null) {
            waitDialog.show(info, isProgress, resId);
            if (isCancel) {
                waitDialog.delayCancel(500);
            }
        }
    }

    /**
     * 判断是否动过圈子资料
     */
    private boolean isModify() {
        // With no loaded circle, nothing counts as changed.
        if (circle != null && modifyInfo != null) {
            //判断简介,或者是头像或者是背景
            return isDifference(circle.getContent(), modifyInfo.getContent()) || isDifference(circle.getAvatar(), modifyInfo.getAvatar()) || isDifference(circle.getCover(), modifyInfo.getCover());
        }
        return false;
    }

    /**
     * A null original counts as a change only when the new value is non-empty. An equal string
     * counts as no change.
     */
    private boolean isDifference(String a, String b) {
        if (a != null) {
            return !a.equals(b);
        }
        return b != null && !b.isEmpty();
    }

    /**
     * 打开相册
     */
    private void toAlbum() {
        // The chosen image comes back later through onActivityResult, not through this call.
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.PICK_ALBUM);
        onHide();
    }

    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // getIntroContent never returns null, so the counter updates on every edit; an emptied
            // field shows 50.
            setIntroContent(getIntroContent());
        }
    };

    /**
     * 初始化退出对话框
     */
    private void initBackDialog() {
        //设置提示对话框
        View imgSave = LayoutInflater.from(getActivity()).inflate(R.layout.img_save_dialog, null);
        // Reuses the image-save dialog layout, relabelling its first button as discard and its
        // second as cancel.
        TextView save = (TextView) imgSave.findViewById(R.id.img_save);
        TextView cancel = (TextView) imgSave.findViewById(R.id.img_cancel);
        //修改界面文字为放弃编辑
        setTextView(save, "放弃编辑");
        setTextColor(save, getResources().getColor(R.color.app_main));
        setTextView(cancel, "取消");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discard leaves through the activity's own back handling and bypasses
                // onBackPressed, so the dialog does not appear again. Inside any other activity it
                // does nothing.
                if (getActivity() != null) {
                    if (getActivity() != null && getActivity() instanceof SpecificCircleDataActivity) {
                        //直接处理，不检测是否做过改变
                        ((SpecificCircleDataActivity) getActivity()).onSuperOnBackPress();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHideBackDialog();
            }
        });
        backDialog = new Dialog(getActivity());
        backDialog.setContentView(imgSave);
        backDialog.setCanceledOnTouchOutside(true);
        // A transparent window background and bottom gravity make the layout's buttons appear as a
        // bottom sheet.
        backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        backDialog.getWindow().setGravity(Gravity.BOTTOM);
        backDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHideBackDialog();
            }
        });

        // Each button spans the screen width minus 15dp on each side. For example, with
        // SCREEN_WIDTH 1080 and 15dp converting to 45px, each button is 990 wide.
        int padding = DisplayUtils.dip2px(15);
        //放弃编辑
        LinearLayout.LayoutParams saveLayArgu = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        saveLayArgu.leftMargin = padding;
        saveLayArgu.rightMargin = padding;
        save.setLayoutParams(saveLayArgu);

        //取消
        LinearLayout.LayoutParams cancelLayArgu = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelLayArgu.leftMargin = padding;
        cancelLayArgu.rightMargin = padding;
        cancelLayArgu.bottomMargin = padding;
        cancelLayArgu.topMargin = padding;
        cancel.setLayoutParams(cancelLayArgu);
    }

    /**
     * 显示退出对话框
     */
    private void onShowBackDialog() {
        // Skipped while the activity is finishing, so the dialog is not shown on a window that is
        // going away.
        if (backDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            backDialog.show();
        }
    }

    /**
     * 隐藏推出对话框
     */
    private void onHideBackDialog() {
        if (backDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            backDialog.cancel();
        }
    }

    /**
     * 获取修改的简介
     */
    private String getIntroContent() {
        // Appending an empty string turns the Editable into a String and never yields null; before
        // the views exist it returns an empty string.
        return intro != null ? intro.getText() + "" : "";
    }

    /**
     * 点击返回键
     * 返回true表示可以退出
     * 返回false表示不可以退出
     */
    public boolean onBackPressed() {
        // Returns true to let the host go back; false means the discard dialog was shown instead.
        // After a failed load it always allows exit.
        boolean flag = true;
        modifyInfo.setContent(getIntroContent());
        if (isModify()) {
            flag = false;
            onShowBackDialog();
        }
        return flag;
    }

    /**
     * 初始化头像更新对话框
     */
    private void initChangeImgDialog() {
        // The layout is inflated with the application context, while the dialog itself uses the
        // activity.
        View changeImgLay = LayoutInflater.from(FansApplication.getInstance()).inflate(R.layout.personal_header_dialog, null);
        changeImgDialog = new Dialog(getActivity());
        changeImgDialog.setContentView(changeImgLay);
        changeImgDialog.setCanceledOnTouchOutside(true);
        changeImgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        changeImgDialog.getWindow().setGravity(Gravity.BOTTOM);
        changeImgDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        TextView takephoto = (TextView) changeImgLay.findViewById(R.id.takephoto);
        TextView album = (TextView) changeImgLay.findViewById(R.id.album);
        TextView cancel = (TextView) changeImgLay.findViewById(R.id.cancel);
        takephoto.setOnClickListener(onClickListener);
        album.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

        // Only the album and cancel buttons stay visible; the take-photo button and its divider
        // are hidden.
        takephoto.setVisibility(View.GONE);
        changeImgLay.findViewById(R.id.divider1).setVisibility(View.GONE);
        setOnClickListener(album, onClickListener);
        album.setBackgroundResource(R.drawable.btn_img_save);


        setOnClickListener(cancel, onClickListener);


        //设置对话框按钮的宽度
        int padding = DisplayUtils.dip2px(15);
        //拍照
        LinearLayout.LayoutParams takePhotoLayArgu = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        takePhotoLayArgu.leftMargin = padding;
        takePhotoLayArgu.rightMargin = padding;
        takephoto.setLayoutParams(takePhotoLayArgu);

        //从相册选择
        LinearLayout.LayoutParams photoAlbumLayArgu = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        photoAlbumLayArgu.leftMargin = padding;
        photoAlbumLayArgu.rightMargin = padding;
        album.setLayoutParams(photoAlbumLayArgu);

        //取消
        LinearLayout.LayoutParams cancelLayArgu = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelLayArgu.leftMargin = padding;
        cancelLayArgu.rightMargin = padding;
        cancelLayArgu.bottomMargin = padding;
        cancelLayArgu.topMargin = padding;
        cancel.setLayoutParams(cancelLayArgu);
    }

    /**
     * 显示对话框
     */
    private void onShow() {
        if (changeImgDialog != null) {
            changeImgDialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    private void onHide() {
        if (changeImgDialog != null) {
            changeImgDialog.cancel();
        }
    }

    //上传图片监听<第一步>
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();
    /**
     * Called by photoChooserHandler from onActivityResult with the picked file; a null file means
     * picking failed.
     */
    private UploadPhotoUtils.OnPhotoChoose onPhotoChoose = new UploadPhotoUtils.OnPhotoChoose() {
        @Override
        public void onChoose(final File file, String photoId) {
            if (file != null) {
                //选择相片成功
                if (isChangeHeadImg) {
                    setWaitDialogContent("正在上传圈子头像...", true, null, false);
                } else {
                    setWaitDialogContent("正在上传圈子背景...", true, null, false);
                }
                //上传服务
                PostUtils.onUploadSingleImg(file, new PostUtils.OnUploadSingleListener() {
                    @Override
                    public void onSuccess(String id) {
                        // On success the server id, not the local path, goes into modifyInfo,
                        // while the preview is drawn from the local file. The circle changes only
                        // when the user saves.
                        String fileName = file.getAbsolutePath();
                        if (isChangeHeadImg) {
                            modifyInfo.setAvatar(id);
                            LoadImgUtils.loadImage(img, fileName, 0);
                            setWaitDialogContent("圈子头像上传成功", false, R.drawable.cst_wait_dialog_success, true);
                        } else {
                            modifyInfo.setCover(id);
                            LoadImgUtils.loadImage(bg, file.getAbsolutePath(), 0);
                            setWaitDialogContent("圈子背景上传成功", false, R.drawable.cst_wait_dialog_success, true);
                        }
                        // Reset after each successful upload; onClickImg sets it again before the
                        // next pick.
                        isChangeHeadImg = false;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure the flag keeps its value and modifyInfo is left unchanged.
                        if (isChangeHeadImg) {
                            setWaitDialogContent("圈子头上传失败", false, R.drawable.cst_wait_dialog_failure, true);
                        } else {
                            setWaitDialogContent("圈子背景上传失败", false, R.drawable.cst_wait_dialog_failure, true);
                        }
                    }
                });
            } else {
                ToastUtils.showWarningToast("选择图片失败");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to photoChooserHandler, together with its request and
        // result codes and onPhotoChoose, which receives the chosen file.
        super.onActivityResult(requestCode, resultCode, data);
        //上传相片服务<第二步>
        photoChooserHandler.handleActivityResult(getActivity(), data, requestCode, resultCode, true, onPhotoChoose);
    }
}
