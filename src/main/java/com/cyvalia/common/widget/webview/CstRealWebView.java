/*
 * Wraps WebView with two ways to load a page, error and progress state, scroll-edge tracking and
 * callback forwarding. loadUrl hands an address to the WebView, while loadcomplexUrl downloads the
 * body with Ion and loads it as HTML under that address. Both record the address and the mode so
 * that reLoadData can repeat the same kind of load. A private WebViewClient forwards most
 * callbacks to an optional CstWebClient, hides the progress bar when a page finishes, and routes
 * load errors to loadUrlError, which shows the exception view. The progress bar and the exception
 * view are only shown, hidden and resized here; the caller places them through their getters.
 */
package com.cyvalia.common.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvalia.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 *
 * 自定义的webview
 *
 */
class CstRealWebView extends WebView{

    /**
     * originalUrl is the last address passed to either load method; reLoadData replays it, using
     * loadModel to choose which method to call.
     */
    private String originalUrl;
    /**
     * Set only when a loadcomplexUrl fetch succeeds, so after a failure it still holds the
     * previous page's text.
     */
    private String content;

    //发生异常时加载空白页面
    private boolean displayBlank = true;

    //异常时显示的控件
    private ImageView mExceptionView;

    //等待时显示的进度条
    private ProgressBar mProgressBar;

    //判断进度条是否可见(标志位，方便监听)
    private boolean mProgressBarVisible;

    //异常页面是否可见（标志位，方便监听）
    private boolean mExceptionVisible;

    //设置回调
    private CstWebClient mWebClient;

    //上下文对象
    private Context mContext;

    //WebView设置
    private WebSettings mWebSettings;

    //滑动手势
    private GestureDetector gestureDetector;

    //加载模式 1为LOAD_COMPLEX_URL 2为LOAD_URL
    private int loadModel;

    /**
     * loadModel stays 0 until the first load call, and then reLoadData matches neither branch.
     */
    private final int LOAD_COMPLEX_URL = 1;
    private final int LOAD_URL = 2;

    //用于延时回调
    private Handler handler = new Handler();

    //标识位，判断是否在最顶部或者最底部
    private boolean isTop = true;
    /**
     * isTop starts true and isBottom false, and getters report that state until the first scroll
     * event.
     */
    private boolean isBottom;

    //手势监听对象
    private GestureDetector.OnGestureListener mGestureListener;

    /**
     *
     * 构造方法
     *
     */
    public CstRealWebView(Context context) {
        super(context);
        init(context);
    }

    public CstRealWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The listener must be stored before init runs, because init builds the GestureDetector only
     * when mGestureListener is already set.
     */
    public CstRealWebView(Context context, GestureDetector.OnGestureListener gestureListener) {
        super(context);
        mGestureListener = gestureListener;
        init(context);
    }

    private void init(Context context){
        mContext = context;
        if(mGestureListener != null){
            gestureDetector = new GestureDetector(mContext, mGestureListener);
        }
        // initPlugin must run before setStorageEnable, which does nothing while mWebSettings is
        // null. Field initializers such as handler and onKeyListener have already run at this
        // point, so setOpenHistory can use onKeyListener.
        initPlugin(context);
        // Passing null installs the default progress bar and exception image. Both need mContext,
        // which is assigned above.
        setProgressBar(null);
        setExceptionView(null);
        setWebViewClientEnable(true);
        setOpenHistory(false);
        setStorageEnable(true);
        setDefaultBackColor();
    }

    /**
     * 更改默认背景颜色
     */
    public void setBackColor(int bgResId){
        // The argument goes straight to setBackgroundColor, so it is applied as a color value.
        if(mContext != null){
            setBackgroundColor(bgResId);
        }
    }

