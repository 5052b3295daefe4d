/*
 * Shows the current user's profile on one screen and lets each row be edited through a dialog or
 * picker. initView reads the UserBean from UserInfoUtils, binds the views, builds the dialogs and
 * then fills the rows. Each edit callback writes the new value into that same userBean and updates
 * the row's text. Only a new avatar is saved at once, through the host EditInfoActivity after a
 * successful upload. The other edits stay in the in-memory userBean until the host reads them with
 * getUserBeanAfterfill, which first copies in the sign text.
 */
package com.cyvalia.mine.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UploadPhotoUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.common.widget.DatePickerDialog;
import com.cyvalia.common.widget.LocationPickerDialog;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.imageview.PolygonImageView;
import com.cyvalia.mine.CommonChooseDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Every dialog callback below shares the single userBean field, so the object returned by
 * getUserBeanAfterfill reflects all edits made since initView.
 */
public class EditInfoFragment extends BaseFragment {
    private RelativeLayout userAvatarLayout;
    private PolygonImageView userAvatar;
    private RelativeLayout nicknameLayout;
    private TextView nickname;
    private RelativeLayout genderLayout;
    private TextView gender;
    private RelativeLayout ageLayout;
    private TextView age;
    private RelativeLayout starLayout;
    private TextView star;
    private RelativeLayout locationLayout;
    private TextView location;
    private RelativeLayout signLayout;
    private EditText signContent;
    private TextView dataNum;
    /**
     * Nickname dialog, built in initChangeNameDialog with nameEt added to its content area.
     */
    private CstDialog dialog;

    private CommonChooseDialog chooseGenderdialog;
    private CommonChooseDialog changeAvatadialog;
    private UserBean userBean;
    private EditText nameEt;
    /**
     * Nickname as bound from userBean; onClickSure compares against it to skip the server
     * existence check when the name did not change.
     */
    private String proNickName = "";

