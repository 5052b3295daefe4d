/*
 * Shows one interaction item, chosen by the "key-id" intent extra, inside a
 * SpecificInteractionFragment, and adds a top banner with a back arrow, a danmu toggle image and a
 * "更多" text that opens a popup with collect and share items. onCreate reads the id, builds the
 * wait dialog and the popup, creates the fragment from the intent extras plus a first-load flag,
 * asks the server whether the item is collected, and then puts the fragment in place. The
 * collected state lives in collectType, and onClickChangeSuccess copies it to the popup's collect
 * item and to the fragment. On back, the fragment's comment count and collectType are returned to
 * the caller as the result.
 */
package com.cyvalia.circle.specificinteraction;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.interaction.InteractionBean;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.ColletionUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SpecificInteractionActivity extends BaseActivity {
    private SpecificInteractionFragment fragment;
    private CstTopBanner topBanner;
    private View rightLayout;
    private ImageView danmuSwitcher;
    /**
     * Each tap on the banner image flips this flag and passes the new value to the fragment; it
     * starts true to match the crowfund_off icon set in setTopBanner.
     */
    private boolean isDanmuOpen = true;



    private String id;
    private PopupWindow popupWindow;
    /**
     * Measured width of the popup content, used with dp2Px5 to line the popup up with the right
     * side of the banner.
     */
    private int popWidth;
    private int dp2Px5;


    private CstWaitDialog cstWaitDialog;


    private TextView collect;
    private TextView share;

    private final int COLLECTION = 1;
    private final int SHARE = 2;
    /**
     * 1 means collected and 0 means not collected; OnCollect also treats -1 as not collected. The
     * value is sent back to the caller in onBackPressed.
     */
    private int collectType = 0;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "", null);
            this.topBanner = topBanner;
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            // The right layout is kept as the anchor that the popup drops down from.
            rightLayout = topBanner.getRightLayout();
            topBanner.setRight(R.drawable.crowfund_off, "更多", null);
            // The "更多" text and the toggle image share one listener, which tells them apart by
            // view id.
            setOnClickListener(topBanner.getRightText());
            danmuSwitcher = topBanner.getRightImage();
            setOnClickListener(danmuSwitcher);
        }
    }

    public void setOnClickListener(View v) {
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = v.getId();

                    if (R.id.app_top_banner_right_text == id) {
                        onClickRight(rightLayout);
                    } else if (R.id.app_top_banner_right_image == id && danmuSwitcher != null) {
                        // The new icon is picked from the value before the flip: open switches to
                        // crowfund_on and closed switches to crowfund_off.
                        if (isDanmuOpen) {
                            danmuSwitcher.setImageResource(R.drawable.crowfund_on);
                        } else {
                            danmuSwitcher.setImageResource(R.drawable.crowfund_off);
                        }
                        isDanmuOpen = !isDanmuOpen;
                        if (fragment != null) {
                            fragment.onClickDanmu(isDanmuOpen);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // Without extras, id stays null, but a fresh Bundle is still made so the fragment always
        // gets the first-load flag.
        if (bundle != null) {
            id = bundle.getString("key-id");
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        dp2Px5 = DisplayUtils.dip2px(5);
        cstWaitDialog = new CstWaitDialog(this);
        // The popup is built before loadIsCollect, so the collect TextView already exists when the
        // result arrives and its label can be updated.
        iniPopupWindow();
        bundle.putBoolean("transfter_first_load", true);
        fragment = (SpecificInteractionFragment) Fragment.instantiate(this, SpecificInteractionFragment.class.getName(), bundle);
        if (fragment != null) {
            // When the fragment's header loads, the banner title becomes the interaction's
            // category.
            fragment.setOnSuccessLoadHeader(new SpecificInteractionFragment.OnSuccessLoadHeader() {
                @Override
                public void onSuccess(boolean success, TopicBean topicBean) {
                    if (success && topicBean != null) {
                        final InteractionBean interactionBean = topicBean.getInteractionObject();
                        if (interactionBean != null && topBanner != null) {
                            topBanner.setCentre(null, interactionBean.getCategory(), null);
                        }
                    }
                }
            });
        }
        // This runs after the fragment is created, so onClickChangeSuccess can pass the state into
        // it.
        loadIsCollect();
        replace(fragment);
    }

    /** 先加载一次是否收藏 */
    private void loadIsCollect() {
        ColletionUtils.isCollected("interaction", id, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject != null) {
                    final JsonElement err = jsonObject.get("err");
                    final JsonElement dataElement = jsonObject.get("data");
                    // Only err == 0 with a data value changes the state: data 0 means not
                    // collected and any other value means collected. A nonzero err changes
                    // nothing, while a network failure resets the state to not collected.
                    if (err != null && err.getAsInt() == 0 && dataElement != null) {
                        final int type = dataElement.getAsInt();
                        if (type == 0) {
                            onClickChangeSuccess(COLLECTION, false);
                        } else {
                            onClickChangeSuccess(COLLECTION, true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                onClickChangeSuccess(COLLECTION, false);
            }
        });
    }

    private void onClickRight(View anchor) {
        // The popup only opens when a fragment exists and is not in its exception state.
        if (fragment == null || fragment.isException()) {
            ToastUtils.showWarningToast("无法操作");
        } else {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (anchor != null) {
                        // The x offset lines up the right edges. For example, popWidth 300, anchor
                        // width 120 and dp2Px5 15 give -(300-120+15) = -195, so the popup runs
                        // from L-195 to L+105 and ends 5dp inside the anchor's right edge at
                        // L+120.
                        popupWindow.showAsDropDown(anchor, -(popWidth - anchor.getWidth() + dp2Px5), 0);
                    }
                }
            }
        }
    }

    private void onShare() {
        if (fragment != null) {
            fragment.onShare();
        }
    }

    private void OnCollect(String id) {
        // A user who is not logged in goes to the login screen with request code 0, and no request
        // is sent.
        if (!Constant.isLogin) {
            JumpUtils.toLoginActivity(this, 0);
        } else {
            cstWaitDialog.show("请稍后...", true, null);
            final boolean collection;

            // collection true (already collected) makes the request remove the item; otherwise the
            // item is added. The dialog text is chosen from the same flag.
            if (collectType == 1) {
                collection = true;
            } else {
                collection = false;
            }

            ColletionUtils.onCollectOrDel("interaction", id, collection, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    cstWaitDialog.show(collection ? "取消收藏成功" : "收藏成功", false, R.drawable.cst_wait_dialog_success);
                    // On success the state flips; onClickChangeSuccess then sets collectType again
                    // and refreshes the label and the fragment. The dialog closes 500 ms later.
                    if (collectType == -1 || collectType == 0) {
                        collectType = 1;
                        onClickChangeSuccess(COLLECTION, true);
                    } else {
                        collectType = 0;
                        onClickChangeSuccess(COLLECTION, false);
                    }
                    cstWaitDialog.delayCancel(500);
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure collectType and the label stay as they were.
                    cstWaitDialog.show("收藏失败", false, R.drawable.cst_wait_dialog_failure);
                    cstWaitDialog.delayCancel(500);
                }
            });

        }

    }

    private void iniPopupWindow() {
        // The layout is inflated without a parent, so its width comes from its own measurement
        // below.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.specific_interaction_popupwindow, null);
        if (view != null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A transparent background drawable lets the popup close on outside touches and shows
            // no frame.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            collect = (TextView) view.findViewById(R.id.specific_interaction_collect);
            share = (TextView) view.findViewById(R.id.specific_interaction_share);
            collect.setOnClickListener(onClickListener);
            share.setOnClickListener(onClickListener);
            setViewVisible(collect, true);
            setViewVisible(share, true);
            // The width is measured once here and reused every time the popup is shown.
            popWidth = GetViewParamsUtils.getViewWidthOrHeight(view, true);
        }
    }


    /**
     * clickWhich : 1:COLLECTION;
     * focus : 是否收藏该数
     *
     * @param clickWhich
     */
    public void onClickChangeSuccess(int clickWhich, boolean focus) {
        // COLLECTION is the only clickWhich value acted on; any other value does nothing.
        final Resources resources = getResources();

        if (resources != null) {
            if (COLLECTION == clickWhich) {
                if (fragment != null) {
                    fragment.setIsCollect(focus);
                }
                if (focus) {
                    collectType = 1;
                } else {
                    collectType = 0;
                }
                setTextViewStatus(collect, focus, R.drawable.collect_focus, R.drawable.collect_default, R.string.cancel_collect, R.string.collect);
            }
        }
    }

    /**
     * Picks the focus or default icon, text and string; a focused item gets the app_main color and
     * a default item gets white.
     */
    private void setTextViewStatus(TextView t, boolean focus, int focusResId, int defaultResid, int focusStr, int defaultStr) {
        if (t != null) {
            if (focus) {
                onSetTextView(t, focusResId, R.color.app_main, focusStr);
            } else {
                onSetTextView(t, defaultResid, R.color.white, defaultStr);
            }
        }
    }

    private void onSetTextView(TextView t, int resId, int color, int string) {
        final Resources resources = getResources();

        if (t != null && resources != null) {
            t.setTextColor(resources.getColor(color));
            t.setText(resources.getString(string));
            Drawable drawable = resources.getDrawable(resId);
            if (drawable != null) {
                // setCompoundDrawables does not size the drawable itself, so the bounds are set to
                // the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                t.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // interaction_cmt_num is added only when the fragment reports a nonzero count, while
        // cmt_result_collection_type is always sent with RESULT_OK.
        Intent intent = new Intent();
        if (fragment != null) {
            final int successCmt = fragment.getCmtSucessNum();
            if(successCmt != 0){
                intent.putExtra("interaction_cmt_num", successCmt);
            }
        }
        intent.putExtra("cmt_result_collection_type", collectType);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This local id shadows the activity's item id, which is why the collect case reads
            // SpecificInteractionActivity.this.id.
            final int id = v.getId();

            switch (id) {
                case R.id.specific_interaction_collect:
                    OnCollect(SpecificInteractionActivity.this.id);
                    break;
                case R.id.specific_interaction_share:
                    onShare();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that reach the activity are passed on to the fragment so it can handle them.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
