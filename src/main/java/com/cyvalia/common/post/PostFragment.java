/*
 * Lets the user write a new post, a comment on a post, or a reply to a comment, with emoji entry
 * and up to 8 attached photos. initView reads the fragment arguments to pick one of the three
 * State modes, along with the hint text and the endpoint URL. The hosting PostActivity drives the
 * public methods: onPost to validate and send, onBack to confirm leaving, and onNewIntent to
 * deliver album picks. imgList is shared with PostImgAdapter and the drag grid, and
 * PostUtils.onUpload reads it. When photos are attached, onPost uploads them first, keeps the
 * returned URLs in upLoadSuccessUrls, and then sends a JSON body. On success it fills
 * resultPostBean or resultCommentBean and triggers a back press after 500 ms.
 */
package com.cyvalia.common.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.CommentBean;
import com.cyvalia.common.model.comment.CommentSegmentBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.post.PostAddBean;
import com.cyvalia.common.utils.BitmapUtils;
import com.cyvalia.common.utils.CropPhotoUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.SoftInputUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstResizeLayout;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发表界面
 */
public class PostFragment extends BaseFragment {

    /**
     * Delay in milliseconds before setAttchmentLayoutVisible changes the panels. The click
     * handlers ask the soft keyboard to open or close just before, so the panel change runs after
     * that request.
     */
    private final int DELAY_TIME = 200;
    private final int TITLE_1 = 4;
    private final int TITLE_2 = 30;
    /**
     * CONTENT_1 and CONTENT_2 bound the text length at 1 to 140 characters. CONTENT_2 also sets
     * the starting value of the remaining-count label, and afterTextChanged counts down from it,
     * so 10 typed characters show 130.
     */
    private final int CONTENT_1 = 1;
    private final int CONTENT_2 = 140;
    /**
     * onClickAlbum and onClickTakePhoto check this cap before they open the album or camera;
     * onNewIntent accepts whatever list comes back without checking it.
     */
    private final int MAX_IMG_NUM = 8;// 最多图片个数
    private final int IMG_ITEM_NUM = 4;
    private final String POST_HINT = "想说点什么吗？";
    private final String CMT_HINT = "想评论什么吗？";
    /**
     * Set once in initView from the mode: a fixed post or comment prompt, or a reply prompt built
     * from the target comment's nickname.
     */
    private String hint = "";
    /**
     * The comment being replied to. It is only read from the arguments in reply mode (63).
     */
    private CommentBean commentBean;
    /**
     * postId comes from postBean in comment mode, or from the "key-id" string in reply mode.
     * circleId always reads "key-id", so in reply mode both hold the same value.
     */
    private String postId, circleId;
    private boolean isStar;
    /**
     * Filled by onCmtContent's success callback; the host reads it through getResultCommentBean.
     */
    private CommentBean resultCommentBean = new CommentBean();
    private PostBean postBean;
    /**
     * Filled by onPostContent's success callback; the host reads it through getResultPostBean.
     */
    private PostBean resultPostBean = new PostBean();
    /**
     * Starts as POST; initView always reassigns it, even when there are no arguments.
     */
    private State state = State.POST;

    /**
     * Set true by both success callbacks and set false by the post failure callback; exposed
     * through isSuccess.
     */
    private boolean success;

    private CstResizeLayout inputView;
    private CstDynamicGridView imgGridView;
    private Button imgBtn;
    private Button emojiBtn;
    private Button albumBtn, takePhotoBtn;
    private View imgLayout;
    private View emojiLayout;
    private TextView num;
    private EmojiconEditText contentEt;// 内容
    private View attachmentLayout;
    private CirclePageIndicator emojiIndicator;
    private CstWrapContentViewPager emojiPager;
    private EmojiPagerAdapter emojiPagerAdapter;
    private PostImgAdapter imgAdapter;
    /**
     * Local file paths of the attached photos. The same list instance goes to PostImgAdapter. Drag
     * swaps reorder it, the remove listener shrinks it, the camera result appends to it, and an
     * album result replaces its contents.
     */
    private List<String> imgList = new ArrayList<>();
    private String url;
    private Handler handler = new Handler();
    private Gson gson = new Gson();
    /**
     * Set by the upload callback. It stays null when no photos are attached, and is then sent as
     * the image list as is.
     */
    private List<String> upLoadSuccessUrls;// 上传成功的集合