    /**
     * One listener serves every clickable row and dispatches on the view id; each dialog is
     * null-checked because it is created in initView.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_avatar_layout:
                    if (changeAvatadialog != null) {
                        changeAvatadialog.show();
                    }
                    break;
                case R.id.nickname_layout:
                    // The isShowing check stops a second tap from showing the nickname dialog
                    // again while it is already open.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case R.id.gender_layout:
                    if (chooseGenderdialog != null) {
                        chooseGenderdialog.show();
                    }
                    break;
                case R.id.age_layout:
                // Age and star sign both come from the birthday, so either row opens the same date
                // picker.
                case R.id.star_layout:
                    editBirthday();
                    break;
                case R.id.location_layout:
                    editLocation();
                    break;
                default:
                    break;
            }
        }
    };

    private void bindViews(View view) {
        userAvatarLayout = (RelativeLayout) view.findViewById(R.id.user_avatar_layout);
        userAvatar = (PolygonImageView) view.findViewById(R.id.user_avatar);
        nicknameLayout = (RelativeLayout) view.findViewById(R.id.nickname_layout);
        nickname = (TextView) view.findViewById(R.id.nickname);
        genderLayout = (RelativeLayout) view.findViewById(R.id.gender_layout);
        gender = (TextView) view.findViewById(R.id.gender);
        ageLayout = (RelativeLayout) view.findViewById(R.id.age_layout);
        age = (TextView) view.findViewById(R.id.age);
        starLayout = (RelativeLayout) view.findViewById(R.id.star_layout);
        star = (TextView) view.findViewById(R.id.star);
        locationLayout = (RelativeLayout) view.findViewById(R.id.location_layout);
        location = (TextView) view.findViewById(R.id.location);
        signLayout = (RelativeLayout) view.findViewById(R.id.sign_layout);
        signContent = (EditText) view.findViewById(R.id.sign_content);
        dataNum = (TextView) view.findViewById(R.id.data_num);
        //判断还可以输入多少字
        signContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remembers the text after the change so afterTextChanged can tell whether the
                // limit was exceeded.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = 30 - s.length();
                //textView显示已输入字符数
                dataNum.setText(s.length() + "" + "/30");

                selectionStart = signContent.getSelectionStart();
                selectionEnd = signContent.getSelectionEnd();

                // For example, typing a 31st character with the cursor at 31 deletes the range 30
                // to 31, which leaves 30 characters.
                if (temp != null && temp.length() > 30) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // Setting the text runs this watcher again, which refreshes the counter for
                    // the shortened text.
                    signContent.setText(s);
                    // The text has just shrunk, so the old cursor end is clamped to the new length
                    // before it is restored.
                    signContent.setSelection(Math.min(tempSelection, signContent.getText().length()));

                    ToastUtils.showWarningToast("最多30个字符");
                }
            }
        });
        genderLayout.setOnClickListener(onClickListener);
        userAvatarLayout.setOnClickListener(onClickListener);
        nicknameLayout.setOnClickListener(onClickListener);
        locationLayout.setOnClickListener(onClickListener);
        starLayout.setOnClickListener(onClickListener);
        ageLayout.setOnClickListener(onClickListener);
    }


    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied
        // against the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.edit_info_fragment, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        // Read before bindViews and the dialog setup because initChangeNameDialog prefills the
        // name field from it.
        userBean = UserInfoUtils.getUserBean();
        if (view != null) {
            bindViews(view);
        }
        // The dialogs are built after bindViews because their callbacks write into the gender,
        // nickname and avatar views.
        initGenderDialog();
        initUpdateAvatarDialog();
        initChangeNameDialog();
        bindViewWithData(userBean);
    }

    /**
     * Built only once, because of the null check. The top choice stores gender 0 and the middle
     * choice stores 1, the same codes bindViewWithData reads back.
     */
    private void initGenderDialog() {
        if (chooseGenderdialog == null) {
            chooseGenderdialog = new CommonChooseDialog(getActivity());
            chooseGenderdialog.setContent("男", "女", "取消", new CommonChooseDialog.OnDialogclickListener() {
                @Override
                public void chooseTop() {
                    setTextView(gender, "男");
                    userBean.setGender(0);
                    chooseGenderdialog.hide();
                }

                @Override
                public void chooseMiddle() {
                    setTextView(gender, "女");
                    userBean.setGender(1);
                    chooseGenderdialog.hide();
                }

                @Override
                public void chooseBottom() {
                    chooseGenderdialog.hide();
                }
            });
        }
    }


    /**
     * The top choice opens the camera and the middle one the album; either way the picked image
     * comes back through onActivityResult.
     */
    private void initUpdateAvatarDialog() {
        if (changeAvatadialog == null) {
            changeAvatadialog = new CommonChooseDialog(getActivity());
            changeAvatadialog.setContent("拍照", "相册", "取消", new CommonChooseDialog.OnDialogclickListener() {
                @Override
                public void chooseTop() {
                    toTakePhoto();
                    changeAvatadialog.hide();
                }

                @Override
                public void chooseMiddle() {
                    toAlbum();
                    changeAvatadialog.hide();
                }

                @Override
                public void chooseBottom() {
                    changeAvatadialog.hide();
                }
            });
        }
    }

    private void bindViewWithData(UserBean userBean) {
        if (userBean != null) {
            proNickName=userBean.getNickname();
            setTextView(nickname, userBean.getNickname());
            // Only 0 shows as 男; any other gender code is displayed as 女.
            String s = userBean.getGender() == 0 ? "男" : "女";
            setTextView(gender, s);
            // Age is shown as a bare number here, while the birthday picker later shows it with a
            // 岁 suffix.
            setTextView(age, "" + userBean.getAge());
            setTextView(star, userBean.getStarSign());
            setTextView(location, userBean.getAddr());
            loadImg(userAvatar, userBean.getAvatar());
            if(signContent!=null){
                signContent.setText(userBean.getIntro());
            }
        }
    }

