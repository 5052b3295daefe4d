/*
 * Builds the header of an event or crowdfunding page: a web view that shows the page, a sort-order
 * toggle, and a row linking to the circle that owns the event. The constructor inflates the
 * layout, hides the toggle and the circle row, and loads the URL; the web client shows them again
 * when a page finishes loading. For ordinary events it also fetches event-detail JSON, which fills
 * in the circle label, circle id and title, and passes the TopicBean to the caller's listener. The
 * page calls back through methods exposed under the JavaScript name "android"; these run on a
 * WebView background thread, so each posts its work to a Handler created during construction,
 * which shows dialogs through the FragmentManager or opens other screens via JumpUtils.
 */
package com.cyvalia.circle.specifictopic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.webview.CstWebClient;
import com.cyvalia.common.widget.webview.CstWebView;
import com.cyvalia.my.payment.CrowdFundErrShowDialog;
import com.google.gson.Gson;

/**
 * Header callbacks return a wrapper RelativeLayout rather than the inflated layout, so setVisible
 * can detach and reattach the layout without replacing the view the host holds.
 */
@SuppressLint("JavascriptInterface")
public class SpecificEventHeader implements OnHeaderListener, OnHeaderVisibleListener {

    /**
     * Receives the parsed TopicBean once event detail loads; crowdfunding headers never fetch
     * detail, so it is never called for them.
     */
    public interface OnLoadEventDetailListener {
        public void onSuccess(TopicBean topicBean);
    }

    /**
     * Chooses between the CROWDFUND_H5 and EVENT_WEB URLs, and when true skips the event-detail
     * request.
     */
    private boolean isCrowdfund;

    private Context context;

    /**
     * Shared between loadEventDetail, which attaches the TopicBean, and onKillSuccess, which shows
     * it with a score.
     */
    private EventSuccessDialog successDialog;

    private EventAlterDialog alterDialog;

    private EventFailureDialog eventFailureDialog;

    /**
     * Event or topic id, formatted into the page, detail and winner-list URLs and given to the
     * alert dialog.
     */
    private String id;

    private FragmentManager fm;

    private boolean isVisible;

    /**
     * Outer container returned by getHeaderView; layout is added to it or removed from it by
     * setVisible.
     */
    private RelativeLayout view;

    /**
     * When true, the circle row stays hidden, because setWhenVisible never touches it in that
     * case.
     */
    private boolean isFromCircle;

    private CstWebView webView;

    private View circleLayout;

    private TextView fromCircle;

    private String circleId;

    /**
     * Becomes true only after detail returns a circle; until then taps on the circle row do
     * nothing.
     */
    private boolean canGoCircle;

    private OnChangeListener onChangeListener;

    private OnLoadEventDetailListener onLoadEventDetailListener;

    private TextView change;

    private View layout;

    private Gson gson;

    private String title;

    /**
     * Full width and wrapped height, reused both in init and when setVisible reattaches the
     * layout.
     */
    private RelativeLayout.LayoutParams lp;

    private CrowdFundErrShowDialog crowdFundErrShowDialog;

    public SpecificEventHeader(Context context, String id, boolean isFromCircle, boolean isCrowdfund, FragmentManager
            fm, OnChangeListener onChangeListener, OnLoadEventDetailListener onLoadEventDetailListener) {
        this.context = context;
        this.id = id;
        this.isFromCircle = isFromCircle;
        this.isCrowdfund = isCrowdfund;
        this.fm = fm;
        this.onChangeListener = onChangeListener;
        this.onLoadEventDetailListener = onLoadEventDetailListener;
        gson = new Gson();
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        init();
    }