    /**
     * 设置默认背景颜色
     */
    private void setDefaultBackColor(){
        setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    /**
     * 设置是否查看历史
     */
    public void setOpenHistory(boolean openHistory){
        //在返回键后添加返回历史的事件
        if(openHistory){
            // Back then walks the page history; see onKeyListener for when the key is consumed.
            setOnKeyListener(onKeyListener);
        }else{
            setOnKeyListener(null);
        }
    }

    /**
     * 设置触摸事件
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // A null argument installs a listener that passes each touch to gestureDetector and
        // returns whether it consumed the event. The field is read when each event arrives, so a
        // later setGestureListener takes effect. With no detector, events are never consumed.
        super.setOnTouchListener(l == null ? new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
            }
        } : l);
    }

    @Override
    public void loadUrl(String url) {
        // loadModel is set even for a null URL. A null URL leaves originalUrl unchanged.
        loadModel = LOAD_URL;
        if(url != null){
            super.loadUrl(url);
            originalUrl = url;
        }else{
            // A null URL loads the error page with a null base and shows the exception view.
            loadUrlError(null);
        }
    }

    /**
     * 加载复杂的url
     * @param url
     * Url内容过长可以传递一个链接。
     * 自动将链接转换为实际的内容
     */
    public void loadcomplexUrl(final String url){
        // The address is stored before the null check, so reLoadData retries this method with the
        // same address.
        originalUrl = url;
        loadModel = LOAD_COMPLEX_URL;
        if(mContext == null || url == null){
            loadUrlError(url);
        }else{
            // Ion downloads the address as a string. On success the body is loaded with the
            // address as base URL, so relative links inside it resolve against that address.
            Ion.with(mContext).load(url).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    if(e == null){
                        content = result;
                        // The progress bar is hidden as soon as the text arrives, before the
                        // WebView renders it.
                        setProgressBarVisible(false);
                        loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
                    }else{
                        loadUrlError(url);
                    }
                }
            });
        }
    }

    /**
     * 重新加载
     */
    public void reLoadData(){
        //当前状态异常，重新刷新
        setProgressBarVisible(true);
        // The exception view is hidden and progress shown before the load is sent again. If that
        // load fails, loadUrlError shows the exception view again.
        setExceptionViewVisible(false);
        if(originalUrl != null){
            if(loadModel == LOAD_COMPLEX_URL){
                loadcomplexUrl(originalUrl);
            }else if(loadModel == LOAD_URL){
                loadUrl(originalUrl);
            }
        }else{
            // With no earlier address there is nothing to retry, so the error state comes straight
            // back.
            setProgressBarVisible(false);
            setExceptionViewVisible(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initPlugin(Context context){
        mWebSettings = getSettings();
        mWebSettings.setSupportZoom(false);
        // Enables JavaScript, DOM storage and a private database directory. LOAD_NO_CACHE makes
        // every load fetch from the network.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDatabaseEnabled(true);
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        mWebSettings.setDatabasePath(dir);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     *  异常处理
     *  出错时加载错误提示页面并显示异常控件
     */
    private void loadUrlError(String url){
        // When displayBlank is false, the current page stays and only the exception view is
        // switched on.
        if(displayBlank){
            // Loads a short error text as HTML, using the failing address as base URL.
            loadDataWithBaseURL(url,"访问资源出错", "text/html", "UTF-8",null);
        }
        setExceptionViewVisible(true);
    }

    /**
     * 错误状态下加载空白页
     */
    public void setDisplayBlandWhenError(boolean displayBlank){
        this.displayBlank = displayBlank;
    }

    /**
     * 获取加载的内容
     */
    public String getContent(){
        return content;
    }

    /**
     * 手动执行返回
     */
    public void onKeyDownBack(){
        // Unlike onKeyListener, this works whether or not setOpenHistory was enabled.
        if(canGoBack()){
            goBack();
        }
    }

    /**
     * 设置WebViewClient，并把回调转发给mWebClient
     * @param clientEnable 是否开启回调
     */
    public void setWebViewClientEnable(boolean clientEnable){
        if(clientEnable){
            // Each override calls mWebClient when it is set and then the superclass. mWebClient is
            // read at callback time, so the client can be set after this is installed.
            setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The listener's return value decides whether the WebView loads the URL
                    // itself; with no listener, false lets the WebView load it normally.
                    if(mWebClient != null){
                        return mWebClient.shouldOverrideUrlLoading(view, url);
                    }else{
                        return false;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if(mWebClient != null){
                        mWebClient.onPageStarted(view, url, favicon);
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    //先隐藏进度条再回调
                    setProgressBarVisible(false);
                    //延时400毫秒回调onPageFinished
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The listener gets onPageFinished 400ms after the progress bar is
                            // hidden, and only if mWebClient is still set when the delayed
                            // runnable runs.
                            if(mWebClient != null){
                                mWebClient.onPageFinished(view, url);
                            }
                        }
                    }, 400);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    if(mWebClient != null){
                        mWebClient.onLoadResource(view, url);
                    }
                    super.onLoadResource(view, url);
                }

                @SuppressLint("NewApi")
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // The listener is only notified here; its return value is dropped and the
                    // superclass answers the request.
                    if(mWebClient != null){
                        mWebClient.shouldInterceptRequest(view, url);
                    }
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
                    if(mWebClient != null){
                        mWebClient.onTooManyRedirects(view, cancelMsg, continueMsg);
                    }
                    super.onTooManyRedirects(view, cancelMsg, continueMsg);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The error page and exception view are applied before the listener hears of
                    // the error, so it already sees the view in its error state.
                    loadUrlError(failingUrl);
                    if(mWebClient != null){
                        mWebClient.onReceivedError(view, errorCode, description, failingUrl);
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                    if(mWebClient != null){
                        mWebClient.onFormResubmission(view, dontResend, resend);
                    }
                    super.onFormResubmission(view, dontResend, resend);
                }

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    if(mWebClient != null){
                        mWebClient.doUpdateVisitedHistory(view, url, isReload);
                    }
                    super.doUpdateVisitedHistory(view, url, isReload);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if(mWebClient != null){
                        mWebClient.onReceivedSslError(view, handler, error);
                    }
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    if(mWebClient != null){
                        mWebClient.onReceivedHttpAuthRequest(view, handler, host, realm);
                    }
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    if(mWebClient != null){
                        // As with shouldInterceptRequest, the listener's answer is ignored and the
                        // result comes from the superclass.
                        mWebClient.shouldOverrideKeyEvent(view, event);
                    }
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                    if(mWebClient != null){
                        mWebClient.onUnhandledKeyEvent(view, event);
                    }
                    super.onUnhandledKeyEvent(view, event);
                }

                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale) {
                    if(mWebClient != null){
                        mWebClient.onScaleChanged(view, oldScale, newScale);
                    }
                    super.onScaleChanged(view, oldScale, newScale);
                }

                @SuppressLint("NewApi")
                @Override
                public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                    if(mWebClient != null){
                        mWebClient.onReceivedLoginRequest(view, realm, account, args);
                    }
                    super.onReceivedLoginRequest(view, realm, account, args);
                }
            });
        } else{
            // With the client removed, load errors no longer reach loadUrlError, and finished
            // pages no longer hide the progress bar.
            setWebViewClient(null);
        }
    }

    public void syncCookie(String url) {
    }

    private String getCommonSessionId() {
        return null;
    }

    /**
     * 打开、关闭缓存
     */
    public void setStorageEnable(boolean storageEnabl) {
        // This does nothing until initPlugin has fetched the settings.
        if(mWebSettings != null){
            mWebSettings.setDatabaseEnabled(storageEnabl);
            // The database path is set only when storage is being enabled and a context exists;
            // disabling leaves the path as it was.
            if(storageEnabl && mContext != null){
                String dir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
                mWebSettings.setDatabasePath(dir);
            }
            mWebSettings.setDomStorageEnabled(storageEnabl);
        }
    }

    /**
     * 重写滚动方法
     * @param l 横向滚动位置
     * @param t 竖向滚动位置
     * @param oldl 之前的横向滚动位置
     * @param oldt 之前的竖向滚动位置
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll position 0 marks the top. The bottom check below can still override isTop.
        if(getScrollY() == 0){
            isTop = true;
            isBottom = false;
        }else{
            isTop = false;
        }
        //webview的contentHeight*scale 是网页内容的实际高度
        @SuppressWarnings("deprecation")
        float webViewContentHeight = getContentHeight() * getScale();
        //webview的实际高度+向下滑动的距离 等于当前底部的位置
        float webViewCurrentHeight = getHeight() + getScrollY();
        // Example: a content height of 2000 at scale 1.5 is 3000px, and a 1200px view scrolled to
        // 1795 ends at 2995, only 5px short, so it counts as bottom. A page shorter than the view
        // also passes this check at scroll 0, so it reports bottom and not top.
        if((webViewContentHeight - webViewCurrentHeight) <= 10){
            isBottom = true;
            isTop = false;
        }else{
            isBottom = false;
        }

    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    }

    /**
     * 是否在最顶部
     */
    public boolean isTop() {
        return isTop;
    }

    /**
     * 是否在最底部
     */
    public boolean isBottom() {
        return isBottom;
    }

    /**
     * 设置webClient
     */
    public void setCstWebClient(CstWebClient mWebClient) {
        // A non-null client reinstalls the forwarding WebViewClient, which also brings it back
        // after setWebViewClientEnable(false). Passing null only stops the forwarding.
        this.mWebClient = mWebClient;
        if(mWebClient != null){
            setWebViewClientEnable(true);
        }
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        // 如果为空则提供一个进度条背景。
        if(progressBar == null && mContext != null){
            // Inflated with no parent, so it has no layout params until the caller adds it to a
            // layout.
            mProgressBar = (ProgressBar)LayoutInflater.from(mContext).inflate(R.layout.app_progressbar, null);
        }
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * 异常时显示的图片
     */
    public void setExceptionView(ImageView exceptionView) {
        mExceptionView = exceptionView;
        // 如果为空则提供一个默认的异常图片。
        if(mExceptionView == null && mContext != null){
            mExceptionView = new ImageView(mContext);
            mExceptionView.setImageResource(R.drawable.app_exception);
            mExceptionView.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY stretches the image to the view's size, and the 3000px minimums make it ask
            // for at least that size in both directions unless the parent limits it.
            mExceptionView.setMinimumHeight(3000);
            mExceptionView.setMinimumWidth(3000);
        }
    }

    /**
     * 获取异常时显示的图片
     */
    public View getExceptionView() {
        return mExceptionView;
    }

    /**
     * 设置进度条的可见性
     */
    public void setProgressBarVisible(boolean visible){
        // The flag is stored even when there is no progress bar, so getProgressBarVisible reports
        // the requested state.
        mProgressBarVisible = visible;
        if(mProgressBar != null){
            if(visible){
                mProgressBar.setVisibility(View.VISIBLE);
            }else{
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置异常图片的可见性
     */
    public void setExceptionViewVisible(boolean visible){
        mExceptionVisible = visible;
        if(mExceptionView != null){
            if(visible){
                // FrameLayout params are used: MATCH_PARENT when shown and 0x0 when hidden.
                // Together with GONE, the hidden view takes no space.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mExceptionView.setLayoutParams(params);
                mExceptionView.setVisibility(View.VISIBLE);
            }else{
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
                mExceptionView.setLayoutParams(params);
                mExceptionView.setVisibility(View.GONE);
            }
        }
    }

    public boolean getExceptionVisible(){
        return mExceptionVisible;
    }

    public boolean getProgressBarVisible(){
        return mProgressBarVisible;
    }

    /**
     * 设置异常页面
     */
    public void setExceptionModel(){
        // Puts the default image back on the current exception view; nothing happens if there is
        // none.
        if(mExceptionView != null){
            mExceptionView.setImageResource(R.drawable.app_exception);
        }
    }

    /**
     * 获取原始地址
     */
    public String getoriginalUrl(){
        return originalUrl;
    }

    /**
     * 更换手势监听并重设触摸事件
     * @param onGestureListener
     */
    public void setGestureListener(GestureDetector.OnGestureListener onGestureListener) {
        // The detector is rebuilt with the current context; a null listener removes gesture
        // handling.
        mGestureListener = onGestureListener;
        if(mGestureListener != null){
            gestureDetector = new GestureDetector(mContext, mGestureListener);
        }else{
            gestureDetector = null;
        }
        // Reinstalls the touch wrapper, which reads gestureDetector on each event.
        setOnTouchListener(null);
    }

    /**
     * 返回键监听
     */
    private OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN of Back is consumed, and only while there is history to go back
            // to. ACTION_UP, other keys and Back on the first page return false, so the event
            // continues to the host.
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                //表示按返回键
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if(canGoBack()){
                        goBack();   //后退
                        return true;    //已处理
                    }
                }
            }
            return false;
        }
    };

}