    /**
     * Holds the camera's output file between startActivityForResult and onActivityResult, because
     * the result intent is not read for the photo.
     */
    private Uri takePhotoUri;
    /**
     * Last known keyboard height in pixels. While it is 0, setAttchmentLayoutVisible only changes
     * attachmentLayout's visibility and leaves the sizing and sub-panel switching undone.
     */
    private int inputMethodHeight;
    /**
     * Whether the text box had focus just before a button click or touch; used to give the focus
     * back after panels change.
     */
    private boolean contentEtFocus;
    private CstWaitDialog waitDialog;

    private Dialog backDialog;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public PostFragment() {
    }

    /**
     * True only in new-post mode; false for comments and replies.
     */
    public boolean isPost() {
        return State.POST == state;
    }

    public PostBean getResultPostBean() {
        return resultPostBean;
    }

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the XML root are not applied.
        return inflater.inflate(R.layout.post_fragment, null);
    }

    @Override
    protected void initView(View view) {
        // Turns off the base class's loading views, since this screen does not load data before
        // showing.
        setCstLoadViewVisible(false, false, false);
        if(view != null) {
            Bundle bundle = getArguments();
            int cmt = 0;
            if(bundle != null) {
                cmt = bundle.getInt("key-int");
                circleId = bundle.getString("key-id");
                isStar = bundle.getBoolean("key-boolean");
                // An int of 62 marks a comment on postBean and 63 a reply to commentBean. Any
                // other value, including a missing key (getInt then returns 0), means a new post.
                if(62 == cmt) {
                    postBean = bundle.getParcelable("key-bean");
                    if(postBean != null) {
                        postId = postBean.getPostId();
                    }
                } else if(63 == cmt) {
                    commentBean = bundle.getParcelable("key-bean");
                    postId = bundle.getString("key-id");
                }
            }
            // This check runs outside the bundle block, so a null bundle still ends in POST mode
            // with the topic URL.
            if(62 == cmt) {// 评论
                state = State.CMT;
                hint = CMT_HINT;
                url = UrlAddress.CMT;
            } else if(63 == cmt) {// 回复评论
                state = State.CMT_CMT;
                // With a target user the hint becomes "回复：" plus the nickname; without one it is
                // just "回复".
                if(commentBean != null && commentBean.getUser() != null){
                    hint = "回复：" + commentBean.getUser().getNickname();
                } else {
                    hint = "回复";
                }
                url = UrlAddress.CMT;
            } else {// 发表动态
                state = State.POST;
                hint = POST_HINT;
                url = UrlAddress.POST_TOPIC;
            }
            // Both dialogs are built here, before the views, because onBack and onPost use them
            // directly.
            waitDialog = new CstWaitDialog(getActivity());
            initBackDialog();
            inputView = (CstResizeLayout) view.findViewById(R.id.post_fragment_input_view);
            imgBtn = (Button) view.findViewById(R.id.post_fragment_img_btn);
            emojiBtn = (Button) view.findViewById(R.id.post_fragment_emoji_btn);
            albumBtn = (Button) view.findViewById(R.id.post_fragment_album_btn);
            takePhotoBtn = (Button) view.findViewById(R.id.post_fragment_takephoto_btn);
            imgLayout = view.findViewById(R.id.post_fragment_photo_layout);
            emojiLayout = view.findViewById(R.id.post_fragment_emoji_layout);
            attachmentLayout = view.findViewById(R.id.post_fragment_attachment_layout);
            contentEt = (EmojiconEditText) view.findViewById(R.id.post_fragment_content_edittext);
            imgGridView = (CstDynamicGridView) view.findViewById(R.id.post_fragment_img_gridview);
            num = (TextView) view.findViewById(R.id.post_fragment_num);
            // The label starts at the full 140 before any text is typed.
            num.setText(CONTENT_2 + "");
            // The adapter receives imgList itself, so the changes made in this class are the ones
            // the grid shows after notifyDataSetChanged.
            imgAdapter = new PostImgAdapter(getActivity(), imgList, IMG_ITEM_NUM, onItemRemoveListener);
            imgGridView.setAdapter(imgAdapter);
            emojiPager = (CstWrapContentViewPager) view.findViewById(R.id.post_fragment_emoji_viewpager);
            emojiIndicator = (CirclePageIndicator) view.findViewById(R.id.post_fragment_emoji_indicator);
            emojiPagerAdapter = new EmojiPagerAdapter(getActivity(), onClickItemListener);
            emojiPager.setAdapter(emojiPagerAdapter);
            emojiIndicator.setViewPager(emojiPager);
            contentEt.setHint(hint);
            // This must run after every findViewById above. The helpers skip null views, so
            // calling it earlier would attach no listeners and give no error.
            onRegister();
            // 监听输入
            contentEt.addTextChangedListener(textChangeListener);
            SoftInputUtils.onSaveSoftboardHeight(inputView);
            contentEt.setFocusable(true);
        }
    }

    /**
     * Wires the four buttons, the text box touch handling, keyboard-height tracking and the grid's
     * drag callbacks.
     */
    private void onRegister() {
        setOnClickListener(imgBtn);
        setOnClickListener(emojiBtn);
        setOnClickListener(albumBtn);
        setOnClickListener(takePhotoBtn);
        setOnTouchListener(contentEt);
        if(inputView != null) {
            inputView.setOnResizeListener(new CstResizeLayout.OnResizeListener() {
                @Override
                public void OnResize(int w, int h, int oldw, int oldh) {
                    // Only a shrink counts as the keyboard opening. For example, a height going
                    // from 1800 to 1100 stores 700; growth keeps the old value.
                    if(oldh - h > 0) {
                        inputMethodHeight = oldh - h;
                    }
                }
            });
        }
        // 注册长按及拖动事件
        if(imgGridView != null) {
            imgGridView.setOnItemLongClickListener(onItemLongClickListener);
            imgGridView.setOnDropListener(onDropListener);
            imgGridView.setOnDragListener(onDragListener);
        }
    }

    private void setOnClickListener(View v) {
        if(v != null) {
            v.setOnClickListener(onClickListener);
        }
    }

    private void setOnTouchListener(View v) {
        if(v != null) {
            v.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * Records whether the text box has focus; a missing view reads as false.
     */
    private void getFocus() {
        contentEtFocus = getFocus(contentEt);
    }

    private boolean getFocus(EditText editText) {
        return editText != null ? editText.hasFocus() : false;
    }

    /**
     * Only acts when focus is true, so a box that was not focused before stays unfocused.
     */
    private void initFocus(EditText editText, boolean focus) {
        if(editText != null && focus) {
            editText.setFocusable(true);
            editText.requestFocus();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The focus is recorded before any panel change, so the delayed panel code can restore
            // it.
            getFocus();
            int id = v.getId();
            if(R.id.post_fragment_img_btn == id) {// 选择图片
                onClickImgBtn();
            } else if(R.id.post_fragment_emoji_btn == id) {// 表情
                onClickEmojiBtn();
            } else if(R.id.post_fragment_album_btn == id) {// 相册
                onClickAlbum();
            } else if(R.id.post_fragment_takephoto_btn == id) {// 点击拍照
                onClickTakePhoto();
            }
        }
    };

    /**
     * On ACTION_DOWN, records focus and hides the attachment panel, since touching the text box
     * brings the keyboard back. Any other action resets both button icons and restores focus.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    contentEtFocus = contentEt.hasFocus();
                    setVisible(attachmentLayout, false);
                    break;
                default:
                    setBackground(imgBtn, R.drawable.photo_btn_bg);
                    setBackground(emojiBtn, R.drawable.emoji_btn_bg);
                    if(contentEtFocus) {
                        contentEt.setFocusable(true);
                        contentEt.requestFocus();
                    }
                    break;
            }
            // Returning false lets the EditText still handle the touch itself, so cursor placement
            // and the keyboard work as normal.
            return false;
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (imgGridView != null) {
                // A long press enters drag edit mode, starting at the pressed cell. Returning true
                // consumes the event so no item click follows.
                imgGridView.startEditMode(position);
            }
            return true;
        }
    };

    private CstDynamicGridView.OnDropListener onDropListener = new CstDynamicGridView.OnDropListener() {
        @Override
        public void onActionDrop() {
            if(imgGridView != null) {
                // Dropping an item ends edit mode; onBack also ends it if the user goes back
                // mid-drag.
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
            // Applies the same swap to imgList, the list that gets uploaded, so its order stays in
            // step with the grid's order.
            CstDynamicGridUtils.swap(imgList, oldPosition, newPosition);
        }
    };

    /**
     * 点击图片按钮
     */
    private void onClickImgBtn() {
        // Three cases. If the image panel is showing, it closes and the keyboard opens. If the
        // emoji panel is showing, the view switches to images. If no panel is showing, the
        // keyboard closes and the image panel opens. The active button shows the keyboard icon.
        if(isVisible(attachmentLayout)) {
            if(isVisible(imgLayout)) {// 显示图片框，用户点击了图片按钮
                SoftInputUtils.openSoftInput(getActivity());
                setBackground(imgBtn, R.drawable.photo_btn_bg);
                setAttchmentLayoutVisible(false, true);
            } else {
                setBackground(emojiBtn, R.drawable.emoji_btn_bg);
                setBackground(imgBtn, R.drawable.keybord_btn_bg);
                setAttchmentLayoutVisible(true, true);
            }
        } else {// 附件布局没显示
            SoftInputUtils.closedSoftInput(getActivity());
            setAttchmentLayoutVisible(true, true);
            setBackground(imgBtn, R.drawable.keybord_btn_bg);
        }
    }

    /**
     * 点击表情按钮
     */
    private void onClickEmojiBtn() {
        // Mirrors onClickImgBtn for the emoji panel, resetting the image button's icon when the
        // view switches from images to emoji.
        if(isVisible(attachmentLayout)) {
            if(isVisible(emojiLayout)) {// 显示表情框，用户点击了表情按钮
                SoftInputUtils.openSoftInput(getActivity());
                setBackground(emojiBtn, R.drawable.emoji_btn_bg);
                setAttchmentLayoutVisible(false, false);
            } else {
                setBackground(emojiBtn, R.drawable.keybord_btn_bg);
                setBackground(imgBtn, R.drawable.photo_btn_bg);
                setAttchmentLayoutVisible(true, false);
            }
        } else {// 附件布局没显示
            SoftInputUtils.closedSoftInput(getActivity());
            setAttchmentLayoutVisible(true, false);
            setBackground(emojiBtn, R.drawable.keybord_btn_bg);
        }
    }

    /**
     * 点击相册
     */
    private void onClickAlbum() {
        // Once 8 paths are present, a warning toast appears and the picker does not open.
        if(imgList.size() >= MAX_IMG_NUM) {
            ToastUtils.showWarningToast(getResources().getString(R.string.psot_img_toast));
        } else {
            // Passes the current selection to the picker; onNewIntent later reads the chosen paths
            // from the "key-list" extra.
            JumpUtils.toSelectPhotosActivity(getActivity(), (ArrayList<String>) imgList, PostActivity.class);
        }
    }
    /**
     * 拍照
     */
    private void onClickTakePhoto() {
        if(imgList.size() >= MAX_IMG_NUM) {
            ToastUtils.showWarningToast(getResources().getString(R.string.psot_img_toast));
        } else {
            // The file name is the current time in milliseconds, so each capture gets a new name.
            String photoName = "" + new Date().getTime();
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("autofocus", true);
            intent.putExtra("fullScreen",false);
            // Creates the camera directory if it is missing; the result of mkdirs is not checked.
            File fileDir = new File(CropPhotoUtils.CAMERA_PATH);
            if(!fileDir.exists()) {
                fileDir.mkdirs();
            }
            takePhotoUri = CropPhotoUtils.getOutputMediaFileUri(fileDir, photoName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
            // Request code 100 must match the check in onActivityResult, or the photo is never
            // added to imgList.
            startActivityForResult(intent, 100);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * 是否可见
     */
    private boolean isVisible(View v) {
        // Reads VISIBLE through the instance, but it is the static View constant. A null view
        // counts as hidden.
        return v != null && v.VISIBLE == v.getVisibility();
    }

    /**
     * 显示附件布局
     */
    private void setAttchmentLayoutVisible(final boolean visible, final boolean isImgLayout) {
        // The change is posted with a 200 ms delay. When showing, attachmentLayout's height is set
        // to the keyboard height, for example 700, so the panel takes the keyboard's place. Then
        // exactly one of the image or emoji sub-panels is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisible(attachmentLayout, visible);
                if(inputMethodHeight > 0 && attachmentLayout != null){
                    if(visible) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) attachmentLayout.getLayoutParams();
                        attachmentLayout.setLayoutParams(lp);
                        initFocus(contentEt, contentEtFocus);
                        lp.height = inputMethodHeight;
                        if(isImgLayout) {
                            setVisible(imgLayout, true);
                            setVisible(emojiLayout, false);
                        } else {
                            setVisible(imgLayout, false);
                            setVisible(emojiLayout, true);
                        }
                    } else {
                        setVisible(attachmentLayout, false);
                        setVisible(imgLayout, false);
                        setVisible(emojiLayout, false);
                    }
                }
            }
        }, DELAY_TIME);
    }

    /**
     * 设置文本
     */
    private void setEditText(String str, boolean isDel) {
        if(contentEt != null) {
            setInputEmoji(str, isDel);
        }
    }

    /**
     * 在输入框中插入或删除表情
     */
    private void setInputEmoji(String emoji, boolean isDel) {
        // Rebuilds the whole string and then sets the text and cursor. For a delete, the text is
        // split at the cursor: if Emoji.isEmojiLength reports i > 0 for the part before it, i
        // characters are removed, otherwise one. For example, "abcd" with the cursor at 3 and i =
        // 0 splits into "abc" and "d", giving "abd" with the cursor at 2.
        String old = getContentEditText();
        if(emoji != null) {
            String newEmoji = "";
            int oldLength = old == null ? 0 : old.length();
            int index = getCurrentIndex();
            if(isDel) {// 删除表情
                if(!TextUtils.isEmpty(old)) {
                    String tmp = "";
                    // When the cursor is at the end, nothing is split and tmp stays empty, so the
                    // deletion works on the whole text.
                    if(old.length() > index) {
                        tmp = old.substring(index, oldLength);
                        old = old.substring(0, index);
                        oldLength = old.length();
                    }
                    // 判断是否是表情
                    int i = Emoji.isEmojiLength(old);
                    if(i > 0 && oldLength >= i) {// 是表情
                        String replace = old.substring(0, oldLength - i);
                        newEmoji = replace + tmp;
                        index = replace.length();
                    } else if(oldLength> 0) {
                        String replace = old.substring(0, oldLength - 1);
                        newEmoji = replace + tmp;
                        index = replace.length();
                    } else {
                        newEmoji = tmp;
                        if(index != 0) {
                            index = newEmoji.length();
                        }
                    }
                }
            } else {// 添加表情
                if(!TextUtils.isEmpty(old)) {
                    StringBuilder sb = new StringBuilder(old);
                    sb.insert(index, emoji);
                    newEmoji = sb.toString();
                } else {
                    newEmoji = emoji;
                }
                // On insert, the cursor moves past the inserted text. For example, cursor 2 plus a
                // 2-character emoji puts it at 4.
                index = index + emoji.length();
            }
            if(contentEt != null) {
                contentEt.setText(newEmoji);
                contentEt.setSelection(index);
            }
        }
    }

    /**
     * 获取光标位置
     */
    private int getCurrentIndex() {
        int index = 0;
        if (contentEt != null) {
            index = contentEt.getSelectionStart();
        }
        return index;
    }

    /**
     * 获取内容输入框的文本内容
     */
    private String getContentEditText() {
        // Appending to "" turns the Editable into a String. The result is null only when the view
        // is missing.
        return contentEt != null ? "" + contentEt.getText() : null;
    }


    private EmojiPagerAdapter.OnClickItemListener onClickItemListener = new EmojiPagerAdapter.OnClickItemListener() {
        @Override
        public void onClick(int position, Emojicon emoji, boolean isDel) {
            // isDel comes from the pager and marks its delete key, which is why an emoji object
            // still arrives in that case.
            if(emoji != null) {
                setEditText(emoji.getEmoji(), isDel);
            }
        }
    };

    private PostImgAdapter.OnItemRemoveListener onItemRemoveListener = new PostImgAdapter.OnItemRemoveListener() {
        @Override
        public void onRemoved(int position) {
            // Removes the path at the position the adapter reports, keeping imgList in line with
            // what the grid shows.
            imgList.remove(position);
        }
    };

    /**
     * 有未发表的内容或图片时显示返回对话框并返回true
     */
    public boolean onBack() {
        // Returns true only when unsent text or photos made the discard dialog appear. Ending grid
        // edit mode, or having nothing to lose, returns false.
        boolean editing = false;
        if (imgGridView != null && imgGridView.isEditMode()) {
            imgGridView.stopEditMode();
            editing = false;
        } else {
            String content = getContentEditText();
            if(!TextUtils.isEmpty(content) || !imgList.isEmpty()) {
                onShowBackDialog();
                editing = true;
            }
        }
        return editing;
    }

    /**
     * The listener's error flag is true after a validation failure or a failed upload or request,
     * and false after a successful send.
     */
    public interface OnPostListener{
        public void onPost(boolean error);
    }

    /**
     * 校验内容并发表
     */
    public void onPost(OnPostListener onPostListener) {
        // Validation order: empty text in post mode is rejected, then anything over 140
        // characters. Then post mode and the comment modes each check the 1 to 140 range with
        // their own messages. Each rejection calls the listener with true and returns before the
        // dialog opens.
        String content = getContentEditText();
        if(TextUtils.isEmpty(content) && State.POST == state) {
            ToastUtils.showWarningToast("内容不能为空");
            if(onPostListener != null) {
                onPostListener.onPost(true);
            }
            return;
        } else {
            int cc = content.length();
            if(cc > CONTENT_2) {
                ToastUtils.showWarningToast("最多支持发表140字~");
                if(onPostListener != null) {
                    onPostListener.onPost(true);
                }
                return;
            }
            if(State.POST == state) {// 发表
                if(cc < CONTENT_1){// 内容
                    // In post mode the toast appears only when there are also no photos, but the
                    // call is still rejected.
                    if(imgList.isEmpty()) {// 图片数为空，即内容和图片数至少要有一个
                        ToastUtils.showWarningToast("评论内容不能为空");
                    }
                    if(onPostListener != null) {
                        onPostListener.onPost(true);
                    }
                    return;
                }
                if(cc > CONTENT_2){
                    ToastUtils.showWarningToast("内容不能大于" + CONTENT_2 + "字");
                    if(onPostListener != null) {
                        onPostListener.onPost(true);
                    }
                    return;
                }
            } else {// 评论
                if(cc < CONTENT_1){
                    ToastUtils.showWarningToast("内容不能少于" + CONTENT_1 + "字");
                    if(onPostListener != null) {
                        onPostListener.onPost(true);
                    }
                    return;
                }
                if(cc > CONTENT_2){
                    ToastUtils.showWarningToast("内容不能大于" + CONTENT_2 + "字");
                    if(onPostListener != null) {
                        onPostListener.onPost(true);
                    }
                    return;
                }
            }
        }
        // The wait dialog stays up through the upload and the request; every success or failure
        // path closes it with delayCancel(500).
        waitDialog.show("正在发表...", true, null);
        if(imgList.isEmpty()) {// 没有图片
            onPost(content, onPostListener);
        } else {
            onPostImgs(content, onPostListener);
        }
    }

    /**
     * 根据状态发表动态或评论
     */
    private void onPost(String content, OnPostListener onPostListener) {
        // Picks the endpoint body by mode: post mode sends a topic, and both comment modes send a
        // comment.
        if(State.POST == state) {
            onPostContent(content, onPostListener);
        } else {
            onCmtContent(content, onPostListener);
        }
    }

    /**
     * 发表动态内容
     */
    private void onPostContent(String content, final OnPostListener onPostListener) {
        HttpParam httpParam = new HttpParam();
        // Every request sends the user's token as "tk=<token>" in the Authorization header.
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        PostAddBean bean = new PostAddBean();
        bean.setImg(upLoadSuccessUrls);
        bean.setUid(Constant.userId);
        bean.setContent(content);
        // refer_id prefixes the circle id by type. For example, circleId "12" with isStar false
        // gives "circle_12", and with isStar true "star_12".
        bean.setRefer_id(isStar ? "star_" + circleId : "circle_" + circleId);
        bean.setTitle(System.currentTimeMillis() + "");
        httpParam.getBody().putStringParams(gson.toJson(bean));
        PostUtils.onPost(url, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                success = true;
                String postId = null;
                if(data != null) {
                    // The id is the JSON text of the "data" member, so a string value keeps its
                    // quotes and a missing member gives "null".
                    postId = data.get("data") + "";
                }
                resultPostBean.setAllowComment(1);
                resultPostBean.setPostId(postId);
                // The result bean is built locally from the text box, the current time and the
                // cached user, instead of from the server reply.
                resultPostBean.setContent(contentEt.getText() + "");
                resultPostBean.setCreateTime(System.currentTimeMillis());
                resultPostBean.setUser(Constant.userBean);
                resultPostBean.setImgs(upLoadSuccessUrls);
                waitDialog.show("发表成功", false, R.drawable.cst_wait_dialog_success);
                waitDialog.delayCancel(500);
                success = true;
                if (onPostListener != null) {
                    onPostListener.onPost(false);
                }
                // The back press fires after the same 500 ms the dialog waits, and is skipped if
                // the fragment has already been detached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the text and photos stay in place, so the user can try again.
                success = false;
                waitDialog.show("发表失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500);
                if (onPostListener != null) {
                    onPostListener.onPost(true);
                }
            }
        });
    }

    /**
     * 发布评论内容
     */
    private void onCmtContent(final String content, final OnPostListener onPostListener) {
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        CommentAddBean bean = new CommentAddBean();
        bean.setContent(content);
        bean.setUser_id(Constant.userId);
        // The target is written as "post_" plus postId, for example "post_88".
        bean.setRef_id("post_" + postId);
        // Only replies carry reply_id; this reads commentBean without a null check, unlike the
        // later branch.
        if(State.CMT_CMT == state) {// 回复
            bean.setReply_id(commentBean.getId());
        }
        bean.setImages(upLoadSuccessUrls);
        httpParam.getBody().putStringParams(gson.toJson(bean));

        PostUtils.onPost(url, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                String id = null;
                if(data != null) {
                    id = data.get("data") + "";
                }
                resultCommentBean.setCreateTime(System.currentTimeMillis());
                resultCommentBean.setContent(getContentEditText());
                // Ensures the result bean gets an empty image list instead of null when no photos
                // were uploaded.
                if(upLoadSuccessUrls == null) {
                    upLoadSuccessUrls = new ArrayList<String>();
                }
                resultCommentBean.setImages(upLoadSuccessUrls);
                resultCommentBean.setUser(Constant.userBean);
                resultCommentBean.setId(id);
                // For a reply, the replied-to comment is copied into a single-element lastComments
                // list, so the caller can show it quoted above the new text.
                if(State.CMT_CMT == state && commentBean != null) {
                    List<CommentSegmentBean> tempList = new ArrayList<>();
                    CommentSegmentBean tempBean = new CommentSegmentBean();
                    tempBean.setUser(commentBean.getUser());
                    tempBean.setStackFloorNo(commentBean.getFloorNo());
                    tempBean.setContent(commentBean.getContent());
                    tempBean.setId(commentBean.getId());
                    tempList.add(tempBean);
                    resultCommentBean.setLastComments(tempList);
                }
                waitDialog.show("发表成功", false, R.drawable.cst_wait_dialog_success);
                waitDialog.delayCancel(500);
                success = true;
                if (onPostListener != null) {
                    onPostListener.onPost(false);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(Exception e) {
                waitDialog.show("发表失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500);
                if (onPostListener != null) {
                    onPostListener.onPost(true);
                }
            }
        });
    }

    /**
     * Goes back when called, catching any exception, such as the one raised when the fragment has
     * no activity.
     */
    private CstWaitDialog.DelayCancelListener delayCancelListener = new CstWaitDialog.DelayCancelListener() {
        @Override
        public void onDeal() {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 发表带有图片的内容
     */
    private void onPostImgs(final String content, final OnPostListener onPostListener) {
        // Photos are uploaded first, and only the returned URLs move on to onPost. If the upload
        // fails, nothing is sent and the listener gets true.
        PostUtils.onUpload(imgList, new PostUtils.OnUploadListener() {
            @Override
            public void onSuccess(List<String> success) {
                upLoadSuccessUrls = success;
                onPost(content, onPostListener);
            }

            @Override
            public void onFailure(Exception e) {
                waitDialog.show("发表失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(500);
                if (onPostListener != null) {
                    onPostListener.onPost(true);
                }
            }
        });
    }

    /**
     * 初始化返回对话框
     */
    private void initBackDialog() {
        // Builds a bottom sheet with a discard button and a cancel button. Discard calls
        // PostActivity.onSuperOnBackPress after 500 ms, presumably skipping the activity's own
        // back handling that would call onBack again.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.img_save_dialog, null);
        TextView save = (TextView) v.findViewById(R.id.img_save);
        TextView cancel = (TextView) v.findViewById(R.id.img_cancel);
        setTextView(save, "放弃编辑");
        setTextView(cancel, "取消");

        backDialog = new Dialog(getActivity());
        backDialog.setContentView(v);
        backDialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the inflated layout's own shapes show; the sheet
        // sits at the bottom with its own animation.
        backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        backDialog.getWindow().setGravity(Gravity.BOTTOM);
        backDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() != null && getActivity() instanceof PostActivity) {
                            ((PostActivity)getActivity()).onSuperOnBackPress();
                        }
                    }
                }, 500);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHideBackDialog();
            }
        });
        // Both buttons span the screen width minus 15 dp on each side. For example, with 1080 px
        // and 15 dp equal to 45 px, each is 990 px wide.
        int dp15 = DisplayUtils.dip2px( 15);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * dp15, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = dp15;
        lp1.rightMargin = dp15;
        save.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - 2 * dp15, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = dp15;
        lp2.rightMargin = dp15;
        lp2.bottomMargin = dp15;
        lp2.topMargin = dp15;
        cancel.setLayoutParams(lp2);
    }

    /**
     * 显示返回对话框
     */
    private void onShowBackDialog() {
        // Checks for a live, non-finishing activity before showing or cancelling the dialog, so no
        // window is shown for a closing screen.
        if(backDialog != null &&
                getActivity() != null && !getActivity().isFinishing()) {
            backDialog.show();
        }
    }

    /**
     * 隐藏返回对话框
     */
    private void onHideBackDialog() {
        if(backDialog != null &&
                getActivity() != null && !getActivity().isFinishing()) {
            backDialog.cancel();
        }
    }

    /**
     * 文本输入监听
     */
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = getContentEditText();
            if(content != null) {
                // Shows the characters left, counting down from 140 on each edit. Going past the
                // limit makes the value negative, and setNum then warns.
                setNum(CONTENT_2 - content.length());
            }
        }
    };

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture with request code 100 adds a photo. The new photo file is
        // scanned so other apps' galleries can list the new picture.
        if(100 == requestCode && Activity.RESULT_OK == resultCode) {
            // Adds the path of the file the camera was told to write to. The cap was checked
            // before the camera was launched, not here.
            if(takePhotoUri != null) {
                String path0 = takePhotoUri.getPath();
                if(!TextUtils.isEmpty(path0)) {
                    MediaScannerConnection.scanFile(getActivity(), new String[]{path0}, new String[]{"image/*"}, null);
                    imgList.add(path0);
                    notifyDataSetChanged();
                }
            }

        }
    }


    /**
     * Gives the adapter imgList again before refreshing, so it draws the current paths even after
     * the list was cleared and refilled.
     */
    private void notifyDataSetChanged() {
        if (imgAdapter != null) {
            imgAdapter.resetPhotoList(imgList);
            imgAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 接收选中的图片列表
     */
    public void onNewIntent(Intent intent) {
        // A non-null "key-list" replaces the whole selection. Each path is passed with 835 to
        // BitmapUtils.compressWithWidth, whose return value is not used, so the stored paths do
        // not change. The grid refreshes even when no list came back.
        if(intent != null) {
            List<String> list = intent.getStringArrayListExtra("key-list");
            if(list != null) {
                imgList.clear();
                imgList.addAll(list);
                for(int i = 0; i < imgList.size(); i++) {
                    BitmapUtils.compressWithWidth(imgList.get(i), 835);
                }

            }
            notifyDataSetChanged();
        }
    }

    /**
     * The three modes set in initView. Each has an int code, and getState maps the code back to a
     * constant, falling back to POST for any other value.
     */
    private enum State {
        POST(0),
        CMT(1),
        CMT_CMT(2);

        private int state;

        State(int state) {
            this.state = state;
        }

        public State getState() {
            State s;
            switch (state) {
                case 0:
                    s = POST;
                    break;
                case 1:
                    s = CMT;
                    break;
                case 2:
                    s = CMT_CMT;
                    break;
                default:
                    s = POST;
                    break;
            }
            return s;
        }
    }

    /**
     * 设置剩余字数
     */
    private void setNum(int n) {
        // A negative value warns on every change and is still shown, so 142 characters display -2.
        if(n < 0){
            ToastUtils.showWarningToast("最多支持发表140字~");
        }
        if(num != null) {
            num.setText(n + "");
        }
    }

    /**
     * 获取评论的结果
     */
    public CommentBean getResultCommentBean() {
        // Holds data only after a successful comment or reply; before that it is the empty bean
        // created with the field.
        return resultCommentBean;
    }
}