    private void loadImg(ImageView view, String urlStr) {
        if (view != null) {
            LoadImgUtils.loadImage(view, urlStr);
        }
    }

    /**
     * Returns true only for a non-empty name of at most 16 characters and shows a warning toast
     * otherwise; for example, a 17-character name gives false.
     */
    public boolean checkNameValid(String name) {
        boolean rst = false;
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 16) {
                ToastUtils.showWarningToast("最多16个字符！");
            } else {
                rst = true;
            }
        } else {
            ToastUtils.showWarningToast("昵称不能为空！");
        }
        return rst;
    }

    private void initChangeNameDialog() {
        // Unlike the gender and avatar dialogs, this one has no null check and is created anew
        // each time the method runs.
        dialog = new CstDialog(getActivity());
        dialog.setTitleImitateIos("修改昵称", "注意：最多可输入16个字符");
        LinearLayout layout = dialog.getContentView();
        if (layout != null) {
            // The inflated layout's root must itself be an EditText for this cast to hold.
            nameEt = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.addr_add_name_edittext, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DisplayUtils.dip2px(10);
            lp.leftMargin = lp.rightMargin = DisplayUtils.dip2px(20);
            layout.addView(nameEt, lp);
            if (userBean != null) {
                nameEt.setText(userBean.getNickname());
            }
        }

        dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
            @Override
            public void onClickSure() {
                if (nameEt != null) {
                    // Appending "" turns the Editable into a plain String that can be captured by
                    // the callback.
                    final String name = nameEt.getText() + "";
                    // The existence check runs only for a valid name that differs from the bound
                    // one, so an unchanged name produces no request and no toast.
                    if (checkNameValid(name) && !name.equals(proNickName)) {
                        LoginUtils.isNickNameExist(name, new LoginUtils.OnLoadListener() {
                            @Override
                            public void onSuccess(Object obj) {
                                // Only a Boolean result is acted on: true shows the duplicate-name
                                // toast, and false applies the name to userBean and the label.
                                if (obj instanceof Boolean) {
                                    boolean isExist = (boolean) obj;
                                    if (isExist) {
                                        ToastUtils.show("昵称已经存在，请重新设置昵称");
                                    } else {
                                        if (userBean != null) {
                                            userBean.setNickname(name);
                                        }
                                        setTextView(nickname, name);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
    }


    /**
     * 编辑所在地
     */
    private void editLocation() {
        // A new picker is made on each call. The chosen province and city are joined with four
        // spaces, so "A" and "B" are stored as "A    B" in both the bean and the label.
        LocationPickerDialog pickerDialog = new LocationPickerDialog(getActivity());
        pickerDialog.setOnPickListener(new LocationPickerDialog.OnPickListener() {
            @Override
            public void onPick(String province, String city) {
                String location = province + "    " + city;
                userBean.setAddr(location);
                setTextView(EditInfoFragment.this.location, location);
            }
        });
        pickerDialog.show();

    }

    /**
     * 生日和星座选择
     */
    private void editBirthday() {
        // Nothing happens when no user was loaded, because every result is written into userBean.
        if (userBean != null) {
            DatePickerDialog datePickerDialog = null;
            String initBirthday = userBean.getBirthday();
            if (initBirthday != null) {
                // The stored birthday must be in yyyy-MM-dd form to preselect the picker; a null
                // or unparseable value falls back to the picker's default constructor.
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(initBirthday));
                    // Calendar.MONTH is zero-based; the picker takes 1-based months.
                    datePickerDialog = new DatePickerDialog(getActivity(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                } catch (Exception e) {
                }
            }
            if (datePickerDialog == null) {
                datePickerDialog = new DatePickerDialog(getActivity());
            }

            datePickerDialog.setOnPickListener(new DatePickerDialog.OnPickListener() {
                @Override
                public void onPick(int malYear, int malMonth, int malDay) {
                    String mYear = String.valueOf(malYear);
                    // Month and day are zero-padded to match the format parsed above. For example,
                    // picking 1990, 3, 7 stores "1990-03-07", the sign 双鱼座 and an age equal to the
                    // current year minus 1990.
                    String mMonth = (malMonth < 10 ? "0" : "") + malMonth;
                    String mDay = (malDay < 10 ? "0" : "") + malDay;
                    String birthday = mYear + "-" + mMonth + "-" + mDay;
                    String sstar = star(malMonth, malDay);
                    int age = yearOld(malYear);
                    setTextView(EditInfoFragment.this.age, age + "岁");
                    setTextView(star, sstar);
                    userBean.setAge(age);
                    userBean.setStarSign(sstar);
                    userBean.setBirthday(birthday);
                }
            });
            datePickerDialog.show();
        }
    }

    /**
     * One handler both launches the camera or album and interprets the result, so the same
     * instance has to receive onActivityResult.
     */
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();

    private void toTakePhoto() {
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.TAKE_PHOTO);
    }

    private void toAlbum() {
        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.PICK_ALBUM);
    }

    private UploadPhotoUtils.OnPhotoChoose onPhotoChoose = new UploadPhotoUtils.OnPhotoChoose() {
        @Override
        public void onChoose(File tempFile, String path) {
            // Only the temp file is uploaded; the path argument is not used.
            PostUtils.onUploadSingleImg(tempFile, onUploadSingleListener);
        }
    };

    private PostUtils.OnUploadSingleListener onUploadSingleListener = new PostUtils.OnUploadSingleListener() {
        @Override
        public void onSuccess(String urlStr) {
            // An empty URL is ignored. Otherwise the avatar is saved right away, but only when the
            // host is an EditInfoActivity, and then shown in the avatar view.
            if (!TextUtils.isEmpty(urlStr)) {
                userBean.setAvatar(urlStr);
                if (getActivity() != null) {
                    if (getActivity() instanceof EditInfoActivity) {
                        ((EditInfoActivity) getActivity()).saveUserInfo(userBean, true);
                    }
                }
                loadImg(userAvatar, urlStr);
            }
        }

        @Override
        public void onFailure(Exception e) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded; the handler gets the request code and result code
        // along with the data, and reports a chosen photo through onPhotoChoose.
        photoChooserHandler.handleActivityResult(getActivity(), data, requestCode, resultCode, true, onPhotoChoose);
    }

    /**
     * 输入日期判断年龄
     */
    private int yearOld(int year) {
        int yearNow = Calendar.getInstance().get(Calendar.YEAR);// 当前年份
        int age = yearNow - year;
        if (age > 0)
            return age;
        else
            return 0;
    }

    /**
     * Takes a 1-based month. Every range is tested in turn, but the ranges do not overlap, so at
     * most one sign is set. For example, January 19 gives 摩羯座 and January 20 gives 水瓶座. An
     * out-of-range month or day returns an empty string.
     */
    public String star(int month, int day) {
        String star = "";
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            star = "水瓶座";
        }

        if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            star = "双鱼座";
        }
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            star = "白羊座";
        }

        if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            star = "金牛座";
        }

        if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            star = "双子座";
        }

        if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            star = "巨蟹座";
        }

        if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            star = "狮子座";
        }

        if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            star = "处女座";
        }

        if ((month == 9 && day >= 23) || (month == 10 && day <= 22)) {
            star = "天秤座";
        }

        if ((month == 10 && day >= 23) || (month == 11 && day <= 21)) {
            star = "天蝎座";
        }

        if ((month == 11 && day >= 22) || (month == 12 && day <= 21)) {
            star = "射手座";
        }

        if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            star = "摩羯座";
        }
        return star;
    }

    /**
     * The sign text is copied into userBean only here, not as it is typed, so callers must use
     * this to get the intro; signContent is read without a null check, so it needs the views to
     * have been bound.
     */
    public UserBean getUserBeanAfterfill() {
        if (userBean != null) {
            userBean.setIntro(signContent.getText().toString());
        }
        return userBean;
    }
}
