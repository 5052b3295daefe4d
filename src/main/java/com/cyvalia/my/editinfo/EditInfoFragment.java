/*
 * Lets the signed-in user edit their profile. Fields are filled from the cached user bean taken
 * from SettingsProvider, and row clicks open bottom dialogs or picker dialogs that write the
 * chosen value back into the on-screen views. The confirm button reads those views back, builds a
 * "map" JSON body, updates the in-memory bean and sends the body through UserInfoChangeUtils; the
 * bean is written back to SettingsProvider only when the server answers with err 0. Avatar changes
 * take a separate path: a photo is taken or picked, onActivityResult hands it to the upload chain,
 * and the returned URL is sent in its own update request. The ischanged flag records that a save
 * succeeded, so the caller can read it once the screen closes.
 */
package com.cyvalia.my.editinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UploadPhotoUtils;
import com.cyvalia.common.utils.UserInfoChangeUtils;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.emoji.EmojiconEditText;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;
import com.cyvalia.common.widget.DatePickerDialog;
import com.cyvalia.common.widget.LocationPickerDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 编辑信息
 */
public class EditInfoFragment extends BaseFragment {
    //昵称
    private EditText mNickNameEt;
    //性别
    private TextView mGender;
    /**
     * Gender row; the row and its text view both open the gender chooser through the shared click
     * listener.
     */
    private RelativeLayout mGenderLayout;
    /**
     * City row; tapping it opens the location picker.
     */
    private RelativeLayout mCitylLayout;
    //地区
    private TextView mCity;
    //生日
    private TextView mBirthDay;
    /**
     * Birthday row; the row and its text view both open the date picker.
     */
    private RelativeLayout mBirthDayLayout;
    //手机号码
    private TextView mPhoneNum;
    //账号简介
    private EmojiconEditText mIntro;
    //简介字数
    private TextView mDataNum;
    //确定按钮
    private Button mConfirmBtn;

    /**
     * 布局
     */
    private RelativeLayout mUserAvatorLayout;
    /**
     * 用户头像View
     */
    private CstRoundedImageView avatarImg;


    /**
     * One wait dialog serves save progress, upload progress and result messages. It is first shown
     * with a spinner, then replaced by a success or failure icon and cancelled after 500 ms.
     */
    private CstWaitDialog waitDialog;
    /**
     * Rebuilt on every changeNickame call, together with a fresh input EditText added to its
     * content view.
     */
    private CstDialog dialog;
    //对话框中的输入框
    private EditText nameEt;
    /**
     * 用户缓存
     */
    private UserBean mUserBean;
    //用户信息
    private UserInfo mUserInfo;

    //头像更换对话框
    private Dialog changeAvatadialog;
    //性别选择对话框
    private Dialog chooseGenderdialog;

