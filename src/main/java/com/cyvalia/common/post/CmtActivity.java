/*
 * Provides the screen where a user writes a reply to a comment, adds emoji and up to eight photos,
 * and posts it. onCreate reads the reply target, a hint and a hide-photo-button flag from the
 * intent extras; initView then finds the views and register attaches the listeners. The isEmoji
 * and isImg flags switch between the emoji panel, the photo panel and the keyboard, and touching
 * the edit box resets them. onPost uploads imgList first when it holds photos, keeps the returned
 * list in upLoadSuccessImgs, then onPostContent sends the JSON body. While a request runs, canback
 * blocks leaving; after success, onBackPressed returns the posted bean with result code 19.
 */
package com.cyvalia.common.post;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.utils.CropPhotoUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.SoftInputUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstWrapContentViewPager;
import com.cyvalia.common.widget.cstdynamicgridview.CstDynamicGridUtils;
import com.cyvalia.common.widget.cstdynamicgridview.CstDynamicGridView;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.emoji.Emoji;
import com.cyvalia.common.widget.emoji.Emojicon;
import com.cyvalia.common.widget.emoji.EmojiconEditText;
import com.cyvalia.common.widget.indicator.CirclePageIndicator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "NewApi", "ClickableViewAccessibility", "InflateParams" })
public class CmtActivity extends FragmentActivity {

    private Gson gson;

    private CstDynamicGridView imgGridView; // 图片显示
    private final int IMG_ITEM_NUM = 4;
    // Upper bound checked by onClickAlbum and onClickTakePhoto before opening a picker. With 8
    // paths already in imgList, both show a warning toast and start nothing.
    private final int MAX_IMG_NUM = 8;
    private CmtImgAdapter imgAdapter;

    private EmojiconEditText inputEditText; // 输入框
    private ImageView emojiBtn; // 表情按钮
    private ImageView imgBtn; // 图片按钮
    private TextView choiceImgBtn; // 相册按钮
    private TextView takePhotoBtn; // 拍照按钮
    private TextView post; // 发送按钮

    private View choiveImgLayout; // 图片布局
    private View emojiLayout; // 表情布局
    private View imgLayout; // 图片区域

    private Dialog backDialog; // 返回键弹出的界面

    private CstWaitDialog waitDialog; // 发表中等待框
    // False from the moment onPost starts a post until a success or failure callback runs. While
    // false, onBackPressed shows a toast instead of closing, and the background tap does not close
    // the screen.
    private boolean canback = true;

    private CstWrapContentViewPager emojiPager; // 表情展示
    private CirclePageIndicator emojiIndicator; // 表情页指示器
    private EmojiPagerAdapter emojiPagerAdapter; // 表情适配器
    
    // The bean last sent by onPostContent. On success its id is filled from the response, and
    // onBackPressed hands it back to the caller.
    private CommentAddBean result;
    // Supplies the ref, root and reply ids for the request. When it is null, onPost refuses to
    // post and shows a failure toast.
    private Cmt cmt; // 回复信息
    private boolean isSuccess; // 是否发表成功
    private String hint;
    // When true, initView hides the image button, and onPost prepends the hint to text-only posts.
    private boolean isGoenImgBtn; // true 表示去掉图片按钮
    // Local file paths of the chosen photos. The same list object is shared with imgAdapter, the
    // drag and remove listeners and the uploader, so its order is the upload order.
    private List<String> imgList = new ArrayList<String>(); // 上传图像
    // Set only by the upload success callback, so it stays null for text-only posts and the bean
    // is sent with null images.
    private List<String> upLoadSuccessImgs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, which is why it comes
        // first here.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.cmt_activity);
        
        gson = new Gson();
        waitDialog = new CstWaitDialog(this);
        
        // 跳转数据
        Bundle bundle = getIntent().getExtras();
        // Without extras, cmt stays null and every later post attempt ends in the failure toast.
        if (bundle != null) {
            cmt = bundle.getParcelable("key-bean");
            hint = bundle.getString("key-string");
            isGoenImgBtn = bundle.getBoolean("key-boolean");
        }
        
