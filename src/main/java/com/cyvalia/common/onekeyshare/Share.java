/*
 * Opens the app's share dialog through ShareSDK's OnekeyShare. A lazily created singleton keeps
 * the latest non-null Context and uses it for SDK setup, string lookup and showing the dialog.
 * shareApp first initializes the SDK and then sets the shared defaults: title, Weibo text, logo
 * image URL and link. A ShareContentCustomizeCallback then rewrites the parameters once a platform
 * is chosen: both WeChat targets get the shorter text and webpage type, and Weibo gets the text
 * with the download link. Because shareApp dereferences the stored Context, getInstance must have
 * been given a non-null one at least once.
 */
package com.cyvalia.common.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyvalia.R;

public class Share {
    /**
     * Written only inside the synchronized getInstance, so creation and Context replacement are
     * serialized.
     */
    private static Share instance;
    private Context context;

    /**
     * Only the Weibo text carries the download address; the WeChat text leaves it out and relies
     * on the webpage link set in the callback.
     */
    final String SINA = "我在粉圈App看到偶像的独家视频和照片了。小伙伴们快来一起玩耍吧！下载地址猛戳：http://m.idolapp.example";
    final String WECHAT = "我在粉圈App看到偶像的独家视频和照片了。小伙伴们快来一起玩耍吧！";

    private final String URL_LOGO = "http://img.idolapp.example/images/logo_w108__h108.jpg";
    private final String URL_CYVALIA = "http://m.idolapp.example";

    private Share(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton. A later call with a different non-null Context replaces the stored Context.
     */
    public static synchronized Share getInstance(Context context) {
        if (instance == null) {
            instance = new Share(context);
        } else if (context != null && context != instance.context) {
            instance.context = context;
        }
        return instance;
    }

    public void shareApp() {
        // The same WECHAT text serves both WeChat friends and Moments.
        final ShareApp shareApp = new ShareApp(SINA,WECHAT,WECHAT);
        if (shareApp != null) {
            // The SDK is initialized before the OnekeyShare is built and configured.
            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();

            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // 分享标题
            oks.setTitle(context.getString(R.string.app_name));


            // 令编辑页面显示为Dialog模式
            oks.setDialogMode();
            // Default text for any platform the callback below does not override.
            oks.setText(shareApp.getSina());
            // 点击分享后是否直接分享，不进入编辑界面。
            oks.setSilent(false);
            // imageUrl是图片的网络路径
            oks.setImageUrl(URL_LOGO);
            // 分享的链接
            oks.setUrl(URL_CYVALIA);
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            //设置回调
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // Weibo only has its text reset to the same default, and other platforms keep
                    // the defaults set above unchanged.
                    if (Wechat.NAME.equals(platform.getName())) {
                        //微信好友
                        paramsToShare.setText(shareApp.getWechat());
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    } else if (WechatMoments.NAME.equals(platform.getName())) {
                        paramsToShare.setText(shareApp.getWechatMoments());
                        // For Moments the title is also set to the share text, so the text appears
                        // as the title of the shared webpage.
                        paramsToShare.setTitle(shareApp.getWechatMoments());
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    } else if (SinaWeibo.NAME.equals(platform.getName())) {
                        paramsToShare.setText(shareApp.getSina());
                    }
                }
            });

            // 启动分享GUI
            oks.show(context);

        }
    }


    /**
     * Non-static inner class that holds the share text for each platform; shareApp builds it with
     * fixed texts.
     */
    public class ShareApp{
        private String sina;
        private String wechat;
        private String wechatMoments;

        /**
         * 分享App时各平台的文案
         */
        public ShareApp(String sina, String wechat, String wechatMoments) {
            this.sina = sina;
            this.wechat = wechat;
            this.wechatMoments = wechatMoments;
        }

        public String getSina() {
            return sina;
        }

        public void setSina(String sina) {
            this.sina = sina;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWechatMoments() {
            return wechatMoments;
        }

        public void setWechatMoments(String wechatMoments) {
            this.wechatMoments = wechatMoments;
        }

    }
}