    /**
     * Returns early if context is null or inflation fails; view then stays null, getHeaderView
     * returns null and nothing is loaded.
     */
    private void init() {
        if (context == null) {
            return;
        }

        layout = LayoutInflater.from(context).inflate(R.layout.specific_event_header, null);

        if (layout == null) {
            return;
        }

        view = new RelativeLayout(context);

        webView = (CstWebView) layout.findViewById(R.id.specific_event_webview);
        circleLayout = layout.findViewById(R.id.specific_event_circle_layout);
        fromCircle = (TextView) layout.findViewById(R.id.specific_event_from_circle);

        // Exposes every @JavascriptInterface method of this object to page script as
        // window.android.
        webView.addJavascriptInterface(this, "android");
        webView.setWebClient(webClient);

        change = (TextView) layout.findViewById(R.id.specific_change);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChangeListener != null) {
                    onChangeListener.onClick();
                }
            }
        });

        // setWhenVisible(false) below hides the row again right away, so it only appears after
        // onPageFinished, and only when not opened from a circle.
        if (isFromCircle) {
            circleLayout.setVisibility(View.GONE);
        } else {
            circleLayout.setVisibility(View.VISIBLE);
        }

        setOnClickListener(circleLayout);
        setOnClickListener(fromCircle);

        view.addView(layout, lp);
        setWhenVisible(false);
        load();
    }

    /**
     * Called with false during init and with true from onPageFinished, so the controls stay hidden
     * until the first page has loaded.
     */
    private void setWhenVisible(boolean visible) {
        setVisible(change, visible);
        if (!isFromCircle) {
            setVisible(circleLayout, visible);
        }
    }

    private void setVisible(View v, boolean visible) {
        if (v != null) {
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from init and again from each onLoad refresh; every call reloads the page and, for
     * events, refetches detail, which overwrites the circle fields, the title and the dialog's
     * TopicBean.
     */
    private void load() {
        if (webView != null) {
            webView.loadUrl(getUrl());
        }

        if (!isCrowdfund) {
            loadEventDetail();
        }
    }

    /**
     * With an Activity context, JumpUtils.dispatchByUrl decides whether a link is consumed;
     * otherwise a non-empty URL is reloaded in the same view and consumed, and an empty one is
     * left to the WebView.
     */
    private CstWebClient webClient = new CstWebClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (context != null && context instanceof Activity) {
                return JumpUtils.dispatchByUrl((Activity) context, view, url);
            } else if (!TextUtils.isEmpty(url)) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fires after every finished page load, not just the first, so the controls come back
            // after each refresh.
            setWhenVisible(true);
        }
    };

    /**
     * Builds the request URL from the id and the user token. A null result, a null TopicBean, a
     * null circle or a null event object each skips its step. The title saved here is what
     * onSetAlert passes to the alert dialog, so an alert raised before detail arrives gets a null
     * title.
     */
    private void loadEventDetail() {
        String url = String.format(UrlAddress.EVENT_DETAIL, id, Constant.userTk);
        HttpUtils_2.onGetJsonObject(url, TopicData.class, new HttpListener<TopicData>() {

            @Override
            public void onSuccess(TopicData data) {
                if (data != null) {
                    TopicBean topicBean = data.getTopicBean();

                    if (topicBean != null) {
                        if (onLoadEventDetailListener != null) {
                            onLoadEventDetailListener.onSuccess(topicBean);
                        }

                        Circle circle = topicBean.getCircle();

                        if (circle != null) {
                            setFromCircle(circle.getCircleName());
                            circleId = circle.getCircleId();
                            canGoCircle = true;
                        }

                        if (topicBean.getEventObject() != null) {
                            title = topicBean.getEventObject().getTitle();
                        }

                        // Created here without arguments; once it exists, onKillSuccess takes its
                        // setScore branch instead of instantiating a new dialog with the score.
                        if (successDialog == null) {
                            successDialog = new EventSuccessDialog();
                        }

                        successDialog.setTopicBean(topicBean);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * For a three-character circle name, c is four characters long and t is seven: the first four
     * get the gray4 color and the last three gray3, and both parts are 16sp.
     */
    private void setFromCircle(String circle) {
        if (circle != null && fromCircle != null) {
            String c = circle + "圈";
            String t = c + "的活动";
            SpannableString spannable = new SpannableString(t);

            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.gray4));
            spannable.setSpan(span, 0, c.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span = new ForegroundColorSpan(context.getResources().getColor(R.color.gray3));
            spannable.setSpan(span, c.length(), t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A separate span instance is needed for each range, because calling setSpan again
            // with the same object moves it to the new range instead of adding a second one.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(16));
            spannable.setSpan(sizeSpan, 0, c.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(16));
            spannable.setSpan(sizeSpan, c.length(), t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            fromCircle.setText(spannable);
        }
    }

    private void setTextView(TextView t, String s) {
        if (t != null && s != null) {
            t.setText(s);
        }
    }

    private void setOnClickListener(View v) {
        if (v != null) {
            v.setOnClickListener(onClickListener);
        }
    }

    /**
     * Any of the three circle ids opens the circle screen, but only once canGoCircle is set and
     * the context is an Activity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (R.id.specific_event_circle_layout == id || R.id.specific_event_from_circle == id || R.id
                    .specific_event_look_circle == id) {
                if (canGoCircle && context != null && context instanceof Activity) {
                    JumpUtils.toSpecificCircleActivity((Activity) context, circleId);
                }
            }
        }
    };

    /**
     * Both URL formats take the user id, the token and the event id, in that order.
     */
    private String getUrl() {
        if (isCrowdfund) {
            return String.format(UrlAddress.CROWDFUND_H5, Constant.userId, Constant.userTk, id);
        } else {
            return String.format(UrlAddress.EVENT_WEB, Constant.userId, Constant.userTk, id);
        }
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    @Override
    public void onLoad() {
        load();
    }

    @Override
    public void setOnLoadListener(OnLoadListener onLoadListener) {

    }

    /**
     * removeAllViews runs first because adding a view that already has a parent throws. When
     * shown, the minimum height copies the layout's last measured height, which is 0 if it has
     * never been laid out.
     */
    @Override
    public void setVisible(boolean visible) {
        isVisible = visible;
        if (view != null) {
            view.removeAllViews();
            if (visible) {
                if (layout != null) {
                    view.addView(layout, lp);
                    view.setMinimumHeight(layout.getHeight());
                }
            } else {
                view.setMinimumHeight(0);
            }
        }
    }

    /**
     * Time of the last accepted reward confirmation; it starts at 0, so the first call always
     * passes the check.
     */
    private long currentTime;

    public void onSupportSucess() {

    }

    /**
     * Called from page script off the UI thread; the navigation is posted to the handler. A null
     * or empty id is ignored.
     */
    @JavascriptInterface
    public void onViewSupporterList(final String topicId) {
        if (topicId != null && !TextUtils.isEmpty(topicId)) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (context != null && context instanceof Activity) {
                        JumpUtils.toCrowdFundSupporterActivity((Activity) context, topicId);
                    }
                }
            });
        }
    }

    /**
     * Opens a web screen titled "众筹进度" at CROWDFUND_PROGRESS, formatted with the topic id from the
     * page.
     */
    @JavascriptInterface
    public void onViewProgressList(final String topicId) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    JumpUtils.toWebViewActivity((Activity) context, String.format(
                            UrlAddress.CROWDFUND_PROGRESS, topicId), "众筹进度");
                }
            }
        });
    }

    /**
     * The first call creates the dialog with msg as an argument, and later calls update it with
     * setErrMsg. It is shown only when it is not visible, added or being removed, because showing
     * an already-added fragment throws.
     */
    @JavascriptInterface
    public void onShowError(final String msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (fm != null) {
                    if (crowdFundErrShowDialog == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key-string", msg);
                        crowdFundErrShowDialog = (CrowdFundErrShowDialog) Fragment.instantiate(context, CrowdFundErrShowDialog.class.getName(),
                                bundle);
                    } else {
                        crowdFundErrShowDialog.setErrMsg(msg);
                    }
                    if (!crowdFundErrShowDialog.isVisible() && !crowdFundErrShowDialog.isAdded() && !crowdFundErrShowDialog.isRemoving()) {
                        crowdFundErrShowDialog.show(fm, SpecificEventHeader.class.getName());
                    }
                }
            }
        });
    }

    /**
     * Ignores repeat taps inside tSecond. For example, with currentTime at 10000 ms, a call at
     * 11500 gives a delay of 1500, which is not above 2000, so nothing happens; a call at 12100
     * gives 2100, which opens the order screen and resets currentTime. The title and content come
     * from onCrowdFundInfo and are null if the page has not sent them yet.
     */
    @JavascriptInterface
    public void onConfirmRewardInfo(final String rewardId) {
        final String eventId = id;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    // ignore repeated requests within tSecond
                    long delay = System.currentTimeMillis() - currentTime;
                    if (delay > tSecond) {
                        JumpUtils.toMakeOrderActivity((Activity) context, String.format(UrlAddress.CROWDFUND_REWARD,
                                        rewardId)
                                , "确认信息", rewardId, croudfundtitle, croudfundContent);
                        currentTime = System.currentTimeMillis();
                    }

                }
            }
        });
    }

    private String croudfundtitle;
    private String croudfundContent;
    private String crowdRewardId = "";

    /**
     * Stores the values on the handler thread, the same thread that reads them in
     * onConfirmRewardInfo, so the reads see them in post order.
     */
    @JavascriptInterface
    public void onCrowdFundInfo(final String title, final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                croudfundtitle = title;
                croudfundContent = content;

            }
        });
    }


    @JavascriptInterface
    public void onEditAddr() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    JumpUtils.toAddrActivity((Activity) context);
                }
            }
        });
    }

    /**
     * The first call with no existing dialog instantiates it with the score as an argument;
     * otherwise the existing one gets setScore. show is called every time without checking whether
     * the dialog is already added.
     */
    @JavascriptInterface
    public void onKillSuccess(String score) {
        final String s = score;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (fm != null) {
                    if (successDialog == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key-string", s);
                        successDialog = (EventSuccessDialog) Fragment.instantiate(context, EventSuccessDialog.class.getName(),
                                bundle);
                    } else {
                        successDialog.setScore(s);
                    }
                    successDialog.show(fm, SpecificEventHeader.class.getName());
                }
            }
        });
    }

    @JavascriptInterface
    public void onHeightChanged(int height) {
    }

    /**
     * jsonStr is not read. The dialog receives the event id once, when it is created, and the
     * latest detail title on every call.
     */
    @JavascriptInterface
    public void onSetAlert(String jsonStr) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (fm != null) {
                    if (alterDialog == null) {
                        alterDialog = new EventAlterDialog();
                        alterDialog.setId(id);
                    }
                    alterDialog.setTitle(title);
                    alterDialog.show(fm, SpecificEventHeader.class.getName());
                }
            }
        });
    }

    /**
     * Opens the list of users who succeeded, built from the event id and the user token, with 1 as
     * the third argument.
     */
    @JavascriptInterface
    public void onViewKillerList(int num) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    JumpUtils.toEventSuccessUserLstActivity((Activity) context, String.format(UrlAddress
                                    .EVENT_SEC_SKILL_SUCCESS_USER_LIST, id
                            , Constant.userTk), 1);
                }

            }
        });
    }

    /**
     * Builds a User holding only the id and opens that person's page.
     */
    @JavascriptInterface
    public void onViewUser(final String usrId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("debug_user", "userId + " + usrId);
                if (context != null && context instanceof Activity) {
                    User user = new User();
                    user.setUserId(usrId);
                    JumpUtils.toPersonalActivity((Activity) context, user, 0);
                }

            }
        });
    }

    /**
     * A fresh dialog carrying the message is instantiated when none exists or the previous one is
     * no longer attached; an attached one is shown again with its old message.
     */
    @JavascriptInterface
    public void onKillFailed(String message) {
        final String m = message;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (fm != null && context != null) {
                    if (eventFailureDialog == null || !eventFailureDialog.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key-title", m);
                        eventFailureDialog = (EventFailureDialog) Fragment.instantiate(context, EventFailureDialog.class.getName(), bundle);
                    }

                    eventFailureDialog.show(fm, SpecificEventHeader.class.getName());
                }
            }
        });
    }

    /**
     * true shows the reverse-order label ("倒序查看") with the focused icon; false shows the forward
     * label ("正序查看") with the default icon.
     */
    public void setStatus(boolean t) {
        if (change != null) {
            if (t) {
                change.setText("倒序查看");
                setDrawLeft(change, R.drawable.reverse_focus);
            } else {
                change.setText("正序查看");
                setDrawLeft(change, R.drawable.reverse_default);
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable already has bounds, so they are set
     * here to its minimum width and height.
     */
    private void setDrawLeft(TextView t, int redId) {
        if (t != null && context != null) {
            Drawable drawable = context.getResources().getDrawable(redId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            t.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Created while the object is constructed, so it is bound to that thread's Looper; every
     * JavaScript callback posts to it, so construction must happen on a thread that has a Looper.
     */
    private Handler handler = new Handler();

    /**
     * Debounce window of 2000 ms used by onConfirmRewardInfo.
     */
    private final long tSecond = 2 * 1000;
}