    //是否修改过
    private boolean ischanged = false;


    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so no container layout params are applied at inflation time.
        return inflater.inflate(R.layout.eidit_info_fragment, null);
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        // The bean is read once here. When there is no cached bean, or it has no user info,
        // mUserInfo stays null; bindData then leaves the fields empty and commit never sends a
        // nickname.
        mUserBean = SettingsProvider.getUserBean();
        waitDialog = new CstWaitDialog(getActivity());
        if (mUserBean != null && mUserBean.getUserInfo() != null) {
            mUserInfo = mUserBean.getUserInfo();
        }
        // With a null view, every lookup and listener below is skipped and the view fields stay
        // null.
        if (view != null) {
            mNickNameEt = (EditText) view.findViewById(R.id.nickname_et);
            mGender = (TextView) view.findViewById(R.id.tv_gender);
            mGenderLayout = (RelativeLayout) view.findViewById(R.id.ll_gender);
            mUserAvatorLayout = (RelativeLayout) view.findViewById(R.id.user_avatar);
            avatarImg= (CstRoundedImageView) view.findViewById(R.id.avatar_img);
            mCity = (TextView) view.findViewById(R.id.tv_area);
            mCitylLayout = (RelativeLayout) view.findViewById(R.id.ll_city);
            mBirthDay = (TextView) view.findViewById(R.id.tv_birthday);
            mBirthDayLayout = (RelativeLayout) view.findViewById(R.id.ll_birthday);
            mPhoneNum = (TextView) view.findViewById(R.id.tv_phone_num);
            mIntro = (EmojiconEditText) view.findViewById(R.id.tv_personal_intro);
            mDataNum = (TextView) view.findViewById(R.id.data_num);
            mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
            //数据绑定
            bindData();
            //事件监听
            mNickNameEt.setOnClickListener(onClickListener);
            // Every row and dialog option shares one listener that dispatches on the view id.
            mGender.setOnClickListener(onClickListener);
            mCitylLayout.setOnClickListener(onClickListener);
            mBirthDay.setOnClickListener(onClickListener);
            mGenderLayout.setOnClickListener(onClickListener);
            mBirthDayLayout.setOnClickListener(onClickListener);
            mConfirmBtn.setOnClickListener(onClickListener);
            mUserAvatorLayout.setOnClickListener(onClickListener);

            //初始化
            initDialog();
            // Both bottom dialogs are built up front, because the click listener shows
            // changeAvatadialog directly without a null check.
            initUpdateAvatarDialog();
            //简介字数统计，限制50字
            mIntro.addTextChangedListener(new TextWatcher() {
                // Holds the text after the latest change; afterTextChanged uses it to tell whether
                // the intro went past 50 characters.
                private CharSequence  temp;
                private int  selectionStart ;
                private int  selectionEnd ;
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    temp =charSequence;
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    int number = 50 - editable.length();
                    // The counter shows the current length, e.g. 12 characters gives "12/50". It
                    // is written before any trimming, and the setText below runs this watcher
                    // again, which rewrites it from the trimmed text.
                    mDataNum.setText(editable.length()+"/"+"50");
                    selectionStart = mIntro.getSelectionStart();
                    selectionEnd = mIntro.getSelectionEnd();
                    // When the text exceeds 50, one character before the cursor is removed.
                    // Example: typing a 51st character at the end leaves the cursor at 51, so the
                    // range 50 to 51 is deleted and 50 characters remain; the re-entered watcher
                    // then sees 50 and deletes nothing.
                    if (temp != null && temp.length() > 50) {
                        editable.delete(selectionStart - 1, selectionEnd);
                        // The cursor position is saved first, because setText moves the cursor.
                        int tempSelection = selectionEnd;
                        mIntro.setText(editable);
                        mIntro.setSelection(tempSelection);
                    }
                }
            });

        }
    }

    /**
     * 绑定数据
     */
    public void bindData() {
        // With no cached user info, nothing is bound and every field keeps its layout default.
        if (mUserInfo != null) {
            //手机号码
            mPhoneNum.setText(mUserInfo.getMobile());
            //性别
            if (mUserInfo.getGender() == 0) {
                mGender.setText("男");
            } else {
                mGender.setText("女");
            }
            //地点
            mCity.setText(mUserInfo.getAddr());
            //生日
            mBirthDay.setText(mUserInfo.getBirthday());
            //电话
            mPhoneNum.setText(mUserInfo.getMobile());
            //昵称
            mNickNameEt.setText(mUserInfo.getNickname());
            String myIntro=mUserInfo.getIntro();
            //简介
            mIntro.setText(myIntro);
            //头像
            LoadImgUtils.loadImage(avatarImg,mUserInfo.getAvatar(),2);
            // The watcher is attached only after bindData runs, so setting the intro above does
            // not update the counter; it is set here by hand, and only for a non-empty intro.
            if (myIntro!=null&&!TextUtils.isEmpty(myIntro)){
                mDataNum.setText(myIntro.length()+"/"+"50");
            }

        }
    }

    /**
     * 修改用户昵称
     */
    private void changeNickame() {
        // Each call builds a new dialog. On sure, non-empty input is copied into the nickname
        // field; empty input leaves the field as it was. Nothing is sent until confirm.
        dialog = new CstDialog(getActivity());
        //设置标题
        dialog.setTitleImitateIos("真实姓名", "注意：为避免钞票行为，填写后不能再修改");
        //设置输入框
        LinearLayout layout = dialog.getContentView();
        if (layout != null) {
            nameEt = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.addr_add_name_edittext, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The input gets a 10dp bottom margin and 20dp side margins inside the dialog content.
            lp.bottomMargin = DisplayUtils.dip2px(10);
            lp.leftMargin = lp.rightMargin = DisplayUtils.dip2px(20);
            layout.addView(nameEt, lp);
        }
        //监听
        dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
            @Override
            public void onClickSure() {
                if (nameEt != null) {
                    String name = "" + nameEt.getText();
                    if (!TextUtils.isEmpty(name)) {
                        mNickNameEt.setText(name);
                    }

                }

            }

            @Override
            public void onClickCancel() {

            }
        });


    }

    /**
     * 初始化性别选择对话框
     */
    private void initDialog() {
        // The layout is inflated with the application context, while the dialog itself is created
        // with the activity.
        View view = LayoutInflater.from(FansApplication.getInstance()).inflate(R.layout.user_gender_choose_dialog, null);
        chooseGenderdialog = new Dialog(getActivity());
        chooseGenderdialog.setContentView(view);
        chooseGenderdialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own backgrounds show; the dialog sits
        // at the bottom and uses the bottomAnimation style.
        chooseGenderdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        chooseGenderdialog.getWindow().setGravity(Gravity.BOTTOM);
        chooseGenderdialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        TextView male = (TextView) view.findViewById(R.id.gender_male);
        TextView female = (TextView) view.findViewById(R.id.gender_female);
        TextView cancel = (TextView) view.findViewById(R.id.choose_cancel);
        //事件设置
        setOnClickListener(male, onClickListener);
        setOnClickListener(female, onClickListener);
        setOnClickListener(cancel, onClickListener);
        //男
        int dip2px = DisplayUtils.dip2px(15);
        LinearLayout.LayoutParams lpTakephoto = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * dip2px,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTakephoto.leftMargin = dip2px;
        lpTakephoto.rightMargin = dip2px;
        male.setLayoutParams(lpTakephoto);
        //女
        LinearLayout.LayoutParams lpAlbum = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * dip2px,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpAlbum.leftMargin = dip2px;
        lpAlbum.rightMargin = dip2px;
        female.setLayoutParams(lpAlbum);
        //取消
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * dip2px,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpCancel.leftMargin = dip2px;
        lpCancel.rightMargin = dip2px;
        // Cancel also gets top and bottom margins, which set it apart from the two choices.
        lpCancel.bottomMargin = dip2px;
        lpCancel.topMargin = dip2px;
        cancel.setLayoutParams(lpCancel);
    }

    /**
     * 编辑用户地区
     */
    private String addr;

    /**
     * Province and city are joined with four spaces and shown in mCity. commit reads the text back
     * from mCity, not from addr.
     */
    private void editLocation() {
        LocationPickerDialog dialog = new LocationPickerDialog(getActivity());
        dialog.setOnPickListener(new LocationPickerDialog.OnPickListener() {
            @Override
            public void onPick(String province, String city) {
                addr = province + "    " + city;
                mCity.setText(addr);
            }
        });
        dialog.show();
    }

    // 记录上一次选择的生日
    private String lastChosenBirthday;

    /**
     * 编辑用户生日
     */
    private void editBirthday() {
        // The initial date comes from the date last picked on this screen, then from the cached
        // birthday, and otherwise from the picker's own default.
        DatePickerDialog dialog = null;
        String initBirthday;
        if (mUserInfo != null) {
            if (lastChosenBirthday == null) {
                initBirthday = mUserInfo.getBirthday();
            } else {
                initBirthday = lastChosenBirthday;
            }
        } else {
            initBirthday = lastChosenBirthday;
        }

        LogUtils.i("editinfo", initBirthday);
        if (initBirthday != null) {
            // init DatePickerDialog by init birthday
            try {
                // initBirthday是string类型，new SimpleDateFormat("yyyy-MM-dd").parse(initBirthday)是Date类型
                Calendar cal = Calendar.getInstance();
                // The string must be yyyy-MM-dd. Any parse failure is swallowed and leaves dialog
                // null, so the default picker is used instead. Calendar months start at 0 while
                // the picker takes 1-based months: "1990-03-07" yields MONTH 2, which is passed as
                // 3.
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(initBirthday));
                dialog = new DatePickerDialog(getActivity(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DATE));
            } catch (Exception e) {
            }
        }
        // Covers both a missing birthday and a failed parse.
        if (dialog == null) {
            // init DatePickerDialog by Default date
            dialog = new DatePickerDialog(getActivity());
        }

        // 添加监听
        dialog.setOnPickListener(new DatePickerDialog.OnPickListener() {
            @Override
            public void onPick(int year, int month, int day) {
                String y = String.valueOf(year);
                // Month and day are padded to two digits: 1990, 3, 7 becomes "1990-03-07", the
                // same format parsed above.
                String m = (month < 10 ? "0" : "") + (month + "");
                String d = (day < 10 ? "0" : "") + (day + "");
                birthday = y + "-" + m + "-" + d;
                // Remembered so that reopening the picker starts from this choice instead of the
                // cached birthday.
                lastChosenBirthday = birthday;
                mBirthDay.setText(birthday);
            }
        });
        dialog.show();
    }

    /**
     * commit declares a local birthday that shadows this field and reads the value from mBirthDay
     * instead.
     */
    private String birthday;

    /**
     * 提交
     */
    private void commit() {
        // Values are taken from the displayed views, so picker and dialog choices reach the
        // request only through what they wrote into those views.
        String nickname = mNickNameEt.getText().toString();
        String genderStr = mGender.getText().toString();
        String city = mCity.getText().toString();
        String birthday = mBirthDay.getText().toString();
        String intro = mIntro.getText().toString();
        int gender;
        // 男 maps to 0 and 女 to 1; any other text maps to -1, and gender is then left out of the
        // request.
        if ("男".equals(genderStr)) {
            gender = 0;
        } else if ("女".equals(genderStr)) {
            gender = 1;
        } else {
            gender = -1;
        }
        JsonObject jsonObject = new JsonObject();
        HttpParam httpParam = new HttpParam();
        // An empty nickname aborts the whole submit with a warning toast, and nothing is sent.
        if (!(nickname == null || TextUtils.isEmpty(nickname))) {
            // The nickname is sent only when it differs from the cached one, and never when
            // mUserInfo is null.
            if (mUserInfo != null && !nickname.equals((mUserInfo.getNickname()))) {//如果用户名改变了
                jsonObject.addProperty("nickname", nickname);
                // The bean is changed in memory before the request. It is saved to
                // SettingsProvider only in httpListener on err 0; on failure the in-memory changes
                // stay in place.
                if (mUserBean != null) {
                    mUserBean.getUserInfo().setNickname(nickname);
                }
            }
            if (gender != -1) {//性别
                jsonObject.addProperty("gender", gender);
                if (mUserBean != null) {
                    mUserBean.getUserInfo().setGender(gender);
                }
            }
            // Birthday and city are sent only when their text is non-empty.
            if (!(birthday == null || TextUtils.isEmpty(birthday))) {//生日
                jsonObject.addProperty("birthday", birthday);
                if (mUserBean != null) {
                    mUserBean.getUserInfo().setBirthday(birthday);
                }
            }
            if (!(city == null || TextUtils.isEmpty(city))) {//地区
                jsonObject.addProperty("addr", city);
                if (mUserBean != null) {
                    mUserBean.getUserInfo().setAddr(city);

                }
            }
            // The intro is sent even when empty, so clearing it is submitted as well.
            if (!(intro == null)) {//简介
                jsonObject.addProperty("intro",intro);
                if (mUserBean != null) {
                    mUserBean.getUserInfo().setIntro(intro);
                }
            }
            // The fields are nested under "map" in the body JSON, e.g.
            // {"map":{"gender":1,"birthday":"1990-03-07"}}.
            httpParam.getBody().getJsonParams().add("map", jsonObject);
            if (waitDialog != null) {
                // The spinner stays up until httpListener replaces it with a result.
                waitDialog.show("请稍后...", true, null);
            }
            UserInfoChangeUtils.ChangeUserInfo(httpParam, httpListener);
        } else {
            ToastUtils.showWarningToast("昵称不能为空");
        }

    }


    /**
     * 更新用户头像对话框，拍照，从相册选择照片
     */
    private void initUpdateAvatarDialog() {
        // Built the same way as the gender dialog: a bottom, transparent, animated sheet with
        // full-width options and a spaced cancel.
        View view = LayoutInflater.from(FansApplication.getInstance()).inflate(R.layout.personal_header_dialog, null);
        changeAvatadialog = new Dialog(getActivity());
        changeAvatadialog.setContentView(view);
        changeAvatadialog.setCanceledOnTouchOutside(true);
        changeAvatadialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        changeAvatadialog.getWindow().setGravity(Gravity.BOTTOM);
        changeAvatadialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        TextView takephoto = (TextView) view.findViewById(R.id.takephoto);
        TextView album = (TextView) view.findViewById(R.id.album);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        //事件设置
        setOnClickListener(takephoto, onClickListener);
        setOnClickListener(album, onClickListener);
        setOnClickListener(cancel, onClickListener);
        //拍照
        int dip2px = DisplayUtils.dip2px(15);
        LinearLayout.LayoutParams lpTakephoto = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * dip2px,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTakephoto.leftMargin = dip2px;
        lpTakephoto.rightMargin = dip2px;
        takephoto.setLayoutParams(lpTakephoto);
        //相册
        LinearLayout.LayoutParams lpAlbum = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * dip2px,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpAlbum.leftMargin = dip2px;
        lpAlbum.rightMargin = dip2px;
        album.setLayoutParams(lpAlbum);
        //取消
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * dip2px,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpCancel.leftMargin = dip2px;
        lpCancel.rightMargin = dip2px;
        lpCancel.bottomMargin = dip2px;
        lpCancel.topMargin = dip2px;
        cancel.setLayoutParams(lpCancel);

    }


    private void onShow() {
        if (changeAvatadialog != null) {
            dialog.show();
        }
    }

    /**
     * Cancels the avatar chooser. toTakePhoto and toAlbum call it right after starting the photo
     * activity.
     */
    private void onHide() {
        if (changeAvatadialog != null) {
            changeAvatadialog.cancel();
        }

    }

    /**
     * 拍照
     */
    private void toTakePhoto() {
        // The photo result comes back through onActivityResult, which passes it to onPhotoChoose.
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.TAKE_PHOTO);
        onHide();
    }

    /**
     * 相册
     */
    private void toAlbum() {
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.PICK_ALBUM);
        onHide();
    }

    /**
     * 点击监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids from the fragment layout and from both dialog layouts are handled here. The
            // avatar dialog's cancel is R.id.cancel and the gender dialog's is R.id.choose_cancel,
            // so the two are told apart.
            int id = v.getId();
            switch (id) {
                case R.id.user_avatar://修改图像
                    changeAvatadialog.show();
                    break;
                case R.id.nickname_et://修改昵称
                    if (id != R.id.nickname_et) {
                        mNickNameEt.setFocusable(true);
                        mNickNameEt.setFocusableInTouchMode(true);
                        mNickNameEt.requestFocus();
                    }
                    changeNickame();
                    break;
                case R.id.ll_gender://性别
                case R.id.tv_gender:
                    if (chooseGenderdialog != null) {
                        chooseGenderdialog.show();
                    }
                    break;
                case R.id.ll_city://地区
                    editLocation();
                    break;
                case R.id.tv_birthday://生日
                case R.id.ll_birthday:
                    editBirthday();
                    break;
                case R.id.btn_confirm://确定修改
                    commit();
                    break;
                case R.id.takephoto://拍照
                    toTakePhoto();
                    break;
                case R.id.album://相册
                    toAlbum();
                    break;
                case R.id.cancel://取消
                    // hide keeps the dialog instance so it can be shown again on the next avatar
                    // tap.
                    changeAvatadialog.hide();
                    break;
                case R.id.gender_male:
                    // Only the displayed text changes; commit turns it into the gender code.
                    mGender.setText("男");
                    if (chooseGenderdialog != null) {
                        chooseGenderdialog.hide();
                    }
                    break;
                case R.id.gender_female:
                    mGender.setText("女");
                    if (chooseGenderdialog != null) {
                        chooseGenderdialog.hide();
                    }
                    break;
                case R.id.choose_cancel:
                    if (chooseGenderdialog != null) {
                        chooseGenderdialog.hide();
                    }
                    break;
            }
        }
    };

    /**
     * Result handler for commit. A response counts as success only when it holds an integer err
     * equal to 0.
     */
    private HttpListener<JsonObject> httpListener = new HttpListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject data) {
            // {"err":0} takes the success branch; a missing err, a non-zero err or a null body
            // takes the failure branch.
            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                if (waitDialog != null) {
                    waitDialog.show("修改成功", false, R.drawable.cst_wait_dialog_success);
                    waitDialog.delayCancel(500);
                }
                if (mUserBean != null) {
                    UserInfo info = mUserBean.getUserInfo();
                    if (info != null) {
                        // Constant.userNickName is refreshed from the bean, so code that reads it
                        // sees the new name.
                        Constant.userNickName = info.getNickname();
                    }
                    SettingsProvider.setUserInfo(mUserBean);
                }
                // The flag is set before the screen is closed through the activity's back
                // handling.
                ischanged=true;
                getActivity().onBackPressed();
            } else {
                // A server-side rejection shows both a toast and the failure dialog; an exception
                // in onFailure shows only the dialog.
                ToastUtils.show("更新失败");
                if (waitDialog != null) {
                    waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
                    waitDialog.delayCancel(500);
                }
            }
        }

        @Override
        public void onFailure(Exception e) {
            if (waitDialog != null) {
                waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500);
            }

        }
    };
    // 拍照或选择相片的处理
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();
    /**
     * 当选择照片或拍摄照片后
     */
    private UploadPhotoUtils.OnPhotoChoose onPhotoChoose = new UploadPhotoUtils.OnPhotoChoose() {
        @Override
        public void onChoose(File file, String picPath) {
            // Chain: onChoose uploads the file, the upload onSuccess calls changeUsrIndo with the
            // returned URL, and that request's result closes the wait dialog.
            waitDialog.show("正在上传...", true, null);
            PostUtils.onUploadSingleImg(file, onUploadSingleListener);
        }
    };
    //上传图片监听
    private PostUtils.OnUploadSingleListener onUploadSingleListener = new PostUtils.OnUploadSingleListener() {

        @Override
        public void onSuccess(String url) {
            // The new image is shown at once from the uploaded URL, before the profile update. The
            // dialog stays open until changeUsrIndo's result replaces it and cancels it after 500
            // ms.
            waitDialog.show("修改成功", false, R.drawable.cst_wait_dialog_success);
            LoadImgUtils.loadImage(avatarImg,url,0);
            changeUsrIndo(url);


        }

        @Override
        public void onFailure(Exception e) {
            waitDialog.show("修改失败", false, R.drawable.cst_wait_dialog_failure);
            waitDialog.delayCancel(500);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the handler together with onPhotoChoose, which
        // receives the chosen file.
        photoChooserHandler.handleActivityResult(getActivity(), data,
                requestCode, resultCode, true, onPhotoChoose);
    }

    /**
     * 更新用户头像
     */
    private void changeUsrIndo(final String url) {
        // The request carries only {"map":{"avatar":url}}, independent of any unsaved form edits.
        JsonObject jsonObject = new JsonObject();
        HttpParam httpParam = new HttpParam();
        JsonObject json = httpParam.getBody().getJsonParams();
        jsonObject.addProperty("avatar", url);
        json.add("map", jsonObject);
        UserInfoChangeUtils.ChangeUserInfo(httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // On err 0 the URL is stored in the bean, the bean is saved, and ischanged is set;
                // all of this happens inside the waitDialog null check.
                if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                    if (waitDialog != null) {
                        waitDialog.show("修改头像成功", false, R.drawable.cst_wait_dialog_success);
                        ischanged=true;
                        if (mUserBean!=null){
                            mUserBean.getUserInfo().setAvatar(url);
                            SettingsProvider.setUserInfo(mUserBean);
                        }
                        waitDialog.delayCancel(500);
                    }
                } else if (waitDialog != null) {
                    waitDialog.show("修改头像失败", false, R.drawable.cst_wait_dialog_failure);
                    waitDialog.delayCancel(500);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (waitDialog != null) {
                    waitDialog.show("修改头像失败", false, R.drawable.cst_wait_dialog_failure);
                    waitDialog.delayCancel(500);
                }
            }
        });

    }

    /**
     * 获取修改情况
     */
    public boolean isIschanged() {
        // True once either commit or an avatar update has succeeded; nothing here resets it to
        // false.
        return ischanged;
    }
}