        // The dialog is built once here and reused. Its buttons either leave without posting or
        // just cancel the dialog.
        initBackDialog();   // 初始化返回键弹出界面
        initView();
    }

    private void initView() {
        // 初始化视图
        emojiPager = (CstWrapContentViewPager) findViewById(R.id.cmt_emonji_viewpager);
        emojiIndicator = (CirclePageIndicator) findViewById(R.id.cmt_emoji_indicator);
        emojiBtn = (ImageView) findViewById(R.id.cmt_emoji);
        imgBtn = (ImageView) findViewById(R.id.cmt_photo);
        choiceImgBtn = (TextView) findViewById(R.id.cmt_choice_photo);
        takePhotoBtn = (TextView) findViewById(R.id.cmt_take_photo);
        choiveImgLayout = findViewById(R.id.cmt_photo_layout);
        emojiLayout = findViewById(R.id.cmt_emoji_layout);
        imgLayout = findViewById(R.id.cmt_img_layout);
        inputEditText = (EmojiconEditText) findViewById(R.id.cmt_edit);
        post = (TextView) findViewById(R.id.cmt_post);

        // Both panels start hidden, which matches isEmoji and isImg starting as true, the meaning
        // of "panel closed".
        setVisible(choiveImgLayout, false);
        setVisible(emojiLayout, false);

        emojiPagerAdapter = new EmojiPagerAdapter(getApplicationContext(), onClickItemListener);
        emojiPager.setAdapter(emojiPagerAdapter);
        emojiIndicator.setViewPager(emojiPager);

        imgGridView = (CstDynamicGridView) findViewById(R.id.cmt_photo_gridview);
        // The adapter is given imgList and the remove listener, so removals in the grid are
        // applied to imgList through onItemRemoveListener.
        imgAdapter = new CmtImgAdapter(getApplicationContext(), imgList, IMG_ITEM_NUM,
                onItemRemoveListener);
        imgGridView.setAdapter(imgAdapter);
        
        if (isGoenImgBtn) {
            setVisible(imgBtn, false);
        }
        
        // The caller's hint replaces the layout's hint only when it is non-empty.
        if (!TextUtils.isEmpty(hint)) {
            inputEditText.setHint(hint);
        }
        
        register();
    }
    
    private void register() {
        // 注册事件
        setOnClickListener(findViewById(R.id.cmt_activity_layout), onClickListener);
        setOnClickListener(emojiBtn, onClickListener); // 表情按钮
        setOnClickListener(imgBtn, onClickListener); // 添加图片
        setOnClickListener(choiceImgBtn, onClickListener);  // 选择图片按钮
        setOnClickListener(takePhotoBtn, onClickListener); // 拍照按钮
        setOnClickListener(post, onClickListener); // 发送按钮
        
        imgGridView.setOnItemLongClickListener(onItemLongClickListener);
        imgGridView.setOnDropListener(onDropListener);
        imgGridView.setOnDragListener(onDragListener);

        inputEditText.addTextChangedListener(textChangeListener);
        inputEditText.setOnTouchListener(onTouchListener);

        // None of these ids has a branch in onClickListener. Giving them a click listener makes
        // them clickable, so taps on the panels and the post bar are consumed there and never
        // reach the root layout's close handler.
        setOnClickListener(emojiLayout, onClickListener);
        setOnClickListener(choiveImgLayout, onClickListener);
        setOnClickListener(imgLayout, onClickListener);
        setOnClickListener(findViewById(R.id.cmt_post_layout), onClickListener);
        
        SoftInputUtils.onSaveSoftboardHeight(findViewById(R.id.cmt_activity_layout)); // 保存软键盘高度
    }

    private TextWatcher textChangeListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    // Dispatches by view id. Any id without a branch is ignored.
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.cmt_emoji == id) {
                onClickEmoji(); // 表情按钮点击
            } else if (R.id.cmt_photo == id) {
                onClickImg(); // 图片按钮点击
            } else if (R.id.cmt_choice_photo == id) {
                onClickAlbum(); // 相册按钮点击
            } else if (R.id.cmt_take_photo == id) {
                onClickTakePhoto(); // 拍照按钮点击
            } else if (R.id.cmt_post == id) {
                onPost(); // 发表点击
            }else if (R.id.cmt_activity_layout == id) {
                SoftInputUtils.closedSoftInput(CmtActivity.this); // 隐藏键盘
                if (canback) {
                    // Calls the superclass directly, skipping this class's onBackPressed, so
                    // leaving this way never sets the activity result.
                    CmtActivity.super.onBackPressed();
                    CmtActivity.this.overridePendingTransition(0, R.anim.bottom_out);
                }
            }
        }
    };

    // True means the emoji panel is closed, so the next tap on the emoji button opens it.
    private boolean isEmoji = true;

    // When opening, the emoji panel is shown, the photo areas are hidden and the keyboard is
    // closed. When closing, all panels are hidden, both flags are reset and the keyboard is
    // reopened.
    private void onClickEmoji() {
        if (isEmoji) { // 表情未展开时，展开表情
            isEmoji = false;
            SoftInputUtils.closedSoftInput(this);
            
            setBackground(imgBtn, R.drawable.photo_btn_bg);
            setBackground(emojiBtn, R.drawable.keybord_btn_bg);

            setVisible(emojiLayout, true);
            setVisible(choiveImgLayout, false);
            setVisible(imgLayout, false);
            SoftInputUtils.closedSoftInput(this);
        } else {
            // Both flags are reset so that the next tap on either button opens its own panel.
            isImg = true;
            isEmoji = true;
            
            setVisible(emojiLayout, false);
            setVisible(choiveImgLayout, false);
            setVisible(imgLayout, false);
            
            setBackground(emojiBtn, R.drawable.emoji_btn_bg);
            setBackground(imgBtn, R.drawable.photo_btn_bg);
            
            SoftInputUtils.openSoftInput(this);
        }
    }

    // True means the photo panel is closed. The edit box touch listener also sets it back to true.
    private boolean isImg = true;

    // Opening shows both the album and camera buttons and the image grid area, and hides the emoji
    // panel.
    private void onClickImg() {
        if (isImg) {
            isImg = false;
            
            setBackground(imgBtn, R.drawable.keybord_btn_bg);
            setBackground(emojiBtn, R.drawable.emoji_btn_bg);
            SoftInputUtils.closedSoftInput(this);
            
            setVisible(emojiLayout, false);
            setVisible(choiveImgLayout, true);
            setVisible(imgLayout, true);
            SoftInputUtils.closedSoftInput(this);
        } else {
            isImg = true;
            isEmoji = true;
            
            setBackground(imgBtn, R.drawable.photo_btn_bg);
            setBackground(emojiBtn, R.drawable.emoji_btn_bg);
            SoftInputUtils.closedSoftInput(this);
            
            setVisible(emojiLayout, false);
            setVisible(choiveImgLayout, false);
            setVisible(imgLayout, false);
            SoftInputUtils.openSoftInput(this);
        }
    }

    private void onClickAlbum() {
        // 跳转到相册
        if (imgList.size() >= MAX_IMG_NUM) {
            ToastUtils.showWarningToast(getResources().getString(R.string.psot_img_toast));
        } else {
            // The cast holds because the field is created as an ArrayList and is never reassigned.
            JumpUtils.toSelectPhotosActivity(this, (ArrayList<String>) imgList, CmtActivity.class);
        }
    }

    private void onClickTakePhoto() {
        // 拍照
        if (imgList.size() >= MAX_IMG_NUM) {
            ToastUtils.showWarningToast(getResources().getString(R.string.psot_img_toast));
        } else {
            // The current time in milliseconds becomes part of the output file name, giving each
            // capture its own name.
            String temp = "" + new Date().getTime();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false); // 不全屏
            // The camera directory is created if missing, so the camera app has a place to write
            // the file.
            File file = new File(CropPhotoUtils.CAMERA_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The Uri is kept in a field because, with EXTRA_OUTPUT set, the camera result does
            // not carry the path. onActivityResult reads it from here.
            takePhotoUri = CropPhotoUtils.getOutputMediaFileUri(file, temp);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
            // Request code 100 is the value onActivityResult matches for a photo capture.
            startActivityForResult(intent, 100);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void setVisible(View v, boolean visiable) {
        if (v != null) {
            if (visiable) {
                v.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so hidden panels take up no layout space.
                v.setVisibility(View.GONE);
            }
        }
    }

    // Rebuilds the whole text and resets the cursor. It either inserts s at the cursor or, when
    // isDel is set, removes one emoji or character before the cursor. Example: "hello" with the
    // cursor at 3 and delete splits into "hel" and "lo". If isEmojiLength gives 0, one character
    // is dropped, giving "helo" with the cursor at 2.
    private void setEditText(String s, boolean isDel) {
        if (s != null) {
            String old = getInputString();
            String newS = "";
            int oldSize;
            if (old == null) {
                oldSize = 0;
            } else {
                oldSize = old.length();
            }

            int index = getCurrentIndex();
            
            if (isDel) {
                // With empty text a delete leaves newS as "", so the box stays empty.
                if (!TextUtils.isEmpty(old)) { // 有内容的时候
                    // 先找到光标尾部的东西
                    String end = "";
                    // Splits at the cursor so that only the text before it is checked for a
                    // trailing emoji. When the cursor is at the end, end stays "".
                    if (old.length() > index) {
                        end = old.substring(index, oldSize);
                        old = old.substring(0, index);
                        oldSize = old.length();
                    }
                    
                    int delSize = Emoji.isEmojiLength(old);
                    // The length from isEmojiLength is removed from the end of old. The oldSize >=
                    // delSize check keeps the substring bounds valid.
                    if (delSize > 0 && oldSize >= delSize) {
                        String _old = old.substring(0, oldSize - delSize);
                        newS = _old + end;
                        index = _old.length();
                    } else if (oldSize > 0) {
                        String _old = old.substring(0, oldSize - 1);
                        newS = _old + end;
                        index = _old.length();
                    } else { // 没内容了
                        newS = end;
                        if (index != 0) {
                            index = newS.length();
                        }
                    }
                }
            } else { // 增加内容
                if (!TextUtils.isEmpty(old)) { // 有内容的时候
                    StringBuilder _builder = new StringBuilder(old);
                    // Insert example: "hello" with the cursor at 2 and s of length 2 gives "he" +
                    // s + "llo", and the cursor moves to 4.
                    _builder.insert(index, s);
                    newS = _builder.toString();
                } else { // 没内容
                    newS = s;
                }

                index += s.length();
            }

            if (inputEditText != null) {
                // setText moves the cursor, so setSelection puts it back at the computed index.
                inputEditText.setText(newS);
                inputEditText.setSelection(index);
            }
        }
    }

    private int getCurrentIndex() {
        int index = 0;
        if (inputEditText != null) {
            index = inputEditText.getSelectionStart();
        }
        return index;
    }

    // 点击事件处理
    private EmojiPagerAdapter.OnClickItemListener onClickItemListener = new EmojiPagerAdapter.OnClickItemListener() {

        @Override
        public void onClick(int position, Emojicon bean, boolean isDel) {
            // Clicks that carry no emoji bean are ignored.
            if ((bean != null)) {
                setEditText(bean.getEmoji(), isDel);
            }
        }

    };

    private void setOnClickListener(View v, OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    private void onPost() {
        // 发表
        String content = getInputString();
        // Empty text is checked before the reply target, so an empty reply gets the "enter
        // content" toast even when cmt is null.
        if (TextUtils.isEmpty(content)) { // 空
            ToastUtils.showWarningToast("请输入评论内容");
        } else if (cmt == null) { // 评论数据为空
            ToastUtils.showWarningToast("回复失败");
        } else {
            canback = false;
            waitDialog.show("正在发表...", true, null);
            if (imgList.isEmpty()) { // 没图片
                // The hint is prepended only on this text-only path. Posts with images send the
                // content without it.
                if (isGoenImgBtn) {
                    content = hint + content;
                }
                onPostContent(content);
            } else { // 需要先上传图片
                onUploadImg(content);
            }
        }
    }
    
    private void onPostContent(final String content) {
        // Shown again here because this method also runs after a successful upload.
        waitDialog.show("正在发表...", true, null);
        
        HttpParam param = new HttpParam();
        param.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        
        CommentAddBean commentAddBean = new CommentAddBean();
        commentAddBean.setContent(content);
        commentAddBean.setUser_id(Constant.userId);
        commentAddBean.setRef_id(cmt.getRefId());
        commentAddBean.setRoot_id(cmt.getRootId());
        commentAddBean.setReply_id(cmt.getReplyId());
        commentAddBean.setImages(upLoadSuccessImgs);
        
        param.getBody().putStringParams(gson.toJson(commentAddBean));
        
        // The reference is kept so that the success callback can set the server id and
        // onBackPressed can return the bean.
        result = commentAddBean;
        
        PostUtils.onPost(UrlAddress.POST_TOPIC_CMT, param, new HttpListener<JsonObject>() {
            
            @Override
            public void onSuccess(JsonObject data) {
                // The response is read as {"data": <int>} and the id is stored as a string. Any
                // parse error is swallowed, leaving the id unset while the post still counts as a
                // success.
                try {
                    if ((data != null) && (data.get("data") != null)) {
                        result.setId(data.get("data").getAsInt() +"");
                    }
                } catch (Exception e) {
                    
                }
                canback = true;
                isSuccess = true;
                waitDialog.show("发表成功", false, R.drawable.cst_wait_dialog_success);
                // After 500 ms, delayCancelListener calls onBackPressed. canback is already true
                // by then, so the screen closes and, on success, returns the result.
                waitDialog.delayCancel(500, delayCancelListener);
            }
            
            @Override
            public void onFailure(Exception e) {
                canback = true;
                isSuccess = false;
                // A failed post also closes the screen after 500 ms through the same listener.
                waitDialog.show("发表失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500, delayCancelListener);
            }
        });
    }
    
    private CstWaitDialog.DelayCancelListener delayCancelListener = new CstWaitDialog.DelayCancelListener() {
        
        @Override
        public void onDeal() {
            onBackPressed();
        }
    };
    
    // Uploads every path in imgList. On success the returned list is stored and the text is
    // posted. On failure delayCancel gets no listener, so this path does not call onBackPressed
    // and the screen stays open.
    private void onUploadImg(final String content) {
        
       PostUtils.onUpload(imgList, new PostUtils.OnUploadListener() {
            
            @Override
            public void onSuccess(List<String> data) {
                upLoadSuccessImgs = data;
                onPostContent(content);
            }
            
            @Override
            public void onFailure(Exception e) {
                canback = true;
                waitDialog.show("发表失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (canback) {
            if (isSuccess) {
                Intent intent = new Intent();
                intent.putExtra("key-bean", result); // 将刚才发表的结果返回
                LogUtils.i("CmtActivity", "result : " + result);
                // Result code 19 with the posted bean under "key-bean". It is set only after a
                // successful post.
                setResult(19, intent);
            }
            super.onBackPressed();
            overridePendingTransition(0, R.anim.bottom_out);
        } else {
            ToastUtils.showWarningToast("正在发表评论...");
        }
    }

    // Returns null only when the edit box is missing. Otherwise "" + getText() gives a plain
    // string, which is "" for empty input.
    private String getInputString() {
        String result = null;
        if (inputEditText != null) {
            result = "" + inputEditText.getText();
        }
        return result;
    }

    //------------------------------------------------以下为添加图片部分---------------------------------------//

    private Uri takePhotoUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, cancelled captures and a missing Uri leave imgList
        // unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && takePhotoUri != null) { // 拍照的实现
            String filePath = takePhotoUri.getPath();
            if (!TextUtils.isEmpty(filePath)) {
                // The new photo file is scanned so it shows up in the media
                // store.
                String[] filePaths = { filePath };
                String[] types = { "image/*" };
                // Scanning registers the new file with the media store, so it shows up in the
                // gallery.
                MediaScannerConnection.scanFile(getApplicationContext(), filePaths, types, null);
                imgList.add(filePath);
                notifyDataSetChanged();
            }
        }
    }

    private void notifyDataSetChanged() {
        if (imgAdapter != null) {
            // The adapter is handed the same list object and then told to redraw.
            imgAdapter.resetPhotoList(imgList);
            imgAdapter.notifyDataSetChanged();
        }
    }

    protected void setBackground(View v, int drawableID) {
        if (v != null) {
            v.setBackgroundResource(drawableID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @SuppressLint("InflateParams")
    private void initBackDialog() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.img_save_dialog, null);
        TextView backEditCancel = (TextView) view.findViewById(R.id.img_save); // 放弃编辑
        TextView backPostCancel = (TextView) view.findViewById(R.id.img_cancel); // 取消

        backEditCancel.setText("放弃编辑");
        backEditCancel.setTextColor(getResources().getColor(R.color.app_main));
        backPostCancel.setText("取消");
        
        backDialog = new Dialog(this);
        backDialog.setContentView(view);
        backDialog.setCanceledOnTouchOutside(true);
        // The window background is made transparent so that only the inflated layout is drawn.
        backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        backDialog.getWindow().setGravity(Gravity.BOTTOM);
        backDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        backEditCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves without posting. It skips this class's onBackPressed, so no result is
                // set.
                CmtActivity.super.onBackPressed();
                CmtActivity.this.overridePendingTransition(0, R.anim.bottom_out);
            }
        });
        backPostCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onHideBackDialog();
            }
        });


        // Each button spans the screen width minus 15 dp on either side. For example, at a density
        // of 3, 15 dp is 45 px, so a 1080 px screen gives 990 px.
        int padding = DisplayUtils.dip2px(15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * padding, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding;
        lp.rightMargin = padding;
        backEditCancel.setLayoutParams(lp);
        // A second params object is made so the cancel button can take its extra top and bottom
        // margins without changing the first button.
        lp = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * padding, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding;
        lp.rightMargin = padding;
        lp.bottomMargin = padding;
        lp.topMargin = padding;
        backPostCancel.setLayoutParams(lp);
    }
    
    private void onShowBackDialog() {
        if (backDialog != null) {
            backDialog.show();
        }
    }
    
    private void onHideBackDialog() {
        if (backDialog != null) {
            backDialog.cancel();
        }   
    }
    
    public boolean isSuccess() {
        return isSuccess;
    }
    
    private OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                isImg = true;
                isEmoji = true;
                setVisible(imgLayout, false);
                setVisible(emojiLayout, false);
                setVisible(choiveImgLayout, false);
                setBackground(imgBtn, R.drawable.photo_btn_bg);
                setBackground(emojiBtn, R.drawable.emoji_btn_bg);
                break;
            default :
                break;
            }
            return false;
        }
    };
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // When a "key-list" extra arrives, it replaces imgList as a whole. The grid is refreshed
        // either way.
        if(intent != null){
            ArrayList<String> temp = intent.getStringArrayListExtra("key-list");
            if(temp != null){
                imgList.clear();
                imgList.addAll(temp);
            }
            notifyDataSetChanged();
        }
    }
    
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // A long press starts drag edit mode at the pressed item. Returning true consumes the
            // press, so no click follows.
            if (imgGridView != null) {
                imgGridView.startEditMode(position);
            }
            return true;
        }
    };
    
    private CstDynamicGridView.OnDropListener onDropListener = new CstDynamicGridView.OnDropListener() {
        
        @Override
        public void onActionDrop() {
            // Dropping an item ends edit mode.
            if (imgGridView != null) {
                imgGridView.stopEditMode();
            }
        }
    };
    
    private CstDynamicGridView.OnDragListener onDragListener = new CstDynamicGridView.OnDragListener() {
        @Override
        public void onDragStarted(int position) {
        }

        @Override
        public void onDragPositionsChanged(int oldPosition, int newPosition) {
            // Mirrors each grid reorder in imgList, so the upload order matches the order on
            // screen.
            CstDynamicGridUtils.swap(imgList, oldPosition, newPosition);
        }
    };
    
    private CmtImgAdapter.OnItemRemoveListener onItemRemoveListener = new CmtImgAdapter.OnItemRemoveListener() {
        
        @Override
        public void onRemoved(int position) {
            // Removes the path at the same index, keeping imgList in step with the grid.
            imgList.remove(position);
        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so the analytics start and end
        // calls pair up.
        MobclickAgent.onPageStart("发评论");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发评论");
    }
}
