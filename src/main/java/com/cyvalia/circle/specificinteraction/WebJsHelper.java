/*
 * Connects a CstWebView page to native dialogs: addJs registers this helper under the name
 * "android", and each of the page's calls to onDoDrawLottery, onShowError, onSetAlert and
 * onViewLotteryWinnerList posts its work to a Handler, so it runs on the thread that created the
 * helper rather than the WebView's JavaScript thread. The owner sets title, cover and topic id
 * beforehand, and they are read when a dialog opens. Each of the three dialog fragments is created
 * once, then updated through setters and shown again only when not already attached. Page
 * callbacks run by loading a javascript: URL built by buildCallbackUrl.
 */
package com.cyvalia.circle.specificinteraction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cyvalia.R;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.webview.CstWebView;
import com.cyvalia.my.payment.CrowdFundErrShowDialog;
import com.google.gson.Gson;

@SuppressLint("JavascriptInterface")
public class WebJsHelper {
    private Context context;
    private CstWebView webView;
    /**
     * Bound to the looper of the constructing thread; all JavaScript calls are routed through it.
     */
    private Handler handler = new Handler();
    private FragmentManager fm ;
    CrowdFundErrShowDialog crowdFundErrShowDialog;
    LotteryDialogFragment lotteryDialogFragment ;
    private InteractionAlterDialog alterDialog;
    private String title;
    private String cover;
    private String topicId;
    /**
     * Callback name from the latest onDoDrawLottery call, read later by onFreshListener.
     */
    private String refresh;
    private Gson gson ;

    public WebJsHelper(CstWebView webView, Context context, String topicId, FragmentManager fm) {
        this.webView = webView;
        this.context = context;
        this.topicId = topicId;
        this.fm = fm;
        // webView and context are dereferenced here, so both must be non-null despite the null
        // check in addJs.
        webView.setBackColor(context.getResources().getColor(R.color.app_bg));
        gson = new Gson();
    }

    public void addJs() {
        if (webView != null)
            webView.addJavascriptInterface(this, "android");
    }


    public void setTitle(String title){
       this.title = title;
    }

    public void setCover(String cover){
        this.cover = cover;
    }

    public void load(String url) {
        // Null or empty URLs are ignored without error.
        if (webView == null || url == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public void onDoDrawLottery(final String ref_id,final String widget_id,String onAfterDrawLottery) {
     // Stored before posting, so if draws overlap, the callback name from the latest call wins.
     refresh = onAfterDrawLottery;
     handler.post(new Runnable() {
         @Override
         public void run() {
             // First use builds the fragment from a Bundle; later calls push the new values
             // through setters, so title and cover reflect what the owner set most recently.
             if(lotteryDialogFragment == null){
                 Bundle bundle = new Bundle();
                 bundle.putString("key-source",ref_id);
                 bundle.putString("key-id",widget_id);
                 bundle.putString("key-url",cover);
                 bundle.putString("key-string",title);
                 lotteryDialogFragment = (LotteryDialogFragment) Fragment.instantiate(context, LotteryDialogFragment.class.getName(), bundle);
             }else{
                 lotteryDialogFragment.setRefId(ref_id);
                 lotteryDialogFragment.setWidgetId(widget_id);
                 lotteryDialogFragment.setTitle(title);
                 lotteryDialogFragment.setCover(cover);
             }

             lotteryDialogFragment.setOnRefreshLister(onFreshListener);
             // Showing a fragment that is already added throws, so it is shown only when fully
             // detached.
             if(!lotteryDialogFragment.isVisible() && !lotteryDialogFragment.isAdded() && !lotteryDialogFragment.isRemoving()){
                 lotteryDialogFragment.show(fm, LotteryDialogFragment.class.getName());
             }

         }
     });
    }

     @JavascriptInterface
    public void onShowError (final String msg,final String callback){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a FragmentManager no dialog appears, but the page callback below still
                // runs.
                if( fm != null){
                    if(crowdFundErrShowDialog == null){
                        Bundle bundle = new Bundle();
                        bundle.putString("key-string",msg);
                        bundle.putString("key-source","确定");
                        crowdFundErrShowDialog = (CrowdFundErrShowDialog) Fragment.instantiate(context, CrowdFundErrShowDialog.class.getName(), bundle);
                    }else{
                        crowdFundErrShowDialog.setErrMsg(msg);
                    }

                    if(!crowdFundErrShowDialog.isVisible() && !crowdFundErrShowDialog.isAdded() && !crowdFundErrShowDialog.isRemoving()){
                        crowdFundErrShowDialog.show(fm.beginTransaction(),WebJsHelper.class.getName());
                    }
                }
                // The callback is loaded immediately after show is requested, not after the dialog
                // closes.
                if(!TextUtils.isEmpty(callback) && webView != null){
                    webView.loadUrl(buildCallbackUrl(callback));
                }

            }
        });

    }



    @JavascriptInterface
    public void onSetAlert(final String interval){
        handler.post(new Runnable() {
            @Override
            public void run() {
                 // An empty or non-numeric interval is dropped silently and no dialog appears.
                 if(fm != null && !TextUtils.isEmpty(interval)){
                     long difftime;
                     try {
                         difftime = Long.valueOf(interval);
                     } catch (NumberFormatException e) {
                         return;
                     }
                     if(alterDialog == null){
                         Bundle bundle = new Bundle();
                         bundle.putLong("key-long",difftime);
                         bundle.putString("key-id",topicId);
                         bundle.putString("key-string",title);
                         alterDialog =( InteractionAlterDialog ) Fragment.instantiate(context, InteractionAlterDialog.class.getName(), bundle);
                     }else{
                         alterDialog.setTitle(title);
                         alterDialog.setEventId(topicId);
                         alterDialog.setDiffTime(difftime);
                     }
                     if(!alterDialog.isVisible() && !alterDialog.isAdded() && !alterDialog.isRemoving()){
                         alterDialog.show(fm, WebJsHelper.class.getName());
                     }
                 }

            }
        });
    }

    @JavascriptInterface
    public void onViewLotteryWinnerList(final String widgetId){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The jump needs an Activity, so with any other context the call does nothing.
                if(context instanceof Activity){
                    JumpUtils.toInteractionLuckyUserActivity((Activity)context,widgetId);
                }
            }
        });
    }

    public interface OnFreshListener{
        void onFresh();
    }

    // Calls back into the page with the callback name it passed to onDoDrawLottery
    private OnFreshListener onFreshListener = new OnFreshListener() {
        @Override
        public void onFresh() {
            // Does nothing until a draw has passed a non-empty callback name.
            if(!TextUtils.isEmpty(refresh) && webView != null){
               webView.loadUrl(buildCallbackUrl(refresh));
            }
        }
    };

    private String buildCallbackUrl(String callback){
        String name = gson.toJson(callback).replace("%", "\\u0025");
        return "javascript:nativeCallback[" + name + "]()";
    }

    /**
     * Affects only the alert dialog, which reads the id on the next onSetAlert.
     */
    public void setTopicId(String topicId){
     this.topicId = topicId;
    }
}
